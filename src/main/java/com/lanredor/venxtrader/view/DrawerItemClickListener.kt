/*
 * Turns a clicked navigation-drawer item's identifier into a screen change in MainActivity. Most
 * identifiers replace the fragment in the R.id.confirm_button container, move the bottom
 * navigation selection and store the identifier in selectedPosition. Identifiers 1 and 3–5 only
 * move the bottom navigation, 18 opens a share chooser, 19 logs out, and unmatched ones show the
 * quotes fragment. No branch returns early, so setMenuItemsVisible runs after each of them.
 */
package com.lanredor.venxtrader.view

import android.content.Intent
import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.view.fragment.AboutFragment
import com.lanredor.venxtrader.view.fragment.AlertFragment
import com.lanredor.venxtrader.view.fragment.CashRequestFragment
import com.lanredor.venxtrader.view.fragment.CreditLoanFragment
import com.lanredor.venxtrader.view.fragment.DepositFragment
import com.lanredor.venxtrader.view.fragment.ESoukFragment
import com.lanredor.venxtrader.view.fragment.EconomicCalFragment
import com.lanredor.venxtrader.view.fragment.MailsFragment
import com.lanredor.venxtrader.view.fragment.SettingsFragment
import com.lanredor.venxtrader.view.fragment.TransferMoneyFragment
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

class DrawerItemClickListener(private val activity: MainActivity) : ((View?, IDrawerItem<*>, Int) -> Boolean) {

    /**
     * Identifiers are compared as Long values. Branch order does not matter because each value
     * matches at most one test (15 is tested before 14, and 10 after 17).
     */
    override fun invoke(view: View?, iDrawerItem: IDrawerItem<*>, i: Int): Boolean {
        // Handle navigation item clicks here.
        val id = iDrawerItem.identifier

        // Identifiers 1, 3, 4 and 5 replace no fragment here; only the bottom navigation selection
        // and selectedPosition change.
        if (id == 1L) {
            activity.binding.bottomNav.selectedItemId = R.id.item_net_deals
            activity.selectedPosition = 1L
        } else if (id == 2L) {
            // Branches 2, 8 and 11 reuse fragment instances held by the activity, so those screens
            // keep their objects between visits, while the newInstance branches build a fresh
            // fragment on each click.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mChartViewFragment).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 2L
        } else if (id == 3L) {
            // This branch selects an ID from the com.hbb20 library's R class, not the app's own R.
            activity.binding.bottomNav.selectedItemId = com.hbb20.R.id.italic
            activity.selectedPosition = 3L
        } else if (id == 4L) {
            activity.binding.bottomNav.selectedItemId = R.id.item_history
            activity.selectedPosition = 4L
        } else if (id == 5L) {
            activity.binding.bottomNav.selectedItemId = R.id.item_deals
            activity.selectedPosition = 5L
        } else if (id == 6L) {
            // commit() schedules the replacement instead of running it at once, so the new
            // fragment appears after this method has returned.
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, ESoukFragment.newInstance()).commit()
            // Drawer-only screens all select item_quotes, while selectedPosition keeps the exact
            // drawer identifier. For example, clicking 7 leaves item_quotes selected with
            // selectedPosition = 7.
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 6L
        } else if (id == 7L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, AlertFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 7L
        } else if (id == 8L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mAccountFragment).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 8L
        } else if (id == 9L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, EconomicCalFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 9L
        } else if (id == 11L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, activity.mNewsFragment).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 11L
        } else if (id == 12L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, MailsFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 12L
        } else if (id == 13L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, TransferMoneyFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 13L
        } else if (id == 15L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, CashRequestFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 15L
        } else if (id == 14L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, CreditLoanFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 14L
        }  else if (id == 16L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, SettingsFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 16L
        } else if (id == 17L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, AboutFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 17L
        } else if (id == 10L) {
            activity.supportFragmentManager.beginTransaction().replace(R.id.confirm_button, DepositFragment.newInstance()).commit()
            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 10L
        } else if (id == 18L) {
            // The drawer layout is nullable, so the close is skipped when the slider has none.
            activity.binding.slider.drawerLayout?.close()

            val sharingIntent = Intent(Intent.ACTION_SEND)
            // The current server name serves both as the subject and as the app name inside the
            // message body.
            val shareBodyText = AppManager.instance.currentServerName
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBodyText)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi,\nPlease download the $shareBodyText app on your device using below link.\n\nhttps://play.google.com/store/apps/details?id=com.lanredor.venxtrader&hl=en")
            // createChooser makes the system show an app picker even if a default sharing app is
            // set.
            activity.startActivity(Intent.createChooser(sharingIntent, "Share App link!"))

            activity.binding.bottomNav.selectedItemId = R.id.item_quotes
            activity.selectedPosition = 18L
        } else if (id == 19L) {
            // Logout leaves selectedPosition and the bottom navigation as they were, and execution
            // still reaches setMenuItemsVisible below.
            activity.logOut()
        } else {
            // Unmatched identifiers, such as 0 or 20, fall back to the quotes fragment without
            // changing selectedPosition or the bottom navigation.
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.confirm_button, activity.mQuotesFragment)
                .commit()
        }

        activity.setMenuItemsVisible()
        return false
    }
}
