package com.cleversolutions.ads

import android.content.Context
import android.view.View

/**
 * Banner size in dp. An adaptive size is made for one screen orientation only.
 */
class AdSize private constructor(
        val width: Int,
        val height: Int,
        private val orientation: Int? = null
) {

    fun isAdaptive() = orientation != null

    fun isValidOrientation(orientation: Int) = !isAdaptive() || orientation == this.orientation

    fun widthPixels(context: Context) = (width * context.resources.displayMetrics.density).toInt()

    fun heightPixels(context: Context) = (height * context.resources.displayMetrics.density).toInt()

    companion object {
        val BANNER = AdSize(320, 50)
        val LEADERBOARD = AdSize(728, 90)
        val MEDIUM_RECTANGLE = AdSize(300, 250)
        val default = BANNER

        fun getSmartBanner(context: Context) =
                if (context.resources.configuration.screenWidthDp >= 728) LEADERBOARD else BANNER

        /**
         * The container's width, or the screen's while the container has none yet.
         */
        fun getAdaptiveBannerInContainer(view: View): AdSize {
            val metrics = view.resources.displayMetrics
            val width = ((if (view.width > 0) view.width else metrics.widthPixels) / metrics.density).toInt()
            return AdSize(width, if (width >= 728) 90 else 50, view.resources.configuration.orientation)
        }
    }
}
