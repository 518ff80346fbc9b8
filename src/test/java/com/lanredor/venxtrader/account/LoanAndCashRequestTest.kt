/*
 * Exercises the credit loan and cash request pages. Each page opens from the drawer, its add
 * screen comes from the toolbar menu, and the new row is found in the page's list by a random text
 * tag. A loan is then deleted through its row checkbox and a confirmation dialog and checked
 * against a fresh fetch from the server. Further tests count the observers on the loan reload
 * channel to show that a page stops listening once left, and check the add screens' field
 * validation.
 */
package com.lanredor.venxtrader.account

import com.lanredor.venxtrader.Reply
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.repository.CashRequestRepository
import com.lanredor.venxtrader.data.repository.CreditLoanRepository
import com.lanredor.venxtrader.databinding.CreditLoanItemBinding
import com.lanredor.venxtrader.databinding.ItemCashRequestBinding
import com.lanredor.venxtrader.view.AddCashRequestActivity
import com.lanredor.venxtrader.view.AddLoanActivity
import com.lanredor.venxtrader.view.fragment.CashRequestFragment
import com.lanredor.venxtrader.view.fragment.CreditLoanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Observable
import java.util.UUID

/** Credit loan requests (add, delete checked) and cash requests (add), each on the selected account. */
@RunWith(RobolectricTestRunner::class)
class LoanAndCashRequestTest {

    @After
    fun leaveNoScreenBehind() = TestHost.forgetEarlierScreens()

    @Test
    fun requestsACreditLoanAndDeletesIt() {
        val main = TestHost.loginAndOpenMain()
        val page = main.openPage<CreditLoanFragment>(14)
        // A random six-character suffix makes the comment unique, so rows left on the shared
        // server by earlier runs cannot match rowWith.
        val comment = "loan " + UUID.randomUUID().toString().take(6)
        main.pressMenu(R.id.add_item)
        val add = launchNext(AddLoanActivity::class.java)
        add.findViewById<EditText>(R.id.et_loan_amount).setText("750")
        add.findViewById<EditText>(R.id.et_loan_comment).setText(comment)
        add.findViewById<Button>(R.id.btn_submit_loan).performClick()
        // isFinishing turning true shows that the add screen accepted the input and closed, which
        // is the test's sign that the request went through.
        assertTrue("the add screen closed", TestHost.waitUntil { add.isFinishing })

        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_loan_requests)
        assertTrue("row shown", TestHost.waitUntil { list.rowWith(comment) >= 0 })
        val row = CreditLoanItemBinding.bind(list.row(list.rowWith(comment)))
        assertTrue(row.tvAmount.text.toString(), row.tvAmount.text.contains("750"))
        assertEquals("Pending", row.tvStatus.text.toString())

        // Ticking the checkbox marks the row; clicking tv_dateTime then raises the confirmation
        // dialog, and its positive button deletes the marked rows.
        row.chbSelect.performClick()
        page.requireView().findViewById<TextView>(R.id.tv_dateTime).performClick()
        shownDialogs().last().press(DialogInterface.BUTTON_POSITIVE)
        assertTrue("row gone", TestHost.waitUntil { list.rowWith(comment) < 0 })
        // The list alone could drop the row locally, so the loans are fetched again and the
        // comment must be absent from CreditLoanRepository.mCreditLoans.
        val reply = Reply()
        CreditLoanRepository.getCreditLoans(reply)
        reply.await()
        assertTrue("the server dropped it", CreditLoanRepository.mCreditLoans.none { it.comment == comment })
    }

    @Test
    fun aLeftLoanPageNoLongerListensForReloads() {
        val main = TestHost.loginAndOpenMain()
        main.openPage<CreditLoanFragment>(14)
        main.openPage<CashRequestFragment>(15)
        main.openPage<CreditLoanFragment>(14)
        val loanReload = TestHost.notificationChannels()["com.lanredor.venxtrader.GetLoanReq"] as Observable
        assertEquals("listeners of the loan reload", 1, loanReload.countObservers())
    }

    @Test
    fun requestsCashDeliveryToAnAddress() {
        val main = TestHost.loginAndOpenMain()
        val page = main.openPage<CashRequestFragment>(15)
        val address = "Street " + UUID.randomUUID().toString().take(6)
        main.pressMenu(R.id.add_item)
        val add = launchNext(AddCashRequestActivity::class.java)
        add.findViewById<EditText>(R.id.et_cash_amount).setText("300")
        add.findViewById<EditText>(R.id.et_cash_address).setText(address)
        add.findViewById<Button>(R.id.btn_submit_cash).performClick()
        assertTrue("the add screen closed", TestHost.waitUntil { add.isFinishing })

        val list = page.requireView().findViewById<RecyclerView>(R.id.cash_request_list)
        assertTrue("row shown", TestHost.waitUntil { list.rowWith(address) >= 0 })
        val row = ItemCashRequestBinding.bind(list.row(list.rowWith(address)))
        assertTrue(row.tvAmount.text.toString(), row.tvAmount.text.contains("300"))
        // The repository must hold a request with the random address and an amount of exactly
        // 300.0, the typed text read as a number.
        assertTrue(CashRequestRepository.mCashRequests.any { it.address == address && it.amount == 300.0 })
    }

    @Test
    fun refusesARequestWithoutAnAmountOrAnAddress() {
        val main = TestHost.loginAndOpenMain()
        main.openPage<CreditLoanFragment>(14)
        main.pressMenu(R.id.add_item)
        val loan = launchNext(AddLoanActivity::class.java)
        // An amount of 0 is refused on the field itself with act_invalid_amount, and the screen
        // stays open.
        loan.findViewById<EditText>(R.id.et_loan_amount).setText("0")
        loan.findViewById<Button>(R.id.btn_submit_loan).performClick()
        assertEquals(loan.getString(R.string.act_invalid_amount), loan.findViewById<EditText>(R.id.et_loan_amount).error?.toString())
        assertFalse(loan.isFinishing)

        main.openPage<CashRequestFragment>(15)
        main.pressMenu(R.id.add_item)
        val cash = launchNext(AddCashRequestActivity::class.java)
        // A valid amount with a blank address gets act_field_required on the address field
        // instead.
        cash.findViewById<EditText>(R.id.et_cash_amount).setText("100")
        cash.findViewById<Button>(R.id.btn_submit_cash).performClick()
        assertEquals(cash.getString(R.string.act_field_required), cash.findViewById<EditText>(R.id.et_cash_address).error?.toString())
        assertFalse(cash.isFinishing)
    }
}
