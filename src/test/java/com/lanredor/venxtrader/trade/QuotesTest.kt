/*
 * Checks the quote board, the page MainActivity shows after login with no navigation. The tests
 * cover rows that follow the price feed, the row popup's trade and details actions, and a
 * one-click sell. The board draws its rows with either the advanced or the simple item layout,
 * depending on QuotesAdapter.isAdvanced. The helpers therefore bind whichever layout is in use
 * before reading the bid or clicking. The class has no @After, so only the one-click test, which
 * opens a position, calls Desk.cleanUp itself.
 */
package com.lanredor.venxtrader.trade

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.databinding.ActivityDetailsBinding
import com.lanredor.venxtrader.databinding.PopupQuotesBinding
import com.lanredor.venxtrader.databinding.PopupQuotesOBinding
import com.lanredor.venxtrader.databinding.QuotesAdvancedOctItemBinding
import com.lanredor.venxtrader.databinding.QuotesFragmentBinding
import com.lanredor.venxtrader.databinding.QuotesSimpleItemBinding
import com.lanredor.venxtrader.view.DetailsActivity
import com.lanredor.venxtrader.view.DoTradeActivity
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.adapter.QuotesAdapter
import com.lanredor.venxtrader.view.fragment.QuotesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The quote board: live prices, and the row popup's trade and details. */
@RunWith(RobolectricTestRunner::class)
class QuotesTest {

    private lateinit var main: MainActivity

    @Before
    fun login() {
        // Desk.login records the deals present at login, which Desk.cleanUp relies on later.
        main = Desk.login()
    }

    private fun board(): RecyclerView {
        var list: RecyclerView? = null
        // Waits for at least one listed symbol, not just the page, because the quotes arrive after
        // the page opens.
        check(TestHost.waitUntil {
            val page = main.supportFragmentManager.fragments.filterIsInstance<QuotesFragment>().firstOrNull { it.isResumed }
            list = page?.view?.let { QuotesFragmentBinding.bind(it).rvSymbols }
            (list?.adapter?.itemCount ?: 0) > 0
        }) { "the quotes are not listed" }
        return list!!
    }

    /**
     * The index in the adapter's dataSet, which is the position Desk.row scrolls to; -1 if the
     * symbol is not listed.
     */
    private fun indexOf(list: RecyclerView, symbolId: Int) = (list.adapter as QuotesAdapter).dataSet.indexOfFirst { it.id == symbolId }

    private fun bidShown(list: RecyclerView, index: Int): String {
        val row = Desk.row(list, index).itemView
        // The bid is read from whichever row layout the board currently uses.
        return if ((list.adapter as QuotesAdapter).isAdvanced) QuotesAdvancedOctItemBinding.bind(row).tvBid.text.toString()
        else QuotesSimpleItemBinding.bind(row).tvBid.text.toString()
    }

    /** Taps the symbol's row and returns the menu it opens. */
    private fun menu(list: RecyclerView, symbolId: Int): View {
        val row = Desk.row(list, indexOf(list, symbolId)).itemView
        // In advanced mode the whole row takes the tap; in simple mode its parent layout does.
        val tap = if ((list.adapter as QuotesAdapter).isAdvanced) row else QuotesSimpleItemBinding.bind(row).clParent
        return Desk.customView(Desk.dialogAfter { tap.performClick() })
    }

    /**
     * Binds the full popup layout; symbol 107 gets a different, shorter one.
     */
    private fun popup(list: RecyclerView, symbolId: Int) = PopupQuotesBinding.bind(menu(list, symbolId))

    @Test
    fun theBoardsPricesFollowTheFeed() {
        val list = board()
        val index = indexOf(list, 102)
        val first = bidShown(list, index)
        // Passes only once the shown GBPUSD bid differs from the first reading, so the row must be
        // redrawn with new ticks.
        assertTrue("the GBPUSD bid moved from $first", TestHost.waitUntil {
            bidShown(list, index) != first
        })
    }

    @Test
    fun theRowPopupsTradeOpensTheTicketForThatSymbol() {
        popup(board(), 104).llTrade.performClick()
        // Under Robolectric an activity start is only recorded, so the intent is read from the
        // shadow.
        val intent = Desk.started(main)!!
        assertEquals(DoTradeActivity::class.java.name, intent.component!!.className)
        // -1 is the fallback, so a missing extra fails the check.
        assertEquals(ActionType.NEW_TRADE.value, intent.getIntExtra("ActionType", -1))
        assertEquals("XAUUSD", Desk.form(Desk.ticket(intent)).tvTradeSymbol.text.toString())
    }

    @Test
    fun aSymbolOutsideTheChartsGetsTheShortMenuWhoseTradeOpensTheTicket() {
        // Binding with PopupQuotesOBinding expects the shorter menu's views, not the full popup's.
        val menu = PopupQuotesOBinding.bind(menu(board(), 107))
        assertEquals("Silver Gram", menu.tvTitle.text.toString())
        menu.llTrade.performClick()
        assertEquals("Silver Gram", Desk.form(Desk.ticket(Desk.started(main)!!)).tvTradeSymbol.text.toString())
    }

    @Test
    fun theRowPopupsDetailsShowTheSymbolsTerms() {
        popup(board(), 103).llDetails.performClick()
        val intent = Desk.started(main)!!
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        // Builds the details activity from the recorded intent; the first child of its content
        // view is the page layout.
        val details = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        val page = ActivityDetailsBinding.bind(details.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        fun text(view: TextView) = view.text.toString()
        assertEquals("USDJPY", text(page.toolbarTitle))
        assertEquals("US Dollar vs Japanese Yen", text(page.tvDescription))
        assertEquals("its own quote currency", "USDJPY", text(page.tvRefSymbol))
        // The spread is shown in points with one decimal.
        assertEquals("in points, as the board shows it", "20.0", text(page.tvSpread))
        assertEquals("100,000.00", text(page.tvSymbolFactor))
        assertEquals("0.01", text(page.tvMinAmountPerDeal))
        assertEquals("50.00", text(page.tvMaxAmountPerDeal))
        assertEquals("3", text(page.tvPipLocation))
        assertEquals("no expiry", "N/A", text(page.tvExpiryDate))
    }

    @Test
    fun withOneClickOnATapOnTheBidSellsTheOneClickAmountAtOnce() {
        val list = board()
        val page = main.supportFragmentManager.fragments.filterIsInstance<QuotesFragment>().first { it.isResumed }
        // With one-click on, a tap on the sell area trades at once instead of opening a ticket.
        QuotesFragmentBinding.bind(page.requireView()).swOneClick.isChecked = true
        // Counts the sells open on symbol 101, so the check below can require exactly one more.
        fun sells() = TradesRepository.mPositions.count { it.symbolId == 101 && it.posType == 2 }
        val before = sells()
        val row = Desk.row(list, indexOf(list, 101)).itemView
        if ((list.adapter as QuotesAdapter).isAdvanced) QuotesAdvancedOctItemBinding.bind(row).clSell.performClick()
        else QuotesSimpleItemBinding.bind(row).clSell.performClick()
        assertTrue("a sell opened with no ticket", TestHost.waitUntil { sells() == before + 1 })
        // No activity was started by the tap, so no ticket was opened.
        assertEquals(null, shadowOf(main).nextStartedActivity)
        // Called here because the class has no @After; it closes the sell opened by this test.
        Desk.cleanUp()
    }
}
