package com.lanredor.venxtrader.trade

import com.lanredor.venxtrader.Reply
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.databinding.DoTradeFragmentBinding
import com.lanredor.venxtrader.view.DoTradeActivity
import com.lanredor.venxtrader.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The trading desk the tests work at: a logged-in demo session (account 5002) and the app's own ways to trade. */
internal object Desk {

    private var positionsAtLogin = emptySet<Long>()
    private var ordersAtLogin = emptySet<Long>()

    /** Logs in as demo through the login screen and waits until the account's symbols, standing and deals are in. */
    fun login(): MainActivity {
        val main = TestHost.loginAndOpenMain()
        check(TestHost.waitUntil {
            val account = AppManager.getInstance().loggedInUserId
            account.isNotEmpty() && SymbolsRepository.getSymbolById(101) != null &&
                FSRepository.mFs.accountId.toString() == account && TradesRepository.accountId == account
        }) { "the session did not load" }
        positionsAtLogin = TradesRepository.mPositions.map { it.ticketID }.toSet()
        ordersAtLogin = TradesRepository.mEntryOrders.map { it.orderId }.toSet()
        return main
    }

    /**
     * Closes the positions and cancels the orders made since [login], so the account's margin stays free for the
     * next test, and waits until the app's reloads are in: a reply arriving after the test would reach the next one.
     */
    fun cleanUp() {
        Reply().also { TradesRepository.getTrades(it) }.await()
        val positions = TradesRepository.mPositions.filter { it.ticketID !in positionsAtLogin }
        if (positions.isNotEmpty()) {
            Reply().also {
                TradesRepository.closeMarket(ArrayList(positions.map { p ->
                    DataModel.CloseMarketForm(p.getRemainingAmount(), 0.0, "", p.symbol1.serverTime, p.ticketID)
                }), it)
            }.await()
        }
        val orders = TradesRepository.mEntryOrders.filter { it.orderId !in ordersAtLogin }.map { it.orderId }
        if (orders.isNotEmpty()) Reply().also { TradesRepository.cancelEntry(ArrayList(orders), it) }.await()
        val trades = Reply().also { TradesRepository.getTrades(it) }
        val standing = Reply().also { FSRepository.getFinancialStanding(it) }
        check(TestHost.waitUntil { trades.done && standing.done }) { "the reloads did not end" }
    }

    /** Opens a market position through the app's trades repository and returns it once the deals list holds it. */
    fun openPosition(symbolId: Int, type: Int, amount: Double): Trade {
        val before = TradesRepository.mPositions.map { it.ticketID }.toSet()
        val symbol = SymbolsRepository.getSymbolById(symbolId)!!
        val reply = Reply()
        TradesRepository.newMarket(if (type == 1) symbol.askShown else symbol.bidShown, symbol.serverTime, "", amount,
            "N/A", symbolId, type, AppManager.getInstance().loggedInUserId.toInt(), reply)
        check(reply.await().success == "") { "the position was refused: ${reply.success} ${reply.failure}" }
        var opened: Trade? = null
        check(TestHost.waitUntil { opened = newPosition(before, symbolId, type); opened != null }) { "no new position" }
        return opened!!
    }

    /** Places a pending order (1 buy limit .. 4 sell stop) through the app's trades repository. */
    fun placeOrder(symbolId: Int, orderType: Int, price: Double, amount: Double): Trade {
        val before = TradesRepository.mEntryOrders.map { it.orderId }.toSet()
        val reply = Reply()
        TradesRepository.newEntry(price, amount, "", symbolId, orderType, AppManager.getInstance().loggedInUserId.toInt(), reply)
        check(reply.await().success == "") { "the order was refused: ${reply.success} ${reply.failure}" }
        var placed: Trade? = null
        check(TestHost.waitUntil {
            placed = TradesRepository.mEntryOrders.firstOrNull { it.orderId !in before && it.symbolId == symbolId }
            placed != null
        }) { "no new order" }
        return placed!!
    }

