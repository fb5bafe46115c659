/*
 * Describes one network for adapters: name, label, raw settings and level, with typed readers of
 * settings fields that take a demo value and an optional default.
 */
package com.cleversolutions.ads.mediation

import org.json.JSONObject

/**
 * A mediation network and its settings.
 */
interface MediationInfo {
    var net: String
    var label: String
    var settings: String
    var lvl: Int

    fun getIdentifier(): String
    fun isDemo(): Boolean
    fun readSettings(): JSONObject
    fun setLoadingModeDefault(mode: Int)
    fun getInt(field: String, demo: Int, defVal: Int?): Int
    fun getLong(field: String, demo: Long, defVal: Long?): Long
    fun getString(field: String, demo: String, defVal: String?): String
}
