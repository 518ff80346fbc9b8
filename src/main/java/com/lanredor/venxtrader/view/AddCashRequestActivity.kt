/*
 * Shows the account balance and finds the request to edit in the in-memory CashRequestRepository
 * list. On submit it validates the form, then sends either an update or a new request. Validation
 * runs before anything visible changes, so a bad field leaves the screen as it was. The shared
 * closeWhenDone callback closes the screen after success or re-enables the submit button after a
 * failure.
 */
package com.lanredor.venxtrader.view

import android.os.Bundle
import android.view.MenuItem
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.data.global.RequestActionType
import com.lanredor.venxtrader.data.model.CashRequest
import com.lanredor.venxtrader.data.repository.CashRequestRepository
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.databinding.ActivityAddCashRequestBinding

/**
 * A new cash (delivery) request of the selected account (add_item on the cash request page): an
 * amount and the address it is delivered to. CashRequestFragment opens it on an existing request
 * with "RequestActionType" (RequestActionType.UPDATE_REQUEST.ordinal) and "RequestId".
 */
class AddCashRequestActivity : BaseActivity() {
    private lateinit var binding: ActivityAddCashRequestBinding
    private var request: CashRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAddCashRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarAddCash)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A non-empty currency sign is appended in brackets, e.g. the sign "$" adds " ($)" after
        // the formatted balance.
        var balance = AppManager.getInstance().formatMoney(FSRepository.mFs.balance)
        val sign = AppManager.getInstance().currentUser().currencySign
        if (sign.isNotEmpty()) balance += " ($sign)"
        binding.tvCashInfo.text = getString(R.string.act_cash_info, balance)
        val actionType = intent.getIntExtra("RequestActionType", RequestActionType.NEW_REQUEST.ordinal)
        if (actionType == RequestActionType.UPDATE_REQUEST.ordinal) {
            // The id is read as a Long, so the caller must put it as one; otherwise the default 0
            // is read.
            val requestId = intent.getLongExtra("RequestId", 0L)
            // An unknown id leaves request null, and the screen acts as a new request.
            request = CashRequestRepository.mCashRequests.firstOrNull { it.requestId == requestId }
        }
        request?.let {
            binding.tvAddCashTitle.text = getString(R.string.act_update_cash_request)
            binding.etCashAmount.setText(AppManager.getInstance().formatAmount(it.amount))
            binding.etCashAddress.setText(it.address)
        }
        binding.btnSubmitCash.setOnClickListener { submit() }
    }

    /**
     * The amount must parse as a number above zero, e.g. "0" or "12a" is rejected with an error on
     * the field.
     */
    private fun submit() {
        val amount = binding.etCashAmount.text.toString().toDoubleOrNull()
        if (amount == null || amount <= 0) {
            binding.etCashAmount.error = getString(R.string.act_invalid_amount)
            return
        }
        // Trimmed, so an address made only of spaces counts as empty.
        val address = binding.etCashAddress.text.toString().trim()
        if (address.isEmpty()) {
            binding.etCashAddress.error = getString(R.string.act_field_required)
            return
        }
        hideKeyboard()
        showProgressHUD()
        binding.btnSubmitCash.isEnabled = false
        val callback = closeWhenDone(binding.btnSubmitCash)
        val editing = request
        if (editing != null) {
            // An update keeps the request's requestId and replaces its amount and address.
            CashRequestRepository.updateCashRequest(editing.requestId, amount, address, callback)
        } else {
            CashRequestRepository.newCashRequest(amount, address, callback)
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
