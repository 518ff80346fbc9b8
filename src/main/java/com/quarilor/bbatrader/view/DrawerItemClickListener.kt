/*
 * Maps a drawer item's numeric identifier to a screen. Some identifiers only switch the bottom
 * navigation, and most swap a fragment into the R.id.confirm_button container and set the bottom
 * navigation to the quotes item. One shares an app link and one logs out. Each handled branch
 * except logout records the identifier in activity.selectedPosition, and the menu items are
 * refreshed after every click.
 */
package com.quarilor.bbatrader.view

import android.content.Intent
import android.view.View
import com.lanredor.BestBull.R
import com.hbb20.R as HbbR
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.view.fragment.AboutFragment
import com.quarilor.bbatrader.view.fragment.AlertFragment
import com.quarilor.bbatrader.view.fragment.CashRequestFragment
import com.quarilor.bbatrader.view.fragment.CreditLoanFragment
import com.quarilor.bbatrader.view.fragment.DepositFragment
import com.quarilor.bbatrader.view.fragment.ESoukFragment
import com.quarilor.bbatrader.view.fragment.EconomicCalFragment
import com.quarilor.bbatrader.view.fragment.MailsFragment
import com.quarilor.bbatrader.view.fragment.SettingsFragment
import com.quarilor.bbatrader.view.fragment.TransferMoneyFragment

/**
 * Implements the three-argument function type directly, so an instance can be passed wherever the
 * drawer expects an item-click lambda taking the view, the item and its position.
 */
internal class DrawerItemClickListener(private val activity: MainActivity) : (View?, IDrawerItem<*>, Int) -> Boolean {
    override fun invoke(view: View?, drawerItem: IDrawerItem<*>, position: Int): Boolean {

        // Identifiers 1, 3, 4 and 5 only change the selected bottom navigation item, with no
        // fragment transaction here. For example, a click on item 4 selects item_history and sets
        // selectedPosition to 4.
        if (drawerItem.identifier == 1L) {
            activity.binding.bottomNav.selectedItemId = R.id.item_net_deals
            activity.selectedPosition = 1L
        } else if (drawerItem.identifier == 2L) {
            // Reuses the activity's chart fragment instance, and then sets the bottom navigation
            // to the quotes item, as every fragment-swapping branch below does.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mChartViewFragment).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 2L
        } else if (drawerItem.identifier == 3L) {
            // This branch selects an id from the imported HbbR resources rather than from the
            // app's own R.
            activity.binding.bottomNav.selectedItemId = HbbR.id.italic
            activity.selectedPosition = 3L
        } else if (drawerItem.identifier == 4L) {
            activity.binding.bottomNav.selectedItemId = R.id.item_history
            activity.selectedPosition = 4L
        } else if (drawerItem.identifier == 5L) {
            activity.binding.bottomNav.selectedItemId = R.id.item_deals
            activity.selectedPosition = 5L
        } else if (drawerItem.identifier == 6L) {
            // Branches that call newInstance() build a fresh fragment on each click, while the
            // account, news and chart branches reuse instances held by the activity.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, ESoukFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 6L
        } else if (drawerItem.identifier == 7L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, AlertFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 7L
        } else if (drawerItem.identifier == 8L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mAccountFragment).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 8L
        } else if (drawerItem.identifier == 9L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, EconomicCalFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 9L
        } else if (drawerItem.identifier == 11L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button,activity.mNewsFragment).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 11L
        } else if (drawerItem.identifier == 12L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, MailsFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 12L
        } else if (drawerItem.identifier == 13L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, TransferMoneyFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 13L
        } else if (drawerItem.identifier == 15L) {
            // Identifier 15 is tested before 14, and 10 near the end. Each test is an exact
            // equality on a distinct value, so the order of the branches does not change which one
            // runs.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, CashRequestFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 15L
        } else if (drawerItem.identifier == 14L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, CreditLoanFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 14L
        } else if (drawerItem.identifier == 16L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, SettingsFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 16L
        } else if (drawerItem.identifier == 17L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, AboutFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 17L
        } else if (drawerItem.identifier == 10L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, DepositFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 10L
        } else if (drawerItem.identifier == 18L) {
            // Only this branch closes the drawer layout itself before launching the chooser, and
            // the ?. call skips that when drawerLayout is null.
            activity.binding.slider.drawerLayout?.close()

            val sharingIntent = Intent(Intent.ACTION_SEND)

            // The current server name is used both as the share subject and as the app name inside
            // the message text.
            val sAux = AppManager.getInstance().currentServerName

            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sAux)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi,\nPlease download the " + sAux + " app on your device using below link.\n" +
                    "\n"+ "https://play.google.com/store/apps/details?id=com.quarilor.bbatrader&hl=en")
            // Wrapping the intent in a chooser lets the user pick the target app for the
            // plain-text share.
            activity.startActivity(Intent.createChooser(sharingIntent, "Share App link!"))
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 18L
        } else if (drawerItem.identifier == 19L) {
            // Logout leaves selectedPosition and the bottom navigation unchanged.
            activity.logOut()
        } else {
            // Any other identifier, including unlisted ones, falls back to the held quotes
            // fragment without updating selectedPosition or the bottom navigation.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mQuotesFragment).commit()
        }

        // Runs after every branch, logout included.
        activity.setMenuItemsVisible()

        // Returning false reports the click as not consumed, so the drawer's default handling,
        // such as closing, still goes ahead.
        return false
    }
}
