package com.cleversolutions.ads

/**
 * The shown ad, handed to [AdCallback.onShown].
 */
interface AdStatusHandler
