/*
 * Routes drawer menu clicks by item identifier. Most identifiers replace the fragment in the
 * R.id.confirm_button container, switch the bottom navigation to the quotes tab and record the
 * identifier in activity.selectedPosition. Identifiers 1, 3, 4 and 5 only change the bottom tab,
 * 18 shares the app link and 19 logs out. Unknown identifiers fall back to the quotes fragment.
 * Whatever branch runs, the activity's menu visibility is refreshed afterwards and false is
 * returned.
 */
package com.lanredor.InfinityTradeZone.view

import android.content.Intent
import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.view.fragment.AboutFragment
import com.lanredor.InfinityTradeZone.view.fragment.AlertFragment
import com.lanredor.InfinityTradeZone.view.fragment.CashRequestFragment
import com.lanredor.InfinityTradeZone.view.fragment.CreditLoanFragment
import com.lanredor.InfinityTradeZone.view.fragment.DepositFragment
import com.lanredor.InfinityTradeZone.view.fragment.ESoukFragment
import com.lanredor.InfinityTradeZone.view.fragment.EconomicCalFragment
import com.lanredor.InfinityTradeZone.view.fragment.MailsFragment
import com.lanredor.InfinityTradeZone.view.fragment.SettingsFragment
import com.lanredor.InfinityTradeZone.view.fragment.TransferMoneyFragment
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * Wherever a branch sets selectedPosition, it sets it to that branch's own identifier; for
 * example, a click on item 13 leaves selectedPosition at 13.
 */
class SetDrawerItemListener(private var activity: MainActivity) :
    Function3<View?, IDrawerItem<*>, Int, Boolean> {
    override fun invoke(view: View?, drawerItem: IDrawerItem<*>, position: Int): Boolean {
        // Identifiers 1, 3, 4 and 5 start no fragment transaction here; they rely only on setting
        // bottomNav.selectedItemId.
        when (drawerItem.identifier) {
            1L -> {
                activity.binding.bottomNav.selectedItemId = R.id.item_net_deals
                activity.selectedPosition = 1
            }
            2L -> {
                // Reuses the activity's existing chart fragment, as 8 and 11 do with theirs, while
                // the other entries build a new fragment through newInstance on every click.
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, activity.mChartViewFragment).commit()
                // commit() only schedules the replacement, so the transaction runs after this tab
                // change rather than before it.
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 2
            }
            3L -> {
                activity.binding.bottomNav.selectedItemId = R.id.italic
                activity.selectedPosition = 3
            }
            4L -> {
                activity.binding.bottomNav.selectedItemId = R.id.item_history
                activity.selectedPosition = 4
            }
            5L -> {
                activity.binding.bottomNav.selectedItemId = R.id.item_deals
                activity.selectedPosition = 5
            }
            6L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, ESoukFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 6
            }
            7L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, AlertFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 7
            }
            8L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, activity.mAccountFragment).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 8
            }
            9L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, EconomicCalFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 9
            }
            11L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, activity.mNewsFragment).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 11
            }
            12L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, MailsFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 12
            }
            13L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, TransferMoneyFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 13
            }
            // The order of the branches has no effect because every identifier is distinct, so 15
            // coming before 14, and 10 near the end, still match as expected.
            15L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, CashRequestFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 15
            }
            14L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, CreditLoanFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 14
            }
            16L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, SettingsFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 16
            }
            17L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, AboutFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 17
            }
            10L -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, DepositFragment.newInstance()).commit()
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 10
            }
            18L -> {
                // Closes the drawer before the share chooser opens; the safe call skips this when
                // the slider has no drawerLayout.
                activity.binding.slider.drawerLayout?.close()
                val shareIntent = Intent(Intent.ACTION_SEND)
                // The server name is used twice: as the share subject and inside the message body.
                val currentServerName = AppManager.getInstance().currentServerName
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, currentServerName)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hi,\nPlease download the $currentServerName app on your device using below link.\n\nhttps://play.google.com/store/apps/details?id=com.lanredor.InfinityTradeZone&hl=en"
                )
                // Wrapping the intent in a chooser makes the system show the app picker every time
                // instead of going straight to a default share target.
                val intent = Intent.createChooser(shareIntent, "Share App link!")
                activity.startActivity(intent)
                activity.binding.bottomNav.selectedItemId = R.id.item_quotes
                activity.selectedPosition = 18
            }
            // Logout leaves the bottom tab and selectedPosition unchanged, and setMenuItemsVisible
            // still runs after it.
            19L ->
                activity.logOut()
            else -> {
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, activity.mQuotesFragment).commit()
            }
        }
        // Runs after every branch, including logout and the fallback, once the fragment and
        // selectedPosition have been updated.
        activity.setMenuItemsVisible()
        // Returning false leaves the click unconsumed, so the drawer's default click handling
        // still applies.
        return false
    }
}
