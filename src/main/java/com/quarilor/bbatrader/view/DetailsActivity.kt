/*
 * Shows the trading parameters of one symbol, picked by the "SymbolId" intent extra, in a
 * read-only screen. onCreate inflates the view binding and sets up the toolbar with an up button
 * and no title, then setUpViews fills every field from SymbolsRepository, the symbol's currency
 * policy and the current server. Numbers are formatted with Locale.US, so separators stay the same
 * in every app language. When Arabic is active, the navigation icon and some text alignment are
 * switched.
 */
package com.quarilor.bbatrader.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import com.lanredor.BestBull.R
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.global.AppConfig
import com.quarilor.bbatrader.data.model.CurrencyPolicy
import com.quarilor.bbatrader.data.model.Symbol
import com.quarilor.bbatrader.data.repository.ServersRepository
import com.quarilor.bbatrader.data.repository.SymbolsRepository
import com.quarilor.bbatrader.databinding.ActivityDetailsBinding
import java.util.Locale

class DetailsActivity : BaseActivity() {
    private lateinit var binding: ActivityDetailsBinding
    private var mSymbolId = -1
    private lateinit var mSymbol: Symbol

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setUpViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button closes the screen, the same as going back.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    private fun setUpViews() {
        // When the current server treats commission as a premium, only the two labels change; the
        // commission values below are filled the same way.
        if (ServersRepository.currentServer.commissionAsPremium) {
            binding.tvOpenCommLabel.text = getString(R.string.open_premium_no_colon)
            binding.tvClosedComLabel.text = getString(R.string.closed_premium_no_colon)
        }
        if (AppManager.instance.currentLanguage().equals("ar", true)) binding.toolbar.setNavigationIcon(
            R.drawable.ic_forward
        )

        // If the extra is missing, id 2 is used.
        mSymbolId = intent.getIntExtra("SymbolId", 2)
        // An unknown id falls back to an empty Symbol(), and a missing policy falls back to a
        // default CurrencyPolicy, so the bindings below never see null.
        mSymbol = SymbolsRepository.getSymbolById(mSymbolId) ?: Symbol()
        val refSymbol = SymbolsRepository.getSymbolById(mSymbol.referenceCurrencyId)
        val currencyPolicy = mSymbol.currencyPolicy ?: CurrencyPolicy()
        binding.toolbarTitle.text = mSymbol.name
        // Reference currency id 1 is always shown as "USD"; any other id shows the referenced
        // symbol's name, or the raw id if that symbol is not found.
        if (mSymbol.referenceCurrencyId == 1) {
            binding.tvRefSymbol.text = "USD"
        } else {
            if (refSymbol == null)
                binding.tvRefSymbol.text = mSymbol.referenceCurrencyId.toString()
            else
                binding.tvRefSymbol.text = refSymbol.name
        }
        binding.tvSpread.text = currencyPolicy.spread.toString()
        binding.tvSymbolFactor.text = "%,.2f".format(Locale.US, mSymbol.contractSize)
        // The decimal places come from validLotsLocation; for example, 2 gives "%,.2f", which
        // turns 1500.0 into "1,500.00".
        binding.tvMinAmountPerDeal.text =
            "%,.${AppManager.instance.validLotsLocation}f".format(Locale.US, currencyPolicy.minimumAmountPerDeal)
        binding.tvMaxAmountPerDeal.text =
            "%,.${AppManager.instance.validLotsLocation}f".format(Locale.US, currencyPolicy.maximumAmountPerDeal)
        binding.tvMaxQuantity.text =
            "%,.${AppManager.instance.validLotsLocation}f".format(Locale.US, currencyPolicy.maximumQuantity)
        binding.tvOpenCommission.text = "%,.4f".format(
            Locale.US,
            currencyPolicy.openCommissionValue
        )
        binding.tvClosedCommission.text = "%,.4f".format(
            Locale.US,
            currencyPolicy.closedCommissionValue
        )
        binding.tvLimitOffset.text = "%,.2f".format(Locale.US, currencyPolicy.limitOffset)
        binding.tvStopOffset.text = "%,.2f".format(Locale.US, currencyPolicy.stopOffset)
        binding.tvPipLocation.text = "%,d".format(Locale.US, mSymbol.decimalDigits)
        binding.tvExpiryDate.text = mSymbol.expiryDate
        // Any expiry string containing "9999" is shown as "N/A" in place of the raw date.
        if (mSymbol.expiryDate.contains("9999")) {
            binding.tvExpiryDate.text = "N/A"
        }
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            binding.tvExpiryDate.gravity = Gravity.LEFT
        }
        binding.tvDescription.text = mSymbol.description
        // This replaces the policy spread set earlier: a symbol spread of exactly 0.0 shows the
        // details_source string, and otherwise the symbol's own spread is shown.
        if (mSymbol.spread == 0.0) {
            binding.tvSpread.text = getString(R.string.details_source)
        } else {
            binding.tvSpread.text = mSymbol.spread.toString()

        }
        // This language check reads the "selectedLanguage" preference, defaulting to "en", instead
        // of AppManager.currentLanguage().
        if (ATraderApp.prefs.pull(
                "selectedLanguage",
                "en"
            ).equals("ar", true)
        ) {
            binding.tvRefSymbol.gravity = Gravity.LEFT
            binding.tvSpread.gravity = Gravity.LEFT
        }
    }
}
