/*
 * Fills the main screen's account summary panel from the shared financial state `mFs`, the user
 * and server repositories, and stored preferences. `fillAccountSummary` works in stages: it
 * relabels fields for servers that treat commission as premium, then hides rows for physical
 * accounts, then resolves the account id, adds currency signs to labels, and finally writes the
 * formatted values. Later stages overwrite labels set by earlier ones, so the order of the blocks
 * decides which text is shown.
 */
package com.lanredor.InfinityTradeZone.view

import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.repository.FSRepository.mFs
import com.lanredor.InfinityTradeZone.data.repository.ServersRepository
import com.lanredor.InfinityTradeZone.data.repository.UserRepository
import com.lanredor.InfinityTradeZone.databinding.AccountSummaryBinding
import java.math.BigDecimal
import java.util.Locale
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {
    /**
     * Must be assigned before `fillAccountSummary` runs, because reading an unassigned lateinit
     * property throws.
     */
    private lateinit var summaryBinding : AccountSummaryBinding

    /**
     * Only updates views and returns nothing; every value it shows is read from `mFs`,
     * `UserRepository`, `AppManager` and prefs at the moment of the call.
     */
    fun fillAccountSummary() {
        // Servers that treat commission as premium use their own summary labels
        if (ServersRepository.currentServer.commissionAsPremium) {
            summaryBinding.lblEquity.text = getString(R.string.summary_value)
            summaryBinding.lblFreeMargin.text = getString(R.string.summary_free_value)
            summaryBinding.lblUsedMargin.text = getString(R.string.summary_used_value)
            summaryBinding.lblPl.text = getString(R.string.summary_market_difference)
            summaryBinding.lblAccount.text = getString(R.string.summary_user)
            summaryBinding.lblCredit.text = getString(R.string.summary_trust)
            summaryBinding.lblMarginLevel.text = getString(R.string.summary_value_level)
        }
        // The stored `isPhysical` preference hides the four summary layouts and the free-margin
        // row, and leaves balance as a plain label followed by a colon.
        if (ATraderApp.prefs.pull("isPhysical", false)) {
            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE
            summaryBinding.layoutSummary1.visibility = View.GONE
            summaryBinding.lblBalance.text = "${getString(R.string.physical_balance)}" + ":"
            summaryBinding.lblFreeMargin.visibility = View.GONE
            summaryBinding.tvFreeMargin.visibility = View.GONE
        }
        // When `mFs.accountId` is 0, no label or value below is touched, so the panel keeps
        // whatever it showed before.
        if (mFs.accountId != 0L) {
            var accountId = ""
            // With no logged-in user id, the account id is taken from the user list entry matching
            // the stored `SELECTED_ACCOUNT_ID`. If several entries match, the last one wins; if
            // none match, the id stays empty. `mUserList.value` must be non-null here, since `!!`
            // throws otherwise.
            if (AppManager.getInstance().loggedInUserId.isEmpty()) {
                for (user in UserRepository.mUserList.value!!) {
                    if (user.accountId == ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")) {
                        accountId = user.accountId
                    }
                }
            } else {
                // Otherwise the numeric `mFs.accountId` is used as text; for example, 1025 becomes
                // "1025".
                accountId = mFs.accountId.toString()
            }
            val accounts = UserRepository.accounts
            // If duplicate ids exist, the last matching account is chosen. A null result skips all
            // currency relabelling but still falls through to the value filling below.
            val user = accounts.lastOrNull { it.accountId == accountId }
            if (user != null) {
                // A non-empty currency sign builds every label through `labelWithSign`; an empty
                // sign gives each label plain text with a trailing colon.
                if (user.currencySign.isNotEmpty()) {
                    summaryBinding.lblBalance.text = labelWithSign(getString(R.string.balance), user.currencySign)
                    summaryBinding.lblTotal.text = labelWithSign(getString(R.string.total_values), user.currencySign)
                    summaryBinding.lblCredit.text = labelWithSign(getString(R.string.credit), user.currencySign)
                    summaryBinding.lblEquity.text = labelWithSign(getString(R.string.equity), user.currencySign)
                    summaryBinding.lblFreeMargin.text = labelWithSign(getString(R.string.free_margin), user.currencySign)
                    summaryBinding.lblUsedMargin.text = labelWithSign(getString(R.string.used_margin), user.currencySign)
                    summaryBinding.lblAssets.text = labelWithSign(getString(R.string.assets_value), user.currencySign)
                    summaryBinding.lblPl.text = labelWithSign(getString(R.string.floating_pl), user.currencySign)

                    // Servers that treat commission as premium use their own summary labels
                    if (ServersRepository.currentServer.commissionAsPremium) {
                        summaryBinding.lblEquity.text = labelWithSign(getString(R.string.summary_value2), user.currencySign)
                        summaryBinding.lblFreeMargin.text = labelWithSign(getString(R.string.summary_free_value2), user.currencySign)
                        summaryBinding.lblUsedMargin.text = labelWithSign(getString(R.string.summary_used_value2), user.currencySign)
                        summaryBinding.lblPl.text = labelWithSign(getString(R.string.summary_market_difference2), user.currencySign)
                        summaryBinding.lblAccount.text = labelWithSign(getString(R.string.summary_user2), user.currencySign)
                        summaryBinding.lblCredit.text = labelWithSign(getString(R.string.summary_trust2), user.currencySign)
                        summaryBinding.lblMarginLevel.text = labelWithSign(getString(R.string.summary_value_level2), user.currencySign)
                    }
                } else {
                    summaryBinding.lblBalance.text = "${getString(R.string.balance)}:"
                    summaryBinding.lblTotal.text = "${getString(R.string.total_values)}:"
                    summaryBinding.lblCredit.text = "${getString(R.string.credit)}:"
                    summaryBinding.lblEquity.text = "${getString(R.string.equity)}:"
                    summaryBinding.lblFreeMargin.text = "${getString(R.string.free_margin)}:"
                    summaryBinding.lblUsedMargin.text = "${getString(R.string.used_margin)}:"
                    summaryBinding.lblAssets.text = "${getString(R.string.assets_value)}:"
                    summaryBinding.lblPl.text = "${getString(R.string.floating_pl)}:"
                }
            }
            // This check uses the current user's `isPhysical` property, not the preference read
            // earlier, so the two can disagree. The physical path receives `user` even when it is
            // null.
            if (AppManager.getInstance().currentUser().isPhysical) {
                fillPhysicalAccountSummary(user, accountId)
            } else {
                // A null `user` leaves the prefix empty, so only the bare account id is shown.
                summaryBinding.tvAccount.text = "${user?.accountIdPrefix ?: ""}${accountId}"
                summaryBinding.tvUsedMargin.text = AppManager.getInstance().formatSummaryMoney(mFs.usedMargin)
                summaryBinding.tvBalance.text = AppManager.getInstance().formatSummaryMoney(mFs.balance)
                summaryBinding.tvPl.text = AppManager.getInstance().formatSummaryMoney(mFs.totalPL)
                summaryBinding.tvTotalValue.text = AppManager.getInstance().formatSummaryMoney(mFs.totalValues)
                summaryBinding.tvAssets.text = AppManager.getInstance().formatSummaryMoney(mFs.assetsValue)
                summaryBinding.tvFreeMargin.text = AppManager.getInstance().formatSummaryMoney(mFs.freeMargin)
                summaryBinding.tvEquity.text = AppManager.getInstance().formatSummaryMoney(mFs.equity)
                // Margin level goes through the same money formatter and gets a percent sign
                // appended.
                summaryBinding.tvMarginLevel.text = AppManager.getInstance().formatSummaryMoney(mFs.marginLevel) + "%"
                // The colour threshold is 100: 85.5 is shown in red, while 100 or more is shown in
                // blue.
                if (mFs.marginLevel < 100f) {
                    setMarginColor(resources.getColor(R.color.color_red_200))
                } else {
                    setMarginColor(resources.getColor(R.color.color_blue_200))
                }
                // Credit is formatted with US grouping, two decimals and a 12-character
                // right-aligned width. For example, 1234.5 becomes "    1,234.50".
                summaryBinding.tvCredit.text =
                        String.format(Locale.US, "%,12.2f", BigDecimal(mFs.credit))
            }
        }
    }
}
