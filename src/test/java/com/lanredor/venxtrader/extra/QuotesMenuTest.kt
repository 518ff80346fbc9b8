/*
 * Exercises the quotes page's toolbar items on a MainActivity that Desk.login opens before each
 * test: the AddSymbol picker toggles symbols on and off the board, edit mode reorders and unticks
 * rows and saves on done, and the watchlist item filters the board. board() polls until a resumed
 * QuotesFragment lists at least one symbol and returns its RecyclerView; adapter() and shown()
 * read its QuotesAdapter and the symbol ids in board order. Saved boards are checked through the
 * pipe-joined id list stored under Constants.SYMBOL_IDS, alongside the ids shown.
 */
package com.lanredor.venxtrader.extra

import android.app.Activity
import android.widget.Button
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.account.launchNext
import com.lanredor.venxtrader.account.pressMenu
import com.lanredor.venxtrader.data.global.Constants
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.databinding.PopupQuotesBinding
import com.lanredor.venxtrader.databinding.QuotesFragmentBinding
import com.lanredor.venxtrader.databinding.QuotesSimpleItemBinding
import com.lanredor.venxtrader.trade.Desk
import com.lanredor.venxtrader.view.AddSymbolActivity
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.adapter.QuotesAdapter
import com.lanredor.venxtrader.view.fragment.QuotesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The quote page's toolbar menu: add symbols, edit (reorder, untick, all/none, done) and the watchlist view. */
@RunWith(RobolectricTestRunner::class)
class QuotesMenuTest {

    private lateinit var main: MainActivity

    @Before
    fun login() {
        main = Desk.login()
    }

    /**
     * Polls because the fragment and its adapter fill in after login; the lambda keeps the last
     * list it found, so the caller gets the RecyclerView that passed the check, and a failure
     * raises "the quotes are not listed".
     */
    private fun board(): RecyclerView {
        var list: RecyclerView? = null
        check(TestHost.waitUntil {
            val page = main.supportFragmentManager.fragments.filterIsInstance<QuotesFragment>().firstOrNull { it.isResumed }
            list = page?.view?.let { QuotesFragmentBinding.bind(it).rvSymbols }
            (list?.adapter?.itemCount ?: 0) > 0
        }) { "the quotes are not listed" }
        return list!!
    }

    private fun adapter() = board().adapter as QuotesAdapter

    /**
     * Ids in the adapter's dataSet order, the order the board shows them.
     */
    private fun shown() = adapter().dataSet.map { it.id }

    /** Opens AddSymbol from the menu, toggles the rows of [symbolIds], saves, and comes back to the quotes page. */
    private fun toggleOnAddSymbol(vararg symbolIds: Int) {
        main.pressMenu(R.id.add_symbol)
        val picker = launchNext(AddSymbolActivity::class.java)
        val list = picker.findViewById<ListView>(R.id.lv_symbols)
        for (id in symbolIds) {
            // The picker's adapter items are symbol names, so the row is found by name; first
            // throws if the name is missing, and !! throws if the id is unknown to
            // SymbolsRepository.
            val index = (0 until list.adapter.count).first { list.adapter.getItem(it) == SymbolsRepository.getSymbolById(id)!!.name }
            // performItemClick takes the clicked view, so a row made by getView is passed with its
            // position and id.
            list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        }
        picker.findViewById<Button>(R.id.btn_save_symbols).performClick()
        // Saving must close the picker straight away, before the main screen is resumed below.
        assertTrue("the picker closes on save", picker.isFinishing)
        // The main screen pauses under the picker and resumes (with its fragments) as it closes.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, main, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, main, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "back"))
    }

    @Test
    fun addSymbolUnpicksAndPicksBoardSymbols() {
        // 104 starts on the board, so the first toggle unpicks it.
        assertTrue(104 in shown())
        toggleOnAddSymbol(104)
        // The stored list keeps the remaining ids in board order, joined with "|".
        assertEquals("101|102|103|105|106|107", ATraderApp.prefs.pull(Constants.SYMBOL_IDS, ""))
        assertTrue("XAUUSD left the board", TestHost.waitUntil { 104 !in shown() })
        // Toggling 104 picks it again and toggling 101 unpicks it: 101 leaves the board and 104 is
        // appended after 107 rather than returning to its old place.
        toggleOnAddSymbol(104, 101)
        assertEquals("re-picked at the end, unpicked gone", listOf(102, 103, 105, 106, 107, 104), shown())
    }

    @Test
    fun editModeReordersUnticksAndSavesTheBoardOnDone() {
        val before = shown()
        // The item with id easeOut starts editing; tvspreadLabel below must clear every tick and
        // chb_theme must tick every shown id.
        main.pressMenu(R.id.easeOut)
        assertTrue(adapter().isEditing)
        main.pressMenu(R.id.tvspreadLabel)
        assertTrue("uncheck all", adapter().checkedIds.isEmpty())
        main.pressMenu(R.id.chb_theme)
        assertEquals("check all", before.toSet(), adapter().checkedIds)

        // Swaps the first two rows; row 2, which still holds before[2], is then unticked, so done
        // must drop that id.
        adapter().moveItem(0, 1)
        val list = board()
        val row = QuotesSimpleItemBinding.bind(Desk.row(list, 2).itemView)
        row.ibCheck.performClick()
        // A search typed while editing leaves the whole board in the edit.
        val page = main.supportFragmentManager.fragments.filterIsInstance<QuotesFragment>().first { it.isResumed }
        QuotesFragmentBinding.bind(page.requireView()).searchSymbol.setQuery("EUR", false)
        // Idling the main looper runs the query's filtering before done is pressed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // The item with id divider_trade ends editing and saves the ticked ids in their new order.
        main.pressMenu(R.id.divider_trade)

        // For example, with before = [101, 102, 103, 105] the expected board is [102, 101, 105]:
        // the head swapped and before[2] dropped.
        val expected = listOf(before[1], before[0]) + before.drop(3)
        assertEquals(expected.joinToString("|"), ATraderApp.prefs.pull(Constants.SYMBOL_IDS, ""))
        assertEquals(expected, shown())
        assertFalse(adapter().isEditing)
        // After done the edit item is visible again and the done item hidden.
        assertTrue("edit is offered again", main.mMenu.findItem(R.id.easeOut).isVisible)
        assertFalse(main.mMenu.findItem(R.id.divider_trade).isVisible)
    }

    /** The toolbar's watchlist item, shown as the server offers more than five chart symbols. */
    @Test
    fun theWatchlistViewShowsOnlyWatchedSymbolsAndNeedsOne() {
        val all = shown()
        // With nothing watched, the item only shows a toast and leaves the full board.
        main.pressMenu(R.id.fastscroll)
        assertEquals("Please Add Symbols To Watchlist.", ShadowToast.getTextOfLatestToast())
        assertEquals("the board stays", all, shown())

        val list = board()
        val row = QuotesSimpleItemBinding.bind(Desk.row(list, all.indexOf(103)).itemView)
        // Clicking row 103 brings up a dialog whose custom view is bound as the quotes popup, and
        // its watchlist entry is clicked to watch 103.
        PopupQuotesBinding.bind(Desk.customView(Desk.dialogAfter { row.clParent.performClick() })).llWatchlist.performClick()
        // The item toggles the view: the first press shows only watched ids, the second brings
        // back the full board in its old order.
        main.pressMenu(R.id.fastscroll)
        assertEquals(listOf(103), shown())
        main.pressMenu(R.id.fastscroll)
        assertEquals(all, shown())
    }
}
