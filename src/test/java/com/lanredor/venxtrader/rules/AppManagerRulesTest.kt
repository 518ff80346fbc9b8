/*
 * Checks rules held in the AppManager singleton under Robolectric: number and money formatting,
 * how failures and error bodies become user text, the joining of order-form refusals, net-deal
 * totals, currency conversion, the price update pace, account selection and the profit roll-up
 * into the financial standing. The checks call AppManager methods directly and fill the shared
 * repositories (UserRepository, TradesRepository, FSRepository) and prefs themselves. Those are
 * process-wide, so tests that change them save the old contents first and put them back in
 * finally, keeping a failed assertion from leaking state into the next test.
 */
package com.lanredor.venxtrader.rules

import com.lanredor.venxtrader.Reply
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.PosType
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.FinancialStanding
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.model.User
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.math.BigDecimal
import java.net.ConnectException
import java.net.SocketTimeoutException

/** The shared rules in AppManager: what the user is shown for numbers and errors, net deals, conversions, prices' pace. */
@RunWith(RobolectricTestRunner::class)
class AppManagerRulesTest {

    // First, so that AppManager (created once per JVM) reads the stand-in server's address.
    @Before
    fun host() = TestHost.start()

    private val app get() = AppManager.getInstance()
    /**
     * Reads the app's string resources, so expected error texts follow the resources instead of
     * copies.
     */
    private fun text(id: Int) = ATraderApp.appContext.getString(id)

    @Test
    fun amountsPricesAndMoneyAreFormattedForTheUser() {
        // The added user lets the money formatters find the currency sign once rules-77 is the
        // logged-in id.
        val user = User().apply { id = "rules-77"; currencySign = "€" }
        val oldUser = app.loggedInUserId
        UserRepository.accounts.add(user)
        try {
            // validLotsLocation sets the amount's decimals: 3 gives 1.500 and 2 gives 1.50.
            app.validLotsLocation = 3
            assertEquals("1.500", app.formatAmount(1.5))
            app.validLotsLocation = 2
            assertEquals("1.50", app.formatAmount(1.5))
            // Without a symbol formatPrice rounds to two decimals (1234.5678 becomes 1234.57);
            // with one it uses decimalDigits, so 5 turns 1.0852 into 1.08520.
            assertEquals("1234.57", app.formatPrice(1234.5678))
            assertEquals("0.50", app.formatPrice(0.5))
            assertEquals("1.08520", app.formatPrice(1.0852, Symbol().apply { decimalDigits = 5 }))
            // Summary money is comma-grouped and padded, hence trim; -0.001 rounds to 0.00 with no
            // minus sign.
            assertEquals("1,234.50", app.formatSummaryMoney(1234.5).trim())
            assertEquals("a tiny loss is no \"-0.00\"", "0.00", app.formatSummaryMoney(-0.001).trim())

            app.loggedInUserId = "rules-77"
            // History money puts a space before a positive value and the sign in parentheses after
            // it; formatMoneyWithSign gives -12.00(€) for a negative one.
            assertEquals(" 1,234.50(€)", app.formatHistoryMoney(BigDecimal(1234.5)))
            assertEquals("-12.00(€)", app.formatMoneyWithSign(-12.0))
        } finally {
            UserRepository.accounts.remove(user)
            app.loggedInUserId = oldUser
            app.validLotsLocation = 2
        }
    }

