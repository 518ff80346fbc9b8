/*
 * Launches DoTradeActivity from hand-built intents for a new trade, a partial close and position
 * management, then types into its form and submits it. Each test then checks one of two outcomes:
 * the activity finishes and the expected position or order appears in TradesRepository, or the
 * ticket stays open with an error text. Errors the ticket finds itself are asserted right after
 * the click. Server refusals and new positions or orders are awaited through TestHost.waitUntil,
 * because they come only after a request. Each test logs in through Desk first, and Desk.cleanUp
 * runs after it.
 */
package com.lanredor.venxtrader.trade

import android.app.Activity
import android.content.Intent
import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.view.DoTradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** The trade ticket (DoTradeActivity): a new trade, its checks of typed values, and the server's refusals shown on it. */
@RunWith(RobolectricTestRunner::class)
class TradeTicketTest {

    @Before
    fun login() {
        Desk.login()
    }

    @After
    fun cleanUp() = Desk.cleanUp()

    /**
     * Builds the launch intent for a new trade of a symbol. The symbol's name comes from
     * SymbolsRepository, so the symbol list must already be loaded, or the !! throws.
     */
    private fun newTrade(symbolId: Int) = Intent(ATraderApp.appContext, DoTradeActivity::class.java)
        .putExtra("ActionType", ActionType.NEW_TRADE.value).putExtra("SymbolId", symbolId)
        .putExtra("SymbolName", SymbolsRepository.getSymbolById(symbolId)!!.name)

    private fun string(id: Int, vararg args: Any) = ATraderApp.appContext.getString(id, *args)

