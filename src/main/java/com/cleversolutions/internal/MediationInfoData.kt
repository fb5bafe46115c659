/*
 * Holds one mediation network entry: a network name, an optional label, a settings string in JSON
 * form, a level and a loading mode. Equality and the identifier depend only on net and label, so
 * entries that differ only in settings count as the same network. The typed getters parse settings
 * again on each call, return the demo value when settings is the demo marker, and turn a zero or
 * empty field into the default or an Error.
 */
package com.cleversolutions.internal

import com.cleversolutions.ads.mediation.MediationInfo
import org.json.JSONException
import org.json.JSONObject

data class MediationInfoData(
        override var net: String = "",
        override var label: String = "",
        override var settings: String = "",
        override var lvl: Int = 0,
        var load_mode: Int = 2
) : MediationInfo {

    @Deprecated("Not used")
    fun isBlocked(): Boolean = false

    /**
     * Equality and the hash code use only net and label; settings, lvl and load_mode are ignored.
     */
    override fun equals(other: Any?): Boolean {
        val item = other as? MediationInfoData
        return item != null &&
                net == item.net &&
                label == item.label
    }

    override fun hashCode() = 31 * net.hashCode() + label.hashCode()

    /**
     * E.g. net "n1" with label "" gives "n1", and with label "b" gives "n1_b".
     */
    override fun getIdentifier() = if (label.isEmpty()) net else "${net}_${label}"

    /**
     * Demo settings are the literal marker rather than JSON, so every getter checks this before
     * parsing.
     */
    override fun isDemo() = settings == demoId

    /**
     * Parses on every call; invalid JSON throws JSONException.
     */
    override fun readSettings(): JSONObject = JSONObject(settings)

    override fun setLoadingModeDefault(mode: Int) {
        // Only 0 and the constructor default 2 can be replaced, so any other mode set earlier is
        // kept.
        if (load_mode == 0
                || load_mode == 2) {
            load_mode = mode
        }
    }

    @Throws(JSONException::class)
    override fun getInt(
            field: String,
            demo: Int,
            defVal: Int?
    ): Int {
        if (isDemo()) {
            return demo
        }
        // optInt yields 0 for a missing or non-numeric field, so an explicit 0 is treated like a
        // missing one: defVal is returned, or Error("Empty ID") is thrown when defVal is null.
        val value = JSONObject(settings).optInt(field)
        if (value == 0) {
            if (defVal == null)
                throw Error("Empty ID")
            else
                return defVal
        }
        return value
    }

    @Throws(JSONException::class)
    override fun getLong(field: String, demo: Long, defVal: Long?): Long {
        if (isDemo()) {
            return demo
        }
        // Same rule as getInt: a missing, non-numeric or zero field returns defVal, or throws
        // Error("Empty ID") when defVal is null.
        val value = JSONObject(settings).optLong(field)
        if (value == 0L) {
            if (defVal == null)
                throw Error("Empty ID")
            else
                return defVal
        }
        return value
    }

    override fun getString(
            field: String,
            demo: String,
            defVal: String?
    ): String {
        if (isDemo()) {
            return demo
        }
        // optString yields an empty string for a missing field, which is handled the same way as 0
        // in getInt.
        val value = JSONObject(settings).optString(field)
        if (value.isEmpty()) {
            if (defVal == null)
                throw Error("Empty ID")
            else
                return defVal
        }
        return value
    }

    override fun toString(): String {
        return if (settings.isEmpty()) "${getIdentifier()} with no data"
        else "${getIdentifier()} with $settings"
    }

    companion object {
        const val demoId = "DEMO"
    }
}
