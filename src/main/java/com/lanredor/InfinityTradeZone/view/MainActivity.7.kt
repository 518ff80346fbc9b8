/*
 * MainActivity runs the main screen. It fills the account summary header, moves between tabs by
 * passing fixed identifiers to the slider, and swaps the e-shop catalogue and cart fragments in
 * one container. selectAccount stores the chosen account, clears the cash-request and credit-loan
 * fetch flags, then refetches the financial standing before returning to quotes. As an Observer,
 * each update call re-runs fillAccountSummary. currentFragment and selectedPosition record what
 * the container shows, and showEsoukCart reads both.
 */
package com.lanredor.InfinityTradeZone.view

import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.api.RequestCallBack
import com.lanredor.InfinityTradeZone.data.model.User
import com.lanredor.InfinityTradeZone.data.repository.CashRequestRepository
import com.lanredor.InfinityTradeZone.data.repository.CreditLoanRepository
import com.lanredor.InfinityTradeZone.data.repository.FSRepository
import com.lanredor.InfinityTradeZone.data.repository.GenericPolicyRepository
import com.lanredor.InfinityTradeZone.data.repository.UserRepository
import com.lanredor.InfinityTradeZone.databinding.AccountSummaryBinding
import com.lanredor.InfinityTradeZone.databinding.ActivityMainBinding
import com.lanredor.InfinityTradeZone.utils.SoundManager
import com.lanredor.InfinityTradeZone.view.fragment.AccountFragment
import com.lanredor.InfinityTradeZone.view.fragment.ESoukCartFragment
import com.lanredor.InfinityTradeZone.view.fragment.ESoukFragment
import com.lanredor.InfinityTradeZone.view.fragment.QuotesFragment
import com.google.android.material.snackbar.Snackbar
import java.math.BigDecimal
import java.util.Locale
import java.util.Observable
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    internal lateinit var binding: ActivityMainBinding

    /**
     * lateinit, so the summary fill and colour methods throw if they run before this binding is
     * assigned.
     */
    private lateinit var summaryBinding: AccountSummaryBinding

    /**
     * showEsoukCart passes this as the fragment to replace, so it must be assigned before that
     * call.
     */
    internal lateinit var currentFragment: Fragment
    /**
     * The fragments are created once, when the activity is constructed, and reused.
     * visibleFragment falls back to mQuotesFragment.
     */
    internal val mQuotesFragment: QuotesFragment = QuotesFragment.newInstance()
    internal val mAccountFragment = AccountFragment.newInstance()
    internal val mESoukFragment = ESoukFragment.newInstance()
    private val mEsoukCartFragment = ESoukCartFragment.newInstance()

    /**
     * Starts at 1, the quotes identifier used by switchToQuotes. showEsoukCart sets it to 6, the
     * e-shop identifier, and compares it with 2, the chart identifier.
     */
    internal var selectedPosition = 1L

    /**
     * Fills the currency_sign_format resource with the label first and the sign second.
     */
    private fun labelWithSign(label: String, sign: String): String {
        return String.format(getString(R.string.currency_sign_format), label, sign)
    }

    // Replaces the last character of the label (e.g. ":") with the currency sign format
    fun setCurrencySignToLabel(tv: TextView, sign: String) {
        // On empty text, dropLast(1) yields an empty label, so only the sign part is formatted.
        val oldText = tv.text
        String.format(ATraderApp.appContext.getString(R.string.currency_sign_format),
                oldText.dropLast(1), sign).also { tv.text = it }
    }

    private fun fillPhysicalAccountSummary(user: User?, accountId: String) {

        // The balance value goes into lblBalance, so the separate value view is hidden.
        summaryBinding.tvBalance.visibility = View.GONE
        // When there is no user or the sign is empty, the label falls back to a plain trailing
        // colon.
        var strBalance = String.format("%s%s", getString(R.string.physical_balance), ":")
        if (user != null && user.currencySign.isNotEmpty()) {
            strBalance = labelWithSign(
                getString(R.string.physical_balance), user.currencySign)
        }
        var strBalanceValue = ""
        // An accountId of 0 means no standing is loaded, so the label is shown without a value.
        if (FSRepository.mFs.accountId != 0L) {
            // Free balance: balance plus credit minus used margin
            strBalanceValue =
                String.format(Locale.US, "%,12.2f",
                        BigDecimal(FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin))
        }
        summaryBinding.lblBalance.text = String.format("%s%s", strBalance, strBalanceValue)
    }

    /**
     * Both the success and failure callbacks hide the progress bar and open LoginActivity with
     * finish. A failed server logout therefore still leaves this screen.
     */
    fun logOut() {
        binding.progressBar.visibility = View.VISIBLE

        SoundManager.getInstance()!!.playSound(this, "logout")

        UserRepository.logout(object : RequestCallBack {
            override fun onSuccess(message: String) {
                binding.progressBar.visibility = View.GONE
                // An empty server message shows no toast.
                if (message.isNotEmpty()) {
                    Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT)
                        .show()
                }
                openActivityWithFinish(LoginActivity::class.java, true)
            }

            override fun onFailure(error: Throwable) {
                binding.progressBar.visibility = View.GONE
                AppManager.getInstance().showError(error, null)
                openActivityWithFinish(LoginActivity::class.java, true)
            }
        })
    }

    /**
     * Applies one colour to all eight summary value views.
     */
    private fun setMarginColor(color: Int) {
        summaryBinding.apply{
            tvBalance.setTextColor(color)
            tvFreeMargin.setTextColor(color)
            tvPl.setTextColor(color)
            tvEquity.setTextColor(color)
            tvUsedMargin.setTextColor(color)
            tvMarginLevel.setTextColor(color)
            tvCredit.setTextColor(color)
            tvAccount.setTextColor(color)
        }
    }

    private fun setMenuColors() {
        val nightMode = ATraderApp.prefs.pull("is_night_mode", false)
        if (nightMode) {
            var drawable = ResourcesCompat.getDrawable(resources,
                                                       R.drawable.ic_add,
                                                       null)!!
            drawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(drawable, Color.WHITE)
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        fillAccountSummary()
    }

    /**
     * Snackbar hides the action button when its text is empty, so an empty action gives a plain
     * message. An action string that no branch matches does nothing when tapped.
     */
    fun showSnackBarWithAction(text: String?, action: String) {

        var actionTitle = ""
        if (action != "") {
            actionTitle = ATraderApp.appContext.getString(R.string.snack_check)
        }

        try {
            val currentFragment = visibleFragment
            val snackbar = Snackbar
                    .make(binding.root, text.toString(),
                            Snackbar.LENGTH_LONG)
                    .setAction(actionTitle) {
                        when (action) {
                            "switch_to_history" -> {
                                switchToHistoryTab()
                            }
                            "switch_to_mail" -> {
                                switchToMailTab()
                            }
                            "switch_to_alert" -> {
                                switchToAlertTab()
                            }
                            "switch_to_trade" -> {
                                switchToTradeTab()
                            }
                        }
                    }

            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(me.ibrahimsn.lib.R.id.snackbar_text) as TextView
            textView.setTextColor(Color.WHITE)
            snackbar.show()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the first visible fragment in the fragment manager's order, or the quotes fragment
     * if none is visible.
     */
    private val visibleFragment: Fragment
        get() {
            val fragmentManager = supportFragmentManager
            val fragments = fragmentManager.fragments
            for (fragment in fragments) {
                if (fragment.isVisible)
                    return fragment
            }
            return mQuotesFragment
        }

    fun switchToTradeTab() {
        binding.slider.setSelection(3)
    }

    fun switchToHistoryTab() {
        binding.slider.setSelection(5)
    }

    fun switchToMailTab() {
        // Clears the current slider selection before selecting identifier 12.
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(12)
    }

    fun switchToChart() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(2)
    }

    fun switchToEsouk() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(6)
        // Records in shared state that the catalogue, not the cart, is showing.
        AppManager.getInstance().isCartView = false
    }

    fun switchToAlertTab() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(7)
    }

    fun switchToQuotes() {
        binding.slider.setSelection(1)
    }

    /**
     * The cart replaces currentFragment in the same container. selectedPosition is then set to 6
     * so later checks treat the e-shop slot as selected.
     */
    fun showEsoukCart() {
        addOrReplaceFragment(mEsoukCartFragment, currentFragment, true,
                             selectedPosition == 2L, me.ibrahimsn.lib.R.id.container)
        currentFragment = mEsoukCartFragment
        binding.bottomNav.selectedItemId = R.id.item_summary
        selectedPosition = 6L
        // Keeps the drawer locked closed while the cart is open.
        drawerLockClosed(true)
        AppManager.getInstance().isCartView = true
    }

    fun backToCatalogue() {
        val transaction = supportFragmentManager.beginTransaction()
        // Flushes queued transactions so the hide and show below act on fragments the manager
        // already holds.
        supportFragmentManager.executePendingTransactions()
        transaction.hide(mEsoukCartFragment)
        transaction.show(mESoukFragment)
        transaction.commit()
    }

    internal fun selectAccount(account: User) {
        // When the e-shop feature is enabled, its menu entry is removed before the account
        // changes.
        if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
            drawerManager.removeSoukMenu()
        }
        // The id is saved to preferences and to AppManager before the fetch, so the standing
        // request runs for the new account.
        ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", account.id)
        AppManager.getInstance().setLoggedInUserId(account.id)

        // Clearing these flags lets those repositories reload data for the new account.
        CashRequestRepository.fetched = false
        CreditLoanRepository.fetched = false

        showProgressHUD()
        FSRepository.getFinancialStanding(object : RequestCallBack {
            override fun onSuccess(message: String) {
                hideProgressHUD()
                // Only notifies the adapter when the account fragment has initialised it, which
                // avoids touching an unset adapter.
                if (mAccountFragment.isAdapterInitialized()) {
                    mAccountFragment.mAdapter.notifyDataSetChanged()
                }
                // On success the screen returns to quotes. On failure it stays where it is and
                // only shows the error.
                switchToQuotes()
                SoundManager.getInstance()!!.playSound(this@MainActivity, "selectaccount")
            }

            override fun onFailure(error: Throwable) {
                hideProgressHUD()
                AppManager.getInstance().showError(error, null)
            }
        })
    }
}
