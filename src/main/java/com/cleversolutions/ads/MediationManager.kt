/*
 * Gets and sets the size used for banners created afterwards.
 */
package com.cleversolutions.ads

interface MediationManager {
    fun getBannerSize(): AdSize
    fun setBannerSize(size: AdSize)
}
