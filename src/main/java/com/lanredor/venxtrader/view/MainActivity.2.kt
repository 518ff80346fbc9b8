package com.lanredor.venxtrader.view

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.repository.MailRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.databinding.ActivityMainBinding
import com.lanredor.venxtrader.view.fragment.DealsFragment
import com.lanredor.venxtrader.view.fragment.HistoryFragment
import com.lanredor.venxtrader.view.fragment.NetDealsFragment
import com.lanredor.venxtrader.view.fragment.QuotesFragment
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

class MainActivity : BaseActivity(), View.OnClickListener, Observer  {

    lateinit var binding: ActivityMainBinding
    private lateinit var headerView: AccountHeaderView
    lateinit var mailSideItem: PrimaryDrawerItem
    /**
     * Quotes, deals and history fragments are created once and reused on every switch; the other
     * pages get a new instance each time.
     */
    val mQuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    /**
     * Holds the drawer identifier of the page on screen (1, 3, 4 or 5). The item_quotes bottom tab
     * sets it to 0 instead.
     */
    var selectedPosition = 1L

    private fun setDrawer(savedInstanceState: Bundle?) {
        headerView = AccountHeaderView(this, compact = true)
            .apply {
                attachToSliderView(binding.slider)
                withSavedInstance(savedInstanceState)
                onAccountHeaderListener = { _, _, _ ->
                    false
                }
            }

        if (UserRepository.accounts.size > 0) {
            fillSideMenuAccountList()
        }

        mailSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.mail_from
            iconRes = R.drawable.ic_mails
            // updateItem finds this item by identifier, so 12 must match the 12L branch below and
            // the identifier set again in updateMailBadge.
            identifier = 12
            selectedIconRes = R.drawable.ic_mails_red
            isIconTinted = true
        }

        binding.slider.apply {
            itemAdapter.add(
                PrimaryDrawerItem().apply {
                    nameRes = R.string.prompt_info_subtitle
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
                    nameRes = R.string.current_password
                    iconRes = R.drawable.ic_deals
                    identifier = 3
                    selectedIconRes = R.drawable.ic_deals_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = me.ibrahimsn.lib.R.string.nav_app_bar_navigate_up_description
                    iconRes = R.drawable.ic_net_deals
                    identifier = 4
                    selectedIconRes = R.drawable.ic_net_deals_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.header_recent_servers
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
                    nameRes = R.string.do_trade_no_policy
                    iconRes = R.drawable.ic_calendar
                    identifier = 9
                    selectedIconRes = R.drawable.ic_calendar_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.new_mail_notification
                    iconRes = R.drawable.ic_news
                    identifier = 11
                    selectedIconRes = R.drawable.ic_news_red
                    isIconTinted = true
                },
                mailSideItem,
                PrimaryDrawerItem().apply {
                    nameRes = R.string.sell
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
                    nameRes = R.string.settings_mute_sounds
                    iconRes = R.drawable.ic_share
                    identifier = 18
                    selectedIconRes = R.drawable.ic_share_red
                    isIconTinted = true
                },
                SecondaryDrawerItem().apply {
                    nameRes = R.string.library_materialdrawer_year
                    iconRes = R.drawable.ic_logout
                    identifier = 19
                    selectedIconRes = R.drawable.ic_logout_red
                    isIconTinted = true
                    textColor = ContextCompat.getColorStateList(this@MainActivity,R.color.color_red_200)
                },

            )
            // Marks the clicked item without firing this listener again. Returning false at the
            // end lets the drawer close after the click.
            onDrawerItemClickListener =
                { v, drawerItem, position ->
                    setSelection(drawerItem.identifier, false)
                    projectManager.setCartView(false)
                    //manage the clicked drawerItems (change the selected page or start new activities)
                    when (drawerItem.identifier) {
                        1L -> showPage(1, mQuotesFragment)
                        2L -> hidePage(2)
                        3L -> {
                            selectedPosition = 3

                            // Keeps the bottom bar in step with the drawer: drawer 3 pairs with
                            // this tab and drawer 5 with item_deals, the same pairing setBottomNav
                            // uses.
                            binding.bottomNav.menu.findItem(com.hbb20.R.id.italic).isChecked = true

                            supportFragmentManager
                                .beginTransaction()
                                .replace(R.id.confirm_button, mTradeFragment)
                                .commit()
                        }
                        4L -> showPage(4, NetDealsFragment.newInstance())
                        5L -> {
                            selectedPosition = 5

                            binding.bottomNav.menu.findItem(R.id.item_deals).isChecked = true

                            supportFragmentManager
                                .beginTransaction()
                                .replace(R.id.confirm_button, mHistoryFragment)
                                .commit()
                        }
                        6L -> hidePage(6)
                        7L -> showPage(7, AlertsFragment.newInstance())
                        8L -> hidePage(8)
                        9L -> showPage(9, CalendarFragment.newInstance())
                        11L -> showPage(11, MailSideFragment.newInstance())
                        // Throws if serverUrl is null when the mail page is opened.
                        12L -> showPage(12, MailFragment.newInstance(projectManager.serverUrl!!))
                        16L -> hidePage(16)
                        17L -> showDialog(AboutDialog.newInstance(), "aboutBox")
                        18L -> {
                            // Flips the current mute flag; each click toggles it.
                            setMute(!projectManager.muteSounds)
                            showHideDrawerCommunityMenu()
                        }
                        19L -> showDialog(
                            SharyDialog.newInstance(
                                getString(R.string.logout_request),
                                true,
                                100
                            ), "logout"
                        )
                    }
                    false
                }
            savedInstance = savedInstanceState
        }

