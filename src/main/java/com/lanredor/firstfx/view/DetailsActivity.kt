/*
 * Shows a read-only screen of one trading symbol's contract details, picked by the "SymbolId"
 * intent extra. onCreate applies AppConfig activity modes before super.onCreate, inflates the
 * binding, installs the toolbar with an up button and no title, and then calls setUpViews.
 * setUpViews reads the current server, the symbol, its reference symbol and its currency policy
 * from repositories, then writes each value into a label. When the language is Arabic, the
 * navigation icon is swapped and some values are left-aligned.
 */
package com.lanredor.firstfx.view

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import com.lanredor.BestBull.R
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.global.AppConfig
import com.lanredor.firstfx.data.model.CurrencyPolicy
import com.lanredor.firstfx.data.model.Symbol
import com.lanredor.firstfx.data.repository.ServersRepository
import com.lanredor.firstfx.data.repository.SymbolsRepository
import com.lanredor.firstfx.databinding.ActivityDetailsBinding
import java.util.Locale

class DetailsActivity : BaseActivity() {
    private var mSymbolId = -1
    private lateinit var mSymbol: Symbol
    private lateinit var binding: ActivityDetailsBinding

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
        // Only the two label texts change for premium servers; the values below still come from
        // the open and closed commission fields.
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            binding.tvOpenCommLabel.text = getString(R.string.open_premium_no_colon)
            binding.tvClosedComLabel.text = getString(R.string.closed_premium_no_colon)
        }
        if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)
        }
        // A missing extra falls back to id 2 rather than to the -1 field default.
        mSymbolId = intent.getIntExtra("SymbolId", 2)
        // Fall back to an empty symbol when the id is unknown
        mSymbol = SymbolsRepository.getSymbolById(mSymbolId) ?: Symbol()

        // This lookup may return null; the branch below handles that case.
        val refSymbol =
            SymbolsRepository.getSymbolById(mSymbol!!.referenceCurrencyId)
        val currencyPolicy =
            mSymbol!!.currencyPolicy ?: CurrencyPolicy()
        binding.toolbarTitle.text = mSymbol!!.name
        // Id 1 shows the literal "USD" without using the lookup. Any other id shows the found
        // symbol's name, or the raw id as text when none was found, so an unknown id 7 shows "7".
        if (mSymbol!!.referenceCurrencyId == 1) {
            binding.tvRefSymbol.text = "USD"
        } else if (refSymbol == null) {
            binding.tvRefSymbol.text = mSymbol!!.referenceCurrencyId.toString()
        } else {
            binding.tvRefSymbol.text = refSymbol.name
        }
        binding.tvSpread.text = currencyPolicy.spread.toString()
        binding.tvSymbolFactor.text =
            String.format(Locale.US, "%,.2f", mSymbol!!.contractSize)
        // The decimal count is spliced into the pattern, so a lots location of 2 gives "%,.2f" and
        // 1500.0 shows "1,500.00". Locale.US keeps comma grouping and a dot decimal on every
        // device locale.
        binding.tvMinAmountPerDeal.text = String.format(
            Locale.US, "%,." + AppManager.getInstance().getValidLotsLocation()
                .toString() + "f", currencyPolicy.minimumAmountPerDeal
        )
        binding.tvMaxAmountPerDeal.text = String.format(
            Locale.US, "%,." + AppManager.getInstance().getValidLotsLocation()
                .toString() + "f", currencyPolicy.maximumAmountPerDeal
        )
        binding.tvMaxQuantity.text = String.format(
            Locale.US, "%,." + AppManager.getInstance().getValidLotsLocation()
                .toString() + "f", currencyPolicy.maximumQuantity
        )
        // Commissions always show four decimals, so 0.5 reads "0.5000".
        binding.tvOpenCommission.text =
            String.format(Locale.US, "%,.4f", currencyPolicy.openCommissionValue)
        binding.tvClosedCommission.text =
            String.format(Locale.US, "%,.4f", currencyPolicy.closedCommissionValue)
        binding.tvLimitOffset.text =
            String.format(Locale.US, "%,.2f", currencyPolicy.limitOffset)
        binding.tvStopOffset.text =
            String.format(Locale.US, "%,.2f", currencyPolicy.stopOffset)
        binding.tvPipLocation.text =
            String.format(Locale.US, "%,d", mSymbol!!.decimalDigits)
        binding.tvExpiryDate.text = mSymbol!!.expiryDate
        // Any expiry string containing "9999" anywhere is replaced by "N/A".
        if (mSymbol!!.expiryDate.contains("9999")) {
            binding.tvExpiryDate.text = "N/A"
        }
        if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)) {
            binding.tvExpiryDate.gravity = Gravity.LEFT
        }
        binding.tvDescription.text = mSymbol!!.description
        // This replaces the policy spread written earlier: a zero symbol spread shows the
        // details_source string, and any other value shows the symbol's own spread.
        if (mSymbol!!.spread == 0.0) {
            binding.tvSpread.text = getString(R.string.details_source)
        } else {
            binding.tvSpread.text = mSymbol!!.spread.toString()
        }

        // This check reads the "selectedLanguage" preference, defaulting to "en", while the
        // earlier checks use AppManager's current language, so the two sources may disagree.
        if (ATraderApp.prefs.pull("selectedLanguage", "en").equals("ar", ignoreCase = true)) {
            binding.tvRefSymbol.gravity = Gravity.LEFT
            binding.tvSpread.gravity = Gravity.LEFT
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow finishes this activity and returns to whatever screen started it.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
