/*
 * Maps a drawer item identifier to a screen: items 1, 3, 4 and 5 only select a bottom navigation
 * tab, most others replace the fragment in the R.id.confirm_button container and select the quotes
 * tab, 18 opens a share chooser and 19 logs out. Every numbered case except 19 stores its
 * identifier in activity.selectedPosition, and setMenuItemsVisible runs after each click, logout
 * included.
 */
package com.lanredor.moneyplant.view

import android.content.Intent
import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.view.fragment.AboutFragment
import com.lanredor.moneyplant.view.fragment.AlertFragment
import com.lanredor.moneyplant.view.fragment.CashRequestFragment
import com.lanredor.moneyplant.view.fragment.CreditLoanFragment
import com.lanredor.moneyplant.view.fragment.DepositFragment
import com.lanredor.moneyplant.view.fragment.ESoukFragment
import com.lanredor.moneyplant.view.fragment.EconomicCalFragment
import com.lanredor.moneyplant.view.fragment.MailsFragment
import com.lanredor.moneyplant.view.fragment.SettingsFragment
import com.lanredor.moneyplant.view.fragment.TransferMoneyFragment
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

internal class DrawerItemClickListener(private val activity: MainActivity): ((View?, IDrawerItem<*>, Int) -> Boolean) {
	override fun invoke(view: View?, drawerItem: IDrawerItem<*>, position: Int): Boolean {
		// Identifiers 1 to 19 all have a branch; any other value falls to else, which shows the
		// quotes fragment without changing the tab or selectedPosition.
		when (drawerItem.identifier) {
			// Cases 1, 3, 4 and 5 commit no fragment transaction; only the bottom navigation
			// selection and selectedPosition change here.
			1L -> {
				activity.binding.bottomNav.setSelectedItemId(R.id.item_net_deals)
				activity.selectedPosition = 1L
			}
			2L -> {
				// mChartViewFragment, mAccountFragment, mNewsFragment and mQuotesFragment come
				// from the activity's fields, while the other cases build a fresh fragment with
				// newInstance on each click.
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, activity.mChartViewFragment).commit()
				// Cases 2 and 6 to 17 all select the quotes tab after replacing the fragment, so
				// the bottom bar shows quotes whichever drawer screen was opened.
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 2L
			}
			3L -> {
				activity.binding.bottomNav.setSelectedItemId(com.hbb20.R.id.italic)
				activity.selectedPosition = 3L
			}
			4L -> {
				activity.binding.bottomNav.setSelectedItemId(R.id.item_history)
				activity.selectedPosition = 4L
			}
			5L -> {
				activity.binding.bottomNav.setSelectedItemId(R.id.item_deals)
				activity.selectedPosition = 5L
			}
			6L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, ESoukFragment.newInstance()).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 6L
			}
			7L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, AlertFragment.newInstance()).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 7L
			}
			8L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, activity.mAccountFragment).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 8L
			}
			9L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, EconomicCalFragment.newInstance()).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 9L
			}
			11L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, activity.mNewsFragment).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 11L
			}
			12L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, MailsFragment.newInstance()).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 12L
			}
			13L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, TransferMoneyFragment.newInstance()).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 13L
			}
			// Branches are matched by value, so listing 15 before 14 and 10 near the end does not
			// change which branch runs.
			15L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, CashRequestFragment.newInstance()).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 15L
			}
			14L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, CreditLoanFragment.newInstance()).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 14L
			}
			16L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, SettingsFragment.newInstance()).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 16L
			}
			17L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, AboutFragment.newInstance()).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 17L
			}
			10L -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, DepositFragment.newInstance()).commit()
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 10L
			}
			18L -> {
				// The drawer is closed before the chooser opens; if drawerLayout is null the close
				// is skipped.
				activity.binding.slider.drawerLayout?.close()
				// ACTION_SEND with text/plain shares the subject and body below as plain text.
				val intent = Intent(Intent.ACTION_SEND)
				// subject of the content. you can share anything
				val shareSubject = AppManager.instance.currentServerName

				// passing body of the content
				intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
				// type of the content to be shared
				intent.type = "text/plain"

				// Body of the content
				val shareBody = "Hi,\n" + "Please download the $shareSubject app on your device using below link.\n" +
						"\n" + "https://play.google.com/store/apps/details?id=com.lanredor.moneyplant&hl=en"

				// The body names the app by AppManager's currentServerName and adds a store link,
				// so with a server name of X the text reads "Please download the X app".
				intent.putExtra(Intent.EXTRA_TEXT, shareBody)
				// createChooser makes the system show the app picker on each share instead of
				// using a default target.
				activity.startActivity(Intent.createChooser(intent, "Share App link!"))
				activity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
				activity.selectedPosition = 18L
			}
			19L -> {
				// Logout leaves selectedPosition and the tab unchanged, but setMenuItemsVisible
				// below still runs.
				activity.logOut()
			}
			else -> {
				activity.supportFragmentManager.beginTransaction()
					.replace(R.id.confirm_button, activity.mQuotesFragment).commit()
			}
		}
		activity.setMenuItemsVisible()
		return false
	}
}
