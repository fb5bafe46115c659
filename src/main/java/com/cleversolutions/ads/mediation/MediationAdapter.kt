package com.cleversolutions.ads.mediation

import android.content.Context
import android.view.View
import com.cleversolutions.ads.AdSize

/**
 * A network's adapter, made by [AdapterFactory].
 */
interface MediationAdapter {

    /**
     * The network's banner view for its settings.
     */
    fun createBanner(context: Context, info: MediationInfo, size: AdSize): View
}
