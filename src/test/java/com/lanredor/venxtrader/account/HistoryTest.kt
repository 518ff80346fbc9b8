/*
 * Checks the History page for a fresh client whose only activity is a 100.00 transfer, made
 * through TradesRepository before the page opens. Each test switches the period tab, sets custom
 * dates through the date pickers or applies the filter dialog, and then waits on the adapter's row
 * count. The totals footer is read from the adapter's last row, so a count of 2 means the
 * withdrawal plus the footer and a count of 1 means the footer alone.
 */
package com.lanredor.venxtrader.account

import com.lanredor.venxtrader.Reply
import android.app.DatePickerDialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.gigamole.navigationtabstrip.NavigationTabStrip
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.databinding.HistoryItemBinding
import com.lanredor.venxtrader.databinding.HistorySummaryBinding
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.fragment.HistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** History: the period tabs, custom dates, the row-kind filter and the totals footer. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    @After
    fun leaveNoScreenBehind() = TestHost.forgetEarlierScreens()

    /** A fresh client who has sent 100.00 of balance to account 5002, on the History page. */
    private fun historyWithAWithdrawal(): Pair<MainActivity, HistoryFragment> {
        val (user, password) = signUpFreshUser()
        val main = TestHost.loginAndOpenMain(user, password)
        val sender = AppManager.getInstance().loggedInUserId.toLong()
        val reply = Reply()
        TradesRepository.transferMoney(DataModel.TransferMoneyForm(5002, sender, password, 1, 100.0, ""), reply)
        // await blocks until the transfer answers; a non-null failure stops the test before the
        // page opens.
        assertEquals(null, reply.await().failure)
        return main to main.openPage<HistoryFragment>(5)
    }

    private fun list(page: HistoryFragment) = page.requireView().findViewById<RecyclerView>(R.id.rv_history_list)

    private fun tab(page: HistoryFragment, index: Int) =
        page.requireView().findViewById<NavigationTabStrip>(R.id.tab_history_period).setTabIndex(index, true)

    private fun footer(list: RecyclerView) = HistorySummaryBinding.bind(list.row(list.adapter!!.itemCount - 1))

    @Test
    fun listsThePeriodsRowsWithTheTotalsFooter() {
        val (_, page) = historyWithAWithdrawal()
        val list = list(page)
        tab(page, 4)
        // On tab 4 the list must reach two rows, the withdrawal and the footer, and the row's P/L
        // text must carry -100.00, the amount sent shown as an outflow.
        assertTrue("the withdrawal is listed", TestHost.waitUntil { list.adapter!!.itemCount == 2 })
        val row = HistoryItemBinding.bind(list.row(0))
        assertTrue(row.tvPl.text.toString(), row.tvPl.text.contains("-100.00"))

        tab(page, 1)
        // Tab 1 must keep the same two rows, because the transfer was made moments earlier.
        assertTrue("within the last 7 days", TestHost.waitUntil { list.adapter!!.itemCount == 2 })
    }

    /**
     * Clicking the field opens a DatePickerDialog, taken here as the latest dialog Robolectric
     * recorded. Calendar months count from 0, as the picker's months do, so the values pass
     * straight through before press confirms the dialog.
     */
    private fun pickDate(field: EditText, calendar: Calendar) {
        field.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
        picker.press()
    }

    @Test
    fun customDatesBoundTheList() {
        val (_, page) = historyWithAWithdrawal()
        val list = list(page)
        tab(page, 3)
        val start = page.requireView().findViewById<EditText>(R.id.et_history_start_date)
        val end = page.requireView().findViewById<EditText>(R.id.et_history_end_date)
        val ok = page.requireView().findViewById<Button>(R.id.bOK)

        // set(2020, 0, 1) means 1 January 2020, since month 0 is January; only the year, month and
        // day reach the picker.
        pickDate(start, Calendar.getInstance().apply { set(2020, 0, 1) })
        pickDate(end, Calendar.getInstance().apply { set(2020, 0, 31) })
        assertEquals("2020-01-01", start.text.toString())
        ok.performClick()
        // After OK, the page's fromDate holds the start date at midnight, and only the footer
        // remains, so its withdrawal total must read 0.00.
        assertTrue("nothing in January 2020", TestHost.waitUntil { page.fromDate == "2020-01-01 00:00:00" && list.adapter!!.itemCount == 1 })
        assertEquals("0.00", footer(list).tvWithdrawal.text.toString().trim())

        // A range from two days back to two days ahead always contains today, so the transfer row
        // comes back.
        pickDate(start, Calendar.getInstance().apply { add(Calendar.DATE, -2) })
        pickDate(end, Calendar.getInstance().apply { add(Calendar.DATE, 2) })
        ok.performClick()
        assertTrue("today's withdrawal", TestHost.waitUntil { list.adapter!!.itemCount == 2 })
    }

    @Test
    fun theFilterDialogHidesUntickedRowKinds() {
        val (main, page) = historyWithAWithdrawal()
        val list = list(page)
        tab(page, 4)
        assertTrue(TestHost.waitUntil { list.adapter!!.itemCount == 2 })

        // The filter dialog is the last one shown after the menu press. Clicking the money
        // checkbox toggles it, so the test relies on the box starting ticked.
        main.pressMenu(R.id.media_actions)
        val dialog = shownDialogs().last()
        dialog.findViewById<CheckBox>(R.id.chb_history_filter_money).performClick()
        dialog.findViewById<Button>(R.id.btn_history_filter_apply).performClick()
        // With money rows hidden only the footer is left, and its withdrawal total falls to 0.00,
        // so the footer counts only the rows that pass the filter.
        assertTrue("money rows hidden", TestHost.waitUntil { list.adapter!!.itemCount == 1 })
        assertEquals("0.00", footer(list).tvWithdrawal.text.toString().trim())
    }
}
