/*
 * Fills the account summary panel from shared repository state. Label texts are set first: they
 * are swapped when the current server charges commission as premium, and margin rows are hidden
 * when the stored isPhysical flag is set. Only when FSRepository.mFs holds a nonzero accountId
 * does the method pick an account id, look up the matching User in UserRepository.accounts,
 * rebuild the labels with that user's currency sign and write the FSRepository.mFs figures into
 * the value views. Physical users are handed to fillPhysicalAccountSummary before any figure is
 * written. summaryBinding must be assigned before fillAccountSummary runs.
 */
package com.lanredor.firstfx.view

import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.model.User
import com.lanredor.firstfx.data.repository.FSRepository
import com.lanredor.firstfx.data.repository.ServersRepository
import com.lanredor.firstfx.data.repository.UserRepository
import com.lanredor.firstfx.databinding.AccountSummaryBinding
import java.math.BigDecimal
import java.util.Locale
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {
    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var summaryBinding: AccountSummaryBinding

    fun fillAccountSummary() {
        // These premium labels carry no currency sign; if a matching user with a sign is found
        // later, the premium branch below overwrites them with the sign-bearing variants.
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            summaryBinding.lblEquity.setText(getString(R.string.summary_value))
            summaryBinding.lblFreeMargin.setText(getString(R.string.summary_free_value))
            summaryBinding.lblUsedMargin.setText(getString(R.string.summary_used_value))
            summaryBinding.lblPl.setText(getString(R.string.summary_market_difference))
            summaryBinding.lblAccount.setText(getString(R.string.summary_user))
            summaryBinding.lblCredit.setText(getString(R.string.summary_trust))
            summaryBinding.lblMarginLevel.setText(getString(R.string.summary_value_level))
        }

        // The flag is read from prefs with a default of false. The balance label set here is
        // overwritten again further down whenever a matching user is found.
        if (ATraderApp.prefs.pull("isPhysical", false)) {
            summaryBinding.layoutSummary1.visibility = View.GONE
            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE
            summaryBinding.lblBalance.text = java.lang.String.format(
                "%s%s", getString(R.string.physical_balance), ":"
            )
            summaryBinding.lblFreeMargin.visibility = View.GONE
            summaryBinding.tvFreeMargin.visibility = View.GONE
        }

        var userIdTemp = ""
        var currentUser: User? = null
        // With accountId 0L the whole block is skipped, so every value view keeps whatever text it
        // already had.
        if (FSRepository.mFs.accountId != 0L) {
            // With no logged-in user id, the id comes from the SELECTED_ACCOUNT_ID preference. The
            // loop does not break, so the last matching entry in mUserList wins; if none match,
            // userIdTemp stays empty.
            if (AppManager.instance.loggedInUserId.isEmpty()) {
                val userList = UserRepository.mUserList.value
                // The !! throws NullPointerException when mUserList holds no value.
                for (u in userList!!) {
                    if (u.accountId == ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")
                    ) userIdTemp = u.accountId
                }
            } else {
                // The numeric id becomes the lookup key as text, so 12345L is matched as "12345".
                userIdTemp = FSRepository.mFs.accountId.toString()
            }
            // Take the last account whose id matches
            val listIterator = UserRepository.accounts.listIterator(UserRepository.accounts.size)
            // The iterator starts at size, so previous() walks the list from its end.
            while (listIterator.hasPrevious()) {
                val user = listIterator.previous()
                if (user.accountId == userIdTemp) {
                    currentUser = user
                    break
                }
            }

            if (currentUser != null) {
                // With an empty sign, the else branch below uses a plain trailing colon instead of
                // labelWithSign.
                if (currentUser.currencySign.isNotEmpty()) {
                    summaryBinding.lblBalance.text = labelWithSign(getString(R.string.balance), currentUser.currencySign)
                    summaryBinding.lblTotal.text = labelWithSign(getString(R.string.total_values), currentUser.currencySign)
                    summaryBinding.lblCredit.text = labelWithSign(getString(R.string.credit), currentUser.currencySign)
                    summaryBinding.lblEquity.text = labelWithSign(getString(R.string.equity), currentUser.currencySign)
                    summaryBinding.lblFreeMargin.text =
                        labelWithSign(getString(R.string.free_margin), currentUser.currencySign)
                    summaryBinding.lblUsedMargin.text =
                        labelWithSign(getString(R.string.used_margin), currentUser.currencySign)
                    summaryBinding.lblAssets.text =
                        labelWithSign(getString(R.string.assets_value), currentUser.currencySign)
                    summaryBinding.lblPl.text = labelWithSign(getString(R.string.floating_pl), currentUser.currencySign)

                    // This overwrites the equity, margin, P/L and credit labels just set.
                    // lblAccount and lblMarginLevel get a currency sign only in this premium case.
                    if (ServersRepository.getCurrentServer().commissionAsPremium) {
                        summaryBinding.lblEquity.text =
                            labelWithSign(getString(R.string.summary_value2), currentUser.currencySign)
                        summaryBinding.lblFreeMargin.text =
                            labelWithSign(getString(R.string.summary_free_value2), currentUser.currencySign)
                        summaryBinding.lblUsedMargin.text =
                            labelWithSign(getString(R.string.summary_used_value2), currentUser.currencySign)
                        summaryBinding.lblPl.text =
                            labelWithSign(getString(R.string.summary_market_difference2), currentUser.currencySign)
                        summaryBinding.lblAccount.text =
                            labelWithSign(getString(R.string.summary_user2), currentUser.currencySign)
                        summaryBinding.lblCredit.text =
                            labelWithSign(getString(R.string.summary_trust2), currentUser.currencySign)
                        summaryBinding.lblMarginLevel.text =
                            labelWithSign(getString(R.string.summary_value_level2), currentUser.currencySign)
                    }
                } else {
                    // This branch leaves lblAccount and lblMarginLevel with the text they had
                    // before.
                    summaryBinding.lblBalance.text = getString(R.string.balance) + ":"
                    summaryBinding.lblTotal.text = getString(R.string.total_values) + ":"
                    summaryBinding.lblCredit.text = getString(R.string.credit) + ":"
                    summaryBinding.lblEquity.text = getString(R.string.equity) + ":"
                    summaryBinding.lblFreeMargin.text =
                        getString(R.string.free_margin) + ":"
                    summaryBinding.lblUsedMargin.text =
                        getString(R.string.used_margin) + ":"
                    summaryBinding.lblAssets.text = getString(R.string.assets_value) + ":"
                    summaryBinding.lblPl.text = getString(R.string.floating_pl) + ":"
                }
            }
            // This check uses AppManager's current user, not the currentUser found above. It
            // returns before tvAccount and the figures are written, and fillPhysicalAccountSummary
            // may receive a null currentUser.
            if (AppManager.instance.currentUser().isPhysical) {
                fillPhysicalAccountSummary(currentUser, userIdTemp)
                return
            }

            // If no account matched, userIdTemp is shown with no prefix.
            summaryBinding.tvAccount.text = "${currentUser?.accountIdPrefix ?: ""}$userIdTemp"
            // Each money figure is formatted by formatSummaryMoney. Margin level goes through the
            // same formatter and then gets "%" appended.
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
            summaryBinding.tvEquity.text =
                AppManager.instance.formatSummaryMoney(FSRepository.mFs.equity)
            summaryBinding.tvMarginLevel.text = AppManager.instance.formatSummaryMoney(
                FSRepository.mFs.marginLevel
            ) + "%"

            // The threshold is 100, so a margin level of 85 turns the margin views red, while 100
            // or 150 turns them blue.
            if (FSRepository.mFs.marginLevel < 100) {
                setMarginColor(resources.getColor(R.color.color_red_200))
            } else {
                setMarginColor(resources.getColor(R.color.color_blue_200))
            }

            // Credit does not use formatSummaryMoney: it uses US grouping, width 12 and two
            // decimals, so 1234.5 becomes "1,234.50" padded with four leading spaces.
            summaryBinding.tvCredit.text = java.lang.String.format(
                Locale.US, "%,12.2f",
                BigDecimal(FSRepository.mFs.credit)
            )
        }
    }

}
