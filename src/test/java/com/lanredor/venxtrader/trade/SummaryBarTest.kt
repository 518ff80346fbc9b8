/*
 * Drives the main screen's account summary bar under Robolectric. Each test gets a logged-in
 * MainActivity from Desk.login, and Desk.cleanUp runs after it. One test opens a position and
 * waits until the bar shows the used margin held in FSRepository.mFs. Another puts a
 * FinancialStanding straight into FSRepository.mFs and refills the bar to check the margin level's
 * text and colour. The last one taps the summary icon and then the bar itself, and checks which
 * layouts hide and show.
 */
package com.lanredor.venxtrader.trade

import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.FinancialStanding
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account summary bar on the main screen: the selected account's standing, margin level in colour. */
@RunWith(RobolectricTestRunner::class)
class SummaryBarTest {

    private lateinit var main: MainActivity

    @Before
    fun login() {
        main = Desk.login()
    }

    @After
    fun cleanUp() = Desk.cleanUp()

    /**
     * Expectations go through the app's own formatSummaryMoney, so they follow its number format
     * instead of fixed strings.
     */
    private fun money(value: Double) = AppManager.getInstance().formatSummaryMoney(value)

    @Test
    fun theBarShowsTheAccountsStandingAfterATrade() {
        Desk.openPosition(101, 1, 0.05)
        val bar = main.binding.summaryInclude
        // The standing arrives after the trade. The wait therefore requires a used margin above
        // zero that is also shown, not just any text in the view.
        assertTrue("standing with the new margin shown", TestHost.waitUntil {
            FSRepository.mFs.usedMargin > 0 && bar.tvUsedMargin.text.toString() == money(FSRepository.mFs.usedMargin)
        })
        assertEquals("VX5002", bar.tvAccount.text.toString())
        assertEquals(money(FSRepository.mFs.balance), bar.tvBalance.text.toString())
        assertEquals(main.getColor(R.color.color_blue_200), bar.tvMarginLevel.currentTextColor)
    }

    @Test
    fun theMarginLevelTurnsRedBelowAHundredPercent() {
        val bar = main.binding.summaryInclude
        // A balance of 100 against a margin of 500 gives the 20 % checked below. The second
        // standing, 500 against 500, sits exactly on the 100 % boundary.
        FSRepository.mFs = FinancialStanding().apply { accountId = 5002; balance = 100.0; setMargin(500.0) }
        // The bar is refilled by hand, because the test does not rely on assigning mFs alone to
        // redraw it.
        main.fillAccountSummary()
        assertEquals(money(20.0) + "%", bar.tvMarginLevel.text.toString())
        assertEquals(main.getColor(R.color.color_red_200), bar.tvMarginLevel.currentTextColor)
        FSRepository.mFs = FinancialStanding().apply { accountId = 5002; balance = 500.0; setMargin(500.0) }
        main.fillAccountSummary()
        assertEquals("exactly 100 % is not red", main.getColor(R.color.color_blue_200), bar.tvMarginLevel.currentTextColor)
    }

    @Test
    fun theIconHidesAndShowsTheBarAndATapOnTheBarFoldsItsRows() {
        val bar = main.binding.summaryInclude
        main.binding.ivSummaryIcon.performClick()
        assertEquals(View.GONE, main.binding.llSummary.visibility)
        main.binding.ivSummaryIcon.performClick()
        assertEquals(View.VISIBLE, main.binding.llSummary.visibility)
        assertEquals(View.VISIBLE, bar.layoutSummary2.visibility)
        // The first tap on llSummary folds layoutSummary2 away. The second tap is checked through
        // layoutSummary4 being visible.
        main.binding.llSummary.performClick()
        assertEquals(View.GONE, bar.layoutSummary2.visibility)
        main.binding.llSummary.performClick()
        assertEquals(View.VISIBLE, bar.layoutSummary4.visibility)
    }
}
