package com.cleversolutions.basement

import android.os.Handler
import android.os.Looper

object CASHandler {

    /**
     * Runs the action at once on the main thread, else posts it there.
     */
    fun main(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper())
            action()
        else
            Handler(Looper.getMainLooper()).post(action)
    }

    fun main(delayMillis: Long, action: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed(action, delayMillis)
    }
}