        // Built only after all items are in the slider, so it sees the full list.
        drawerManager = DrawerManager(binding.slider)
        updateMailBadge(MailRepository.unReadMails)

        // Only a fresh start selects quotes. After recreation, savedInstance restores the earlier
        // selection. false keeps the click listener from firing, so no fragment is replaced here.
        if (savedInstanceState == null) {
            binding.slider.setSelection(1, false)
        }
    }

    fun fillSideMenuAccountList() {
        // Clearing first lets this rebuild the header without duplicate profiles when accounts
        // change.
        headerView.clear()
        for (index in 0 until UserRepository.accounts.size) {
            val user = UserRepository.accounts[index]
            ProfileDrawerItem()
                .apply {
                    // Shows "first last", plus " (Demo)" for demo accounts.
                    nameText = "${user.firstName} ${user.lastName}${if(user.demo)" (Demo)" else ""}"
                    descriptionText = user.accountString()
                    iconRes = R.drawable.ic_logo_small
                    // The profile identifier is the list index, e.g. the third account gets 2, so
                    // it shifts if accounts are reordered.
                    identifier = index.toLong()
                }
                .also {
                    // Inserting at index keeps the header in the same order as
                    // UserRepository.accounts.
                    headerView.addProfile(it, index)
                    // Only the logged-in account becomes active; false avoids firing
                    // onAccountHeaderListener.
                    if (user.id == AppManager.instance.loggedInUserId) {
                        headerView.setActiveProfile(index.toLong(), false)
                    }
                }
        }
    }

    /**
     * Both branches set every field, so the item looks the same apart from the badge. num = 3
     * shows "3"; zero or negative removes the badge.
     */
    private fun updateMailBadge(num: Int) {
        if (num > 0) {
            mailSideItem.apply {
                nameRes = R.string.mail_from
                iconRes = R.drawable.ic_mails
                identifier = 12
                selectedIconRes = R.drawable.ic_mails_red
                isIconTinted = true
                badge = StringHolder((num).toString())
                badgeStyle = BadgeStyle().apply {
                    textColor = ColorHolder.fromColor(Color.WHITE)
                    color = ColorHolder.fromColorRes(R.color.color_red_200)
                }
            }
        } else {
            mailSideItem.apply {
                nameRes = R.string.mail_from
                iconRes = R.drawable.ic_mails
                identifier = 12
                selectedIconRes = R.drawable.ic_mails_red
                isIconTinted = true
                badge = null
                badgeStyle = null
            }
        }
        // Changes to mailSideItem show only after the slider is told to redraw it.
        binding.slider.updateItem(mailSideItem)

    }

    /**
     * Each tab replaces the fragment and moves the drawer highlight. Returning true shows the tab
     * as selected.
     */
    private fun setBottomNav() {
        binding.bottomNav.setOnNavigationItemSelectedListener { item: MenuItem ->
            drawerLockClosed(false)
            AppManager.instance.setCartView(false)
            when (item.itemId){
                R.id.item_quotes -> {
                    selectedPosition = 0
                }
                R.id.item_deals -> {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.confirm_button, mHistoryFragment)
                        .commit()
                    // select takes an adapter position, unlike setSelection, which takes an
                    // identifier. deselect clears the old highlight first so only one item stays
                    // marked.
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(5)
                    }
                    selectedPosition = 5
                }
                R.id.item_history -> {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.confirm_button, NetDealsFragment.newInstance())
                        .commit()
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(4)
                    }
                    selectedPosition = 4
                }
                R.id.item_net_deals -> {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.confirm_button, mQuotesFragment)
                        .commit()
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(1)
                    }
                    selectedPosition = 1
                }
                com.hbb20.R.id.italic -> {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.confirm_button, mTradeFragment)
                        .commit()
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(3)
                    }
                    selectedPosition = 3
                }
                else -> {
                    // Any other tab highlights drawer identifier 2 without firing the drawer click
                    // listener, so no fragment is replaced.
                    binding.slider.setSelection(2,false)
                }
            }
            // Runs after every tab change, including the else branch.
            setMenuItemsVisible()
            true
        }
    }
}
