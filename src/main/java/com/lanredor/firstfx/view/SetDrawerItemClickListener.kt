/*
 * Routes clicks on navigation drawer items to MainActivity screens by each item's numeric
 * identifier. Most identifiers swap the shown fragment through addOrReplaceFragment, then point
 * the bottom navigation at the summary item and record the identifier in selectedPosition.
 * Identifiers 1, 3, 4 and 5 only change the bottom navigation selection, 18 opens a share chooser,
 * 19 logs out, and anything else puts the quotes fragment into the container. The previous
 * currentFragment and selectedPosition feed each fragment swap before being overwritten, and every
 * click ends by refreshing menu visibility.
 */
package com.lanredor.firstfx.view

import android.content.Intent
import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.firstfx.data.AppManager
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Holds the activity whose binding, fragments and navigation state every branch reads and changes;
 * arity 3 matches the (view, item, position) drawer click signature.
 */
internal class SetDrawerItemClickListener(private val mainActivity: MainActivity) : Lambda<Boolean>(3),
    Function3<View?, IDrawerItem<*>, Int, Boolean> {
    override fun invoke(
        view: View?,
        drawerItem: IDrawerItem<*>,
        position: Int
    ): Boolean {
        // The identifier is a Long, so each branch compares it against Long literals.
        val identifier = drawerItem.identifier
        // Identifiers 1, 3, 4 and 5 set only the bottom navigation selection and selectedPosition,
        // with no fragment transaction in this listener.
        if (identifier == 1L) {
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_quotes
            // selectedPosition mirrors the drawer identifier, so later clicks can tell which
            // screen was chosen last.
            mainActivity.selectedPosition = 1
        } else if (identifier == 2L) {
            // The fourth flag reads the previous selectedPosition before this branch overwrites
            // it: coming from 2 it is true, coming from 11 it is false.
            mainActivity.addOrReplaceFragment(
                mainActivity.mChartViewFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            // Every fragment branch also moves the bottom navigation to the summary item,
            // whichever fragment it shows.
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 2
            // currentFragment is updated only after the swap, because addOrReplaceFragment
            // received the outgoing fragment as its second argument.
            mainActivity.currentFragment = mainActivity.mChartViewFragment
        } else if (identifier == 3L) {
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_deals
            mainActivity.selectedPosition = 3
        } else if (identifier == 4L) {
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_net_deals
            mainActivity.selectedPosition = 4
        } else if (identifier == 5L) {
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_history
            mainActivity.selectedPosition = 5
        } else if (identifier == 6L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mESoukFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 6
            mainActivity.currentFragment = mainActivity.mESoukFragment
        } else if (identifier == 7L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mAlertFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            // From here on currentFragment is set before the bottom navigation selection, unlike
            // branches 2 and 6; the swap call has already received the old value either way.
            mainActivity.currentFragment = mainActivity.mAlertFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 7
        } else if (identifier == 8L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mAccountFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mAccountFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 8
        } else if (identifier == 9L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mEconomicCalFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mEconomicCalFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 9
        } else if (identifier == 11L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mNewsFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mNewsFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 11
        } else if (identifier == 12L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mMailsFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mMailsFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 12
        } else if (identifier == 13L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mTransferMoneyFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mTransferMoneyFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 13
        } else if (identifier == 15L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mCashRequestFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mCashRequestFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 15
        } else if (identifier == 14L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mCreditLoanFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mCreditLoanFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 14
        } else if (identifier == 16L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mSettingsFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mSettingsFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 16
        } else if (identifier == 17L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mAboutFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mAboutFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 17
        } else if (identifier == 10L) {
            mainActivity.addOrReplaceFragment(
                mainActivity.mDepositFragment, mainActivity.currentFragment,
                true, mainActivity.selectedPosition == 2L, me.ibrahimsn.lib.R.id.container
            )
            mainActivity.currentFragment = mainActivity.mDepositFragment
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 10
        } else if (identifier == 18L) {
            // Closes the drawer before sharing; this step is skipped when the slider has no drawer
            // layout.
            if (mainActivity.binding.slider.drawerLayout != null) {
                mainActivity.binding.slider.drawerLayout!!.close()
            }
            // Builds a plain-text share whose subject is the current server name from AppManager
            // and whose body embeds that name in an invitation with the store listing link.
            val intent = Intent(Intent.ACTION_SEND)
            val subject = AppManager.instance.currentServerName
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.type = "text/plain"
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "Hi,\nPlease download the $subject app on your device using below link.\n\nhttps://play.google.com/store/apps/details?id=com.lanredor.firstfx&hl=en"
            )
            // The chooser lets the user pick any app that accepts a text/plain send.
            val chooserIntent = Intent.createChooser(
                intent, "Share App link!"
            )
            mainActivity.startActivity(chooserIntent)
            // After sharing, the selection still moves to the summary item and selectedPosition
            // becomes 18, so the next fragment swap compares against 18.
            mainActivity.binding.bottomNav.selectedItemId = R.id.item_summary
            mainActivity.selectedPosition = 18
        } else if (identifier == 19L) {
            // Logout changes no navigation state here, but menu visibility is still refreshed
            // below.
            mainActivity.logOut()
        } else {
            // Any unmatched identifier, such as 0, swaps in the quotes fragment directly, leaving
            // currentFragment, selectedPosition and the bottom navigation unchanged.
            mainActivity.supportFragmentManager.beginTransaction()
                .replace(me.ibrahimsn.lib.R.id.container, mainActivity.mQuotesFragment)
                .commit()
        }
        // Runs after every branch, including logout and the fallback, so the menu items follow the
        // new state.
        mainActivity.setMenuItemsVisible()
        // Returning false tells MaterialDrawer the click was not consumed, so its default
        // handling, such as closing the drawer, still runs.
        return false
    }
}
