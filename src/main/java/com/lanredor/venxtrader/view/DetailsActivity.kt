/*
 * Shows one trading symbol's contract and currency-policy details on a read-only screen. onCreate
 * sets up the view binding and a toolbar with an up button and no title, then setUpViews fills
 * every field. setUpViews reads the symbol id from the launching intent, looks up the symbol and
 * its reference currency in SymbolsRepository, and writes formatted values into the binding's text
 * views. A missing symbol or policy falls back to a default-constructed object, so the screen
 * still fills. Alignment and icon changes apply only when the language is "ar".
 */
package com.lanredor.venxtrader.view

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.data.model.CurrencyPolicy
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.databinding.ActivityDetailsBinding
import java.util.Locale

class DetailsActivity : BaseActivity() {
    private lateinit var binding: ActivityDetailsBinding

    private lateinit var mSymbol: Symbol
    private var mSymbolId = -1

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
        return when (item.itemId) {
            // The up button only finishes this activity; it does not start a parent screen.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setUpViews() {
        // When the current server treats commission as premium, only the two labels change; the
        // values below still come from the open and closed commission fields.
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            binding.tvOpenCommLabel.text = getString(R.string.no_sell_at_loss)
            binding.tvClosedComLabel.text = getString(R.string.closed_premium_no_colon)
        }

        if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)) {
            // For Arabic, the up arrow uses the forward icon.
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)
        }

        // Without the extra, the id defaults to 2, and an id that is not found gives a blank
        // Symbol().
        mSymbolId = intent.getIntExtra("SymbolId", 2)
        mSymbol = SymbolsRepository.getSymbolById(mSymbolId) ?: Symbol()
        // Despite its name, context holds the reference currency's Symbol, or null when that id is
        // not in the repository.
        val context = SymbolsRepository.getSymbolById(mSymbol.referenceCurrencyId)
        val mCurrencyPolicy: CurrencyPolicy = mSymbol.currencyPolicy ?: CurrencyPolicy()

        binding.toolbarTitle.text = mSymbol.name

        // Id 1 is shown as "USD" without a lookup, and an unresolved id shows as its number, so 7
        // displays "7".
        if (mSymbol.referenceCurrencyId == 1) {
            //usa
            binding.tvRefSymbol.text = "USD"
        } else if (context == null) {
            binding.tvRefSymbol.text = mSymbol.referenceCurrencyId.toString()
        } else //we have currency reference
            binding.tvRefSymbol.setText(context.name)


        // This text is replaced further down by the symbol's own spread.
        binding.tvSpread.text = mCurrencyPolicy.spread.toString()
        binding.tvSymbolFactor.text = String.format(
            Locale.US,
            "%,.2f",
            mSymbol.contractSize
        )
        // The decimal count comes from validLotsLocation; with 2 the pattern becomes "%,.2f", so
        // 1500.5 shows as "1,500.50".
        binding.tvMinAmountPerDeal.text = String.format(
            Locale.US,
            "%,." + AppManager.getInstance().validLotsLocation + "f",
            mCurrencyPolicy.minimumAmountPerDeal
        )
        binding.tvMaxAmountPerDeal.text = String.format(
            Locale.US,
            "%,." + AppManager.getInstance().validLotsLocation + "f",
            mCurrencyPolicy.maximumAmountPerDeal
        )
        binding.tvMaxQuantity.text = String.format(
            Locale.US,
            "%,." + AppManager.getInstance().validLotsLocation + "f",
            mCurrencyPolicy.maximumQuantity
        )
        // Commissions use four decimals with US grouping, so 0.00125 shows as "0.0013".
        binding.tvOpenCommission.text = String.format(
            Locale.US,
            "%,.4f",
            mCurrencyPolicy.openCommissionValue
        )
        binding.tvClosedCommission.text = String.format(
            Locale.US,
            "%,.4f",
            mCurrencyPolicy.closedCommissionValue
        )
        binding.tvLimitOffset.text = String.format(Locale.US, "%,.2f", mCurrencyPolicy.limitOffset)
        binding.tvStopOffset.text = String.format(Locale.US, "%,.2f", mCurrencyPolicy.stopOffset)
        binding.tvPipLocation.text = String.format(Locale.US, "%,d", mSymbol.decimalDigits)
        binding.tvExpiryDate.text = mSymbol.expiryDate
        // Any expiry string containing "9999" is shown as N/A.
        if (mSymbol.expiryDate.contains("9999")) {
            binding.tvExpiryDate.text = "N/A"
        }
        if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)) {
            binding.tvExpiryDate.gravity = Gravity.LEFT
        }
        binding.tvDescription.text = mSymbol.description
        // A zero spread shows a string resource instead of "0.0".
        if (mSymbol.spread == 0.0) {
            binding.tvSpread.text = getString(R.string.details_open_commission)
        } else {
            binding.tvSpread.text = mSymbol.spread.toString()
        }
        // This check reads the "selectedLanguage" preference, defaulting to "en", rather than
        // AppManager's currentLanguage() used above.
        if (ATraderApp.prefs.pull("selectedLanguage", "en").equals(
                "ar",
                ignoreCase = true
            )
        ) {
            binding.tvRefSymbol.gravity = Gravity.LEFT
            binding.tvSpread.gravity = Gravity.LEFT
        }
    }
}
