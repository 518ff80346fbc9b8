package com.lanredor.venxtrader.trade

import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.account.openPage
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.fragment.ChartViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The chart page from the drawer: its web page asks the "Android" bridge for bars, which come from the server's chart data. */
@RunWith(RobolectricTestRunner::class)
class ChartTest {

    private lateinit var main: MainActivity

    @Before
    fun login() {
        main = Desk.login()
    }

    @Test
    fun thePagesBridgeLoadsHistoryAndThenLiveBars() {
        val chart = main.openPage<ChartViewFragment>(2)
        val web = shadowOf(chart.binding.webViewChart)
        // The page is loaded: on a new board (no saved symbols) the chart starts on Gold Gram.
        web.webViewClient.onPageFinished(chart.binding.webViewChart, web.lastLoadedUrl)
        val symbol = Regex("^InitParams\\(\"([^\"]+)\"").find(web.lastEvaluatedJavascript)!!.groupValues[1]
        assertEquals("GOLD GRAM", symbol)
        val bridge = web.getJavascriptInterface("Android")!!
        fun call(name: String, vararg args: Any) = bridge.javaClass.methods.first { it.name == name }.invoke(bridge, *args)
        val now = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("GMT") }
            .format(Date(System.currentTimeMillis() + 3_600_000))

        // The page asks for one-minute bars of its symbol: 30 bars come back to postChartData.
        call("onChartDragged", "1", symbol, now, 30L)
        assertTrue("history posted", TestHost.waitUntil { web.lastEvaluatedJavascript?.startsWith("postChartData(") == true })
        assertEquals(30, Regex("candleDate").findAll(web.lastEvaluatedJavascript).count())

        // Then it polls for the live bar.
        call("getLiveData", "1", symbol, now, 1L)
        assertTrue("live bar posted", TestHost.waitUntil { web.lastEvaluatedJavascript?.startsWith("postLiveChartData(") == true })
        assertEquals(1, Regex("candleDate").findAll(web.lastEvaluatedJavascript).count())
    }
}
