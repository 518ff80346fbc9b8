/*
 * Fills the main screen's account summary panel from shared singletons: labels first, then values.
 * Label wording depends on the current server's commissionAsPremium flag, the stored "isPhysical"
 * preference and the selected account's currency sign. Numbers come from FSRepository.mFs. The
 * steps run in a fixed order: set labels, stop if there is no account, resolve the account id and
 * its user, relabel with the currency sign, then either hand off to the physical summary or format
 * the values and pick the margin colour. summaryBinding must be assigned before fillAccountSummary
 * runs, because reading an unset lateinit property throws.
 */
package com.quarilor.bbatrader.view

import android.view.View
import com.lanredor.BestBull.R
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.repository.FSRepository
import com.quarilor.bbatrader.data.repository.ServersRepository
import com.quarilor.bbatrader.data.repository.UserRepository
import com.quarilor.bbatrader.databinding.AccountSummaryBinding
import java.math.BigDecimal
import java.util.Locale
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {
    /**
     * Binding for the summary views; every label and value text in fillAccountSummary goes through
     * it.
     */
    private lateinit var summaryBinding: AccountSummaryBinding

    /**
     * Later steps can overwrite labels set by earlier steps, so the last matching branch decides
     * the final text.
     */
    fun fillAccountSummary() {
        // Premium wording is set here without a currency sign; if a user with a sign is found,
        // these labels are set again further down.
        if (ServersRepository.currentServer.commissionAsPremium) {
            summaryBinding.lblEquity.text = getString(R.string.summary_value)
            summaryBinding.lblFreeMargin.text = getString(R.string.summary_free_value)
            summaryBinding.lblUsedMargin.text = getString(R.string.summary_used_value)
            summaryBinding.lblPl.text = getString(R.string.summary_market_difference)
            summaryBinding.lblAccount.text = getString(R.string.summary_user)
            summaryBinding.lblCredit.text = getString(R.string.summary_trust)
            summaryBinding.lblMarginLevel.text = getString(R.string.summary_value_level)
        }

        // This reads a stored preference, while the physical hand-off further down checks
        // currentUser().isPhysical; the two flags are read independently.
        if (ATraderApp.prefs.pull("isPhysical", false)) {
            summaryBinding.layoutSummary1.visibility = View.GONE
            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE

            // A found user replaces this balance label further down, so it stays visible only when
            // no user matches.
            summaryBinding.lblBalance.text = String.format(
                "%s%s",
                getString(R.string.physical_balance),
                ":"
            )

            summaryBinding.lblFreeMargin.visibility = View.GONE
            summaryBinding.tvFreeMargin.visibility = View.GONE
        }


        // With no account loaded, the method stops here, leaving the labels set above and all
        // value fields untouched.
        if (FSRepository.mFs.accountId == 0L) return

        // Without a logged-in user id, the id comes from the "SELECTED_ACCOUNT_ID" preference, but
        // only if some user in mUserList has that id; the last match wins, and no match gives "".
        val accountId =
            if (AppManager.instance.loggedInUserId.isEmpty()) {
                var tmpUser = ""
                for (user in UserRepository.mUserList.value!!) {
                    if (user.accountId == ATraderApp.prefs.pull(
                            "SELECTED_ACCOUNT_ID",
                            ""
                        )
                    ) {
                        tmpUser = user.accountId
                    }
                }
                tmpUser
            } else {
                "" + FSRepository.mFs.accountId
            }
        // If several accounts share the id, lastOrNull keeps the last one; a null user skips all
        // relabelling below.
        val user = UserRepository.getAccounts().lastOrNull {
            it.accountId == accountId
        }

        if (user != null) {
            if (user.currencySign.isNotEmpty()) {
                summaryBinding.lblBalance.text = labelWithSign(
                    getString(R.string.balance), user.currencySign
                )
                summaryBinding.lblTotal.text = labelWithSign(
                    getString(R.string.total_values), user.currencySign
                )
                summaryBinding.lblCredit.text = labelWithSign(
                    getString(R.string.credit), user.currencySign
                )
                summaryBinding.lblEquity.text = labelWithSign(
                    getString(R.string.equity), user.currencySign
                )
                summaryBinding.lblFreeMargin.text = labelWithSign(
                    getString(R.string.free_margin), user.currencySign
                )
                summaryBinding.lblUsedMargin.text = labelWithSign(
                    getString(R.string.used_margin), user.currencySign
                )
                summaryBinding.lblAssets.text = labelWithSign(
                    getString(R.string.assets_value), user.currencySign
                )
                summaryBinding.lblPl.text = labelWithSign(
                    getString(R.string.floating_pl), user.currencySign
                )


                // The premium labels are set after the plain ones so that they win when the flag
                // is on.
                if (ServersRepository.currentServer.commissionAsPremium) {
                    summaryBinding.lblEquity.text = labelWithSign(
                        getString(R.string.summary_value2), user.currencySign
                    )
                    summaryBinding.lblFreeMargin.text = labelWithSign(
                        getString(R.string.summary_free_value2), user.currencySign
                    )
                    summaryBinding.lblUsedMargin.text = labelWithSign(
                        getString(R.string.summary_used_value2), user.currencySign
                    )
                    summaryBinding.lblPl.text = labelWithSign(
                        getString(R.string.summary_market_difference2), user.currencySign
                    )
                    summaryBinding.lblAccount.text = labelWithSign(
                        getString(R.string.summary_user2), user.currencySign
                    )
                    summaryBinding.lblCredit.text = labelWithSign(
                        getString(R.string.summary_trust2), user.currencySign
                    )
                    summaryBinding.lblMarginLevel.text = labelWithSign(
                        getString(R.string.summary_value_level2), user.currencySign
                    )
                }
            } else {
                // This branch writes plain labels for equity, credit, margins and P/L, so it
                // replaces the premium wording set at the top.
                summaryBinding.lblBalance.text = getString(R.string.balance) + ":"
                summaryBinding.lblTotal.text = getString(R.string.total_values) + ":"
                summaryBinding.lblCredit.text = getString(R.string.credit) + ":"
                summaryBinding.lblEquity.text = getString(R.string.equity) + ":"
                summaryBinding.lblFreeMargin.text = getString(R.string.free_margin) + ":"
                summaryBinding.lblUsedMargin.text = getString(R.string.used_margin) + ":"
                summaryBinding.lblAssets.text = getString(R.string.assets_value) + ":"
                summaryBinding.lblPl.text = getString(R.string.floating_pl) + ":"
            }
        }


        // Physical accounts get their values from fillPhysicalAccountSummary, and the early return
        // skips the formatting below.
        if (AppManager.instance.currentUser().isPhysical) {
            fillPhysicalAccountSummary(user, accountId)
            return
        }

        // The prefix is empty when no user was found, so only the bare account id is shown.
        summaryBinding.tvAccount.text = "" + (user?.accountIdPrefix ?: "") + accountId + ""
        summaryBinding.tvUsedMargin.text =
            AppManager.instance.formatSummaryMoney(FSRepository.mFs.usedMargin)
        summaryBinding.tvBalance.text =
            AppManager.instance.formatSummaryMoney(FSRepository.mFs.balance)
        summaryBinding.tvPl.text =
            AppManager.instance.formatSummaryMoney(FSRepository.mFs.totalPL)
        summaryBinding.tvTotalValue.text =
            AppManager.instance.formatSummaryMoney(FSRepository.mFs.totalValues)
        summaryBinding.tvAssets.text =
            AppManager.instance.formatSummaryMoney(FSRepository.mFs.assetsValue)
        summaryBinding.tvFreeMargin.text =
            AppManager.instance.formatSummaryMoney(FSRepository.mFs.freeMargin)
        summaryBinding.tvEquity.text = AppManager.instance.formatSummaryMoney(FSRepository.mFs.equity)
        summaryBinding.tvMarginLevel.text =
            AppManager.instance.formatSummaryMoney(FSRepository.mFs.marginLevel) + "%"


        // The threshold is strict: a margin level of 99.9 is drawn red and 100.0 blue.
        if (FSRepository.mFs.marginLevel < 100.0)
            setMarginColor(resources.getColor(R.color.color_red_200))
        else
            setMarginColor(resources.getColor(R.color.color_blue_200))

        // Credit uses a fixed US-locale format instead of formatSummaryMoney: 1234.5 becomes "
        // 1,234.50", with grouping commas, two decimals and left padding to 12 characters.
        summaryBinding.tvCredit.text =
            String.format(Locale.US, "%,12.2f", BigDecimal(FSRepository.mFs.credit))
    }

}