    /** Reloads the deals from the server through the app's repository. */
    fun reload() {
        check(Reply().also { TradesRepository.getTrades(it) }.await().failure == null)
    }

    fun yes(dialog: Dialog) {
        when (dialog) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            else -> error("not an alert: $dialog")
        }
    }

    private fun newPosition(before: Set<Long>, symbolId: Int, type: Int): Trade? =
        TradesRepository.mPositions.firstOrNull { it.ticketID !in before && it.symbolId == symbolId && it.posType == type }

    fun near(value: Double?, expected: Double) = value != null && Math.abs(value - expected) < 1e-9

    /** The open position with this ticket as the app last loaded it, or null once it is closed. */
    fun position(ticket: Long): Trade? = TradesRepository.getPositionById(ticket)

    fun order(id: Long): Trade? = (TradesRepository.mEntryOrders + TradesRepository.mSltpOrders).firstOrNull { it.orderId == id }

    /** Starts the trade ticket with [intent] as the app would. */
    fun ticket(intent: Intent): DoTradeActivity = Robolectric.buildActivity(DoTradeActivity::class.java, intent).setup().get()

    fun form(ticket: DoTradeActivity): DoTradeFragmentBinding =
        DoTradeFragmentBinding.bind(ticket.supportFragmentManager.findFragmentById(R.id.fl_do_trade)!!.requireView())

    /** The next activity the app started (and forgets it); a dialog's button runs its listener on the looper. */
    fun started(from: Activity): Intent? {
        var intent: Intent? = null
        TestHost.waitUntil(5_000) { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent
    }

    /** The alerts on screen, oldest first (a progress HUD is no alert). */
    private fun alerts(): List<Dialog> = ShadowDialog.getShownDialogs().filter {
        it.isShowing && (it is androidx.appcompat.app.AlertDialog || it is android.app.AlertDialog) &&
            !hasSpinner(it.window!!.decorView)
    }

    private fun hasSpinner(view: View): Boolean =
        view is ProgressBar || (view is ViewGroup && (0 until view.childCount).any { hasSpinner(view.getChildAt(it)) })

    fun message(dialog: Dialog): String = dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

    /** Does [action] and returns the alert it shows. */
    fun dialogAfter(action: () -> Unit): Dialog {
        val before = ShadowDialog.getShownDialogs().toList()
        action()
        var shown: Dialog? = null
        check(TestHost.waitUntil {
            shown = alerts().lastOrNull { dialog -> before.none { it === dialog } }
            shown != null
        }) { "no dialog" }
        return shown!!
    }

    /** Closes [amount] (all that is open, unless given) of a position at market through the app's trades repository. */
    fun close(position: Trade, amount: Double = position.getRemainingAmount()) {
        val symbol = position.symbol1
        val reply = Reply()
        val left = position.getRemainingAmount() - amount
        TradesRepository.closeMarket(arrayListOf(DataModel.CloseMarketForm(amount,
            if (position.posType == 1) symbol.bidShown else symbol.askShown, "", symbol.serverTime, position.ticketID)), reply)
        check(reply.await().success == "") { "the close was refused: ${reply.success} ${reply.failure}" }
        check(TestHost.waitUntil {
            position(position.ticketID).let { if (left < 1e-9) it == null else near(it?.getRemainingAmount(), left) }
        }) { "position not closed" }
    }

    /** The view that an AlertDialog was given with setView. */
    fun customView(dialog: Dialog): View {
        val frame = dialog.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)
            ?: dialog.findViewById(android.R.id.custom)
        return frame.getChildAt(0)
    }

    /** Scrolls the list to [position] and returns the row there. */
    fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        list.scrollToPosition(position)
        var holder: RecyclerView.ViewHolder? = null
        check(TestHost.waitUntil { holder = list.findViewHolderForAdapterPosition(position); holder != null }) { "row $position not shown" }
        return holder!!
    }
}
