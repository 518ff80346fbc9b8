/*
 * Builds the alert form from the symbol list and the price type and condition enums. onCreate
 * finds the edited alert before calling setUpViews, so setUpViews can either fill the form from
 * that alert or preselect a symbol. save validates the visible section and sends the form through
 * AlertRepository. Spinner positions index straight into symbols, priceTypes and conditions, so
 * each adapter is built from its list in the same order.
 */
package com.lanredor.venxtrader.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.AlertActionType
import com.lanredor.venxtrader.data.global.AlertConditionType
import com.lanredor.venxtrader.data.global.AlertPriceType
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.data.model.Alert
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.repository.AlertRepository
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.databinding.ActivityAddAlertBinding
import java.util.Locale

/**
 * Creates a price alert (a price type crossing a price) or a frequency alert (a notice every N
 * minutes) on a symbol, or edits one: AlertFragment passes "AlertActionType" (the
 * AlertActionType ordinal) and "AlertId". An edited alert keeps its symbol and kind. A new alert
 * may come with "SymbolId" (QuotesFragment), which preselects that symbol.
 */
class AddAlertActivity : BaseActivity() {
    private lateinit var binding: ActivityAddAlertBinding
    /**
     * Filled from SymbolsRepository.symbolsList in setUpViews, and the symbol spinner is built
     * from it in the same order, so a spinner position is an index into this list.
     */
    private val symbols = ArrayList<Symbol>()
    /**
     * Spinner positions index these enum arrays directly, and fillAlert maps an alert back to a
     * position with indexOf.
     */
    private val priceTypes = AlertPriceType.values()
    private val conditions = AlertConditionType.values()
    /**
     * Null for a new alert; it also stays null when the edited id is not in
     * AlertRepository.mAlerts, so the screen then behaves as a new alert form.
     */
    private var alert: Alert? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAddAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarAddAlert)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A missing extra counts as a new alert.
        val actionType = intent.getIntExtra("AlertActionType", AlertActionType.NEW_ALERT.ordinal)
        if (actionType == AlertActionType.UPDATE_ALERT.ordinal) {
            val alertId = intent.getIntExtra("AlertId", 0)
            alert = AlertRepository.mAlerts.firstOrNull { it.id == alertId }
        }
        setUpViews()
    }

    private fun setUpViews() {
        symbols.addAll(SymbolsRepository.symbolsList)
        binding.spAlertSymbol.adapter = spinnerAdapter(symbols.map { it.name })
        binding.spAlertPriceType.adapter = spinnerAdapter(priceTypes.map { it.type })
        binding.spAlertCondition.adapter = spinnerAdapter(conditions.map { it.type })

        // Installed before fillAlert runs, so checking a radio button there also shows the
        // matching section.
        binding.rgAlertKind.setOnCheckedChangeListener { _, checkedId ->
            val isPrice = checkedId == binding.rbAlertPrice.id
            binding.llAlertPrice.visibility = if (isPrice) View.VISIBLE else View.GONE
            binding.llAlertFrequency.visibility = if (isPrice) View.GONE else View.VISIBLE
        }
        binding.spAlertSymbol.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val symbol = symbols[position]
                // Prices are shown with the symbol's decimalDigits, e.g. 5 digits and a bid of 1.2
                // give 1.20000; the alert null check below keeps the stored price of an edited
                // alert when the spinner reports the selection fillAlert made.
                binding.tvAlertPriceNow.text = getString(
                    R.string.act_current_price, formatPrice(symbol.bidShown, symbol),
                    formatPrice(symbol.askShown, symbol)
                )
                // A new alert starts from the current bid.
                if (alert == null) binding.etAlertPrice.setText(formatPrice(symbol.bidShown, symbol))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        alert?.let { fillAlert(it) }
        // The quotes popup opens a new alert on the symbol it was shown for.
        if (alert == null && intent.hasExtra("SymbolId")) {
            val symbolId = intent.getIntExtra("SymbolId", 0)
            val index = symbols.indexOfFirst { it.id == symbolId }
            // An id that is not in the list leaves the spinner on its first symbol.
            if (index >= 0) binding.spAlertSymbol.setSelection(index)
        }
        binding.btnSaveAlert.setOnClickListener { save() }
    }

    private fun fillAlert(alert: Alert) {
        binding.tvAddAlertTitle.text = getString(R.string.act_update_alert)
        val index = symbols.indexOfFirst { it.id == alert.currency.id }
        if (index >= 0) binding.spAlertSymbol.setSelection(index)
        binding.spAlertSymbol.isEnabled = false
        // A symbolType above zero is read as a price alert and also gives the price type; zero or
        // below is read as a frequency alert.
        if (alert.symbolType > 0) {
            binding.rbAlertPrice.isChecked = true
            binding.spAlertPriceType.setSelection(
                priceTypes.indexOf(AlertPriceType.priceTypeFrom(alert.symbolType))
            )
            binding.spAlertCondition.setSelection(
                conditions.indexOf(AlertConditionType.conditionTypeFrom(alert.alertConditionType))
            )
            binding.etAlertPrice.setText(formatPrice(alert.price, alert.currency))
        } else {
            binding.rbAlertFrequency.isChecked = true
            binding.etAlertFrequency.setText(alert.frequency.toString())
        }
        binding.rbAlertPrice.isEnabled = false
        binding.rbAlertFrequency.isEnabled = false
    }

    private fun save() {
        // With no symbols the spinner has no position to index.
        if (symbols.isEmpty()) return
        val symbol = symbols[binding.spAlertSymbol.selectedItemPosition]
        // Read once, so the request lambdas see a fixed, smart-cast value of the var alert.
        val editing = alert
        if (binding.rbAlertPrice.isChecked) {
            // Parsed with a '.' decimal point, which matches formatPrice's Locale.US output; text
            // such as "abc", "0" or "-1" stops here with an error on the field.
            val price = binding.etAlertPrice.text.toString().toDoubleOrNull()
            if (price == null || price <= 0) {
                binding.etAlertPrice.error = getString(R.string.act_invalid_price)
                return
            }
            val priceType = priceTypes[binding.spAlertPriceType.selectedItemPosition].id
            val condition = conditions[binding.spAlertCondition.selectedItemPosition].id
            send {
                if (editing != null) {
                    AlertRepository.updatePriceAlert(editing.id, priceType, condition, price, closeWhenDone(binding.btnSaveAlert))
                } else {
                    AlertRepository.newPriceAlert(symbol.id, priceType, condition, price, closeWhenDone(binding.btnSaveAlert))
                }
            }
        } else {
            // Whole numbers only: "1.5" or "0" is rejected.
            val frequency = binding.etAlertFrequency.text.toString().toIntOrNull()
            if (frequency == null || frequency <= 0) {
                binding.etAlertFrequency.error = getString(R.string.act_invalid_frequency)
                return
            }
            send {
                if (editing != null) {
                    // A frequency alert has no update call: the old one is replaced by a new one.
                    AlertRepository.deleteFreqAlerts(arrayListOf(editing.id), object : RequestCallBack {
                        override fun onSuccess(message: String) {
                            AlertRepository.newFreqAlert(editing.currency.id, frequency, closeWhenDone(binding.btnSaveAlert))
                        }

                        override fun onFailure(t: Throwable) {
                            closeWhenDone(binding.btnSaveAlert).onFailure(t)
                        }
                    })
                } else {
                    AlertRepository.newFreqAlert(symbol.id, frequency, closeWhenDone(binding.btnSaveAlert))
                }
            }
        }
    }

    /**
     * Disabling the button blocks a second submit while the request runs; closeWhenDone turns it
     * back on only after a failure.
     */
    private fun send(request: () -> Unit) {
        hideKeyboard()
        showProgressHUD()
        binding.btnSaveAlert.isEnabled = false
        request()
    }


    private fun spinnerAdapter(items: List<String>): ArrayAdapter<String> {
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        return adapter
    }

    /**
     * For example decimalDigits 3 builds "%.3f", so 1.23456 becomes "1.235".
     */
    private fun formatPrice(price: Double, symbol: Symbol): String =
        String.format(Locale.US, "%." + symbol.decimalDigits + "f", price)

    /**
     * The toolbar's up arrow closes the form without saving.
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
