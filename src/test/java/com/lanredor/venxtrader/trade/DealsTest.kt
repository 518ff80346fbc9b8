/*
 * Drives the Deals page of a logged-in demo session under Robolectric. Each test opens positions
 * or places orders through Desk, opens the page and taps a row to get its popup. It then follows
 * the popup's action into either a DoTradeActivity ticket or a confirmation alert. The helpers run
 * in a fixed order: dealsList finds the list, tap opens the row popup, ticketFrom catches the
 * started ticket, and submit waits for the ticket to finish. Desk.login and Desk.cleanUp wrap
 * every test. Results are read from TradesRepository by polling with TestHost.waitUntil, because
 * server replies arrive asynchronously.
 */
package com.lanredor.venxtrader.trade

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.global.DealsItemType
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.databinding.DealsFragmentBinding
import com.lanredor.venxtrader.databinding.PopupOrdersBinding
import com.lanredor.venxtrader.databinding.PopupPositionsBinding
import com.lanredor.venxtrader.view.DoTradeActivity
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.adapter.DealsAdapter
import com.lanredor.venxtrader.view.fragment.DealsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The Deals page: a position's popup (close, close by hedge, manage, close all by hedge), an order's popup, the header. */
@RunWith(RobolectricTestRunner::class)
class DealsTest {

    /**
     * Set anew before every test; every page, popup and ticket here is reached from it.
     */
    private lateinit var main: MainActivity

    @Before
    fun login() {
        // Waits until the account's symbols, standing and deals are loaded, and records the
        // positions and orders that already exist so cleanUp leaves them alone.
        main = Desk.login()
    }

    /**
     * Runs after every test, passed or failed, so margin used by a test is freed before the next
     * one logs in.
     */
    @After
    fun cleanUp() = Desk.cleanUp()

    /** Opens the Deals page the way the drawer's "Deals" item does and returns its list. */
    private fun dealsList(): RecyclerView {
        // The page's fragment may appear only after the looper runs, so the list is polled for
        // below.
        main.switchToTradeTab()
        var list: RecyclerView? = null
        // Only a resumed DealsFragment counts, so a fragment still being created or already paused
        // is skipped and the list belongs to the page on screen.
        check(TestHost.waitUntil {
            val page = main.supportFragmentManager.fragments.filterIsInstance<DealsFragment>().firstOrNull { it.isResumed }
            list = page?.view?.let { DealsFragmentBinding.bind(it).rvDeals }
            list != null
        }) { "the Deals page did not open" }
        // Not null here, because check throws when the wait timed out.
        return list!!
    }

    /** Taps the row of the position or order [match] finds and returns the popup's view. */
    private fun tap(list: RecyclerView, match: (Trade) -> Boolean): android.view.View {
        var index = -1
        check(TestHost.waitUntil {
            // The adapter's filtered list is what the rows show, so its index is the adapter
            // position Desk.row scrolls to; polling covers deals the list has not received yet.
            index = (list.adapter as DealsAdapter).filteredTrades!!.indexOfFirst(match); index >= 0
        }) { "row not listed" }
        // The matched row must be a trade row, not a header, for this cast to succeed.
        val holder = Desk.row(list, index) as DealsAdapter.TradeViewHolder
        // dialogAfter compares the dialogs shown before and after the click, and customView
        // returns the view the popup was built with, which callers bind to the popup layout.
        return Desk.customView(Desk.dialogAfter { holder.itemBinding.clParent.performClick() })
    }

    /**
     * Runs a popup action that should start the trade ticket, checks that the intent targets
     * DoTradeActivity, and builds that activity from the intent.
     */
    private fun ticketFrom(popupAction: () -> Unit): DoTradeActivity {
        popupAction()
        // Desk.started polls for up to five seconds and consumes the intent, so each call sees
        // only the next start.
        val intent: Intent = Desk.started(main) ?: error("no ticket started")
        assertEquals(DoTradeActivity::class.java.name, intent.component!!.className)
        return Desk.ticket(intent)
    }

