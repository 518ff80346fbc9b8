/*
 * Runs the main trading screen. It switches between the quotes, account, e-souk and cart fragments
 * by selecting positions on the slider. It fills the account summary from FSRepository's financial
 * standing, logs the user out and changes the selected account. Because it registers as an
 * Observer, any notification calls fillAccountSummary again. The cart flow shares state through
 * currentFragment, selectedPosition and AppManager's cartView flag, so the order in which those
 * are written matters.
 */
package com.quarilor.bbatrader.view

import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.lanredor.BestBull.R
import com.google.android.material.snackbar.Snackbar
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.api.RequestCallBack
import com.quarilor.bbatrader.data.model.User
import com.quarilor.bbatrader.data.repository.CashRequestRepository
import com.quarilor.bbatrader.data.repository.CreditLoanRepository
import com.quarilor.bbatrader.data.repository.FSRepository
import com.quarilor.bbatrader.data.repository.GenericPolicyRepository
import com.quarilor.bbatrader.data.repository.UserRepository
import com.quarilor.bbatrader.databinding.AccountSummaryBinding
import com.quarilor.bbatrader.databinding.ActivityMainBinding
import com.quarilor.bbatrader.utils.SoundManager
import com.quarilor.bbatrader.view.fragment.AccountFragment
import com.quarilor.bbatrader.view.fragment.ESoukCartFragment
import com.quarilor.bbatrader.view.fragment.ESoukFragment
import com.quarilor.bbatrader.view.fragment.QuotesFragment
import java.math.BigDecimal
import java.util.Locale
import java.util.Observable
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    internal lateinit var binding: ActivityMainBinding
    /**
     * This is lateinit, so a method that reads it, such as showEsoukCart, throws
     * UninitializedPropertyAccessException if it runs before currentFragment has been assigned.
     */
    internal lateinit var currentFragment: Fragment
    private lateinit var summaryBinding: AccountSummaryBinding
    /**
     * The four fragments are built once per activity instance by these initializers, and the tab
     * methods work with these same objects.
     */
    internal val mQuotesFragment: QuotesFragment = QuotesFragment.newInstance()
    internal val mAccountFragment: AccountFragment = AccountFragment.newInstance()
    internal val mESoukFragment: ESoukFragment = ESoukFragment.newInstance()
    private val mEsoukCartFragment: ESoukCartFragment = ESoukCartFragment.newInstance()

    /**
     * showEsoukCart checks this for 2 and only then overwrites it with 6.
     */
    internal var selectedPosition: Long = 1

    private fun labelWithSign(label: String, sign: String): String {
        // The format resource gets the label first and the sign second, so the resource decides
        // where the sign appears.
        return String.format(getString(R.string.currency_sign_format), label, sign)
    }

    // Replaces the last character of the textview's label with the given currency sign
    fun setCurrencySignToLabel(tv: TextView, sign: String) {
        // If the text is empty, dropLast(1) returns an empty sequence instead of throwing, and the
        // result is just the sign in the format.
        tv.text = String.format(ATraderApp.appContext.getString(R.string.currency_sign_format), tv.text.dropLast(1), sign)
    }

    private fun fillPhysicalAccountSummary(user: User?, accountId: String) {
        // The balance figure goes into lblBalance next to its caption, so the separate value view
        // is hidden.
        summaryBinding.tvBalance.visibility = View.GONE
        val balStr = String.format("%s%s", getString(R.string.physical_balance), ":")
        // When there is no user or the sign is empty, the caption falls back to the caption plus a
        // colon.
        val serverCurrency = if (user != null && user.currencySign.isNotEmpty())
            labelWithSign(getString(R.string.physical_balance), user.currencySign) else balStr
        // An accountId of 0 means there is no standing yet, so the amount is empty. Otherwise
        // balance 1000 plus credit 200 minus usedMargin 150 is formatted as "    1,050.00", with
        // US grouping and padding to width 12.
        val balance = if (FSRepository.mFs.accountId != 0L) String.format(Locale.US, "%,12.2f",
                BigDecimal(FSRepository.mFs.balance + FSRepository.mFs.credit - FSRepository.mFs.usedMargin)) else ""
        summaryBinding.lblBalance.text = String.format("%s%s", serverCurrency, balance)
    }

    fun logOut() {
        // The progress bar stays visible until one of the callbacks runs. Both callbacks open
        // LoginActivity and finish this screen, whatever the server answered.
        binding.progressBar.visibility = View.VISIBLE
        SoundManager.getInstance()!!.playSound(this, "logout")
        UserRepository.logout(object : RequestCallBack {
            override fun onSuccess(message: String) {
                binding.progressBar.visibility = View.GONE
                // When the message is empty, no toast is shown.
                if (message.isNotEmpty()) {
                    Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                }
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
     * All eight summary text views get the same color.
     */
    private fun setMarginColor(color: Int) {
        summaryBinding.tvBalance.setTextColor(color)
        summaryBinding.tvFreeMargin.setTextColor(color)
        summaryBinding.tvPl.setTextColor(color)
        summaryBinding.tvEquity.setTextColor(color)
        summaryBinding.tvUsedMargin.setTextColor(color)
        summaryBinding.tvMarginLevel.setTextColor(color)
        summaryBinding.tvCredit.setTextColor(color)
        summaryBinding.tvAccount.setTextColor(color)
    }

    private fun setMenuColors() {
        // The tint applies only when the night-mode preference is set. The preference reads as
        // false when the key is missing.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            val drawableDashboard = ResourcesCompat.getDrawable(resources, R.drawable.ic_add, null)!!
            DrawableCompat.setTint(DrawableCompat.wrap(drawableDashboard), -0x1)
        }
    }

    /**
     * The observable and argument are ignored, and each notification rebuilds the whole summary.
     */
    override fun update(o: Observable?, arg: Any?) {
        fillAccountSummary()
    }

    fun showSnackBarWithAction(text: String?, action: String) {
        // If the label stays empty, Material's Snackbar shows no action button.
        var actionLabel = ""

        // check if a button is required or not
        if (action != "") {
            actionLabel = ATraderApp.appContext.getString(R.string.snack_check)
        }

        // Snackbar.make throws IllegalArgumentException when it finds no suitable parent view. The
        // catch logs the stack trace and no snackbar is shown.
        try {
            getVisibleFragment()
            // An action string that matches none of the branches gives a button that does nothing
            // when tapped.
            val snack = Snackbar.make(binding.root, text.toString(), Snackbar.LENGTH_LONG)
                    .setAction(actionLabel) { view ->
                        when (action) {
                            "switch_to_history" -> switchToHistoryTab()
                            "switch_to_mail" -> switchToMailTab()
                            "switch_to_alert" -> switchToAlertTab()
                            "switch_to_trade" -> switchToTradeTab()
                        }
                    }
            val tv = snack.getView().findViewById<View>(me.ibrahimsn.lib.R.id.snackbar_text) as TextView
            tv.setTextColor(Color.WHITE)
            snack.show()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the currently visible Fragment. If no fragments are visible, returns the quotes fragment.
     */
    private fun getVisibleFragment(): Fragment {
        val fragmentManager = this@MainActivity.supportFragmentManager
        val fragments = fragmentManager.fragments
        // The first visible fragment in the manager's list order wins. mQuotesFragment is returned
        // even if it was never added.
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
        // The mail, chart, e-souk and alert switches clear the current selection before selecting
        // a position. The trade, history and quotes switches select directly.
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(12)
    }

    fun switchToChart() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(2)
    }

    fun switchToEsouk(){
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(6)
        // This clears the flag that showEsoukCart sets, which marks the cart as closed.
        AppManager.getInstance().cartView = false
    }

    fun switchToAlertTab() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(7)
    }

    fun switchToQuotes() {
        binding.slider.setSelection(1)
    }

    fun showEsoukCart() {
        // This call needs the previous currentFragment and selectedPosition, so both fields are
        // updated only after it. The fifth argument is true only if the previous position was 2.
        addOrReplaceFragment(mEsoukCartFragment, currentFragment, true,
                selectedPosition == 2L, me.ibrahimsn.lib.R.id.container)
        currentFragment = mEsoukCartFragment
        binding.bottomNav.selectedItemId = R.id.item_summary
        selectedPosition = 6
        drawerLockClosed(true)
        AppManager.getInstance().cartView = true
    }

    fun backToCatalogue() {
        val transaction = supportFragmentManager.beginTransaction()
        // Queued transactions are flushed before the hide and show are committed. currentFragment
        // still points to the cart afterwards.
        supportFragmentManager.executePendingTransactions()
        transaction.hide(mEsoukCartFragment)
        transaction.show(mESoukFragment)
        transaction.commit()
    }

    fun selectAccount(account: User) {
        // The souk menu is removed only when the policy enables e-souk.
        if (GenericPolicyRepository.mGenericPolicy.enableESouq)
            drawerManager.removeSoukMenu()

        // The new account id is written to preferences and to AppManager before the financial
        // standing request starts.
        ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", account.id)
        AppManager.getInstance().loggedInUserId = account.id

        // Cash request and credit loan data are marked as not fetched, so stale data from the old
        // account is not treated as current.
        CashRequestRepository.setFetched(false)
        CreditLoanRepository.setFetched(false)

        showProgressHUD()
        FSRepository.getFinancialStanding(object : RequestCallBack {
            override fun onSuccess(message: String) {
                hideProgressHUD()
                // The check keeps the code from touching mAdapter before the account fragment has
                // created it.
                if (mAccountFragment.isAdapterInitialized)
                    mAccountFragment.mAdapter.notifyDataSetChanged()
                switchToQuotes()

                SoundManager.getInstance()!!.playSound(this@MainActivity, "selectaccount")
            }

            // On failure, the new account id stays in preferences and AppManager, and nothing
            // restores the previous one.
            override fun onFailure(th: Throwable) {
                hideProgressHUD()
                AppManager.getInstance().showError(th, null)
            }
        })
    }
}
