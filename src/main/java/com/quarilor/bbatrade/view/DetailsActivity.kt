/*
 * Shows a read-only sheet of trading terms for one symbol, picked by the "SymbolId" intent extra.
 * onCreate applies activity modes before super.onCreate, inflates the view binding and sets up a
 * toolbar with an up button, then setUpViews reads the symbol and its reference-currency symbol
 * from SymbolsRepository and writes their fields into the labels. A missing symbol or currency
 * policy is replaced by a default-constructed object so the screen still fills. Numbers use
 * Locale.US, so separators stay the same in every app language, while Arabic gets a forward
 * navigation icon and left-aligned value fields.
 */
package com.quarilor.bbatrade.view

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import com.lanredor.BestBull.R
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.global.AppConfig
import com.quarilor.bbatrade.data.model.CurrencyPolicy
import com.quarilor.bbatrade.data.model.Symbol
import com.quarilor.bbatrade.data.repository.ServersRepository
import com.quarilor.bbatrade.data.repository.SymbolsRepository
import com.quarilor.bbatrade.databinding.ActivityDetailsBinding
import java.util.Locale

class DetailsActivity : BaseActivity() {
    private lateinit var binding: ActivityDetailsBinding

    /**
     * Holds -1 until setUpViews reads the intent extra.
     */
    private var mSymbolId: Int = -1
    private lateinit var mSymbol: Symbol

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)

        setUpViews()
    }

    private fun setUpViews() {

        // When the current server treats commission as a premium, only the two commission labels
        // change wording; the values shown below do not.
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            binding.tvOpenCommLabel.text = getString(R.string.no_sell_at_loss)
            binding.tvClosedComLabel.text = getString(R.string.closed_premium_no_colon)
        }

        if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true))
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)

        // An intent without the extra falls back to id 2.
        mSymbolId = intent.getIntExtra("SymbolId", 2)

        // An unknown id yields a blank Symbol, so the getters below still have an object to read.
        mSymbol = SymbolsRepository.getSymbolById(mSymbolId) ?: Symbol()

        // Looks up the reference currency as a symbol by its id; if none is found, the raw id is
        // shown instead.
        var symbol: Symbol? = SymbolsRepository.getSymbolById(mSymbol.getReferenceCurrencyId())
        var currencyPolicy: CurrencyPolicy? = mSymbol.getCurrencyPolicy()
        if (currencyPolicy == null)
            currencyPolicy = CurrencyPolicy()

        binding.toolbarTitle.text = mSymbol.getName()

        if (mSymbol.getReferenceCurrencyId() == 1) {  // currency is USD
            binding.tvRefSymbol.text = "USD"
        } else {
            if (symbol == null)
                binding.tvRefSymbol.text = mSymbol.getReferenceCurrencyId().toString()
            else
                binding.tvRefSymbol.text = symbol.getName()
        }

        binding.tvSpread.text = currencyPolicy.spread.toString()
        binding.tvSymbolFactor.text = String.format(Locale.US, "%,.2f", mSymbol.getContractSize())

        // Decimal places come from validLotsLocation at runtime; for example with 2 and a value of
        // 1234.5 the pattern becomes "%,.2f" and gives "1,234.50".
        binding.tvMinAmountPerDeal.text = String.format(Locale.US,
            "%,." + AppManager.getInstance().validLotsLocation + "f",
            currencyPolicy.minimumAmountPerDeal)

        binding.tvMaxAmountPerDeal.text = String.format(Locale.US,
            "%,." + AppManager.getInstance().validLotsLocation + "f",
            currencyPolicy.maximumAmountPerDeal)

        binding.tvMaxQuantity.text = String.format(Locale.US,
            "%,." + AppManager.getInstance().validLotsLocation + "f",
            currencyPolicy.maximumQuantity)

        binding.tvOpenCommission.text = String.format(Locale.US, "%,.4f", currencyPolicy.openCommissionValue)
        binding.tvClosedCommission.text = String.format(Locale.US, "%,.4f", currencyPolicy.closedCommissionValue)
        binding.tvLimitOffset.text = String.format(Locale.US, "%,.2f", currencyPolicy.limitOffset)
        binding.tvStopOffset.text = String.format(Locale.US, "%,.2f", currencyPolicy.stopOffset)
        binding.tvPipLocation.text = String.format(Locale.US, "%,d", mSymbol.getDecimalDigits())
        binding.tvExpiryDate.text = mSymbol.getExpiryDate()
        // Any expiry string containing "9999" is shown as N/A instead.
        if (mSymbol.getExpiryDate().contains("9999")) {
            binding.tvExpiryDate.text = "N/A"
        }
        if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)) {
            binding.tvExpiryDate.gravity = Gravity.LEFT
        }
        binding.tvDescription.text = mSymbol.getDescription()
        // This replaces the spread text taken from the currency policy earlier: a zero spread on
        // the symbol shows the details_open_commission string, otherwise the symbol's own spread.
        if (mSymbol.getSpread() == 0.0) {
            binding.tvSpread.text = getString(R.string.details_open_commission)
        } else {
            binding.tvSpread.text = mSymbol.getSpread().toString()
        }

        // Here the language comes from the stored "selectedLanguage" preference, defaulting to
        // "en", not from AppManager.
        if (ATraderApp.prefs.pull("selectedLanguage", "en").equals("ar", ignoreCase = true)) {
            binding.tvRefSymbol.gravity = Gravity.LEFT
            binding.tvSpread.gravity = Gravity.LEFT
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow finishes this activity and returns to whatever launched it.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
