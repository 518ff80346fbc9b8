/*
 * Robolectric tests that load a fixed list of History rows into HistoryAdapter, then bind single
 * positions and read back the texts of the generated item and summary bindings. The rows cover
 * each historyType the adapter handles: 1 for opening rows, 2 for closing rows, 3 for money
 * movements and 4 for orders. The adapter adds one footer after the rows, so the footer sits at
 * index rows.size. TestHost.start runs before each test so that the app context and its string
 * resources resolve.
 */
package com.lanredor.venxtrader.rules

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.model.History
import com.lanredor.venxtrader.databinding.HistoryItemBinding
import com.lanredor.venxtrader.databinding.HistorySummaryBinding
import com.lanredor.venxtrader.view.adapter.HistoryAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the history list words each kind of row, and the totals under it. */
@RunWith(RobolectricTestRunner::class)
class HistoryAdapterTest {

    @Before
    fun host() = TestHost.start()

    /**
     * Expectations are built from the same resources the adapter reads, so they follow the test
     * locale rather than fixed wording.
     */
    private fun s(id: Int) = ATraderApp.appContext.getString(id)

    /**
     * The id equals openPositionId (11), which gives the ticket "11 (L-#11)". The name shows
     * amount/closeAmount as "1.00/0.50".
     */
    private val open = History(id = 11, historyType = 1, type = "Buy", currencyName = "EURUSD", amount = 1.0,
        closeAmount = 0.5, commission = 2.0, commission_2 = "2.00", openPositionId = 11, openPrice_2 = "1.08500",
        openDate = "2026-12-16 10:00:00", dateTime = "2026-12-16 10:00:00")
    /**
     * The name shows only closeAmount (0.50). The commission cell joins this row's 1.00 with the
     * opening commission of position 11, giving "1.00 (O: 2.00)".
     */
    private val close = History(id = 12, historyType = 2, type = "Sell", currencyName = "GBPUSD", amount = 1.0,
        closeAmount = 0.5, closeProfit = 12.5, commission = 1.0, commission_2 = "1.00", openPositionId = 11,
        openPositionCommission = 2.0, openPositionCommission_2 = "2.00", openPrice_2 = "1.27100",
        closePrice_2 = "1.26850", openDate = "2026-12-16 10:00:00", dateTime = "2026-12-16 11:00:00", comment = "TP")
    /**
     * Position 99 has no opening row in the list, so this row's commission cell shows its
     * openPositionCommission (1.50).
     */
    private val closeOfOlder = History(id = 16, historyType = 2, type = "Buy", currencyName = "EURUSD", closeAmount = 1.0,
        closeProfit = -2.5, openPositionId = 99, openPositionCommission = 1.5, openPositionCommission_2 = "1.50",
        openDate = "2026-12-15 09:00:00", dateTime = "2026-12-16 12:00:00")
    private val withdrawal = History(id = 13, historyType = 3, type = "Withdrawal", amount = 100.0, comment = "transfer to 5002")
    private val creditOut = History(id = 14, historyType = 3, type = "CreditOut", amount = 50.0)
    /**
     * The filled and cancelled orders differ only in id and comment (non-empty against empty), and
     * the status cell reads a different string for each.
     */
    private val filledOrder = History(id = 15, historyType = 4, type = "Buy Limit", currencyName = "EURUSD", amount = 1.0,
        openPrice_2 = "1.08000", orderSLPrice = 1.07, orderSLPrice_2 = "1.07000", deleted = true, comment = "filled order 15")
    private val cancelledOrder = filledOrder.copy(id = 17, comment = "")
    private val money = listOf(
        History(id = 18, historyType = 3, type = "Deposit", amount = 300.0),
        History(id = 19, historyType = 3, type = "Adjustment", amount = 20.0),
        History(id = 20, historyType = 3, type = "CreditIn", amount = 80.0)
    )
    /**
     * The order matters: row() finds positions with indexOf, and the footer test binds index
     * rows.size.
     */
    private val rows = listOf(open, close, closeOfOlder, withdrawal, creditOut, filledOrder, cancelledOrder) + money

