package com.lanredor.venxtrader.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.model.User
import com.lanredor.venxtrader.data.repository.CashRequestRepository
import com.lanredor.venxtrader.data.repository.CreditLoanRepository
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.GenericPolicyRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.databinding.AccountSummaryBinding
import com.lanredor.venxtrader.databinding.ActivityMainBinding
import com.lanredor.venxtrader.utils.SoundManager
import com.lanredor.venxtrader.view.fragment.AccountFragment
import com.lanredor.venxtrader.view.fragment.ESoukCartFragment
import com.lanredor.venxtrader.view.fragment.QuotesFragment
import com.google.android.material.snackbar.Snackbar
import java.math.BigDecimal
import java.util.Locale
import java.util.Observable
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    lateinit var binding: ActivityMainBinding
    private lateinit var summaryBinding: AccountSummaryBinding
    val mQuotesFragment = QuotesFragment.newInstance()

    val mAccountFragment = AccountFragment.newInstance()

    /**
     * Starts at 1, the same selection id that switchToQuotes uses.
     */
    var selectedPosition = 1L

    private fun labelWithSign(label: String, sign: String): String {
        return String.format(getString(R.string.credit_colon), label, sign)
    }

    fun setCurrencySignToLabel(tv: TextView, sign: String) {
        // Drops the last character of the current text before reformatting, so the label must end
        // with exactly one trailing character that the format puts back.
        tv.text = (String.format(ATraderApp.appContext.getString(R.string.credit_colon), tv.text.dropLast(1), sign))
    }

    private fun fillPhysicalAccountSummary(user: User?, accountId: String) {
        summaryBinding.tvBalance.visibility = View.GONE
        var s = String.format("%s%s", getString(me.ibrahimsn.lib.R.string.path_password_strike_through), ":")
        // A missing or empty currency sign falls back to the plain label followed by a colon.
        if ((user?.currencySign?.length ?: 0) > 0) {
            s = labelWithSign(getString(me.ibrahimsn.lib.R.string.path_password_strike_through), user!!.currencySign)
        }

        var freeMarginString = ""
        // An account id of 0 means no financial standing has loaded yet, so the label gets no
        // amount.
        if (FSRepository.mFs.accountId != 0L) {
            // Free margin is balance plus credit minus used margin, e.g. 1000 + 200 - 150 = 1050,
            // shown as "    1,050.00" (US grouping, two decimals, padded to 12 characters).
            val balance = (FSRepository.mFs.balance + FSRepository.mFs.credit) - FSRepository.mFs.usedMargin
            freeMarginString = String.format(Locale.US, "%,12.2f", BigDecimal(balance))
        }
        summaryBinding.lblBalance.setText(String.format("%s%s", s, freeMarginString))
    }

    fun logOut() {
        binding.progressBar.visibility = View.VISIBLE
        SoundManager.instance!!.playSound(this, "logout")
        // Both outcomes return to the login screen, so the user is signed out locally even when
        // the server call fails.
        UserRepository.logout(object : RequestCallBack {
            override fun onSuccess(message: String) {
                binding.progressBar.visibility = View.GONE
                if (message.isNotEmpty()) {
                    Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                }
                openActivityWithFinish(LoginActivity::class.java, true)
            }

            override fun onFailure(th: Throwable) {
                binding.progressBar.visibility = View.GONE
                AppManager.instance.showError(th, null)
                openActivityWithFinish(LoginActivity::class.java, true)
            }
        })
    }


    private fun setMarginColor(color: Int) {
        with(summaryBinding) {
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
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            val drawable: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_add, null)!!
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), Color.WHITE)
        }
    }

    /**
     * Any change reported by an observed object redraws the account summary.
     */
    override fun update(o: Observable?, arg: Any?) {
        fillAccountSummary()
    }

    fun showSnackBarWithAction(text: String?, action: String) {

        // An empty action gives an empty action label; any other value uses the same label text.
        val strAction = if (action == "") {
            ""
        } else {
            ATraderApp.appContext.getString(R.string.settings_one_click_default_amount)
        }
        try {
            getVisibleFragment()
            val psb = Snackbar.make(binding.root, "$text", Snackbar.LENGTH_LONG)
                .setAction(strAction) {
                    // Unrecognised action values close the snackbar without switching tabs.
                    when (action) {
                        "switch_to_trade" -> {
                            switchToTradeTab()
                        }
                        "switch_to_history" -> {
                            switchToHistoryTab()
                        }
                        "switch_to_mail" -> {
                            switchToMailTab()
                        }
                        "switch_to_alert" -> {
                            switchToAlertTab()
                        }
                        else -> {}
                    }
                }
            val actionButton = psb.view.findViewById<TextView>(me.ibrahimsn.lib.R.id.snackbar_action)
            actionButton.setTextColor(Color.WHITE)
            psb.show()

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }


    /**
     * Returns the first visible fragment, or the quotes fragment when none is visible.
     */
    private fun getVisibleFragment(): Fragment {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.isVisible)
                return fragment
        }
        return mQuotesFragment
    }

    fun switchToTradeTab() {
        binding.slider.setSelection(3L)
    }

    fun switchToHistoryTab() {
        binding.slider.setSelection(5L)
    }

    fun switchToMailTab() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(12L)
    }

    fun switchToChart() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(2L)
    }

    fun switchToEsouk() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(6L)
        AppManager.instance.setCartView(false)
    }

    fun switchToAlertTab() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(7L)
    }

    fun switchToQuotes() {
        binding.slider.setSelection(1L)
    }

    fun showEsoukCart() {
        supportFragmentManager.beginTransaction().replace(
            R.id.confirm_button,
            ESoukCartFragment.newInstance()
        ).commit()
        binding.bottomNav.selectedItemId = R.id.item_quotes
        // Matches the selection id used by switchToEsouk, so the cart counts as the eSouk tab.
        selectedPosition = 6
        drawerLockClosed(true)
        // The cart flag is set to true here and cleared by switchToEsouk.
        AppManager.instance.setCartView(true)
    }


    internal fun selectAccount(account: User) {
        if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
            drawerManager.removeSoukMenu()
        }

                // The new account id is stored before the financial standing request, so that
                // request runs against this account.
                ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", account.id)
                AppManager.instance.setLoggedInUserId(account.id)

                // Clears the fetched flags so cash request and credit loan data load again for the
                // newly selected account.
                CashRequestRepository.setFetched(false)
                CreditLoanRepository.setFetched(false)
                showProgressHUD()

                FSRepository.getFinancialStanding(object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        hideProgressHUD()
                        // The adapter is only touched once the account fragment has created it.
                        if (mAccountFragment.isAdapterInitialized()) {
                            mAccountFragment.mAdapter.notifyDataSetChanged()
                        }

                        switchToQuotes()
                        SoundManager.instance!!.playSound(this@MainActivity, "selectaccount")
                    }

                    override fun onFailure(th: Throwable) {
                        AppManager.instance.showError(th, null)
                    }
                })

    }


}
