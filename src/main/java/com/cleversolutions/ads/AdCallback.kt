package com.cleversolutions.ads

/**
 * Hears what happens to a shown ad.
 */
interface AdCallback {
    fun onShown(ad: AdStatusHandler)
    fun onClicked()
    fun onShowFailed(message: String)
    fun onComplete()
    fun onClosed()
}
