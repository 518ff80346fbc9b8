/*
 * Routes taps on navigation drawer items to MainActivity screens by matching each item's numeric
 * identifier in one if/else chain. Items 1, 3, 4 and 5 only change the bottom navigation
 * selection. Most other items replace the content of the R.id.confirm_button container with a
 * fragment and then select item_quotes in the bottom bar. Item 18 opens a share chooser and item
 * 19 logs out. Every other matched branch stores the identifier in activity.selectedPosition, and
 * after any branch the activity's menu visibility is refreshed.
 */
package com.lanredor.BestBull.view

import android.content.Intent
import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.BestBull.data.AppManager
import com.lanredor.BestBull.view.fragment.AboutFragment
import com.lanredor.BestBull.view.fragment.AlertFragment
import com.lanredor.BestBull.view.fragment.CashRequestFragment
import com.lanredor.BestBull.view.fragment.CreditLoanFragment
import com.lanredor.BestBull.view.fragment.DepositFragment
import com.lanredor.BestBull.view.fragment.ESoukFragment
import com.lanredor.BestBull.view.fragment.EconomicCalFragment
import com.lanredor.BestBull.view.fragment.MailsFragment
import com.lanredor.BestBull.view.fragment.SettingsFragment
import com.lanredor.BestBull.view.fragment.TransferMoneyFragment
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * Handles drawer item selection
 */

internal class DrawerItemListener(private val activity: MainActivity) : Function3<View?, IDrawerItem<*>, Int, Boolean> {

    /**
     * Identifiers are compared as Long, hence the L suffixes. The method returns false whichever
     * branch runs.
     */
    override fun invoke(p1: View?, drawerItem: IDrawerItem<*>, p3: Int): Boolean {

        // These first branches run no fragment transaction, only setting the bottom bar item and
        // selectedPosition. For example, tapping item 4 selects item_history and leaves
        // selectedPosition at 4.
        if (drawerItem.identifier == 1L) {
            activity.binding.bottomNav.selectedItemId = R.id.item_net_deals
            activity.selectedPosition = 1
        } else if (drawerItem.identifier == 2L) {
            // Item 2 reuses the chart fragment the activity already holds rather than creating
            // one, then selects item_quotes.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mChartViewFragment)
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 2
        } else if (drawerItem.identifier == 3L) {
            activity.binding.bottomNav.selectedItemId = R.id.italic
            activity.selectedPosition = 3
        } else if (drawerItem.identifier == 4L) {
            activity.binding.bottomNav.selectedItemId = R.id.item_history
            activity.selectedPosition = 4
        } else if (drawerItem.identifier == 5L) {
            activity.binding.bottomNav.selectedItemId = R.id.item_deals
            activity.selectedPosition = 5
        } else if (drawerItem.identifier == 6L) {
            // Branches that call newInstance() build a fresh fragment on every tap, while those
            // using the activity's m-prefixed fields reuse a single instance.
            activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, ESoukFragment.newInstance())
                    .commit()
            // For these items, selectedPosition and the bottom bar do not line up. Here
            // selectedPosition becomes 6 while the bar shows item_quotes.
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 6
        } else if (drawerItem.identifier == 7L) {
            activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.confirm_button, AlertFragment.newInstance())
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 7

        } else if (drawerItem.identifier == 8L) {
            // Item 8 reuses the activity's account fragment instead of building a new one.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mAccountFragment)
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 8
        } else if (drawerItem.identifier == 9L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, EconomicCalFragment.newInstance())
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 9
        } else if (drawerItem.identifier == 11L) {
            // Identifier 11 reuses the activity's news fragment, like items 2 and 8.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mNewsFragment)
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 11
        } else if (drawerItem.identifier == 12L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, MailsFragment.newInstance())
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 12
        } else if (drawerItem.identifier == 13L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, TransferMoneyFragment.newInstance())
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 13
        } else if (drawerItem.identifier == 15L) {
            // Identifier 15 is tested before 14. Since each identifier matches at most one branch,
            // this ordering has no effect on the outcome.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, CashRequestFragment.newInstance())
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 15
        } else if (drawerItem.identifier == 14L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, CreditLoanFragment.newInstance())
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 14
        } else if (drawerItem.identifier == 16L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, SettingsFragment.newInstance())
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 16
        } else if (drawerItem.identifier == 17L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, AboutFragment.newInstance())
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 17
        } else if (drawerItem.identifier == 10L) {
            // Identifier 10 is checked near the end of the chain, but it behaves like the other
            // newInstance() branches.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, DepositFragment.newInstance())
                    .commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 10
        } else if (drawerItem.identifier == 18L) {
            // The drawer is closed before the chooser opens. If the slider exposes no
            // drawerLayout, this call is skipped.
            activity.binding.slider.drawerLayout?.close()
            val intent = Intent(Intent.ACTION_SEND)
            // The current server name supplies both the share subject and the name quoted in the
            // message body.
            val subject = AppManager.instance.currentServerName
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Hi,\nPlease download the " + subject + " app on your device using below link.\n\nhttps://play.google.com/store/apps/details?id=com.lanredor.BestBull&hl=en")
            // createChooser makes Android show the app picker on every share instead of sending to
            // a remembered default target.
            val shareIntent = Intent.createChooser(intent, "Share App link!")
            activity.startActivity(shareIntent)

            // The bottom bar switches to item_quotes even though sharing opens a separate
            // activity.
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 18

        } else if (drawerItem.identifier == 19L) {
            // Logout runs no fragment transaction here and leaves selectedPosition and the bottom
            // bar unchanged.
            activity.logOut()
        } else {
            // Any identifier not listed above, such as 0 or 20, falls back to the activity's
            // quotes fragment. It does not touch selectedPosition or the bottom bar.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mQuotesFragment)
                    .commit()
        }

        // This runs after every branch, logout and share included, so the menu is refreshed on
        // each tap.
        activity.setMenuItemsVisible()
        return false

    }

}
