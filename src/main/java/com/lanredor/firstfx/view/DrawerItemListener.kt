/*
 * Handles taps on navigation drawer items by matching the item's numeric identifier against a
 * fixed set of ids. Most ids replace the fragment in the container R.id.confirm_button, point the
 * bottom navigation at the quotes item and store the id in the activity's selectedPosition. A few
 * ids only change the bottom-navigation selection, one shares an app link and one logs out. Every
 * tap then refreshes menu visibility through the activity and is reported as not consumed.
 */
package com.lanredor.firstfx.view

import android.content.Intent
import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.view.fragment.AboutFragment
import com.lanredor.firstfx.view.fragment.AlertFragment
import com.lanredor.firstfx.view.fragment.CashRequestFragment
import com.lanredor.firstfx.view.fragment.CreditLoanFragment
import com.lanredor.firstfx.view.fragment.DepositFragment
import com.lanredor.firstfx.view.fragment.ESoukFragment
import com.lanredor.firstfx.view.fragment.EconomicCalFragment
import com.lanredor.firstfx.view.fragment.MailsFragment
import com.lanredor.firstfx.view.fragment.SettingsFragment
import com.lanredor.firstfx.view.fragment.TransferMoneyFragment
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * Written as a plain function type so it can be passed wherever a (view, item, position) ->
 * Boolean click callback is expected; it changes the activity's binding, fragments and position
 * field.
 */
internal class DrawerItemListener(private val activity: MainActivity) : Function3<View?, IDrawerItem<*>, Int, Boolean> {

    /**
     * The position argument i is unused, so only the item's identifier picks the branch and
     * reordering drawer items does not change what a tap does.
     */
    override fun invoke(view: View?, drawerItem: IDrawerItem<*>, i: Int): Boolean {
        // equals(nL) and == nL compare this Long the same way, and each id matches exactly one
        // branch, so the order of the branches has no effect.
        val id = drawerItem.identifier
        if (id.equals(1L)) {
            // Ids 1, 3, 4 and 5 run no fragment transaction here; they only change the selected
            // bottom-navigation item and record the position.
            activity.binding.bottomNav.selectedItemId = R.id.item_net_deals
            activity.selectedPosition = 1L
        } else if (id.equals(2L)) {
            // The chart, account, news and quotes branches reuse fragment instances held by the
            // activity, while the other branches build a fresh fragment with newInstance on every
            // tap.
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, activity.mChartViewFragment).commit()
            // commit() only schedules the replacement, so when this selection is set the fragment
            // swap has not yet happened.
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 2L
        } else if (id.equals(3L)) {
            activity.binding.bottomNav.selectedItemId = com.hbb20.R.id.italic
            activity.selectedPosition = 3L
        } else if (id.equals(4L)) {
            activity.binding.bottomNav.selectedItemId = R.id.item_history
            activity.selectedPosition = 4L
        } else if (id.equals(5L)) {
            activity.binding.bottomNav.selectedItemId = R.id.item_deals
            activity.selectedPosition = 5L
        } else if (id.equals(6L)) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, ESoukFragment.newInstance())
                .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 6L
        } else if (id.equals(7L)) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, AlertFragment.newInstance())
                .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 7L
        } else if (id.equals(8L)) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, activity.mAccountFragment).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 8L
        } else if (id == 9L) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, EconomicCalFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 9L
        } else if (id == 11L) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, activity.mNewsFragment).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 11L
        } else if (id == 12L) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, MailsFragment.newInstance())
                .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 12L
        } else if (id == 13L) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, TransferMoneyFragment.newInstance())
                .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 13L
        }  else if (id == 15L) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, CashRequestFragment.newInstance())
                .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 15L
        } else if (id == 14L) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, CreditLoanFragment.newInstance())
                .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 14L
        }
        else if (id == 16L) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, SettingsFragment.newInstance())
                .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 16L
        }
        else if (id == 17L) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, AboutFragment.newInstance())
                .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 17L
        } else if (id.equals(10L)) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, DepositFragment.newInstance())
                .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 10L
        } else if (id == 18L) {

            // This is the only branch that closes the drawer itself before the share sheet opens,
            // and it checks drawerLayout for null first.
            val drawerLayout = activity.binding.slider.drawerLayout
            if (drawerLayout != null)
                drawerLayout.close()

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND

            // The current server name is used both as the share subject and inside the message
            // body.
            val companyName = AppManager.getInstance().currentServerName
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, companyName)

            sendIntent.type = "text/plain"
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Hi,\nPlease download the $companyName app on your device using below link.\n\nhttps://play.google.com/store/apps/details?id=com.lanredor.firstfx&hl=en"
            )
            // Wrapping the intent in a chooser makes the system ask which app to share with,
            // instead of using a saved default.
            val shareIntent = Intent.createChooser(sendIntent, "Share App link!")
            activity.startActivity(shareIntent)
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 18L
        } else if (id.equals(19L)) {
            // Logout sets neither the bottom navigation nor selectedPosition, but
            // setMenuItemsVisible below still runs after it.
            activity.logOut()
        } else {
            // Any identifier not listed, for example 0 or 20, falls back to the quotes fragment
            // and leaves selectedPosition and the bottom-navigation selection as they were.
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, activity.mQuotesFragment)
                .commit()
        }
        activity.setMenuItemsVisible()
        // Returning false leaves the tap unconsumed, so the drawer library goes on with its own
        // default handling.
        return false
    }
}
