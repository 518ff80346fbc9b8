/*
 * Builds the account summary text from the financial standing cached in FSRepository, handles
 * logout and account switching through repository callbacks, and moves between screens by
 * selecting fixed positions in the slider drawer. Each Observable notification re-renders the
 * summary through update. summaryBinding must be assigned before fillPhysicalAccountSummary or
 * setMarginColor run, or the lateinit access throws. showEsoukCart reads and then overwrites
 * currentFragment and selectedPosition, so later fragment switches start from the cart.
 */
package com.lanredor.firstfx.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.lanredor.BestBull.R
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.api.RequestCallBack
import com.lanredor.firstfx.data.model.User
import com.lanredor.firstfx.data.repository.CashRequestRepository
import com.lanredor.firstfx.data.repository.CreditLoanRepository
import com.lanredor.firstfx.data.repository.FSRepository
import com.lanredor.firstfx.data.repository.GenericPolicyRepository
import com.lanredor.firstfx.data.repository.UserRepository
import com.lanredor.firstfx.databinding.AccountSummaryBinding
import com.lanredor.firstfx.databinding.ActivityMainBinding
import com.lanredor.firstfx.utils.SoundManager
import com.lanredor.firstfx.view.fragment.AccountFragment
import com.lanredor.firstfx.view.fragment.ESoukCartFragment
import com.lanredor.firstfx.view.fragment.ESoukFragment
import com.lanredor.firstfx.view.fragment.QuotesFragment
import com.google.android.material.snackbar.Snackbar
import java.math.BigDecimal
import java.util.Locale
import java.util.Observable
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    lateinit var binding: ActivityMainBinding
    private lateinit var summaryBinding: AccountSummaryBinding
    lateinit var currentFragment: Fragment
    /**
     * One instance of each fragment is created with the activity and reused on every switch, so
     * their state survives tab changes.
     */
    val mQuotesFragment: QuotesFragment = QuotesFragment.newInstance()
    val mAccountFragment: AccountFragment = AccountFragment.newInstance()
    val mESoukFragment: ESoukFragment = ESoukFragment.newInstance()

    private val mEsoukCartFragment: ESoukCartFragment = ESoukCartFragment.newInstance()

    /**
     * showEsoukCart sets this to 6 and compares it with 2; these numbers share the slider
     * selection values used by the switch methods.
     */
    var selectedPosition: Long = 1


    private fun labelWithSign(label: String, sign: String) : String {
        return String.format(getString(R.string.currency_sign_format), label, sign)
    }

    fun setCurrencySignToLabel(tv: TextView, sign: String) {
        // dropLast(1) removes the final character of the current text before the sign is inserted,
        // so "Equity:" is passed as "Equity". Each further call drops one more character.
        tv.text = String.format(ATraderApp.appContext.getString(R.string.currency_sign_format), tv.text.dropLast(1), sign)
    }

    private fun fillPhysicalAccountSummary(user: User?, accountId: String) {
        // The separate balance view is hidden because the amount is appended to the label text
        // instead.
        summaryBinding.tvBalance.visibility = View.GONE
        // Without a user or with an empty currency sign, the label is the plain resource text plus
        // ":".
        var lblText = String.format("%s%s", resources.getString(R.string.physical_balance), ":")
        if(user != null && user.currencySign.isNotEmpty()) {
            lblText = labelWithSign(resources.getString(R.string.physical_balance), user.currencySign)
        }
        // An accountId of 0 is treated as no standing loaded, and the amount is left blank.
        val cashBalance = if (FSRepository.mFs.accountId != 0L) {
            val totalBalance: Double =
                FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin
            // Locale.US gives comma grouping and a dot decimal, and the width of 12 pads on the
            // left: 1050 becomes "    1,050.00".
            String.format(Locale.US, "%,12.2f", BigDecimal(totalBalance))
        } else {
            ""
        }
        summaryBinding.lblBalance.text = String.format("%s%s", lblText, cashBalance)
    }

    fun logOut() {
        binding.progressBar.visibility = View.VISIBLE
        // The !! throws a NullPointerException if SoundManager.getInstance returns null.
        SoundManager.getInstance()!!.playSound(this, "logout")
        UserRepository.logout(object : RequestCallBack {
            override fun onSuccess(message: String) {
                binding.progressBar.visibility = View.GONE
                if (message.isNotEmpty()) {
                    Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                }

                // On success and on failure alike, the activity opens LoginActivity and finishes,
                // so the user leaves this screen even when the logout request fails.
                openActivityWithFinish(LoginActivity::class.java, true)
            }

            override fun onFailure(th: Throwable) {
                binding.progressBar.visibility = View.GONE
                AppManager.getInstance().showError(th, null)
                openActivityWithFinish(LoginActivity::class.java, true)
            }
        })
    }

    /**
     * Applies one colour to all eight summary text views.
     */
    private fun setMarginColor(defaultColor: Int) {
        summaryBinding.tvBalance.setTextColor(defaultColor)
        summaryBinding.tvFreeMargin.setTextColor(defaultColor)
        summaryBinding.tvPl.setTextColor(defaultColor)
        summaryBinding.tvEquity.setTextColor(defaultColor)
        summaryBinding.tvUsedMargin.setTextColor(defaultColor)
        summaryBinding.tvMarginLevel.setTextColor(defaultColor)
        summaryBinding.tvCredit.setTextColor(defaultColor)
        summaryBinding.tvAccount.setTextColor(defaultColor)
    }

    // dark mode settings
    private fun setMenuColors() {
        val isNightMode = ATraderApp.prefs.pull("is_night_mode", false)
        // The comparison with true also covers a nullable result from pull.
        if(isNightMode == true) {
            // apply color
            val drawable: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_add, null)!!
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), Color.WHITE)
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // The observable and argument are ignored, and every notification triggers a full refill.
        fillAccountSummary()
    }

    fun showSnackBarWithAction(text: String?, action: String) {
        var actionName = ""
        // Any non-empty action gets the snack_check button label. An empty action leaves the label
        // empty.
        if(action != "") {
            actionName = ATraderApp.appContext.getString(R.string.snack_check)
        }
        try {
            getVisibleFragment()
            val snackBar: Snackbar?
            snackBar = Snackbar.make(binding.root, text.toString(), Snackbar.LENGTH_LONG)
                .setAction(actionName) {
                    // An action string that matches none of these branches makes the button do
                    // nothing.
                    when(action) {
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

            val snackBarView = snackBar.view
            // The cast is outside the caught exception type, so a missing or non-TextView view
            // would propagate.
            val txtView =
                snackBarView.findViewById<View>(me.ibrahimsn.lib.R.id.snackbar_text) as TextView
            txtView.setTextColor(Color.WHITE)

            snackBar.show()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the first visible fragment in the fragment manager's order. It falls back to
     * mQuotesFragment when none is visible or the list is empty.
     */
    private fun getVisibleFragment(): Fragment {
        val fragmentManager = this.supportFragmentManager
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
        // Unlike switchToTradeTab, switchToHistoryTab and switchToQuotes, this clears the current
        // selection before selecting.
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
        // The cart-view flag is reset to false here, which mirrors the true set by showEsoukCart.
        AppManager.getInstance().setCartView(false)
    }

    fun switchToAlertTab() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(7)
    }

    fun switchToQuotes() {
        binding.slider.setSelection(1)
    }

    fun showEsoukCart() {
        addOrReplaceFragment(
            mEsoukCartFragment,
            currentFragment,
            true,
            selectedPosition == 2L,
            R.id.container
        )
        // Updated only after the transaction call, so the next switch treats the cart as the
        // fragment to replace or hide.
        currentFragment = mEsoukCartFragment
        binding.bottomNav.selectedItemId = R.id.item_summary
        selectedPosition = 6L
        drawerLockClosed(true)
        AppManager.getInstance().setCartView(true)
    }

    fun backToCatalogue() {
        supportFragmentManager.beginTransaction().apply {
            // Pending commits, such as the one that added the cart, are flushed first so that hide
            // and show act on attached fragments. currentFragment is not changed here.
            supportFragmentManager.executePendingTransactions()
            this.hide(mEsoukCartFragment)
            this.show(mESoukFragment)
            commit()
        }
    }

    internal fun selectAccount(account: User) {
        if(GenericPolicyRepository.mGenericPolicy.enableESouq) {
            // The Souk menu is removed only when the policy enables eSouq.
            drawerManager.removeSoukMenu()
        }
        // The new id is stored and set as the logged-in user before the fetch starts.
        ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", account.id)
        AppManager.getInstance().setLoggedInUserId(account.id)
        // The fetched flags are cleared for both the cash request and credit loan repositories.
        CashRequestRepository.fetched = false
        CreditLoanRepository.fetched = false
        showProgressHUD()
        FSRepository.getFinancialStanding(object : RequestCallBack {
            override fun onSuccess(message: String) {
                hideProgressHUD()
                // The guard avoids touching mAdapter before the account fragment has initialized
                // it.
                if (mAccountFragment.isAdapterInitialized)
                    mAccountFragment.mAdapter.notifyDataSetChanged()
                // Only a successful fetch returns to quotes. On failure the current screen stays
                // and the error is shown.
                switchToQuotes()
                SoundManager.getInstance()!!.playSound(this@MainActivity, "selectaccount")
            }

            override fun onFailure(th: Throwable) {
                hideProgressHUD()
                AppManager.getInstance().showError(th, null)
            }
        })
    }

}
