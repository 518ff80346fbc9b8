/*
 * Builds the main screen's navigation: a side drawer with an account header, a fixed list of menu
 * items and a mail item with an unread badge, plus a bottom navigation bar. setDrawer attaches the
 * header and items to binding.slider, so binding must be set first; it also creates mailSideItem
 * before updateMailBadge changes it. Header and drawer clicks go to listener objects built with
 * this activity. The favorites tab shows a sign-up or login dialog for guest accounts; for others
 * it stacks a favorites fragment on top of the content.
 */
package com.lanredor.firstfx.view

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.lanredor.BestBull.R
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.repository.MailRepository
import com.lanredor.firstfx.data.repository.UserRepository
import com.lanredor.firstfx.databinding.ActivityMainBinding
import com.lanredor.firstfx.databinding.DialogPermissionAccessBinding
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.descriptionText
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.model.interfaces.nameText
import com.mikepenz.materialdrawer.model.interfaces.selectedIconRes
import com.mikepenz.materialdrawer.util.updateItem
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    /**
     * Both setDrawer and setBottomNav read views from this binding, so it must be assigned before
     * either runs; reading a lateinit property too early throws.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned only in setDrawer, so calling fillSideMenuAccountList before setDrawer throws.
     */
    private lateinit var headerView: AccountHeaderView
    /**
     * Kept as a field so updateMailBadge can change this same instance and push it back to the
     * slider.
     */
    lateinit var mailSideItem: PrimaryDrawerItem

    private fun setDrawer(savedInstanceState: Bundle?) {
        // withSavedInstance restores the header's state after the activity is recreated.
        headerView = AccountHeaderView(this, compact = true).apply {
            attachToSliderView(binding.slider)
            withSavedInstance(savedInstanceState)
            onAccountHeaderListener = AccountHeaderListener(this@MainActivity)
        }

        // With zero accounts the header is left empty.
        if (UserRepository.accounts.size > 0) {
            fillSideMenuAccountList()
        }

        // Identifier 12 is set again in updateMailBadge; both places must agree, because
        // updateItem finds the row by its identifier.
        mailSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.mails
            iconRes = R.drawable.ic_mails
            identifier = 12
            selectedIconRes = R.drawable.ic_mails_red
            isIconTinted = true
        }
        binding.slider.apply {
            // Display order follows this argument order, not the identifiers, so calendar (9) is
            // shown above accounts (8).
            itemAdapter.add(
                PrimaryDrawerItem().apply {
                    nameRes = R.string.quotes
                    iconRes = R.drawable.ic_quotes
                    identifier = 1
                    selectedIconRes = R.drawable.ic_quotes_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.chart
                    iconRes = R.drawable.ic_chart
                    identifier = 2
                    selectedIconRes = R.drawable.ic_chart_red
                    isIconTinted = true
                },
                // deals drawer item
                PrimaryDrawerItem().apply {
                    nameRes = R.string.deals
                    iconRes = R.drawable.ic_deals
                    identifier = 3
                    selectedIconRes = R.drawable.ic_deals_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.net_deals
                    iconRes = R.drawable.ic_net_deals
                    identifier = 4
                    selectedIconRes = R.drawable.ic_net_deals_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.history
                    iconRes = R.drawable.ic_history
                    identifier = 5
                    selectedIconRes = R.drawable.ic_history_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.alerts
                    iconRes = R.drawable.ic_alert
                    identifier = 7
                    selectedIconRes = R.drawable.ic_alert_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.economic_calendar
                    iconRes = R.drawable.ic_calendar
                    identifier = 9
                    selectedIconRes = R.drawable.ic_calendar_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.accounts
                    iconRes = R.drawable.ic_accounts
                    identifier = 8
                    selectedIconRes = R.drawable.ic_accounts_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.news
                    iconRes = R.drawable.ic_news
                    identifier = 11
                    selectedIconRes = R.drawable.ic_news_red
                    isIconTinted = true
                },
                mailSideItem,
                PrimaryDrawerItem().apply {
                    nameRes = R.string.settings
                    iconRes = R.drawable.ic_settings
                    identifier = 16
                    selectedIconRes = R.drawable.ic_settings_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.about
                    iconRes = R.drawable.ic_about
                    identifier = 17
                    selectedIconRes = R.drawable.ic_about_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.share
                    iconRes = R.drawable.ic_share
                    identifier = 18
                    selectedIconRes = R.drawable.ic_share_red
                    isIconTinted = true
                },
                SecondaryDrawerItem().apply {
                    nameRes = R.string.log_out
                    iconRes = R.drawable.ic_logout
                    identifier = 19
                    selectedIconRes = R.drawable.ic_logout_red
                    isIconTinted = true
                    textColor =
                        ContextCompat.getColorStateList(this@MainActivity, R.color.color_red_200)
                } // end of drawer items
            )
            onDrawerItemClickListener = DrawerItemClickListener(this@MainActivity)
            // Called after the items are added, so a restored selection can point at items that
            // already exist.
            setSavedInstance(savedInstanceState)
        }

        // Created once every item is added, so it wraps the fully filled slider.
        drawerManager = DrawerManager(binding.slider)
        // Shows the current unread count from MailRepository from the start.
        updateMailBadge(MailRepository.unReadMails)

        // The false argument selects quotes without firing the click listener; when restoring
        // state the step is skipped so the restored selection stays.
        if (savedInstanceState == null) {
            // set the selection to the item with the identifier 1
            binding.slider.setSelection(1, false)
        }
    }

    /**
     * Fills the drawer header with all user accounts and marks the logged-in one as active
     */
    fun fillSideMenuAccountList() {
        // Clearing first lets this method run again without adding duplicate profiles.
        headerView.clear()

        val size = UserRepository.accounts.size
        for (i in 0 until size) {
            val user = UserRepository.accounts[i]
            val profileDrawerItem = ProfileDrawerItem().apply {
                // For a demo user with firstName "A" and lastName "B" this yields "A B (Demo)";
                // other users get "A B".
                nameText = "${user.firstName} ${user.lastName}${
                    if (user.demo) {
                        " (Demo)"
                    } else {
                        ""
                    }
                }"
                descriptionText = user.accountString()
                iconRes = R.drawable.ic_logo_small
                // The identifier is the list index, so it points to a different user if
                // UserRepository.accounts is reordered.
                identifier = i.toLong()
            }
            headerView.addProfile(
                profileDrawerItem, i
            )
            // The match uses the same index as the identifier; false keeps listeners from firing.
            // If no account matches, no profile is marked active.
            if (user.id == AppManager.instance.loggedInUserId) {
                headerView.setActiveProfile(i.toLong(), false)
            }
        }
    }

    /**
     * Applies or removes the unread badge on mailSideItem, then redraws that row.
     */
    private fun updateMailBadge(num: Int) {
        // A count of 3 shows "3" in white on a color_red_200 badge; zero or a negative count
        // removes the badge.
        if (num > 0) {
            mailSideItem.apply {
                // Both branches reapply the same name, icons and identifier used in setDrawer, so
                // the row looks the same apart from its badge.
                nameRes = R.string.mails
                iconRes = R.drawable.ic_mails
                identifier = 12
                selectedIconRes = R.drawable.ic_mails_red
                isIconTinted = true
                badge = StringHolder(num.toString())
                badgeStyle = BadgeStyle().apply {
                    textColor = ColorHolder.fromColor(Color.WHITE)
                    color =
                        ColorHolder.fromColorRes(R.color.color_red_200)
                }
            }
        } else {
            mailSideItem.apply {
                nameRes = R.string.mails
                iconRes = R.drawable.ic_mails
                identifier = 12
                selectedIconRes = R.drawable.ic_mails_red
                isIconTinted = true
                badge = null
                badgeStyle = null
            }
        }
        // Without this call the changed item would not be redrawn in the slider.
        binding.slider.updateItem(mailSideItem)
    }

    /**
     * This function handles bottom bar navigation
     */
    private fun setBottomNav() {

        // The listener always returns false, so the tapped tab is never marked as selected by the
        // view.
        binding.bottomNav.setOnNavigationItemSelectedListener { item ->

            // Handle navigation view item clicks here.
            when (item.itemId) {
                // Quotes, top traded and more do nothing when tapped.
                R.id.nav_quotes -> {

                }
                R.id.nav_top_traded -> {

                }
                R.id.nav_favorites -> {

                    // Guest accounts are blocked from favorites and get a dialog instead.
                    if (ACCOUNT_TYPE == TYPE_GUEST) {
                        val dialog = Dialog(this)
                        val dView: DialogPermissionAccessBinding =
                            DialogPermissionAccessBinding.inflate(layoutInflater)
                        dView.apply {

                            textView355.text = "You Need a to have a ExampleTrade Account to get " +
                                    "access to favorite page, " +
                                    "please Sign Up or Login to get access"
                            materialButton.text = "Sign Up"
                            materialButton.isVisible = true
                            materialButton2.text = "Login"
                            // Login and Sign Up both close the dialog and open the same
                            // loginSignUpFragment under the LOGIN_SIGNUP tag.
                            materialButton2.setOnClickListener {
                                dialog.dismiss()
                                changeFragmentActivity(
                                    loginSignUpFragment,
                                    WordsStringsConstants.LOGIN_SIGNUP
                                )
                            }
                            materialButton.setOnClickListener {
                                dialog.dismiss()
                                changeFragmentActivity(
                                    loginSignUpFragment,
                                    WordsStringsConstants.LOGIN_SIGNUP
                                )
                            }
                            // The third button only closes the dialog.
                            materialButton3.setOnClickListener {
                                dialog.dismiss()
                            }
                        }
                        dialog.setContentView(dView.root)
                        // The dialog's own attributes are copied, then changed to fill the screen
                        // width and wrap the content height.
                        val layoutParams = WindowManager.LayoutParams()
                        layoutParams.copyFrom(dialog.window!!.attributes)
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                        dialog.show()
                        // These layout params are applied only after show().
                        dialog.window!!.attributes = layoutParams
                    } else {
                        // Logs the FAVORITES event, then resets tempFragments so it holds just the
                        // new favorites fragment.
                        AppManager.instance.logEventCallBack(FAVORITES)
                        tempFragments.clear()
                        val favoritesFragment = FavoritesFragment(this)
                        favoritesFragment.apply {
                            tempFragments.add(favoritesFragment)

                            // add keeps the fragment below in place; slide_up plays on enter,
                            // slide_down when Back pops it, and addToBackStack lets Back remove
                            // it.
                            supportFragmentManager.beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_up, R.anim.no_anim,
                                    R.anim.slide_down, R.anim.no_anim
                                )
                                .add(R.id.content_main, this, DrawerFragmentConstants.FAVORITES)
                                .addToBackStack(null)
                                .commit()

                        }


                    }
                }
                R.id.nav_market -> {
                    // Market only clears tempFragments and opens nothing.
                    tempFragments.clear()

                }

                R.id.nav_more -> {

                }
            }
            false
        }
    }
}
