/*
 * Checks MediationInfoData: the typed getters read fields of the settings JSON, give the demo
 * value when settings equal demoId, use defVal for a missing field or throw Error("Empty ID") when
 * it is null, and let JSONException out for settings that are not JSON. Identifier and text forms,
 * equality and setLoadingModeDefault are checked too.
 */
package com.cleversolutions.internal

import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MediationInfoDataTest {
    /**
     * 9000000000 exceeds Int's range, so big tests that getLong reads a full Long.
     */
    private val info = MediationInfoData("Net", "x", """{"id":"abc","num":7,"big":9000000000}""")
    private val demo = MediationInfoData("Net", settings = MediationInfoData.demoId)

    @Test
    fun readsFieldsOfTheSettings() {
        assertEquals(7, info.getInt("num", 1, null))
        assertEquals(9000000000L, info.getLong("big", 1, null))
        assertEquals("abc", info.getString("id", "demo", null))
        assertEquals("abc", info.readSettings().getString("id"))
    }

    @Test
    fun demoSettingsGiveTheDemoValue() {
        assertEquals(1, demo.getInt("num", 1, null))
        assertEquals(2L, demo.getLong("big", 2, null))
        assertEquals("demo", demo.getString("id", "demo", null))
    }

    @Test
    fun missingFieldGivesDefValOrEmptyIdError() {
        assertEquals(3, info.getInt("none", 1, 3))
        assertEquals(4L, info.getLong("none", 1, 4))
        assertEquals("def", info.getString("none", "demo", "def"))
        assertEquals("Empty ID", assertThrows(Error::class.java) { info.getInt("none", 1, null) }.message)
        assertEquals("Empty ID", assertThrows(Error::class.java) { info.getLong("none", 1, null) }.message)
        assertEquals("Empty ID", assertThrows(Error::class.java) { info.getString("none", "", null) }.message)
    }

    @Test
    fun settingsThatAreNotJsonThrow() {
        val bad = MediationInfoData("Net", settings = "not json")
        assertThrows(JSONException::class.java) { bad.getInt("num", 1, 0) }
        assertThrows(JSONException::class.java) { bad.getLong("num", 1, 0) }
        assertThrows(JSONException::class.java) { bad.getString("num", "", "") }
    }

    @Test
    fun identifierAndText() {
        // The identifier is net and label joined by an underscore, or net alone without a label;
        // toString appends the settings or "no data".
        assertEquals("Net_x", info.getIdentifier())
        assertEquals("Net_x with {\"id\":\"abc\",\"num\":7,\"big\":9000000000}", info.toString())
        assertEquals("Net", MediationInfoData("Net").getIdentifier())
        assertEquals("Net with no data", MediationInfoData("Net").toString())
    }

    @Test
    fun equalityIgnoresSettings() {
        // Same net and label with other settings and other trailing arguments still count as equal
        // and hash alike, a one-element set.
        assertEquals(info, MediationInfoData("Net", "x", "{}", 5, 1))
        assertEquals(1, hashSetOf(info, MediationInfoData("Net", "x", "{}", 5, 1)).size)
        assertNotEquals(info, MediationInfoData("Net", "y", info.settings))
    }

    @Test
    fun loadingModeDefaultReplacesOnlyZeroAndTwo() {
        // Pairs are (starting mode, expected result): 0 and 2 become the given default 5, 1 and 3
        // are kept.
        for ((mode, expected) in listOf(0 to 5, 2 to 5, 1 to 1, 3 to 3)) {
            val data = MediationInfoData(load_mode = mode)
            data.setLoadingModeDefault(5)
            assertEquals(expected, data.load_mode)
        }
    }
}
