package com.lanredor.venxtrader.view

import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.User
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.databinding.AccountSummaryBinding
import java.math.BigDecimal
import java.util.Locale
import java.util.Observer

class MainActivity :
		BaseActivity(),
		View.OnClickListener,
		Observer {
	private lateinit var summaryBinding: AccountSummaryBinding

	/**
	 * Refreshes the summary labels and values. Account values are filled only when
	 * FSRepository.mFs.accountId is non-zero; otherwise only the label overrides above that check
	 * run.
	 */
	fun fillAccountSummary() {


		// These premium labels are set before the currency-sign block. When a user with a currency
		// sign is found, the premium block further down overwrites them.
		if (ServersRepository.currentServer.commissionAsPremium) {
			summaryBinding.lblEquity.setText(getString(R.string.summary_trust2))
			summaryBinding.lblFreeMargin.setText(getString(R.string.stop_price))
			summaryBinding.lblUsedMargin.setText(getString(R.string.summary_market_difference2))
			summaryBinding.lblPl.setText(getString(R.string.summary_advance))
			summaryBinding.lblAccount.setText(getString(R.string.summary_refund2))
			summaryBinding.lblCredit.setText(getString(R.string.summary_free_value2))
			summaryBinding.lblMarginLevel.setText(getString(R.string.summary_used_value2))
		}
		// This reads the stored "isPhysical" flag, while the value branch below asks AppManager's
		// current user. The two can disagree.
		if (ATraderApp.prefs!!.pull("isPhysical", false)) {
			summaryBinding.layoutSummary1.setVisibility(View.GONE)
			summaryBinding.layoutSummary2.setVisibility(View.GONE)
			summaryBinding.layoutSummary3.setVisibility(View.GONE)
			summaryBinding.layoutSummary4.setVisibility(View.GONE)
			summaryBinding.lblBalance.setText(String.format("%s%s", getString(me.ibrahimsn.lib.R.string.path_password_strike_through), ":"))
			summaryBinding.lblFreeMargin.setVisibility(View.GONE)
			summaryBinding.tvFreeMargin.setVisibility(View.GONE)
		}
		if (FSRepository.mFs.accountId !=0L) {
			// With no logged-in user id, the id stored in prefs is used. If no listed user matches
			// it, the id stays empty, no user is found, and the labels keep their earlier text.
			var activeSelectedAccountId: String = if (AppManager.getInstance().loggedInUserId.length==0) {
				// no logged-in user id: use the account stored as selected in prefs
				var uid="";
				// This throws if mUserList has no value yet. If several users match, the last one
				// wins.
				for (u in UserRepository.mUserList.value!!) {
					if (u.accountId==ATraderApp.prefs!!.pull("SELECTED_ACCOUNT_ID", ""))
					uid=u.accountId
				}
				uid;
			}
			else {
				FSRepository.mFs.accountId.toString()
			}

			// findLast picks the last of any duplicate account ids.
			val user:User? = UserRepository.accounts.findLast { u -> (u.accountId==activeSelectedAccountId) }

			if (user!=null){
				if (user.currencySign.isNotEmpty()) {

					summaryBinding.lblBalance.setText(labelWithSign(getString(R.string.balance),
							user.currencySign))

					summaryBinding.lblTotal.setText(labelWithSign(getString(R.string.symbol_open_format),
							user.currencySign))
					summaryBinding.lblCredit.setText(labelWithSign(getString(R.string.country),
							user.currencySign))
					summaryBinding.lblEquity.setText(labelWithSign(getString(R.string.enable),
							user.currencySign))
					summaryBinding.lblFreeMargin.setText(labelWithSign(getString(R.string.force_change_pw),
							user.currencySign))
					summaryBinding.lblUsedMargin.setText(labelWithSign(getString(R.string.update_cash_request_notification),
							user.currencySign))
					summaryBinding.lblAssets.setText(labelWithSign(getString(R.string.assets_value),
							user.currencySign))
					summaryBinding.lblPl.setText(labelWithSign(getString(R.string.fingerprint_not_recognized),
							user.currencySign))

					// This runs after the generic labels so the premium wording replaces them.
					if (ServersRepository.currentServer.commissionAsPremium) {
						summaryBinding.lblEquity.setText(labelWithSign(getString(R.string.summary_used_value),
								user.currencySign))
						summaryBinding.lblFreeMargin.setText(labelWithSign(getString(R.string.submit),
								user.currencySign))
						summaryBinding.lblUsedMargin.setText(labelWithSign(getString(R.string.summary_refund),
								user.currencySign))
						summaryBinding.lblPl.setText(labelWithSign(getString(R.string.summary_advance2),
								user.currencySign))
						summaryBinding.lblAccount.setText(labelWithSign(getString(R.string.summary_trust),
								user.currencySign))
						summaryBinding.lblCredit.setText(labelWithSign(getString(R.string.summary_market_difference),
								user.currencySign))
						summaryBinding.lblMarginLevel.setText(labelWithSign(getString(R.string.summary_user),
								user.currencySign))
					}

				} else {

					// Without a currency sign, each label just ends in a colon.
					summaryBinding.lblBalance.setText(getString(R.string.balance) + ":")
					summaryBinding.lblTotal.setText(getString(R.string.symbol_open_format) + ":")
					summaryBinding.lblCredit.setText(getString(R.string.country) + ":")
					summaryBinding.lblEquity.setText(getString(R.string.enable) + ":")
					summaryBinding.lblFreeMargin.setText(getString(R.string.force_change_pw) + ":")
					summaryBinding.lblUsedMargin.setText(getString(R.string.update_cash_request_notification) + ":")
					summaryBinding.lblAssets.setText(getString(R.string.assets_value) + ":")
					summaryBinding.lblPl.setText(getString(R.string.fingerprint_not_recognized) + ":")
				}
			}

			if (AppManager.getInstance().currentUser().isPhysical) {
				fillPhysicalAccountSummary(user, activeSelectedAccountId)

			}
			else{
				summaryBinding.tvAccount.setText(user?.accountIdPrefix +activeSelectedAccountId+ "")
				summaryBinding.tvUsedMargin.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.usedMargin))
				summaryBinding.tvBalance.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.balance))
				summaryBinding.tvPl.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.totalPL))
				summaryBinding.tvTotalValue.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.totalValues))
				summaryBinding.tvAssets.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.assetsValue))
				summaryBinding.tvFreeMargin.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.freeMargin))
				summaryBinding.tvEquity.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.equity))
				summaryBinding.tvMarginLevel.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.marginLevel) + "%")


				// Exactly 100 counts as blue; only values below 100 turn red.
				if (FSRepository.mFs.marginLevel < 100) {
					setMarginColor(resources.getColor(R.color.color_red_200))
				} else {
					setMarginColor(resources.getColor(R.color.color_blue_200))
				}
				// US locale, grouped, two decimals, padded to 12 characters. For example, 1234.5
				// becomes "    1,234.50".
				summaryBinding.tvCredit.setText(String.format(Locale.US, "%,12.2f", BigDecimal(FSRepository.mFs.credit)))
			}
		}
	}

}
