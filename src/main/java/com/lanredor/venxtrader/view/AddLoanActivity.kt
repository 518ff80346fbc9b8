/*
 * Fills the loan form when an existing request is found in CreditLoanRepository's in-memory list.
 * On submit it validates the amount, then sends either an update or a new request. The info text
 * shows the credit loan percentage from AppManager. closeWhenDone closes the screen after success
 * or re-enables the submit button after a failure.
 */
package com.lanredor.venxtrader.view

import android.os.Bundle
import android.view.MenuItem
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.data.global.RequestActionType
import com.lanredor.venxtrader.data.model.CreditLoan
import com.lanredor.venxtrader.data.repository.CreditLoanRepository
import com.lanredor.venxtrader.databinding.ActivityAddLoanBinding

/**
 * A new credit-loan request (add_item on the loan page), or an edit of one: CreditLoanFragment
 * passes "RequestActionType" (RequestActionType.UPDATE_REQUEST.ordinal) and "RequestId".
 */
class AddLoanActivity : BaseActivity() {
    private lateinit var binding: ActivityAddLoanBinding
    private var request: CreditLoan? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAddLoanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarAddLoan)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val actionType = intent.getIntExtra("RequestActionType", RequestActionType.NEW_REQUEST.ordinal)
        if (actionType == RequestActionType.UPDATE_REQUEST.ordinal) {
            // Read as a Long; an id not in mCreditLoans leaves request null, so the screen acts as
            // a new request.
            val requestId = intent.getLongExtra("RequestId", 0L)
            request = CreditLoanRepository.mCreditLoans.firstOrNull { it.requestId == requestId }
        }
        binding.tvLoanInfo.text =
            getString(R.string.act_loan_info, AppManager.getInstance().creditLoanPercentage)
        request?.let {
            binding.tvAddLoanTitle.text = getString(R.string.act_update_loan)
            binding.etLoanAmount.setText(AppManager.getInstance().formatAmount(it.amount))
            binding.etLoanComment.setText(it.comment)
        }
        binding.btnSubmitLoan.setOnClickListener { submit() }
    }

    private fun submit() {
        // The amount must parse and be above zero; "0" or "abc" stops here with an error on the
        // field.
        val amount = binding.etLoanAmount.text.toString().toDoubleOrNull()
        if (amount == null || amount <= 0) {
            binding.etLoanAmount.error = getString(R.string.act_invalid_amount)
            return
        }
        // The comment is optional: unlike the amount it is only trimmed, and an empty one is still
        // sent.
        val comment = binding.etLoanComment.text.toString().trim()
        hideKeyboard()
        showProgressHUD()
        // Stays disabled until closeWhenDone re-enables it after a failure, which blocks a second
        // submit in the meantime.
        binding.btnSubmitLoan.isEnabled = false
        val editing = request
        if (editing != null) {
            // An update keeps the loan's requestId.
            CreditLoanRepository.updateLoanRequest(editing.requestId, amount, comment, closeWhenDone(binding.btnSubmitLoan))
        } else {
            CreditLoanRepository.newLoanRequest(amount, comment, closeWhenDone(binding.btnSubmitLoan))
        }
    }


    /**
     * The up arrow closes the form without sending.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
