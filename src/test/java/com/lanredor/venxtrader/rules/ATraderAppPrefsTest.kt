package com.lanredor.venxtrader.rules

import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings store reads a value back as the type its default asks for, as the settings page and its readers rely on. */
@RunWith(RobolectricTestRunner::class)
class ATraderAppPrefsTest {

    @Before
    fun host() = TestHost.start()

    @Test
    fun storedValuesReadBackAsTheTypeOfTheDefault() {
        val prefs = ATraderApp.prefs
        // The settings page keeps the one-click amount as a Double (stored as text); the trade ticket reads a Double.
        prefs.push("oneClickDefaultAmount", 2.5)
        assertEquals(2.5, prefs.pull("oneClickDefaultAmount", 1.0), 0.0)
        prefs.push("updateFrequencyId", 3)
        assertEquals(3L, prefs.pull("updateFrequencyId", 0L))
        prefs.push("isMuteSounds", true)
        assertEquals(true, prefs.pull("isMuteSounds", false))
        assertEquals("true", prefs.pull("isMuteSounds", ""))
        // Missing keys and text that is no number give the default.
        prefs.push("oneClickDefaultAmount", ".")
        assertEquals(1.0, prefs.pull("oneClickDefaultAmount", 1.0), 0.0)
        assertEquals(7, prefs.pull("no such key", 7))
    }
}
