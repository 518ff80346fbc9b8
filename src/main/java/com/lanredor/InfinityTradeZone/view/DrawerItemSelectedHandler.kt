/*
 * Handles clicks on navigation drawer items by branching on each item's numeric identifier. Most
 * branches swap the fragment in the container through the activity's addOrReplaceFragment and then
 * highlight item_summary in the bottom navigation. Other branches only select a bottom navigation
 * item, share an app link, or log out. Every branch reads and writes state held on the activity,
 * mainly selectedPosition and currentFragment. The order of those reads and writes decides what
 * the next click passes to addOrReplaceFragment.
 */
package com.lanredor.InfinityTradeZone.view

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.data.AppManager
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * The three type parameters match a drawer item-click callback: the clicked view, which may be
 * null, then the item and its position.
 */
internal class DrawerItemSelectedHandler(private val mainActivity: MainActivity):
    Function3<View?, IDrawerItem<*>, Int, Boolean> {
    /**
     * Only drawerItem.identifier is used, and view and position are ignored, so moving items in
     * the drawer keeps their behaviour as long as their identifiers stay the same.
     */
    override fun invoke(view: View?, drawerItem: IDrawerItem<*>, position: Int): Boolean {
        when {
            // Identifiers 1, 3, 4 and 5 swap no fragment here; they only select the matching
            // bottom navigation item and record the new position.
            drawerItem.identifier == 1L -> {
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_quotes)
                mainActivity.selectedPosition = 1
            }
            drawerItem.identifier == 2L -> {
                // The fourth argument is read before selectedPosition is overwritten below, so it
                // is true only when the previous selection was 2; choosing 2 and then 6 passes
                // true on the 6 call, while choosing 6 and then 7 passes false.
                mainActivity.addOrReplaceFragment(
                    mainActivity.mChartViewFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                // Every branch that hosts a fragment highlights item_summary, whichever fragment
                // it shows.
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 2
                // currentFragment is updated only after addOrReplaceFragment has received the old
                // value, so the next click passes this fragment as the one being replaced.
                mainActivity.currentFragment = mainActivity.mChartViewFragment
            }
            drawerItem.identifier == 3L -> {
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_deals)
                mainActivity.selectedPosition = 3
            }
            drawerItem.identifier == 4L -> {
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_net_deals)
                mainActivity.selectedPosition = 4
            }
            drawerItem.identifier == 5L -> {
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_history)
                mainActivity.selectedPosition = 5
            }
            drawerItem.identifier == 6L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mESoukFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 6
                mainActivity.currentFragment = mainActivity.mESoukFragment
            }
            drawerItem.identifier == 7L -> {
                // This follows the same pattern as identifier 2, but currentFragment is assigned
                // before the bottom navigation selection, as in every branch from here through
                // identifier 10.
                mainActivity.addOrReplaceFragment(
                    mainActivity.mAlertFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.currentFragment = mainActivity.mAlertFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 7
            }
            drawerItem.identifier == 8L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mAccountFragment, mainActivity.currentFragment,
                    true,mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.currentFragment = mainActivity.mAccountFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 8
            }
            drawerItem.identifier == 9L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mEconomicCalFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.currentFragment = mainActivity.mEconomicCalFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 9
            }
            drawerItem.identifier == 11L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mNewsFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.currentFragment = mainActivity.mNewsFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 11
            }
            drawerItem.identifier == 12L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mMailsFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.currentFragment = mainActivity.mMailsFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 12
            }
            drawerItem.identifier == 13L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mTransferMoneyFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.currentFragment = mainActivity.mTransferMoneyFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 13
            }
            // Identifiers 15, 14 and 10 are out of numeric order, but each identifier is distinct,
            // so the order of these branches has no effect.
            drawerItem.identifier == 15L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mCashRequestFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.currentFragment = mainActivity.mCashRequestFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 15
            }
            drawerItem.identifier == 14L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mCreditLoanFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.currentFragment = mainActivity.mCreditLoanFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 14
            }
            drawerItem.identifier == 16L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mSettingsFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.currentFragment = mainActivity.mSettingsFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 16
            }
            drawerItem.identifier == 17L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mAboutFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L, R.id.container
                )
                mainActivity.currentFragment = mainActivity.mAboutFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 17
            }
            drawerItem.identifier == 10L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mDepositFragment, mainActivity.currentFragment,
                    true, mainActivity.selectedPosition == 2L,
                    R.id.container
                )
                mainActivity.currentFragment = mainActivity.mDepositFragment
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 10
            }
            drawerItem.identifier == 18L -> {
                // The drawer layout may be null, and then nothing is closed before the share
                // chooser starts.
                mainActivity.binding.slider.drawerLayout?.close()
                val sharingIntent = Intent(Intent.ACTION_SEND)
                // Both the subject and the body text use the current server name from the
                // AppManager singleton, so the shared message follows whichever server is active.
                val appName: String = AppManager.getInstance().currentServerName
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appName)
                // The plain-text type lets the chooser offer every app that accepts shared text.
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi," +
                        "\nPlease download the "+ appName +
                        " app on your device using below link." +
                        "\n\nhttps://play.google.com/store/apps/details?id=com.lanredor.InfinityTradeZone&hl=en")
                val shareMyAppIntent = Intent.createChooser(sharingIntent, "Share App link!")
                mainActivity.startActivity(shareMyAppIntent)
                // After sharing, item_summary is selected and the position becomes 18, although no
                // fragment changes, so the next fragment swap passes false as its fourth argument.
                mainActivity.binding.bottomNav.setSelectedItemId(R.id.item_summary)
                mainActivity.selectedPosition = 18
            }
            drawerItem.identifier == 19L -> {
                // Logging out leaves selectedPosition and currentFragment as they were, and
                // setMenuItemsVisible still runs after it.
                mainActivity.logOut()
            }
            else -> {
                // Any identifier not listed above, such as 0 or 20, replaces the container with
                // the quotes fragment directly and leaves selectedPosition and currentFragment
                // unchanged, so a later addOrReplaceFragment call still receives the previous
                // currentFragment.
                mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, mainActivity.mQuotesFragment as Fragment)
                    .commit()
            }
        }
        // This runs after every branch, including logout and the fallback.
        mainActivity.setMenuItemsVisible()
        // Returning false reports the click as not consumed, so the drawer library's default
        // handling still applies.
        return false
    }
}