    /**
     * This builds a holder of the view type the adapter reports for the position, inside a
     * throwaway FrameLayout parent, then binds it the way RecyclerView would.
     */
    private fun bound(adapter: HistoryAdapter, position: Int): RecyclerView.ViewHolder {
        val parent = FrameLayout(ATraderApp.appContext)
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder
    }

    @Test
    fun eachKindOfRowIsWordedForTheUser() {
        val adapter = HistoryAdapter().apply { setData(rows) }
        // indexOf relies on data class equality, so each fixture must differ in some field;
        // cancelledOrder differs from filledOrder through its id and comment.
        fun row(history: History) = HistoryItemBinding.bind(bound(adapter, rows.indexOf(history)).itemView)

        with(row(open)) {
            assertEquals("EURUSD, ${s(R.string.transfer_position)} ${s(R.string.buy)} 1.00/0.50", tvName.text.toString())
            assertEquals("1.08500", tvSl.text.toString())
            assertEquals("11 (L-#11)", tvTicket.text.toString())
            assertEquals("2.00", tvCommission.text.toString())
            assertEquals(View.GONE, tvComment.visibility)
        }
        with(row(close)) {
            assertEquals("GBPUSD, ${s(R.string.transfer_money_alert)} ${s(R.string.sell)} 0.50", tvName.text.toString())
            // Only the leading number is pinned, after trimming, so any text after it in the cell
            // does not matter.
            assertTrue(tvPl.text.toString(), tvPl.text.toString().trim().startsWith("12.50"))
            assertEquals("1.27100", tvSl.text.toString())
            assertEquals("1.26850", tvTp.text.toString())
            assertEquals("1.00 (O: 2.00)", tvCommission.text.toString())
            assertEquals(View.VISIBLE, tvComment.visibility)
        }
        assertEquals("1.50", row(closeOfOlder).tvCommission.text.toString())
        assertEquals("${s(R.string.history_type_buy)} (${s(R.string.trade_sell_limit)})", row(withdrawal).tvName.text.toString())
        with(row(creditOut)) {
            assertEquals(s(R.string.history_commission), tvName.text.toString())
            // CreditOut is stored as a positive 50.0 but shown as -50.00.
            assertTrue(tvPl.text.toString(), tvPl.text.toString().trim().startsWith("-50.00"))
        }
        with(row(filledOrder)) {
            assertEquals("EURUSD, ${s(R.string.trade_ask)} 1.00 @1.08000", tvName.text.toString())
            assertEquals("1.07000", tvSl.text.toString())
            // filledOrder has no TP price, and the adapter shows "---" instead.
            assertEquals("---", tvTp.text.toString())
            assertEquals(s(R.string.history_filter), tvPl.text.toString())
        }
        assertEquals(s(R.string.header_recommend), row(cancelledOrder).tvPl.text.toString())
    }

    @Test
    fun theFooterTotalsTheListedPeriod() {
        val adapter = HistoryAdapter().apply { setData(rows) }
        // One footer follows the rows. Deposit 320 = 300 deposit + 20 adjustment, credit 30 = 80
        // in − 50 out, profit 10 = 12.5 − 2.5.
        assertEquals(rows.size + 1, adapter.itemCount)
        with(HistorySummaryBinding.bind(bound(adapter, rows.size).itemView)) {
            assertEquals("320.00", tvDeposit.text.toString().trim())
            assertEquals("-100.00", tvWithdrawal.text.toString().trim())
            assertEquals("30.00", tvCredit.text.toString().trim())
            assertEquals("10.00", tvProfit.text.toString().trim())
            // 2.00 + 1.00 closing, plus 1.50 opening of a position opened before the period (the
            // opening commission of position 11 is already in its own row).
            assertEquals("4.50", tvCommission.text.toString().trim())
        }
        // An empty period still shows its footer, with zeros.
        adapter.setData(emptyList())
        // Even with no rows, the adapter still reports the footer as its only item.
        assertEquals(1, adapter.itemCount)
        assertEquals("0.00", HistorySummaryBinding.bind(bound(adapter, 0).itemView).tvDeposit.text.toString().trim())
    }
}
