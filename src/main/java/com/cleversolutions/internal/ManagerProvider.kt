package com.cleversolutions.internal

/**
 * Holds the manager that CAS.initialize made.
 */
class ManagerProvider {
    internal var banner: BannerMediationManager? = null

    fun bannerManager() = banner

    companion object {
        val instance = ManagerProvider()
    }
}