    private fun submit(ticket: DoTradeActivity) {
        Desk.form(ticket).btnTradeSubmit.performClick()
        // isFinishing turning true is the sign that the submit went through.
        assertTrue("ticket done", TestHost.waitUntil { ticket.isFinishing })
    }

    @Test
    fun closeFromThePositionPopup() {
        // Position type 2 is a sell, here 0.3 lots on symbol 101.
        val position = Desk.openPosition(101, 2, 0.3)
        val list = dealsList()
        val popup = PopupPositionsBinding.bind(tap(list) { it.ticketID == position.ticketID })
        // The index is looked up again, because the list may have been rebuilt since the tap.
        val index = (list.adapter as DealsAdapter).filteredTrades!!.indexOfFirst { it.ticketID == position.ticketID }
        val row = (Desk.row(list, index) as DealsAdapter.TradeViewHolder).itemBinding
        // The row formats the amount with two decimals, so 0.3 shows as 0.30.
        assertEquals(main.getString(R.string.sell) + " 0.30", row.tvTypeAmount.text.toString())
        val ticket = ticketFrom { popup.llClose.performClick() }
        // The ticket learns its job only from the ActionType extra; 0 is the fallback when the
        // extra is missing.
        assertEquals(ActionType.CLOSE_POSITION.value, ticket.intent.getIntExtra("ActionType", 0))
        // A close ticket is prefilled with the whole open amount.
        assertEquals("0.30", Desk.form(ticket).etTradeAmount.text.toString())
        // The trade-more question is an alert shown after the submit, so it is captured around
        // submit.
        val tradeMore = Desk.dialogAfter { submit(ticket) }
        assertTrue("position closed", TestHost.waitUntil { Desk.position(position.ticketID) == null })
        // The regex requires exactly five digits after the point in the price field of the
        // message.
        assertTrue("EURUSD's 5 decimals", Regex(".*, EURUSD, \\d+\\.\\d{5}, .*").matches(Desk.message(tradeMore)))
        // Trade more: a new trade on the closed sell.
        val more = ticketFrom { Desk.yes(tradeMore) }
        assertEquals(ActionType.NEW_TRADE.value, more.intent.getIntExtra("ActionType", 0))
        // The closed position was a sell, so the new trade ticket starts on the sell side.
        assertTrue("on the side of the closed sell", Desk.form(more).rbSell.isChecked)
    }

    @Test
    fun closeByHedgeClosesTheSmallerAmountOfBoth() {
        // A buy of 0.03 and a sell of 0.02 on symbol 104.
        val buy = Desk.openPosition(104, 1, 0.03)
        val sell = Desk.openPosition(104, 2, 0.02)
        val popup = PopupPositionsBinding.bind(tap(dealsList()) { it.ticketID == buy.ticketID })
        val ticket = ticketFrom { popup.llCloseHedge.performClick() }
        val form = Desk.form(ticket)
        val partners = form.spHedge.adapter
        // The partner spinner lists positions as text; the trailing comma keeps ticket #12 from
        // matching #123.
        val index = (0 until partners.count).first { partners.getItem(it).toString().contains("#${sell.ticketID},") }
        form.spHedge.setSelection(index)
        // Choosing a partner refills the amount with the smaller of the two, min(0.03, 0.02) =
        // 0.02; the wait lets the selection listener run before the check.
        TestHost.waitUntil { form.etTradeAmount.text.toString() == "0.02" }
        assertEquals("0.02", form.etTradeAmount.text.toString())
        submit(ticket)
        assertTrue("sell closed, 0.01 of the buy left", TestHost.waitUntil {
            // Both sides lose 0.02, so the sell is gone and 0.03 − 0.02 = 0.01 of the buy remains;
            // near compares within 1e-9 because the amounts are doubles.
            Desk.position(sell.ticketID) == null && Desk.near(Desk.position(buy.ticketID)?.getRemainingAmount(), 0.01)
        })
    }

