/*
 * Maps a navigation drawer item's numeric identifier to a screen in the main activity. Most
 * identifiers swap a fragment into the R.id.confirm_button container with a new transaction, then
 * point the bottom navigation at item_quotes and record the identifier in selectedPosition.
 * Identifiers 1, 3, 4 and 5 only change the bottom navigation selection. 18 shares the app, 19
 * logs out, and unknown identifiers fall back to the quotes fragment. After every branch the
 * activity refreshes its menu items and the click is reported as unconsumed.
 */
package com.quarilor.bbatrade.view

import android.content.Intent
import android.view.View
import com.lanredor.BestBull.R
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.view.fragment.AboutFragment
import com.quarilor.bbatrade.view.fragment.AlertFragment
import com.quarilor.bbatrade.view.fragment.CashRequestFragment
import com.quarilor.bbatrade.view.fragment.CreditLoanFragment
import com.quarilor.bbatrade.view.fragment.DepositFragment
import com.quarilor.bbatrade.view.fragment.ESoukFragment
import com.quarilor.bbatrade.view.fragment.EconomicCalFragment
import com.quarilor.bbatrade.view.fragment.MailsFragment
import com.quarilor.bbatrade.view.fragment.SettingsFragment
import com.quarilor.bbatrade.view.fragment.TransferMoneyFragment

internal class DrawerItemClickListener(private val activity: MainActivity) : (View?, IDrawerItem<*>, Int) -> Boolean {
    override fun invoke(view: View?, drawerItem: IDrawerItem<*>, position: Int): Boolean {
        // `when` matches by value, so the listing order (10 after 17, 15 before 14) has no effect;
        // an identifier such as 0 or 20 reaches the else branch.
        when (drawerItem.identifier) {
            1L -> {
                // Setting selectedItemId on the bottom navigation triggers its own selection
                // listener as if the user had tapped that tab, so no fragment transaction is made
                // here.
                activity.binding.bottomNav.selectedItemId = R.id.item_net_deals
                activity.selectedPosition = 1L
            }
            2L -> {
                // Identifiers 2, 8 and 11 reuse fragment instances held by the activity, while the
                // other fragment cases create a fresh instance through newInstance on every click.
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mChartViewFragment).commit()
                // The fragment is replaced before the bottom navigation is set to item_quotes; the
                // order matters if that tab's listener also changes the container.
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 2L
            }
            3L -> {
                // This selection uses an id from the com.hbb20 library's R class, not the app's
                // own R, unlike every other branch.
                activity.binding.bottomNav.selectedItemId = com.hbb20.R.id.italic
                activity.selectedPosition = 3L
            }
            4L -> {
                activity.binding.bottomNav.selectedItemId = R.id.item_history
                activity.selectedPosition = 4L
            }
            5L -> {
                activity.binding.bottomNav.selectedItemId = R.id.item_deals
                activity.selectedPosition = 5L
            }
            6L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, ESoukFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 6L
            }
            7L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, AlertFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 7L
            }
            8L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mAccountFragment).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 8L
            }
            9L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, EconomicCalFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 9L
            }
            11L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mNewsFragment).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 11L
            }
            12L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, MailsFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 12L
            }
            13L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, TransferMoneyFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 13L
            }
            15L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, CashRequestFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 15L
            }
            14L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, CreditLoanFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 14L
            }
            16L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, SettingsFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 16L
            }
            17L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, AboutFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 17L
            }
            10L -> {
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, DepositFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 10L
            }
            18L -> {
                // The drawer is closed before the share chooser opens, so it is not left open
                // behind the chooser.
                activity.binding.slider.drawerLayout?.close()
                val shareIntent = Intent(Intent.ACTION_SEND)
                // The current server name is used both as the share subject and inside the message
                // body, for example "Please download the <server name> app".
                val subject = AppManager.instance.currentServerName
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                shareIntent.setType("text/plain")
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi,\nPlease download the $subject app on your device using below link.\n\n" +
                        "https://play.google.com/store/apps/details?id=com.quarilor.bbatrade&hl=en")
                val sendIntent = Intent.createChooser(shareIntent, "Share App link!")
                activity.startActivity(sendIntent)
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 18L
            }
            19L -> {
                // Logout leaves selectedPosition and the bottom navigation unchanged;
                // setMenuItemsVisible below still runs afterwards.
                activity.logOut()
            }
            else -> {
                // The fallback replaces the container with the quotes fragment but does not update
                // selectedPosition, so the previous value remains.
                activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mQuotesFragment).commit()
            }
        }
        // Runs for every identifier, including the share, logout and fallback branches, so menu
        // visibility follows the new selectedPosition.
        activity.setMenuItemsVisible()
        // Returning false marks the click as not consumed, so the drawer library's default
        // handling still runs.
        return false
    }
}
