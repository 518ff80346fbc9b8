/*
 * Shows a read-only details screen for one trading symbol, chosen by an id passed in the launching
 * intent. onCreate sets activity modes before super.onCreate, inflates the view binding and sets
 * up a toolbar with an up button, then calls setUpViews. setUpViews fetches the symbol from
 * SymbolsRepository, falls back to default Symbol and CurrencyPolicy objects when lookups return
 * null, and writes formatted fields into the binding. The up button finishes the activity.
 */
package com.lanredor.BestBull.view

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import com.lanredor.BestBull.ATraderApp
import com.lanredor.BestBull.R
import com.lanredor.BestBull.data.AppManager
import com.lanredor.BestBull.data.global.AppConfig
import com.lanredor.BestBull.data.model.CurrencyPolicy
import com.lanredor.BestBull.data.model.Symbol
import com.lanredor.BestBull.data.repository.ServersRepository
import com.lanredor.BestBull.data.repository.SymbolsRepository
import com.lanredor.BestBull.databinding.ActivityDetailsBinding
import java.util.Locale

class DetailsActivity : BaseActivity() {

    private var mSymbolId: Int = -1
    private lateinit var binding: ActivityDetailsBinding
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

    private fun setUpViews() {
        // When the current server treats commission as premium, the two commission rows get
        // premium labels instead.
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            binding.tvOpenCommLabel.text = getString(R.string.open_premium_no_colon)
            binding.tvClosedComLabel.text = getString(R.string.closed_premium_no_colon)
        }

        if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true))
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)

        // A missing "SymbolId" extra defaults to 2.
        mSymbolId = intent.getIntExtra("SymbolId", 2)
        // An unknown id yields a default Symbol, so mSymbol is always initialized and the fields
        // below show that object's defaults.
        mSymbol = SymbolsRepository.getSymbolById(mSymbolId) ?: Symbol()
        val refSymbol = SymbolsRepository.getSymbolById(mSymbol.referenceCurrencyId)
        val currencyPolicy = mSymbol.currencyPolicy ?: CurrencyPolicy()
        binding.toolbarTitle.text = mSymbol.name

        // Reference currency id 1 is shown as "USD". Other ids show the reference symbol's name,
        // or the raw id when no symbol matches, so id 7 with no match shows "7".
        if (mSymbol.referenceCurrencyId == 1)
            binding.tvRefSymbol.text = "USD"
        else {
            if (refSymbol == null)
                binding.tvRefSymbol.text = mSymbol.referenceCurrencyId.toString()
            else binding.tvRefSymbol.text = refSymbol.name
        }

        binding.tvSpread.text = currencyPolicy.spread.toString()
        binding.tvSymbolFactor.text = String.format(Locale.US, "%,.2f", mSymbol.contractSize)
        // The decimal places come from validLotsLocation, so a value of 2 builds "%,.2f" and
        // 1234.5 shows "1,234.50".
        binding.tvMinAmountPerDeal.text = String.format(
                Locale.US,
                "%,." + AppManager.getInstance().validLotsLocation + "f",
                currencyPolicy.minimumAmountPerDeal
        )
        binding.tvMaxAmountPerDeal.text = String.format(
                Locale.US,
                "%,." + AppManager.getInstance().validLotsLocation + "f",
                currencyPolicy.maximumAmountPerDeal
        )
        binding.tvMaxQuantity.text = String.format(
                Locale.US,
                "%,." + AppManager.getInstance().validLotsLocation + "f",
                currencyPolicy.maximumQuantity
        )
        // Locale.US keeps comma grouping and a dot decimal separator whatever the device locale.
        binding.tvOpenCommission.text = String.format(Locale.US, "%,.4f", currencyPolicy.openCommissionValue)
        binding.tvClosedCommission.text = String.format(Locale.US, "%,.4f", currencyPolicy.closedCommissionValue)
        binding.tvLimitOffset.text = String.format(Locale.US, "%,.2f", currencyPolicy.limitOffset)
        binding.tvStopOffset.text = String.format(Locale.US, "%,.2f", currencyPolicy.stopOffset)
        binding.tvPipLocation.text = String.format(Locale.US, "%,d", mSymbol.decimalDigits)
        binding.tvExpiryDate.text = mSymbol.expiryDate

        // Any expiry string containing "9999" is shown as N/A.
        if (mSymbol.expiryDate.contains("9999", ignoreCase = false))
            binding.tvExpiryDate.text = "N/A"

        if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true))
            binding.tvExpiryDate.gravity = Gravity.LEFT

        binding.tvDescription.text = mSymbol.description

        // This replaces the policy spread written above. A symbol spread of exactly 0.0 shows the
        // details_source string; any other value shows its plain toString, so 1.5 shows "1.5".
        if (mSymbol.spread == 0.0)
            binding.tvSpread.text = getString(R.string.details_source)
        else binding.tvSpread.text = mSymbol.spread.toString()

        // This Arabic check reads the stored "selectedLanguage" preference, defaulting to "en",
        // rather than AppManager's current language.
        if (ATraderApp.prefs.pull("selectedLanguage", "en")
                .equals("ar", ignoreCase = true)
        ) {
            binding.tvRefSymbol.gravity = Gravity.LEFT
            binding.tvSpread.gravity = Gravity.LEFT
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle presses on the action bar menu items
        return when (item.itemId) {
            // The toolbar's up button closes this screen and consumes the event.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