    @Test
    fun manageSetsStopLossAndTakeProfitAndModifyingOneKeepsTheOther() {
        val buy = Desk.openPosition(101, 1, 0.1)
        val popup = PopupPositionsBinding.bind(tap(dealsList()) { it.ticketID == buy.ticketID })
        val ticket = ticketFrom { popup.llManage.performClick() }
        // The stop loss and take profit are placed 0.02 either side of the current bid.
        val bid = SymbolsRepository.getSymbolById(101)!!.bidShown
        // Formatting with %.5f under Locale.US rounds to five decimals with a point separator, so
        // the later == comparisons against the stored values can match.
        val sl = String.format(Locale.US, "%.5f", bid - 0.02).toDouble()
        val tp = String.format(Locale.US, "%.5f", bid + 0.02).toDouble()
        Desk.form(ticket).etTradeSl.setText(sl.toString())
        Desk.form(ticket).etTradeTp.setText(tp.toString())
        submit(ticket)
        assertTrue("SL and TP set", TestHost.waitUntil {
            // Polled, because the position's SL and TP change only after the reload that follows
            // the submit.
            Desk.position(buy.ticketID)?.let { it.SL == sl && it.TP == tp } == true
        })

        // The stop loss order's popup: Modify moves it; the take profit stays.
        val list = dealsList()
        // The position's SL and TP appear as order rows linked through posTicketID; the one with a
        // nonzero SL is the stop loss order.
        val orders = PopupOrdersBinding.bind(tap(list) { it.posTicketID == buy.ticketID && it.SL != 0.0 })
        val modify = ticketFrom { orders.llModify.performClick() }
        // Modify on a stop loss order opens the ticket in SL/TP update mode, not entry update.
        assertEquals(ActionType.UPDATE_SLTP.value, modify.intent.getIntExtra("ActionType", 0))
        // One hundredth lower, for example 1.08000 becomes 1.07000.
        val newSl = String.format(Locale.US, "%.5f", sl - 0.01).toDouble()
        Desk.form(modify).etTradePrice.setText(newSl.toString())
        submit(modify)
        // The unchanged take profit shows that the update kept the other value.
        assertTrue("SL moved, TP kept", TestHost.waitUntil {
            Desk.position(buy.ticketID)?.let { it.SL == newSl && it.TP == tp } == true
        })
    }

    @Test
    fun closeAllByHedgePairsEveryBuyWithTheSellsOfItsSymbol() {
        // Start from no USDJPY deals, so the pairing sees only the ones made here.
        TradesRepository.mPositions.filter { it.symbolId == 103 }.forEach {
            // Closes every USDJPY position, including ones open before login.
            Desk.close(it)
        }
        // 0.3 bought against 0.2 + 0.1 sold, so the pairing leaves nothing open.
        val buy = Desk.openPosition(103, 1, 0.3)
        val sell1 = Desk.openPosition(103, 2, 0.2)
        val sell2 = Desk.openPosition(103, 2, 0.1)
        // The popup is opened from a sell, yet the buy must close too, so pairing is not limited
        // to the tapped position.
        val popup = PopupPositionsBinding.bind(tap(dealsList()) { it.ticketID == sell1.ticketID })
        // Close all by hedge asks for confirmation first.
        Desk.yes(Desk.dialogAfter { popup.llCloseAll.performClick() })
        assertTrue("all three closed", TestHost.waitUntil {
            listOf(buy, sell1, sell2).all { Desk.position(it.ticketID) == null }
        })
    }