    @Test
    fun aMarketSellOpensThePositionAndClosesTheTicket() {
        // The tickets that existed before are recorded, so the new position is recognised by a
        // ticketID outside this set, whatever else the account holds.
        val before = TradesRepository.mPositions.map { it.ticketID }.toSet()
        val ticket = Desk.ticket(newTrade(102))
        val form = Desk.form(ticket)
        assertEquals("GBPUSD", form.tvTradeSymbol.text.toString())
        form.rbSell.performClick()
        form.etTradeAmount.setText("0.4")
        form.btnTradeSubmit.performClick()

        assertTrue("ticket closed", TestHost.waitUntil { ticket.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(ticket).resultCode)
        assertTrue("position listed", TestHost.waitUntil {
            // posType 2 is the sell picked with rbSell. The amount is compared exactly with the
            // 0.4 that was typed.
            TradesRepository.mPositions.any { it.ticketID !in before && it.symbolId == 102 && it.posType == 2 && it.posAmount == 0.4 }
        })
        // The alert is matched on the position's price written with five decimals, so the dialog
        // must show GBPUSD with that same precision.
        val price = String.format(Locale.US, "%.5f", TradesRepository.mPositions.first { it.ticketID !in before }.posPrice)
        assertTrue("the new deal alert gives GBPUSD's 5 decimals", TestHost.waitUntil {
            ShadowDialog.getShownDialogs().any { Desk.message(it).contains("GBPUSD, $price,") }
        })
    }

    @Test
    fun aPendingOrderMustSitOnTheRightSideOfThePrice() {
        val ticket = Desk.ticket(newTrade(101))
        val form = Desk.form(ticket)
        // The price field appears only after the spinner selection takes effect. This wait's
        // result is not asserted, so a field that never shows fails later, at the server's answer.
        form.spOrderType.setSelection(1) // limit
        TestHost.waitUntil { form.llTradePrice.visibility == View.VISIBLE }
        val ask = SymbolsRepository.getSymbolById(101)!!.askShown
        form.etTradeAmount.setText("0.2")
        // For a buy limit, ask + 0.01 is on the wrong side of the market. The later ask - 0.01 is
        // 1000 points below the ask at five decimals.
        form.etTradePrice.setText(String.format(Locale.US, "%.5f", ask + 0.01))
        form.btnTradeSubmit.performClick()
        assertTrue("the server refuses a buy limit above the ask", TestHost.waitUntil {
            form.tvTradeError.text.toString() == "The order price must be at least 36 points beyond the market, on the side of its type"
        })

        // The order ids are taken before the second submit, so the new buy limit is told apart
        // from any older order.
        val orders = TradesRepository.mEntryOrders.map { it.orderId }.toSet()
        val price = String.format(Locale.US, "%.5f", ask - 0.01)
        form.etTradePrice.setText(price)
        form.btnTradeSubmit.performClick()
        assertTrue("ticket closed", TestHost.waitUntil { ticket.isFinishing })
        assertTrue("buy limit listed", TestHost.waitUntil {
            TradesRepository.mEntryOrders.any {
                // The price is compared after parsing the same five-decimal string that was typed,
                // so both sides carry the same rounding.
                it.orderId !in orders && it.orderType == 1 && it.symbolId == 101 && it.orderPrice == price.toDouble()
            }
        })
    }

    @Test
    fun amountsOutsideThePolicyStayOnTheTicketAndTheServersRefusalIsShown() {
        val ticket = Desk.ticket(newTrade(105))
        val form = Desk.form(ticket)
        // Symbol 105's policy limits must appear as formatted by R.string.act_amount_limits, with
        // two decimals each.
        assertEquals(string(R.string.act_amount_limits, "0.01", "50.00"), form.tvAmountLimits.text.toString())

        form.etTradeAmount.setText("0")
        form.btnTradeSubmit.performClick()
        // A zero amount is caught by the ticket itself, so the error is asserted at once, without
        // a wait.
        assertEquals(string(R.string.act_invalid_amount), form.tvTradeError.text.toString())
        form.etTradeAmount.setText("60")
        form.btnTradeSubmit.performClick()
        // 60 passes the ticket's own check and is refused by the server. Its text is compared in
        // full.
        assertTrue("the server's policy refusal", TestHost.waitUntil {
            form.tvTradeError.text.toString() == "The amount per deal must be from 0.01 to 50.00"
        })
        assertFalse(ticket.isFinishing)

        // 50 bitcoins need far more margin than the account holds: the server refuses the deal.
        form.etTradeAmount.setText("50")
        // This refusal arrives as a dialog, not in tvTradeError. The dialog from Desk.dialogAfter
        // is read through Desk.message and trimmed, so surrounding whitespace does not matter.
        val refusal = Desk.dialogAfter { form.btnTradeSubmit.performClick() }
        assertEquals("Not enough free margin", Desk.message(refusal).trim())
        // The lists are reloaded, so the check looks at what the server now holds rather than at a
        // list that may not have been refreshed.
        Desk.reload()
        assertTrue(TradesRepository.mPositions.none { it.symbolId == 105 && it.posAmount == 50.0 })
    }

    @Test
    fun aCloseCannotExceedWhatIsOpenAndAPartialCloseLeavesTheRest() {
        val position = Desk.openPosition(101, 1, 0.5)
        // The close ticket is launched for the position just opened, with its ticket, side and
        // amount. Its amount field must start at that amount, shown as 0.50.
        val ticket = Desk.ticket(Intent(ATraderApp.appContext, DoTradeActivity::class.java)
            .putExtra("ActionType", ActionType.CLOSE_POSITION.value).putExtra("TicketId", position.ticketID)
            .putExtra("SymbolId", 101).putExtra("BuySell", 1).putExtra("Amount", 0.5))
        val form = Desk.form(ticket)
        assertEquals("0.50", form.etTradeAmount.text.toString())
        form.etTradeAmount.setText("0.6")
        form.btnTradeSubmit.performClick()
        // 0.6 is more than the 0.5 that is open, so the ticket refuses it locally and names the
        // open amount in the message.
        assertEquals(string(R.string.act_amount_too_big, "0.50"), form.tvTradeError.text.toString())

        form.etTradeAmount.setText("0.2")
        form.btnTradeSubmit.performClick()
        assertTrue("ticket closed", TestHost.waitUntil { ticket.isFinishing })
        assertTrue("0.3 left open", TestHost.waitUntil {
            // Closing 0.2 of 0.5 leaves 0.3. Desk.near absorbs the floating-point error of that
            // subtraction, and it receives a null when the position is not found.
            Desk.near(Desk.position(position.ticketID)?.getRemainingAmount(), 0.3)
        })
    }

    @Test
    fun theServerRefusesAStopLossOnTheWrongSideOfTheClosingPrice() {
        // This opens a sell of 0.1, which matches BuySell 2 and Amount 0.1 in the manage intent
        // below.
        val sell = Desk.openPosition(101, 2, 0.1)
        val ticket = Desk.ticket(Intent(ATraderApp.appContext, DoTradeActivity::class.java)
            .putExtra("ActionType", ActionType.MANAGE_POSITION.value).putExtra("TicketId", sell.ticketID)
            .putExtra("SymbolId", 101).putExtra("BuySell", 2).putExtra("Amount", 0.1))
        val form = Desk.form(ticket)
        val ask = SymbolsRepository.getSymbolById(101)!!.askShown
        // A sell closes at the ask: its stop loss above it.
        form.etTradeSl.setText(String.format(Locale.US, "%.5f", ask - 0.01))
        form.btnTradeSubmit.performClick()
        assertTrue("refused", TestHost.waitUntil { form.tvTradeError.text.toString() == "Invalid stop loss price" })
        assertFalse(ticket.isFinishing)
        Desk.reload()
        // After the refusal, the reloaded position still has a stop loss of 0.0, meaning none.
        assertEquals(0.0, Desk.position(sell.ticketID)!!.SL, 0.0)
    }
}
