/*
 * Builds the main screen's navigation drawer and wires it to the bottom navigation bar. setDrawer
 * creates a compact account header whose profile identifiers are indexes into
 * UserRepository.accounts, then adds a fixed list of drawer items keyed by numeric identifiers. It
 * hands every item click to drawerItemClick and finally selects identifier 1 on a fresh start.
 * setBottomNav sends bottom-bar taps through the same drawerItemClick path by building bare items
 * with matching identifiers. binding must be assigned before setDrawer runs, and setDrawer must
 * run before fillSideMenuAccountList or updateMailBadge, because both use lateinit fields that it
 * sets.
 */
package com.quarilor.bbatrader.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lanredor.BestBull.R
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import com.mikepenz.materialdrawer.model.interfaces.descriptionText
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.model.interfaces.nameText
import com.mikepenz.materialdrawer.model.interfaces.selectedIconRes
import com.mikepenz.materialdrawer.util.updateItem
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.repository.MailRepository
import com.quarilor.bbatrader.data.repository.UserRepository
import com.quarilor.bbatrader.databinding.ActivityMainBinding
import java.util.Observer

/**
 * Main activity that also registers itself as a View.OnClickListener and a java.util.Observer.
 */
class MainActivity : BaseActivity(),
    View.OnClickListener,
    Observer {

    private lateinit var binding: ActivityMainBinding

    private lateinit var headerView: AccountHeaderView
    /**
     * Kept as a field so updateMailBadge can change its badge later and push it back into the
     * slider; it is assigned only in setDrawer.
     */
    lateinit var mailSideItem: PrimaryDrawerItem


    /**
     * state is the saved-instance bundle: null on a fresh start, and non-null when the header and
     * slider should restore their previous state.
     */
    private fun setDrawer(state: Bundle?) {
        headerView = AccountHeaderView(this, compact = true).apply {
            //inflate and initialize material profile header view
            attachToSliderView(binding.slider)
            withSavedInstance(state)
            // A profile's identifier is its index in UserRepository.accounts. Tapping another
            // profile, or the current one anywhere except its close button, opens the intro page
            // for that account. The drawer closes in every case.
            onAccountHeaderListener =
                    { view: View?, profile: IProfile, isCurrent: Boolean ->

                        if ((profile.identifier in 0 until UserRepository.accounts.size)
                            && (!isCurrent || view?.id != R.id.material_drawer_close_profile_button)
                        ) {
                            val user = UserRepository.accounts[profile.identifier.toInt()]
                            goToIntroPage(user)
                        }
                        binding.slider.closeDrawer()
                        isCurrent
                    }
        }

        // With no stored accounts the header is left empty.
        if (UserRepository.accounts.size > 0) {
            fillSideMenuAccountList()
        }


        //sideMenuItems
        // NewInMarket Markets  =1
        // NewInMarket Chart =2
        // NewInMarket OpenDeals =3
        // NewInMarket NetDeals =4
        // NewInMarket History =5
        // NewInMarket AlertPage, // Alert =7

        // NewInMarket AccountList, // Accounts =8

        // NewInMarket EconomicCalender, // Economic Calender =9

        // NewInMarket NewsPage, // News =11

        // MailList page  =12

        // SettingsPage =16

        // AboutPage =17
        // SharePage =18
        // LogOut =19


        mailSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.mails
            iconRes = R.drawable.ic_mails
            // Identifier 12 marks the mail entry, and updateMailBadge sets it again on every
            // refresh.
            identifier = 12
            selectedIconRes = R.drawable.ic_mails_red
            isIconTinted = true
        }
        binding.slider.apply {

            // Items appear in the order added, but click handling sees identifiers, not positions.
            // Accounts (8) is listed after Economic Calendar (9), and 6, 10 and 13 to 15 are
            // unused.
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
                    // Log out is a secondary item with red text, which sets it apart from the
                    // primary entries above.
                    nameRes = R.string.log_out
                    iconRes = R.drawable.ic_logout
                    identifier = 19
                    selectedIconRes = R.drawable.ic_logout_red
                    isIconTinted = true
                    textColor = ContextCompat.getColorStateList(
                        this@MainActivity,
                        R.color.color_red_200
                    )
                }
            )

            // Every click passes the whole item to drawerItemClick, and returning true marks the
            // event as handled.
            onDrawerItemClickListener = { _: View?, item: IDrawerItem<*>, _: Int ->
                drawerItemClick(item)
                true
            }

            // Restoring after the items are added lets a saved selection find its matching
            // identifier.
            setSavedInstance(state)
        }
        // The manager is built from the fully populated slider.
        drawerManager = DrawerManager(binding.slider)

        // Shows the unread count that the repository holds at this moment.
        updateMailBadge(MailRepository.unReadMails)

        // Selects Quotes only on a fresh start; after a restore the saved selection stays. The
        // false argument selects the item without firing the click listener.
        if (state == null) {
            binding.slider.setSelection(1L, false)
        }

    }

    /**
     * Rebuilds the header from scratch, so calling it again after accounts change does not
     * duplicate profiles. Each profile's identifier is its index, e.g. three accounts give 0, 1
     * and 2, which the header listener relies on.
     */
    fun fillSideMenuAccountList() {
        headerView.clear()
        UserRepository.accounts.forEachIndexed { index, user ->
            headerView.addProfile(ProfileDrawerItem().apply {
                // Produces e.g. "First Last (Demo)" for a demo account and "First Last" otherwise.
                nameText = "${user.firstName} ${user.lastName}${if (user.demo) " (Demo)" else ""}"
                descriptionText = user.accountString()
                iconRes = R.drawable.ic_logo_small
                identifier = index.toLong()
            }, index)

            // Marks as active the profile whose user id matches the logged-in user, without firing
            // the listener; if none matches, no profile is made active here.
            if (user.id == AppManager.instance.getLoggedInUserId()) {
                headerView.setActiveProfile(index.toLong(), false)
            }
        }
    }


    /**
     * Both branches set all of the item's fields again and differ only in the badge. For example,
     * num = 3 shows "3" in white on red, while 0 or a negative count removes the badge.
     */
    private fun updateMailBadge(num: Int) {
        if (num > 0) {
            mailSideItem.run {
                nameRes = R.string.mails
                iconRes = R.drawable.ic_mails
                identifier = 12
                selectedIconRes = R.drawable.ic_mails_red
                isIconTinted = true
                badge = StringHolder(num.toString())
                badgeStyle =
                    BadgeStyle().apply {
                        textColor = ColorHolder.fromColor(Color.WHITE)
                        color = ColorHolder.fromColorRes(R.color.color_red_200)
                    }
            }
        } else {
            mailSideItem.run {
                nameRes = R.string.mails
                iconRes = R.drawable.ic_mails
                identifier = 12
                selectedIconRes = R.drawable.ic_mails_red
                isIconTinted = true
                badge = null
                badgeStyle = null
            }
        }
        // Pushes the changed item into the slider's adapter so the drawer redraws it.
        binding.slider.updateItem(mailSideItem)
    }

    /**
     * Maps each bottom-bar tab to a drawer identifier and a background image, then reuses
     * drawerItemClick.
     */
    private fun setBottomNav() {
        binding.bottomNav.setOnNavigationItemSelectedListener { item ->
            if (item.itemId != R.id.navigation_empty) {
                drawerItemClick(
                    when (item.itemId) {
                        R.id.navigation_quote -> {
                            binding.bgDrawer.setImageResource(R.drawable.bg_drawer1)
                            // Only the identifier is set, so this bare item carries the same key
                            // as the matching drawer entry.
                            PrimaryDrawerItem().apply { identifier = 1 }
                        }
                        R.id.navigation_accounts -> {
                            binding.bgDrawer.setImageResource(R.drawable.bg_drawer8)
                            PrimaryDrawerItem().apply { identifier = 8 }
                        }
                        R.id.navigation_trade -> {
                            binding.bgDrawer.setImageResource(R.drawable.bg_drawer3)
                            PrimaryDrawerItem().apply { identifier = 3 }
                        }
                        R.id.navigation_chart -> {
                            binding.bgDrawer.setImageResource(R.drawable.bg_drawer2)
                            PrimaryDrawerItem().apply { identifier = 2 }
                        }
                        else -> {
                            binding.bgDrawer.setImageResource(R.drawable.bg_drawer19)
                            SecondaryDrawerItem().apply { identifier = 19 }
                        }
                    }
                )
            }
            // Returning true lets the bottom bar show the tapped tab as selected.
            true
        }
    }


}