    @Test
    fun closeAllByHedgePairsOnlyWhatIsStillOpen() {
        TradesRepository.mPositions.filter { it.symbolId == 103 }.forEach { Desk.close(it) }
        val buy = Desk.openPosition(103, 1, 0.3)
        // Closes 0.2 of the buy, leaving 0.1 open while its original amount stays 0.3.
        Desk.close(buy, 0.2)
        val sell = Desk.openPosition(103, 2, 0.3)
        val popup = PopupPositionsBinding.bind(tap(dealsList()) { it.ticketID == sell.ticketID })
        Desk.yes(Desk.dialogAfter { popup.llCloseAll.performClick() })
        assertTrue("the buy's open 0.1 closed against the sell, 0.2 of it left", TestHost.waitUntil {
            // Pairing uses the remaining 0.1, not the original 0.3, so the buy closes and 0.3 −
            // 0.1 = 0.2 of the sell stays open.
            Desk.position(buy.ticketID) == null && Desk.near(Desk.position(sell.ticketID)?.getRemainingAmount(), 0.2)
        })
    }

    @Test
    fun aRefusedGoMarketKeepsTheOrder() {
        // 40 bitcoins need more margin than the account has: the market deal is refused.
        val bid = SymbolsRepository.getSymbolById(105)!!.bidShown
        // Order type 2, 500 above the bid rounded to two decimals, for 40 lots.
        val order = Desk.placeOrder(105, 2, String.format(Locale.US, "%.2f", bid + 500).toDouble(), 40.0)
        val popup = PopupOrdersBinding.bind(tap(dealsList()) { it.orderId == order.orderId })
        // Go market asks for confirmation; the refusal comes as a second alert once the server
        // replies.
        val confirm = Desk.dialogAfter { popup.llGoMarket.performClick() }
        val refusal = Desk.dialogAfter { Desk.yes(confirm) }
        // The message text is trimmed before comparing, so surrounding whitespace does not matter.
        assertEquals("Not enough free margin", Desk.message(refusal).trim())
        // Reloading fetches the deals anew from the server, so the check sees the server's state
        // rather than what the app kept.
        Desk.reload()
        assertNotNull("the order is still pending", Desk.order(order.orderId))
    }

    @Test
    fun cancelAPendingOrderFromItsPopup() {
        val ask = SymbolsRepository.getSymbolById(102)!!.askShown
        // Order type 1, placed 0.02 below the ask.
        val order = Desk.placeOrder(102, 1, String.format(Locale.US, "%.5f", ask - 0.02).toDouble(), 0.1)
        val popup = PopupOrdersBinding.bind(tap(dealsList()) { it.orderId == order.orderId })
        val confirm = Desk.dialogAfter { popup.llCancel.performClick() }
        // The confirmation must end with the order price at five decimals.
        assertTrue("GBPUSD's 5 decimals", Desk.message(confirm).endsWith(String.format(Locale.US, "%.5f", order.orderPrice)))
        Desk.yes(confirm)
        assertTrue("order gone", TestHost.waitUntil { Desk.order(order.orderId) == null })
    }

    @Test
    fun modifyAPendingOrdersPriceAndAmount() {
        val bid = SymbolsRepository.getSymbolById(102)!!.bidShown
        // Order type 2, placed 0.02 above the bid.
        val order = Desk.placeOrder(102, 2, String.format(Locale.US, "%.5f", bid + 0.02).toDouble(), 0.1)
        val popup = PopupOrdersBinding.bind(tap(dealsList()) { it.orderId == order.orderId })
        val ticket = ticketFrom { popup.llModify.performClick() }
        // Modify on a pending order opens the ticket in entry update mode.
        assertEquals(ActionType.UPDATE_ENTRY.value, ticket.intent.getIntExtra("ActionType", 0))
        val form = Desk.form(ticket)
        // The ticket is prefilled with the order price at five decimals.
        assertEquals(String.format(Locale.US, "%.5f", order.orderPrice), form.etTradePrice.text.toString())
        val price = String.format(Locale.US, "%.5f", bid + 0.03).toDouble()
        form.etTradePrice.setText(price.toString())
        form.etTradeAmount.setText("0.25")
        submit(ticket)
        assertTrue("order moved", TestHost.waitUntil {
            // Both the new price and the new amount must have reached the stored order.
            Desk.order(order.orderId)?.let { it.orderPrice == price && it.orderAmount == 0.25 } == true
        })
    }

