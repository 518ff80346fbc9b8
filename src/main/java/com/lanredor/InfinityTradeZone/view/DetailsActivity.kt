/*
 * Shows a read-only detail screen for one trading symbol, covering reference currency, spread,
 * contract size, deal limits, commissions, offsets, decimal digits, expiry and description.
 * onCreate applies the activity modes, inflates the view binding and sets up the toolbar with an
 * up button, then calls setUpViews. setUpViews takes the symbol id from the launching intent and
 * looks up the symbol and its reference symbol in SymbolsRepository. It then fills every text view
 * using Locale.US number formatting, and changes labels and text alignment for premium-commission
 * servers and for Arabic. Pressing the toolbar's up button closes the screen.
 */
package com.lanredor.InfinityTradeZone.view

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.global.AppConfig
import com.lanredor.InfinityTradeZone.data.model.CurrencyPolicy
import com.lanredor.InfinityTradeZone.data.model.Symbol
import com.lanredor.InfinityTradeZone.data.repository.ServersRepository
import com.lanredor.InfinityTradeZone.data.repository.SymbolsRepository
import com.lanredor.InfinityTradeZone.databinding.ActivityDetailsBinding
import java.util.Locale

class DetailsActivity : BaseActivity() {

    /**
     * Holds -1 until setUpViews replaces it with the intent extra.
     */
    private var mSymbolId: Int = -1
    private lateinit var mSymbol: Symbol
    private lateinit var binding: ActivityDetailsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the modes are already set when the base activity's
        // creation runs.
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
        // Only the label texts change on premium servers; the commission values below are filled
        // the same way.
        if (ServersRepository.currentServer.commissionAsPremium) {
            binding.tvOpenCommLabel.text = getString(R.string.open_premium_no_colon)
            binding.tvClosedComLabel.text = getString(R.string.closed_premium_no_colon)
        }

        // In Arabic the up arrow is swapped for a forward-pointing icon to match right-to-left
        // layout.
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)
        }
        // Falls back to id 2 when the launching intent carries no "SymbolId" extra.
        mSymbolId = intent.getIntExtra("SymbolId", 2)
        // A missing symbol becomes a default Symbol, so mSymbol is always initialised and the code
        // below never handles null.
        mSymbol = SymbolsRepository.getSymbolById(mSymbolId) ?: Symbol()
        val refSymbol = SymbolsRepository.getSymbolById(mSymbol.referenceCurrencyId)
        val currencyPolicy = mSymbol.currencyPolicy ?: CurrencyPolicy()

        binding.toolbarTitle.text = mSymbol.name
        // Id 1 is shown as "USD" without a lookup; any other id shows the reference symbol's name,
        // or the raw id when the lookup finds nothing.
        if(mSymbol.referenceCurrencyId == 1){
            binding.tvRefSymbol.text = "USD"
        }
        else if (refSymbol == null)
            binding.tvRefSymbol.text = mSymbol.referenceCurrencyId.toString()
        else
            binding.tvRefSymbol.text = refSymbol.name
        // This policy spread is always overwritten by the spread check further down.
        binding.tvSpread.text = currencyPolicy.spread.toString()
        binding.tvSymbolFactor.text = String.format(Locale.US, "%,.2f", mSymbol.contractSize)
        // The decimal count comes from validLotsLocation; with a value of 2 the pattern is
        // "%,.2f", so 1234.5 shows as "1,234.50".
        binding.tvMinAmountPerDeal.text = String.format(Locale.US, "%,." + AppManager.instance.validLotsLocation + "f",currencyPolicy.minimumAmountPerDeal)
        binding.tvMaxAmountPerDeal.text = String.format(Locale.US, "%,." + AppManager.instance.validLotsLocation + "f",currencyPolicy.maximumAmountPerDeal)
        binding.tvMaxQuantity.text = String.format(Locale.US, "%,." + AppManager.instance.validLotsLocation + "f",currencyPolicy.maximumQuantity)
        binding.tvOpenCommission.text = String.format(Locale.US, "%,.4f",currencyPolicy.openCommissionValue)
        binding.tvClosedCommission.text  = String.format(Locale.US, "%,.4f",currencyPolicy.closedCommissionValue)
        binding.tvLimitOffset.text  = String.format(Locale.US, "%,.2f",currencyPolicy.limitOffset)
        binding.tvStopOffset.text  = String.format(Locale.US, "%,.2f",currencyPolicy.stopOffset)
        binding.tvPipLocation.text = String.format(Locale.US, "%,d",mSymbol.decimalDigits)
        binding.tvExpiryDate.text = mSymbol.expiryDate
        // An expiry string containing "9999" is shown as "N/A" instead of the raw date.
        if (mSymbol.expiryDate.contains("9999")) {
            binding.tvExpiryDate.text = "N/A"
        }
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            binding.tvExpiryDate.gravity = Gravity.LEFT
        }
        binding.tvDescription.text = mSymbol.description

        // A spread of exactly 0.0 shows the details_source text; otherwise the symbol's own spread
        // is shown in place of the policy value.
        if (mSymbol.spread == 0.0){
            binding.tvSpread.text = getString(R.string.details_source)
        }
        else{
            binding.tvSpread.text = mSymbol.spread.toString()
        }

        // The language here is read from the "selectedLanguage" preference, defaulting to "en",
        // rather than from AppManager as above.
        if(ATraderApp.prefs.pull("selectedLanguage", "en").equals("ar", true)){
            binding.tvRefSymbol.gravity = Gravity.LEFT
            binding.tvSpread.gravity = Gravity.LEFT
        }
    }

    //Toolbar Item Selection
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar up button enabled in onCreate; finishing the activity
        // and returning true consumes the click.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