    @Test
    fun requestFailuresAreRewordedBeforeTheUserSeesThem() {
        // Passes a Reply as callback and returns the message of the failure it received, or null
        // if it got none.
        fun shown(t: Throwable): String? {
            val reply = Reply()
            app.showError(t, reply)
            return reply.failure?.message
        }
        // Connection failures and a broken stream map to string resources, while a not-found
        // message about a position becomes the generic text.
        assertEquals(text(R.string.failed_connect_server), shown(ConnectException("Failed to connect to /127.0.0.1:9")))
        assertEquals(text(R.string.bad_connection), shown(IOException("unexpected end of stream on http://127.0.0.1/...")))
        assertEquals("Something went wrong.", shown(Throwable("Position 1042 not found")))
        // Not-found texts that tell the user something stay as the server wrote them.
        assertEquals("Receiver Account not found", shown(Throwable("Receiver Account not found")))
        assertEquals("Entry order not found.", shown(Throwable("Entry order not found.")))
        assertEquals("Mail ID 9 not found", shown(Throwable("Mail ID 9 not found")))
        // A JSON text with a message field is reduced to that message.
        assertEquals("Invalid amount", shown(Throwable("{\"message\":\"Invalid amount\"}")))
        assertEquals("No message body", shown(Throwable("No message body")))
        // A throwable without a message is shown by its class name.
        assertEquals(SocketTimeoutException::class.java.name, shown(SocketTimeoutException()))

        // Without a callback the user is told by a toast.
        app.showError(Throwable("Position 1042 not found"), null)
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun errorBodiesGiveTheirMessageOrTheGenericText() {
        // Same as above, but for a raw error body.
        fun shown(body: String?): String? {
            val reply = Reply()
            app.showError(body, reply)
            // The toast is shown even when a callback takes the message.
            assertEquals(reply.failure?.message, ShadowToast.getTextOfLatestToast())
            return reply.failure?.message
        }
        assertEquals("Not enough free margin", shown("{\"message\":\"Not enough free margin\"}"))
        // A message about failing to connect is still replaced by the failed_connect_server text.
        assertEquals(text(R.string.failed_connect_server), shown("{\"message\":\"failed to connect to server\"}"))
        // A body without a message field, HTML and null all give request_error_msg.
        assertEquals(text(R.string.request_error_msg), shown("{\"error\":\"no message here\"}"))
        assertEquals(text(R.string.request_error_msg), shown("<html><body>502 Bad Gateway</body></html>"))
        assertEquals(text(R.string.request_error_msg), shown(null))
    }

    @Test
    fun formRefusalsAreJoinedOnePerLine() {
        // Only forms with a message count; each message ends with a newline, the last one too.
        val forms = listOf(
            DataModel.MarketForm(1.1, null, "", 1.0, "N/A", 101, 1, 6001, message = "Not enough free margin"),
            DataModel.MarketForm(1.1, null, "", 1.0, "N/A", 101, 1, 6001),
            DataModel.EntryOrderForm(1.0, 1.0, 101, 1, "N/A", 6001, message = "Invalid order price for this order type"),
            DataModel.SltpOrderForm(1042, 1.0, 0.0, message = "Invalid stop loss price"),
            DataModel.CloseMarketForm(1.0, 1.1, "", null, 1042, message = "Invalid close amount")
        )
        assertEquals(
            "Not enough free margin\nInvalid order price for this order type\nInvalid stop loss price\nInvalid close amount\n",
            app.parseResponse(forms)
        )
        // A list whose only form has no message gives an empty string.
        assertEquals("", app.parseResponse(forms.subList(1, 2)))
    }

    @Test
    fun netDealsSumEachSymbolsOpenAmountsAndHedgeBuysAgainstSells() {
        session()
        // Copies the positions so finally can restore them and rebuild the net deals.
        val saved = ArrayList(TradesRepository.mPositions)
        TradesRepository.mPositions.clear()
        // Buys on 101: ticket 1 has 2.0 open and ticket 2 has 1.5 - 0.5 = 1.0, so amount 3.0, P/L
        // 10 - 4 = 6 and commission -(3 + 1) = -4; the single 1.0 sell leaves the buy a netHedged
        // of 2.0 and EUR's sell 0, GBP's unmatched 2.0 sell gives -2.0, and symbol 999 is in
        // neither map.
        TradesRepository.mPositions += listOf(
            Trade(ticketID = 1, symbolId = 101, posType = 1, posAmount = 2.0, posPrice = 1.10, pl = 10.0, commission = 3.0),
            Trade(ticketID = 2, symbolId = 101, posType = 1, posAmount = 1.5, posClosedAmount = 0.5, posPrice = 1.40,
                pl = -4.0, commission = 1.0),
            Trade(ticketID = 3, symbolId = 101, posType = 2, posAmount = 1.0, posPrice = 1.20, pl = 2.5),
            Trade(ticketID = 4, symbolId = 102, posType = 2, posAmount = 2.0, posPrice = 1.27),
            Trade(ticketID = 5, symbolId = 999, posType = 1, posAmount = 1.0, posPrice = 5.0)
        )
        try {
            app.initNetDeals()
            assertEquals(setOf(101), app.ntBuyPositions.keys)
            assertEquals(setOf(101, 102), app.ntSellPositions.keys)
            val buy = app.buyNetDeals.single()
            assertEquals(PosType.BUY, buy.type)
            assertEquals("EURUSD", buy.symbolName)
            assertEquals(3.0, buy.amount.toDouble(), 1e-9)
            // (2 x 1.10 + 1 x 1.40) / 3 over the amounts still open
            assertEquals(1.2, buy.getAverageOpenPrice().toDouble(), 1e-9)
            assertEquals(6.0, buy.profitLoss.toDouble(), 1e-9)
            assertEquals(-4.0, buy.commission.toDouble(), 1e-9)
            assertEquals(2.0, buy.netHedged.toDouble(), 1e-9)

            val sellEur = app.sellNetDeals.single { it.symbolId == 101 }
            val sellGbp = app.sellNetDeals.single { it.symbolId == 102 }
            assertEquals(1.2, sellEur.getAverageOpenPrice().toDouble(), 1e-9)
            assertEquals(0.0, sellEur.netHedged.toDouble(), 1e-9)
            assertEquals(-2.0, sellGbp.netHedged.toDouble(), 1e-9)

            // Fully closing the buys leaves a zero amount, not a division by zero.
            TradesRepository.mPositions.removeAll { it.posType == 1 }
            TradesRepository.mPositions += Trade(ticketID = 6, symbolId = 101, posType = 1, posAmount = 1.0,
                posClosedAmount = 1.0, posPrice = 1.3)
            // The only buy now has 1.0 open less 1.0 closed, so its average is 0 and EUR's sell
            // netHedged becomes -1.0.
            app.initNetDeals()
            assertEquals(0.0, app.buyNetDeals.single().getAverageOpenPrice().toDouble(), 1e-9)
            assertEquals(-1.0, app.sellNetDeals.single { it.symbolId == 101 }.netHedged.toDouble(), 1e-9)
        } finally {
            TradesRepository.mPositions.clear()
            TradesRepository.mPositions.addAll(saved)
            // Rerun so AppManager's net-deal maps match the restored positions.
            app.initNetDeals()
        }
    }

    @Test
    fun amountsAreConvertedToTheAccountsCurrency() {
        val saved = app.logedUserBaseCurrency
        try {
            // Through a direct currency the value is multiplied by its price, else divided by it.
            app.logedUserBaseCurrency = Symbol().apply { id = 7; bid = 3.75; refDirectCalculation = true }
            assertEquals(375.0, app.convertToUserBaseCurrency(BigDecimal(100)).toDouble(), 1e-9)
            app.logedUserBaseCurrency = Symbol().apply { id = 7; bid = 3.75; refDirectCalculation = false }
            // 100 / 3.75 = 26.666…, within 0.005 of 26.67; the next check keeps this non-direct
            // symbol, so a passed price of 2 gives 100 / 2 = 50.
            assertEquals(26.67, app.convertToUserBaseCurrency(BigDecimal(100.0)).toDouble(), 0.005)
            // A price passed in is used instead of the stored one.
            assertEquals(50.0, app.convertToUserBaseCurrency(BigDecimal(100), BigDecimal(2)).toDouble(), 1e-9)
            // USD (1), no currency (0) and a currency without a price leave the value as it is.
            app.logedUserBaseCurrency = Symbol().apply { id = 1; bid = 3.75 }
            // Id 1 leaves 100 unchanged even with a bid of 3.75.
            assertEquals(100.0, app.convertToUserBaseCurrency(BigDecimal(100)).toDouble(), 1e-9)
            // A zero bid also leaves 100 as it is.
            app.logedUserBaseCurrency = Symbol().apply { id = 7; bid = 0.0 }
            assertEquals(100.0, app.convertToUserBaseCurrency(BigDecimal(100)).toDouble(), 1e-9)

            // A symbol's profit in its reference currency to USD: the other way round.
            val jpy = Symbol().apply { id = 103; bid = 151.5; refDirectCalculation = true }
            // For profit the direction is reversed: a direct symbol divides, 50000 / 151.5 =
            // 330.03, a non-direct one multiplies, 100 × 1.085 = 108.5, and a symbol with only an
            // id set returns 100.
            assertEquals(330.03, app.convertToSpecificBaseCurrency(BigDecimal(50000.0), jpy).toDouble(), 0.005)
            val eur = Symbol().apply { id = 9; bid = 1.085; refDirectCalculation = false }
            assertEquals(108.5, app.convertToSpecificBaseCurrency(BigDecimal(100), eur).toDouble(), 1e-9)
            assertEquals(100.0, app.convertToSpecificBaseCurrency(BigDecimal(100), Symbol().apply { id = 9 }).toDouble(), 1e-9)
        } finally {
            app.logedUserBaseCurrency = saved
        }
    }

    @Test
    fun pricesRefreshAtTheServersDefaultPace() {
        val prefs = ATraderApp.prefs
        // Server default frequency ids 1..5 pick 100..1000 ms; none or an unknown id picks 500 ms.
        assertEquals(500, app.getUpdateFrequency())
        // The stored server default frequency id decides the pace.
        prefs.push("selectedServerDefaultFrequency", 1)
        assertEquals(100, app.getUpdateFrequency())
        prefs.push("selectedServerDefaultFrequency", 5)
        assertEquals(1000, app.getUpdateFrequency())
        prefs.push("selectedServerDefaultFrequency", 9)
        assertEquals(500, app.getUpdateFrequency())
        // With the unknown id 9, updateFrequencyId reads 2 alongside the 500 ms pace.
        assertEquals(2, app.updateFrequencyId)
    }

    @Test
    fun theStoredAccountIsKeptWhileTheUserHasItElseTheFirstIsTaken() {
        val prefs = ATraderApp.prefs
        val first = User().apply { id = "rules-1" }
        val physical = User().apply { id = "rules-2"; isPhysical = true }
        val saved = app.loggedInUserId
        UserRepository.accounts += listOf(first, physical)
        try {
            // A stored id found in the list is kept, and that account's isPhysical is copied into
            // prefs.
            prefs.push("SELECTED_ACCOUNT_ID", "rules-2")
            app.setSelectedUserId(listOf(first, physical))
            assertEquals("rules-2", app.loggedInUserId)
            assertEquals(true, prefs.pull("isPhysical", false))
            // A stored id missing from the list falls back to the first account, which is written
            // back as the selected id with isPhysical false.
            prefs.push("SELECTED_ACCOUNT_ID", "a closed account")
            app.setSelectedUserId(listOf(first, physical))
            assertEquals("rules-1", app.loggedInUserId)
            assertEquals("rules-1", prefs.pull("SELECTED_ACCOUNT_ID", ""))
            assertEquals(false, prefs.pull("isPhysical", true))
        } finally {
            UserRepository.accounts.removeAll(listOf(first, physical))
            app.loggedInUserId = saved
        }
    }

    @Test
    fun theOpenPositionsProfitAddsUpIntoTheAccountsStanding() {
        // Worked figures: the buy of 1.0 at 1990 against bid 2000 gives (2000 - 1990) × 100 =
        // 1000, the sell of 0.5 at 2011 against ask 2001 gives (2011 - 2001) × 100 × 0.5 = 500, so
        // total P/L 1500 and equity 1000 + 100 + 1500 = 2600.
        val gold = Symbol().apply { contractSize = 100.0; referenceCurrencyId = 1; bidShown = 2000.0; askShown = 2001.0 }
        val savedPositions = ArrayList(TradesRepository.mPositions)
        val savedFs = FSRepository.mFs
        TradesRepository.mPositions.clear()
        TradesRepository.mPositions += listOf(
            Trade(ticketID = 1, symbol = gold, posType = 1, posAmount = 1.0, posPrice = 1990.0),
            Trade(ticketID = 2, symbol = gold, posType = 2, posAmount = 0.5, posPrice = 2011.0)
        )
        FSRepository.mFs = FinancialStanding().apply { balance = 1000.0; credit = 100.0 }
        try {
            app.updatePLCurrentPriceForAllPositions()
            assertEquals(1500.0, FSRepository.mFs.totalPL, 1e-6)
            assertEquals(2600.0, FSRepository.mFs.equity, 1e-6)
            // Total value prices the buy at the bid and the sell at the ask: 2000 × 100 × 1.0 plus
            // 2001 × 100 × 0.5.
            assertEquals(2000.0 * 100 + 2001.0 * 50, FSRepository.mFs.totalValue, 1e-6)
        } finally {
            TradesRepository.mPositions.clear()
            TradesRepository.mPositions.addAll(savedPositions)
            FSRepository.mFs = savedFs
        }
    }
}
