package com.cleversolutions.ads.mediation

/**
 * Callers must handle the declared exceptions, which occur when no adapter can be created for net.
 */
interface AdapterFactory {

    /**
     * Create instance of [MediationAdapter] for the specified network name.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    fun createFor(net: String): MediationAdapter
}
