/*
 * Checks the Net deals page, whose rows sum the open positions of one symbol on one side.
 * Desk.login and Desk.cleanUp wrap each test. netDealsList opens the page through the drawer, and
 * rowOf finds a row by symbol and PosType in the adapter's filtered list. tapRow sends real touch
 * events, because a plain performClick does not reach the page's touch listener. The close test
 * follows the popup from its prefilled amount through two rejected inputs to a partial close,
 * checking which tickets were closed.
 */
package com.lanredor.venxtrader.trade

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.global.PosType
import com.lanredor.venxtrader.data.model.NetDeal
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.databinding.NetDealItemBinding
import com.lanredor.venxtrader.databinding.NetDealsFragmentBinding
import com.lanredor.venxtrader.databinding.PopupNetdealCloseBinding
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.adapter.NetDealsAdapter
import com.lanredor.venxtrader.view.fragment.NetDealsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

/** The Net deals page: open positions summed per symbol and side, and closing part of a net deal. */
@RunWith(RobolectricTestRunner::class)
class NetDealsTest {

    private lateinit var main: MainActivity

    @Before
    fun login() {
        main = Desk.login()
    }

    @After
    fun cleanUp() = Desk.cleanUp()

    /** Opens the page through the drawer's "Net deals" item. */
    private fun netDealsList(): RecyclerView {
        // Selecting this drawer item by id switches MainActivity to the page; the fragment then
        // appears asynchronously.
        main.binding.slider.setSelection(4L)
        var list: RecyclerView? = null
        check(TestHost.waitUntil {
            val page = main.supportFragmentManager.fragments.filterIsInstance<NetDealsFragment>().firstOrNull { it.isResumed }
            list = page?.view?.let { NetDealsFragmentBinding.bind(it).rvNetDeals }
            list != null
        }) { "the Net deals page did not open" }
        return list!!
    }

    private fun rowOf(list: RecyclerView, symbolId: Int, type: PosType): Pair<Int, NetDeal> {
        var index = -1
        check(TestHost.waitUntil {
            // Polled, because the net deals are built from the positions after the page opens.
            index = (list.adapter as NetDealsAdapter).filteredList.indexOfFirst { it.symbolId == symbolId && it.type == type }
            index >= 0
        }) { "no net deal row" }
        // The index and the NetDeal are taken from the same filtered list, so the index is the
        // adapter position of that deal.
        return index to (list.adapter as NetDealsAdapter).filteredList[index]
    }

    /**
     * Sums remaining amounts rather than original ones, so a partly closed position counts only
     * its open part.
     */
    private fun openAmount(symbolId: Int, type: Int) =
        TradesRepository.mPositions.filter { it.symbolId == symbolId && it.posType == type }.sumOf { it.getRemainingAmount() }

    /**
     * Two decimals with a point whatever the default locale, so 0.03 gives "0.03".
     */
    private fun lots(amount: Double) = String.format(Locale.US, "%.2f", amount)

    /** A finger's tap on the row at [index], as the page's touch listener reads it. */
    private fun tapRow(list: RecyclerView, index: Int) {
        val row = Desk.row(list, index).itemView
        // The centre of the row; left and top are relative to the list, which is the coordinate
        // space the list's touch events use.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        // A second tap within the double-tap time would be read as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val down = SystemClock.uptimeMillis()
        // Both events share the same down time, and the up comes 50 ms later, well short of a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun aNetDealSumsTheOpenAmountOfItsSymbolsPositionsOnOneSide() {
        // Two buys on 104, of 0.01 and 0.02; buys that existed before login can add to the total.
        Desk.openPosition(104, 1, 0.01)
        val second = Desk.openPosition(104, 1, 0.02)
        // The reload makes sure mPositions holds both buys before the expected sum is taken.
        Desk.reload()
        val expected = openAmount(104, 1)
        // At least the 0.03 opened here, with a small allowance for double rounding.
        assertTrue(expected >= 0.03 - 1e-9)
        val list = netDealsList()
        val (index, deal) = rowOf(list, 104, PosType.BUY)
        // The net deal keeps its source positions, so the newer ticket must be among them.
        assertTrue(deal.sourcePositions.any { it.ticketID == second.ticketID })
        val row = NetDealItemBinding.bind(Desk.row(list, index).itemView)
        assertEquals("XAUUSD", row.tvName.text.toString())
        // The row shows the side's label and the summed amount at two decimals.
        assertEquals(ATraderApp.appContext.getString(R.string.buy) + " " + lots(expected), row.tvTypeAmount.text.toString())
    }

    @Test
    fun theClosePopupRefusesMoreThanTheNetAndClosesPartOfItOldestTicketFirst() {
        // Only the sells of BTCUSD made here.
        TradesRepository.mPositions.filter { it.symbolId == 105 && it.posType == 2 }.forEach { Desk.close(it) }
        // 0.1 sold first, then 0.2, so the net sell is 0.30.
        val older = Desk.openPosition(105, 2, 0.1)
        val newer = Desk.openPosition(105, 2, 0.2)
        val list = netDealsList()
        // A var, because the popup is reopened after the refusal below.
        var popup = PopupNetdealCloseBinding.bind(Desk.customView(Desk.dialogAfter { tapRow(list, rowOf(list, 105, PosType.SELL).first) }))
        // The popup is prefilled with the whole net amount.
        assertEquals("0.30", popup.etAmount.text.toString())

        // No amount: asked for one, the popup stays.
        popup.etAmount.setText(".")
        // A lone point is not a number, so pressing close shows an alert instead of closing.
        val noAmount = Desk.dialogAfter { popup.bClose.performClick() }
        assertEquals("a lone decimal point", ATraderApp.appContext.getString(R.string.multi_requests_delete_confirmation), Desk.message(noAmount))
        // Only the alert is dismissed; the popup stays open for the next input.
        noAmount.dismiss()

        popup.etAmount.setText("0.4")
        val refusal = Desk.dialogAfter { popup.bClose.performClick() }
        // 0.4 is more than the net 0.30; the error text is formatted with the net amount.
        assertEquals(ATraderApp.appContext.getString(R.string.close_amount_error).format("0.30"), Desk.message(refusal))
        refusal.dismiss()

        // The popup is reopened by tapping the row again.
        popup = PopupNetdealCloseBinding.bind(Desk.customView(Desk.dialogAfter { tapRow(list, rowOf(list, 105, PosType.SELL).first) }))
        popup.etAmount.setText("0.15")
        // Confirms the close of 0.15.
        Desk.yes(Desk.dialogAfter { popup.bClose.performClick() })
        assertTrue("the older sell closed, 0.15 of the newer left", TestHost.waitUntil {
            // Closing takes the oldest ticket first: the 0.1 sell closes entirely, and the
            // remaining 0.05 comes off the 0.2 sell, leaving 0.15.
            Desk.position(older.ticketID) == null && Desk.near(Desk.position(newer.ticketID)?.getRemainingAmount(), 0.15)
        })
    }
}
