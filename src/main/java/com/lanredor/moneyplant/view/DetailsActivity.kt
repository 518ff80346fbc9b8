/*
 * Shows the contract details of one trading symbol, chosen by the "SymbolId" intent extra.
 * onCreate binds the layout and toolbar, then runs setUpViews once. setUpViews reads the symbol,
 * its reference symbol and its currency policy from the repositories, formats them with US number
 * formatting, and writes them into the bound views. Pressing the toolbar's home button closes the
 * screen.
 */
package com.lanredor.moneyplant.view

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import com.lanredor.BestBull.R
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.global.AppConfig
import com.lanredor.moneyplant.data.model.CurrencyPolicy
import com.lanredor.moneyplant.data.model.Symbol
import com.lanredor.moneyplant.data.repository.ServersRepository
import com.lanredor.moneyplant.data.repository.SymbolsRepository
import com.lanredor.moneyplant.databinding.ActivityDetailsBinding
import java.util.Locale

class DetailsActivity : BaseActivity()
{
    private var mSymbolId = -1
    private lateinit var mSymbol: Symbol
    private lateinit var binding:ActivityDetailsBinding
    //region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        // Activity modes are applied before the base class runs its own onCreate.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding=ActivityDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // The symbol name goes into the toolbarTitle view instead of the action bar title.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setUpViews()
    }

    //endregion
    //region Methods
    private fun setUpViews() {
        // Servers that treat commission as a premium get different labels for the two commission
        // rows.
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            binding.tvOpenCommLabel.setText(getString(R.string.no_sell_at_loss))
            binding.tvClosedComLabel.setText(getString(R.string.closed_premium_no_colon))
        }
        if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)) binding.toolbar.setNavigationIcon(
            R.drawable.ic_forward
        )
        // With no extra, symbol id 2 is shown.
        mSymbolId = intent.getIntExtra("SymbolId", 2)
        // Unknown symbol ids fall back to an empty symbol
        mSymbol = SymbolsRepository.getSymbolById(mSymbolId) ?: Symbol()
        // The reference currency is looked up as a symbol by its id and may be null.
        val refSymbol = SymbolsRepository.getSymbolById(mSymbol.referenceCurrencyId)
        // A symbol without a policy gets a default CurrencyPolicy, so the reads below need no null
        // checks.
        val policy = mSymbol.currencyPolicy ?: CurrencyPolicy()

        ( binding.toolbarTitle).setText(mSymbol.name)
        // Reference id 1 always reads "USD". Otherwise the reference symbol's name is shown, or
        // the raw id when no symbol matches; for example, an unmatched id 7 shows "7".
        if (mSymbol.referenceCurrencyId == 1)  binding.tvRefSymbol.setText("USD") else if (refSymbol == null)  binding.tvRefSymbol.setText(mSymbol.referenceCurrencyId.toString()) else  binding.tvRefSymbol.setText(refSymbol.name)
        // This value is replaced at the spread check further down.
        binding.tvSpread.setText(policy.spread.toString())
        binding.tvSymbolFactor.setText(String.format(Locale.US, "%,.2f", mSymbol.contractSize))
        // The decimal count comes from validLotsLocation. For example, 2 builds "%,.2f", so 1234.5
        // shows as "1,234.50".
        binding.tvMinAmountPerDeal.setText(String.format(Locale.US, "%,." + AppManager.getInstance().validLotsLocation + "f", policy.minimumAmountPerDeal))
        binding.tvMaxAmountPerDeal.setText(String.format(Locale.US, "%,." + AppManager.getInstance().validLotsLocation + "f", policy.maximumAmountPerDeal))
        binding.tvMaxQuantity.setText(String.format(Locale.US, "%,." + AppManager.getInstance().validLotsLocation + "f", policy.maximumQuantity))
        binding.tvOpenCommission.setText(String.format(Locale.US, "%,.4f", policy.openCommissionValue))
        binding.tvClosedCommission.setText(String.format(Locale.US, "%,.4f", policy.closedCommissionValue))
        binding.tvLimitOffset.setText(String.format(Locale.US, "%,.2f", policy.limitOffset))
        binding.tvStopOffset.setText(String.format(Locale.US, "%,.2f", policy.stopOffset))
        binding.tvPipLocation.setText(String.format(Locale.US, "%,d", mSymbol.decimalDigits))
        binding.tvExpiryDate.setText(mSymbol.expiryDate)
        // An expiry containing "9999" is shown as "N/A".
        if (mSymbol.expiryDate.contains("9999")) binding.tvExpiryDate.setText("N/A")
        if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)) binding.tvExpiryDate.gravity =
            Gravity.LEFT
        binding.tvDescription.setText(mSymbol.description)
        // A zero symbol spread shows a string resource; any other value shows the symbol's own
        // spread, not the policy spread.
        if (mSymbol.spread == 0.0) binding.tvSpread.setText(getString(R.string.details_open_commission))
        else binding.tvSpread.setText(mSymbol.spread.toString())
        // This language check reads the saved preference, while the checks above ask AppManager.
        if (ATraderApp.prefs.pull("selectedLanguage", "en").equals(
                "ar", ignoreCase = true)) {
            binding.tvRefSymbol.gravity = Gravity.LEFT
            binding.tvSpread.gravity = Gravity.LEFT
        }
    }

    //endregion
    //region Listeners
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Returning true marks the home press as handled.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion
}
