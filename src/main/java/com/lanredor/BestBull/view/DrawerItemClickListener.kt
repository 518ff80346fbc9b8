/*
 * Turns a click on a navigation drawer entry, chosen by its numeric identifier, into changes to
 * MainActivity's navigation state. Most entries swap a fragment into R.id.container through
 * addOrReplaceFragment and record it as currentFragment and selectedPosition. Four entries only
 * move the bottom navigation selection, one shares an app link and one logs out. The handler reads
 * and writes MainActivity's fields directly, so selectedPosition must still hold the previous
 * entry when switchTab is computed, and setMenuItemsVisible runs after every branch.
 */
package com.lanredor.BestBull.view

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.lanredor.BestBull.R
import com.lanredor.BestBull.data.AppManager
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * Typed as a (View?, IDrawerItem<*>, Int) -> Boolean function, so an instance can stand wherever
 * that callback shape is expected; it keeps no state beyond the activity it steers.
 */
internal class DrawerItemClickListener(private val mainActivity: MainActivity) : Function3<View?, IDrawerItem<*>, Int, Boolean> {

    /**
     * Only drawerItem.identifier picks the branch; view and position are ignored, so reordering
     * drawer entries changes nothing as long as their identifiers stay the same.
     */
    override fun invoke(view: View?, drawerItem: IDrawerItem<*>, position:Int): Boolean {

        // Identifiers 1 to 19 each have a branch, listed out of numeric order (15 before 14, 10
        // after 17); each branch tests one distinct value, so their order does not matter, and any
        // other identifier falls to the else branch.
        when {
            // Identifiers 1, 3, 4 and 5 do not touch the container here. They only set the bottom
            // navigation selection and selectedPosition, and leave currentFragment as it was.
            drawerItem.identifier == 1L -> {
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_quotes
                mainActivity.selectedPosition = 1L
            }
            drawerItem.identifier == 2L -> {
                // switchTab is read from selectedPosition before that field is overwritten below,
                // so it is true only when the entry shown before this click was 2. For example,
                // going from 2 to 9 passes true, and then going from 9 to 11 passes false.
                mainActivity.addOrReplaceFragment(
                    mainActivity.mChartViewFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                // The chart is shown under the summary tab, so the bottom bar is set to
                // item_summary rather than to a tab of its own.
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 2L
                // currentFragment is assigned last here, so anything reacting to the bottom bar
                // change above still sees the previous fragment. From identifier 7 onward, the
                // assignment comes before the selection change instead.
                mainActivity.currentFragment = mainActivity.mChartViewFragment as Fragment
            }
            drawerItem.identifier == 3L -> {
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_deals
                mainActivity.selectedPosition = 3L
            }
            drawerItem.identifier == 4L -> {
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_net_deals
                mainActivity.selectedPosition = 4L
            }
            drawerItem.identifier == 5L -> {
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_history
                mainActivity.selectedPosition = 5L
            }
            // Follows the same pattern as identifier 2 with a different fragment, but
            // selectedPosition becomes 6. A later click therefore computes switchTab as false,
            // even though the bottom bar shows item_summary.
            drawerItem.identifier == 6L -> {
                // Each 'as Fragment' cast throws if the referenced field is null or not a
                // Fragment, so these fragments must exist before any drawer entry is clicked.
                mainActivity.addOrReplaceFragment(
                    mainActivity.mESoukFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 6L
                mainActivity.currentFragment = mainActivity.mESoukFragment as Fragment
            }
            drawerItem.identifier == 7L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mAlertFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                // In this branch and the ones after it, currentFragment is set before the bottom
                // bar selection changes.
                mainActivity.currentFragment = mainActivity.mAlertFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 7L
            }
            drawerItem.identifier == 8L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mAccountFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.currentFragment = mainActivity.mAccountFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 8L
            }
            drawerItem.identifier == 9L -> {
                mainActivity.addOrReplaceFragment(
                    mainActivity.mEconomicCalFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.currentFragment = mainActivity.mEconomicCalFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 9L
            }
            drawerItem.identifier == 11L -> {

                mainActivity.addOrReplaceFragment(
                    mainActivity.mNewsFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.currentFragment = mainActivity.mNewsFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 11L
            }
            drawerItem.identifier == 12L -> {

                mainActivity.addOrReplaceFragment(
                    mainActivity.mMailsFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.currentFragment = mainActivity.mMailsFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 12L
            }
            drawerItem.identifier == 13L -> {

                mainActivity.addOrReplaceFragment(
                    mainActivity.mTransferMoneyFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.currentFragment = mainActivity.mTransferMoneyFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 13L
            }
            drawerItem.identifier == 15L -> {

                mainActivity.addOrReplaceFragment(
                    mainActivity.mCashRequestFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.currentFragment = mainActivity.mCashRequestFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 15L
            }
            drawerItem.identifier == 14L -> {

                mainActivity.addOrReplaceFragment(
                    mainActivity.mCreditLoanFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.currentFragment = mainActivity.mCreditLoanFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 14L
            }
            drawerItem.identifier == 16L -> {

                mainActivity.addOrReplaceFragment(
                    mainActivity.mSettingsFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.currentFragment = mainActivity.mSettingsFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 16L
            }
            drawerItem.identifier == 17L -> {

                mainActivity.addOrReplaceFragment(
                    mainActivity.mAboutFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.currentFragment = mainActivity.mAboutFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 17L
            }
            drawerItem.identifier == 10L -> {

                mainActivity.addOrReplaceFragment(
                    mainActivity.mDepositFragment as Fragment,
                    mainActivity.currentFragment,
                    useAnimation = true,
                    switchTab = mainActivity.selectedPosition == 2L,
                    containerId = R.id.container
                )
                mainActivity.currentFragment = mainActivity.mDepositFragment as Fragment
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 10L
            }
            // Sharing replaces no fragment. The drawer is closed first, and the safe call skips
            // closing when the slider has no DrawerLayout.
            drawerItem.identifier == 18L -> {
                mainActivity.binding.slider.drawerLayout?.close()
                val sharingIntent = Intent(Intent.ACTION_SEND)
                // The current server name from AppManager becomes both the share subject and part
                // of the message text.
                val serverName = AppManager.getInstance().currentServerName
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, serverName)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hi,\nPlease download the $serverName app on your device using below link.\n\nhttps://play.google.com/store/apps/details?id=com.lanredor.BestBull&hl=en"
                )
                // createChooser makes the system show an app picker every time, instead of going
                // straight to a default ACTION_SEND handler.
                mainActivity.startActivity(Intent.createChooser(sharingIntent, "Share App link!"))

                // Once the share sheet is launched, the bottom bar still moves to item_summary and
                // selectedPosition records 18, while currentFragment is left unchanged.
                mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
                mainActivity.selectedPosition = 18L
            }
            // Logging out leaves selectedPosition, currentFragment and the bottom bar untouched;
            // setMenuItemsVisible still runs after logOut returns.
            drawerItem.identifier == 19L -> {
                mainActivity.logOut()
            }
            else -> mainActivity.supportFragmentManager.beginTransaction().replace(R.id.container, mainActivity.mQuotesFragment as Fragment).commit()
        }
        // Runs after every branch, including the fallback for unknown identifiers. That fallback
        // replaces the container with mQuotesFragment through a plain transaction and updates
        // neither currentFragment nor selectedPosition.
        mainActivity.setMenuItemsVisible()
        // Always returns false, whichever branch ran, so the click is reported as not consumed.
        return false
    }
}