    @Test
    fun goMarketOpensThePositionAndCancelsTheOrder() {
        val bid = SymbolsRepository.getSymbolById(102)!!.bidShown
        val order = Desk.placeOrder(102, 2, String.format(Locale.US, "%.5f", bid + 0.02).toDouble(), 0.35)
        // Tickets open before going to market, so the new position can be told apart from old
        // ones.
        val before = TradesRepository.mPositions.map { it.ticketID }.toSet()
        val popup = PopupOrdersBinding.bind(tap(dealsList()) { it.orderId == order.orderId })
        Desk.yes(Desk.dialogAfter { popup.llGoMarket.performClick() })
        assertTrue("a sell of the order's amount opened and the order is gone", TestHost.waitUntil {
            // Both must hold in the same poll: the order removed, and a new sell of 0.35 on symbol
            // 102.
            Desk.order(order.orderId) == null &&
                TradesRepository.mPositions.any { it.ticketID !in before && it.symbolId == 102 && it.posType == 2 && it.posAmount == 0.35 }
        })
    }

    /** Ticks the rows [match] finds and presses the close button of the header [header] finds. */
    private fun closeChecked(list: RecyclerView, match: (Trade) -> Boolean, header: (Trade) -> Boolean) {
        // A lambda, so each call reads the adapter's current list, which may be rebuilt between
        // clicks.
        val rows = { (list.adapter as DealsAdapter).filteredTrades!! }
        // Exactly two rows must match; each caller's matcher picks out its two deals.
        check(TestHost.waitUntil { rows().count(match) == 2 }) { "rows not listed" }
        // Each matching row is scrolled to and its check box is ticked.
        rows().withIndex().filter { match(it.value) }.map { it.index }.forEach {
            (Desk.row(list, it) as DealsAdapter.TradeViewHolder).itemBinding.chbSelect.performClick()
        }
        // The header found by the header matcher holds the close button for its section's checked
        // rows, and uses a different view holder type than trade rows.
        val button = (Desk.row(list, rows().indexOfFirst(header)) as DealsAdapter.HeaderViewHolder).itemBinding.btnClose
        // The button asks for confirmation before acting.
        Desk.yes(Desk.dialogAfter { button.performClick() })
    }

    @Test
    fun theOrdersHeaderCancelsTheCheckedOrders() {
        val ask = SymbolsRepository.getSymbolById(101)!!.askShown
        val first = Desk.placeOrder(101, 1, String.format(Locale.US, "%.5f", ask - 0.02).toDouble(), 0.1)
        // Order types 1 and 3 on symbol 101, placed 0.02 below and above the ask.
        val second = Desk.placeOrder(101, 3, String.format(Locale.US, "%.5f", ask + 0.02).toDouble(), 0.1)
        closeChecked(dealsList(), { it.orderId == first.orderId || it.orderId == second.orderId }) {
            it.itemType == DealsItemType.TYPE_ORDER_HEADER
        }
        assertTrue("both cancelled", TestHost.waitUntil { Desk.order(first.orderId) == null && Desk.order(second.orderId) == null })
    }

    @Test
    fun theHeadersCloseButtonClosesTheCheckedPositions() {
        // A sell on 101 and a buy on 102, so one header action covers different symbols and sides.
        val first = Desk.openPosition(101, 2, 0.1)
        val second = Desk.openPosition(102, 1, 0.1)
        closeChecked(dealsList(), { it.ticketID == first.ticketID || it.ticketID == second.ticketID }) {
            it.itemType == DealsItemType.TYPE_POSITION_HEADER
        }
        assertTrue("both closed", TestHost.waitUntil { Desk.position(first.ticketID) == null && Desk.position(second.ticketID) == null })
    }
}
