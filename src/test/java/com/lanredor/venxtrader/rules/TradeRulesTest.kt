/*
 * Tests how Trade prices positions and orders against a fixed EURUSD Symbol, and how it converts
 * server times to local time. Two tests change shared state (TradesRepository.mPositions and the
 * AppManager offsets) and put it back in finally blocks.
 */
package com.lanredor.venxtrader.rules

import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.repository.TradesRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What a position or order is worth at the live prices, and how it is labelled. */
@RunWith(RobolectricTestRunner::class)
class TradeRulesTest {

    // First, so that AppManager (created once per JVM) reads the stand-in server's address.
    @Before
    fun host() = TestHost.start()

    /**
     * Bid 1.1050 and ask 1.1070 with a 100000 contract size, so a 0.0010 move on one lot is worth
     * 100.
     */
    private val eurusd = Symbol().apply {
        name = "EURUSD"; decimalDigits = 5; contractSize = 100000.0; referenceCurrencyId = 1
        bidShown = 1.1050; askShown = 1.1070
    }

    @Test
    fun profitFollowsTheSideAndTheAmountStillOpen() {
        // Remaining is 2.0 − 0.5 = 1.5. P/L is (1.1050 − 1.1000) × 1.5 × 100000 = 750.
        val buy = Trade(ticketID = 1021, symbol = eurusd, posType = 1, posAmount = 2.0, posClosedAmount = 0.5, posPrice = 1.1000)
        buy.calculateCurrentPrice(true)
        assertEquals(1.5, buy.getRemainingAmount(), 1e-9)
        assertEquals("a buy closes at the bid", 1.1050, buy.currentPrice, 1e-9)
        assertEquals(750.0, buy.pl, 1e-6)
        assertEquals(1.1050 * 1.5 * 100000, buy.values, 1e-6)
        assertEquals("#1021 EURUSD Buy 1.50 @1.10000", buy.positionDetail())

        // P/L is (1.1100 − 1.1070) × 100000 = 300. With posPrice set to 1.1000 it becomes (1.1000
        // − 1.1070) × 100000 = −700.
        val sell = Trade(ticketID = 1022, symbol = eurusd, posType = 2, posAmount = 1.0, posPrice = 1.1100)
        sell.calculateCurrentPrice(true)
        assertEquals("a sell closes at the ask", 1.1070, sell.currentPrice, 1e-9)
        assertEquals(300.0, sell.pl, 1e-6)
        sell.posPrice = 1.1000
        sell.calculateCurrentPrice(true)
        assertEquals(-700.0, sell.pl, 1e-6)
    }

    @Test
    fun anOrderIsPricedOnTheSideItFillsAt() {
        val position = Trade(ticketID = 3001, symbol = eurusd, posType = 2, posAmount = 1.0, posPrice = 1.2)
        // The SL/TP order points at this sell through posTicketID 3001, and it is expected at the
        // ask (1.1070), the price at which the sell closes.
        TradesRepository.mPositions += position
        try {
            // order type -> its label and the price it fills (or, for SL/TP, its position closes) at
            val expected = mapOf(
                1 to ("Buy Limit" to 1.1070), 2 to ("Sell Limit" to 1.1050),
                3 to ("Buy Stop" to 1.1070), 4 to ("Sell Stop" to 1.1050), 5 to ("SL/TP" to 1.1070)
            )
            // Buy orders fill at the ask and sell orders at the bid. orderPrice 1.0 plays no part
            // in currentPrice.
            for ((type, labelAndPrice) in expected) {
                val order = Trade(orderId = 500L + type, posTicketID = 3001, symbol = eurusd, orderType = type,
                    orderAmount = 1.0, orderPrice = 1.0)
                order.calculateCurrentPrice(true)
                assertEquals(labelAndPrice.first, order.getStringFromLimitType())
                assertEquals("order type $type", labelAndPrice.second, order.currentPrice, 1e-9)
                assertEquals("no P/L on an order", 0.0, order.pl, 0.0)
            }
        } finally {
            TradesRepository.mPositions.remove(position)
        }
    }

    @Test
    fun serverTimesAreShownInLocalTime() {
        val app = AppManager.getInstance()
        val (gmt, serverGmt) = app.gmtOffSet to app.serverGmtOffset
        try {
            // The shift is 5.5 − 2.0 = +3.5 hours, so 10:00 becomes 13:30, and the milliseconds
            // (.000, .250) are kept.
            app.gmtOffSet = 5.5
            app.serverGmtOffset = 2.0
            val trade = Trade(posDate = "2026-12-16 10:00:00", orderDate = "2026-12-16 10:00:00.250")
            trade.setPosDateTime()
            trade.setOrderDateTime()
            assertEquals("2026-12-16 13:30:00.000", trade.posDateTime)
            assertEquals("2026-12-16 13:30:00.250", trade.orderDateTime)
            // The shift becomes −1.5 − 2.0 = −3.5 hours, giving 06:30. The milliseconds preference
            // drops the fraction.
            app.gmtOffSet = -1.5
            ATraderApp.prefs.push("selectedServerHideMilliSecs", true)
            trade.setPosDateTime()
            assertEquals("2026-12-16 06:30:00", trade.posDateTime)
            trade.posDate = "not a date"
            // A posDate that cannot be parsed is shown unchanged.
            trade.setPosDateTime()
            assertEquals("not a date", trade.posDateTime)
        } finally {
            app.gmtOffSet = gmt
            app.serverGmtOffset = serverGmt
        }
    }
}
