/*
 * Checks that the toolbar's two sort items reorder both the Deals list and the History list for a
 * freshly signed-up user. The test opens an EURUSD and then an XAUUSD position in different
 * seconds, so newest first and by name give opposite orders. On each page it presses snapMargins
 * and then sort_name, polling until the shown names match the expected order. In Deals only the
 * two new tickets are compared; History rows are read from their bound name text.
 */
package com.lanredor.venxtrader.extra

import androidx.recyclerview.widget.RecyclerView
import com.gigamole.navigationtabstrip.NavigationTabStrip
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.account.openPage
import com.lanredor.venxtrader.account.pressMenu
import com.lanredor.venxtrader.account.row
import com.lanredor.venxtrader.account.signUpFreshUser
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.databinding.DealsFragmentBinding
import com.lanredor.venxtrader.databinding.HistoryItemBinding
import com.lanredor.venxtrader.trade.Desk
import com.lanredor.venxtrader.view.adapter.DealsAdapter
import com.lanredor.venxtrader.view.fragment.DealsFragment
import com.lanredor.venxtrader.view.fragment.HistoryFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The toolbar's sort items on Deals and History: by name (snapMargins) and back to newest first (sort_name). */
@RunWith(RobolectricTestRunner::class)
class SortMenuTest {

    @After
    fun leaveNoScreenBehind() = TestHost.forgetEarlierScreens()

    @Test
    fun sortByNameAndByTimeReorderDealsAndHistory() {
        val (user, password) = signUpFreshUser()
        val main = TestHost.loginAndOpenMain(user, password)
        // Positions are opened only once symbol 104 is known and TradesRepository's account is the
        // logged-in user.
        check(TestHost.waitUntil {
            SymbolsRepository.getSymbolById(104) != null && TradesRepository.accountId == AppManager.getInstance().loggedInUserId
        }) { "the session did not load" }
        // EURUSD first, XAUUSD a second later: newest first and by name then disagree, in Deals and in History.
        val eur = Desk.openPosition(101, 1, 0.01)
        // Busy-waits until the wall-clock second changes, so xau is opened in a later second than
        // eur.
        val second = System.currentTimeMillis() / 1000
        TestHost.waitUntil { System.currentTimeMillis() / 1000 > second }
        val xau = Desk.openPosition(104, 1, 0.01)
        val byTime = listOf("XAUUSD", "EURUSD")
        val byName = listOf("EURUSD", "XAUUSD")

        main.switchToTradeTab()
        var deals: RecyclerView? = null
        check(TestHost.waitUntil {
            deals = main.supportFragmentManager.fragments.filterIsInstance<DealsFragment>().firstOrNull { it.isResumed }
                ?.view?.let { DealsFragmentBinding.bind(it).rvDeals }
            deals != null
        })
        // filteredTrades may be null, hence orEmpty; keeping only the two new tickets ignores any
        // other deals, and rows map to their symbol names.
        fun dealsShown() = (deals!!.adapter as DealsAdapter).filteredTrades.orEmpty()
            .filter { it.ticketID == eur.ticketID || it.ticketID == xau.ticketID }.map { it.symbol1.name }
        // Each order is polled for, because the list is rebuilt after the position arrives or the
        // item is pressed.
        assertTrue("deals newest first", TestHost.waitUntil { dealsShown() == byTime })
        main.pressMenu(R.id.snapMargins)
        assertTrue("deals by name: ${dealsShown()}", TestHost.waitUntil { dealsShown() == byName })
        main.pressMenu(R.id.sort_name)
        assertTrue("deals newest first again: ${dealsShown()}", TestHost.waitUntil { dealsShown() == byTime })

        // openPage with argument 5 gives the HistoryFragment, and tab 4 of its period strip is
        // selected.
        val page = main.openPage<HistoryFragment>(5)
        page.requireView().findViewById<NavigationTabStrip>(R.id.tab_history_period).setTabIndex(4, true)
        val history = page.requireView().findViewById<RecyclerView>(R.id.rv_history_list)
        // Reads every adapter item except the last as a row and cuts its name text at the first
        // comma to leave the symbol name.
        fun historyShown() = (0 until history.adapter!!.itemCount - 1)
            .map { HistoryItemBinding.bind(history.row(it)).tvName.text.toString().substringBefore(",") }
        assertTrue("history newest first", TestHost.waitUntil { historyShown() == byTime })
        main.pressMenu(R.id.snapMargins)
        assertTrue("history by name: ${historyShown()}", TestHost.waitUntil { historyShown() == byName })
        main.pressMenu(R.id.sort_name)
        assertTrue("history newest first again: ${historyShown()}", TestHost.waitUntil { historyShown() == byTime })
    }
}
