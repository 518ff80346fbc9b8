/*
 * Opens the Transfer page through the drawer of a logged-in MainActivity and submits money and
 * position transfers. Each test checks the dialogs that come back, and then the balance or the
 * open amount. transferPage looks for a resumed TransferMoneyFragment and binds its view, and fill
 * types the three fields. submit clicks the button and returns the resulting dialog, but only
 * after the button is enabled again, so calls can follow one another on the same page. balanceNow
 * asks FSRepository for the standing before reading the balance, so comparisons use a fresh value
 * rather than what the screen last showed.
 */
package com.lanredor.venxtrader.trade

import com.lanredor.venxtrader.Reply
import android.app.Dialog
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.global.PosType
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.databinding.TransferMoneyFragmentBinding
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.fragment.TransferMoneyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The Transfer page: money to another account, the refusals, and a position moved to another account. */
@RunWith(RobolectricTestRunner::class)
class TransferTest {

    private lateinit var main: MainActivity

    @Before
    fun login() {
        main = Desk.login()
    }

    @After
    fun cleanUp() = Desk.cleanUp()

    /** Opens the page through the drawer's "Transfer" item. */
    private fun transferPage(): TransferMoneyFragmentBinding {
        // 13L selects the drawer's Transfer item. The fragment appears later, so the wait below
        // searches for it repeatedly.
        main.binding.slider.setSelection(13L)
        var page: TransferMoneyFragmentBinding? = null
        check(TestHost.waitUntil {
            // Only a resumed fragment counts, so one that is still being created or is already
            // paused is not bound.
            val fragment = main.supportFragmentManager.fragments.filterIsInstance<TransferMoneyFragment>().firstOrNull { it.isResumed }
            page = fragment?.view?.let { TransferMoneyFragmentBinding.bind(it) }
            page != null
        }) { "the Transfer page did not open" }
        // page is not null here, because check throws unless the wait ended with a bound page.
        return page!!
    }

    private fun fill(page: TransferMoneyFragmentBinding, receiver: String, password: String, amount: String) {
        page.etReceiver.setText(receiver)
        page.etPassword.setText(password)
        page.etAmount.setText(amount)
    }

    private fun submit(page: TransferMoneyFragmentBinding): Dialog {
        val dialog = Desk.dialogAfter { page.bSubmit.performClick() }
        // Asserting that the button is enabled again keeps the next submit from being clicked
        // before the page is ready for it.
        assertTrue("the button is back on", TestHost.waitUntil { page.bSubmit.isEnabled })
        return dialog
    }

    private fun shownMessages() = ShadowDialog.getShownDialogs().map { Desk.message(it) }

    private fun balanceNow(): Double {
        // The Reply is handed to getFinancialStanding, and check fails the test if the awaited
        // reply carries a failure. The balance read next is therefore the one just fetched.
        check(Reply().also { FSRepository.getFinancialStanding(it) }.await().failure == null)
        return FSRepository.mFs.balance
    }

    @Test
    fun moneyGoesToTheReceiverAndLeavesTheBalance() {
        val before = balanceNow()
        val page = transferPage()
        assertEquals("the sender is the selected account", true, page.tvSender.text.contains("5002"))
        fill(page, "6001", "demo123", "5")
        submit(page)
        assertTrue("the server's confirmation shown", TestHost.waitUntil { "Transfer done successfully" in shownMessages() })
        assertTrue("5 left the balance", TestHost.waitUntil { Desk.near(before - FSRepository.mFs.balance, 5.0) })
        // The free amount is balance plus credit minus used margin, with grouping and two
        // decimals. For example, a balance of 2495 with no credit and no margin gives 2,495.00,
        // searched for as " 2,495.00(".
        val free = FSRepository.mFs.let { String.format(java.util.Locale.US, "%,.2f", it.balance + it.credit - it.usedMargin) }
        assertTrue("the confirmation tells what is free after it", shownMessages().any { it.contains(" $free(") })
    }

    @Test
    fun refusedTransfersSayWhy() {
        val page = transferPage()
        val before = balanceNow()
        fun refusal(receiver: String, password: String, amount: String) =
            fill(page, receiver, password, amount).let { Desk.message(submit(page)) }

        // Each refusal is compared with an app string resource, not with text from the server.
        // They cover an empty receiver, a receiver too long to be an account number, zero, a lone
        // decimal point and the sender itself.
        assertEquals(ATraderApp.appContext.getString(R.string.failed_connect_server), refusal("", "demo123", "5"))
        assertEquals("no account number", ATraderApp.appContext.getString(R.string.failed_connect_server),
            refusal("60016001600160016001", "demo123", "5"))
        assertEquals(ATraderApp.appContext.getString(R.string.disconnect_alert), refusal("6001", "demo123", "0"))
        assertEquals("a lone decimal point", ATraderApp.appContext.getString(R.string.disconnect_alert), refusal("6001", "demo123", "."))
        assertEquals("to itself", ATraderApp.appContext.getString(R.string.transfer_money), refusal("5002", "demo123", "5"))
        // None of the refused transfers may change the balance.
        assertTrue(Desk.near(balanceNow(), before))
    }

    @Test
    fun aPositionMovesToTheReceiverUpToTheNetAmount() {
        Desk.openPosition(101, 1, 0.05)
        Desk.reload()
        // open sums the remaining amount of every buy of symbol 101, so a transfer is measured by
        // how much that total drops.
        val open = { TradesRepository.mPositions.filter { it.symbolId == 101 && it.posType == 1 }.sumOf { it.getRemainingAmount() } }
        val before = open()
        val page = transferPage()
        // Tab 1 holds the position transfer.
        page.tabTransferOption.getTabAt(1)!!.select()
        val deals = AppManager.getInstance().getBuyNetDeals() + AppManager.getInstance().getSellNetDeals()
        // The index assumes the spinner lists AppManager's buy net deals followed by its sell net
        // deals, in the order concatenated here.
        page.spPosition.selectedIndex = deals.indexOfFirst { it.symbolId == 101 && it.type == PosType.BUY }

        fill(page, "6001", "sam456", "1000")
        // The refusal quotes the most that can move: the open amount with two decimals, so an open
        // 0.05 reads 0.05.
        val max = String.format(java.util.Locale.US, "%.2f", before)
        val tooMuch = submit(page)
        assertEquals(ATraderApp.appContext.getString(R.string.bigger_amount_transfer_error).format(max), Desk.message(tooMuch))
        Desk.yes(tooMuch) // "buy more": a new trade of the symbol
        // Desk.started(main) gives the intent that MainActivity launched. It must be a new trade
        // of symbol 101.
        val buyMore = Desk.started(main)!!
        assertEquals(ActionType.NEW_TRADE.value, buyMore.getIntExtra("ActionType", -1))
        assertEquals(101, buyMore.getIntExtra("SymbolId", -1))

        fill(page, "6001", "sam456", "0.05")
        submit(page)
        assertTrue("the server's confirmation shown", TestHost.waitUntil { "Transfer done successfully" in shownMessages() })
        // 0.05 is the amount opened at the start, so the open total must fall by that much.
        assertTrue("0.05 left the account", TestHost.waitUntil { Desk.near(before - open(), 0.05) })
    }
}
