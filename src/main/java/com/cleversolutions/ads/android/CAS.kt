/*
 * initialize builds a BannerMediationManager whose factory loads each network's adapter class by
 * name, stores it in the shared ManagerProvider and returns it, so getManager reports the latest
 * one.
 */
package com.cleversolutions.ads.android

import com.cleversolutions.ads.MediationManager
import com.cleversolutions.ads.mediation.AdapterFactory
import com.cleversolutions.ads.mediation.MediationAdapter
import com.cleversolutions.ads.mediation.MediationInfo
import com.cleversolutions.internal.BannerMediationManager
import com.cleversolutions.internal.ManagerProvider

object CAS {

    /**
     * Creates the banner manager for the networks, each served by its adapter
     * com.cleversolutions.adapters.<net>Adapter.
     */
    fun initialize(networks: List<MediationInfo>): MediationManager {
        val manager = BannerMediationManager(networks, object : AdapterFactory {
            // Class.newInstance needs a public no-argument constructor; its exceptions are the
            // ones show catches to skip a network.
            @Suppress("DEPRECATION")
            override fun createFor(net: String) =
                    Class.forName("com.cleversolutions.adapters.${net}Adapter").newInstance() as MediationAdapter
        })
        ManagerProvider.instance.banner = manager
        return manager
    }

    fun getManager(): MediationManager? = ManagerProvider.instance.bannerManager()
}
