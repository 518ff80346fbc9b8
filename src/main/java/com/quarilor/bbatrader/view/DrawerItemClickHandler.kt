/*
 * Handles a click on a navigation-drawer entry by reading its numeric identifier and updating
 * MainActivity's shown fragment, bottom-nav selection and selectedPosition to match. Identifiers
 * 1, 3, 4 and 5 only move the bottom-nav selection. Most other identifiers swap in one of the
 * activity's held fragments through addOrReplaceFragment and then point the bottom nav at the
 * summary item. Identifier 18 opens a share chooser and 19 logs out. Every path, including unknown
 * identifiers, ends by calling setMenuItemsVisible, so menu visibility follows the newly stored
 * selectedPosition.
 */
package com.quarilor.bbatrader.view

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.lanredor.BestBull.R
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.quarilor.bbatrader.data.AppManager
import kotlin.jvm.functions.Function3

/**
 * Reads and writes the activity's navigation fields directly and keeps no state of its own, so
 * each click's effect depends only on what those fields hold at that moment.
 */
internal class DrawerItemClickHandler(private val mainActivity: MainActivity) :
    Function3<View?, IDrawerItem<*>, Int, Boolean> {

    /**
     * The drawer passes the clicked view, the item and its position, but only the item's
     * identifier is read, so view and i have no effect.
     */
    override fun invoke(view: View?, drawerItem: IDrawerItem<*>, i: Int): Boolean {

        // Identifiers 1, 3, 4 and 5 run no fragment transaction here; they only change the
        // bottom-nav selection and record the position.
        if (drawerItem.identifier == 1L) {
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_quotes
            mainActivity.selectedPosition = 1L
        } else if (drawerItem.identifier == 2L) {
            // The arguments are evaluated before currentFragment and selectedPosition are
            // overwritten below, so the call receives the outgoing fragment and a flag telling
            // whether the previous selection was 2. For example, clicking 2 while already on 2
            // passes true.
            mainActivity.addOrReplaceFragment(
                mainActivity.mChartViewFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 2L
            // This assignment comes only after the call, so the call above still received the
            // fragment being left.
            mainActivity.currentFragment = mainActivity.mChartViewFragment as Fragment
        } else if (drawerItem.identifier == 3L) {
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_deals
            mainActivity.selectedPosition = 3L
        } else if (drawerItem.identifier == 4L) {
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_net_deals
            mainActivity.selectedPosition = 4L
        } else if (drawerItem.identifier == 5L) {
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_history
            mainActivity.selectedPosition = 5L
        } else if (drawerItem.identifier == 6L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mESoukFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 6L
            mainActivity.currentFragment = mainActivity.mESoukFragment as Fragment
        } else if (drawerItem.identifier == 7L) {
            // From here on, each fragment branch sets currentFragment before it moves the bottom
            // nav, which is the reverse of branches 2 and 6. Each one still passes
            // selectedPosition == 2L computed from the previous selection. For example, going from
            // 2 to 8 passes true and stores 8, and clicking 9 next passes false.
            mainActivity.addOrReplaceFragment(
                mainActivity.mAlertFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mAlertFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 7L
        } else if (drawerItem.identifier == 8L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mAccountFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mAccountFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 8L
        } else if (drawerItem.identifier == 9L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mEconomicCalFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mEconomicCalFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 9L
        } else if (drawerItem.identifier == 11L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mNewsFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mNewsFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 11L
        } else if (drawerItem.identifier == 12L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mMailsFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mMailsFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 12L
        } else if (drawerItem.identifier == 13L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mTransferMoneyFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mTransferMoneyFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 13L
        } else if (drawerItem.identifier == 15L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mCashRequestFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mCashRequestFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 15L
        } else if (drawerItem.identifier == 14L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mCreditLoanFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mCreditLoanFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 14L
        } else if (drawerItem.identifier == 16L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mSettingsFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mSettingsFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 16L
        } else if (drawerItem.identifier == 17L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mAboutFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mAboutFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 17L
        } else if (drawerItem.identifier == 10L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mDepositFragment as Fragment,
                mainActivity.currentFragment,
                true,
                mainActivity.selectedPosition == 2L,
                me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mDepositFragment as Fragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 10L
        } else if (drawerItem.identifier == 18L) {
            // Closes the drawer first; the safe call skips this step when the slider has no drawer
            // layout.
            mainActivity.binding.slider.drawerLayout?.close()
            val sendIntent = Intent(Intent.ACTION_SEND)
            // The current server name is used both as the share subject and inside the message
            // text.
            val companyName = AppManager.getInstance().currentServerName
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, companyName)
            sendIntent.type = "text/plain"

            // This string starts with a newline and is placed after another newline in the
            // message, so a blank line separates the link from the greeting.
            val link = "\nhttps://play.google.com/store/apps/details?id=com.quarilor.bbatrader&hl=en"
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Hi,\nPlease download the $companyName app on your device using below link.\n$link"
            )
            // Wrapping the intent in a chooser makes the system show its app picker instead of
            // going straight to a default share target.
            val shareIntent = Intent.createChooser(sendIntent, "Share App link!")
            mainActivity.startActivity(shareIntent)
            // After the share sheet opens, the bottom nav still moves to item_summary and the
            // position becomes 18, even though no fragment is swapped.
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 18L
        } else if (drawerItem.identifier == 19L) {
            // This branch itself does not change selectedPosition or the bottom nav before
            // setMenuItemsVisible runs.
            mainActivity.logOut()
        } else
        {
            // Any other identifier puts mQuotesFragment into the container directly, bypassing
            // addOrReplaceFragment and leaving currentFragment and selectedPosition unchanged.
            mainActivity.supportFragmentManager.beginTransaction()
                .replace(me.ibrahimsn.lib.R.id.container, mainActivity.mQuotesFragment as Fragment)
                .commit()
        }
        // Runs after every branch, so it sees the selectedPosition that was just stored.
        mainActivity.setMenuItemsVisible()
        // Returning false reports the click to the drawer library as not consumed.
        return false
    }
}
