/*
 * Sets up the main screen's navigation: a side drawer with an account header and a fixed list of
 * menu rows, plus a bottom bar that swaps the visible fragment. setDrawer builds the header, fills
 * it from UserRepository.accounts, adds rows keyed by numeric identifiers, hands the slider to a
 * DrawerManager and shows the unread-mail count. The bottom bar's listener uses the same
 * identifiers: it reads drawerManager.currentScreenIdentifier to decide whether to replace the
 * fragment, then calls setSelectedItem so the drawer highlights the matching row. The binding, the
 * header and the mail row are lateinit, so setDrawer has to run before fillSideMenuAccountList or
 * any badge update.
 */
package com.lanredor.InfinityTradeZone.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.model.User
import com.lanredor.InfinityTradeZone.data.repository.MailRepository
import com.lanredor.InfinityTradeZone.data.repository.UserRepository
import com.lanredor.InfinityTradeZone.databinding.ActivityMainBinding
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    /**
     * Read by setDrawer, updateMailBadge and setBottomNav, so it must be assigned before any of
     * them runs.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Created only in setDrawer; fillSideMenuAccountList clears and refills it, so calling that
     * method earlier fails on the uninitialized property.
     */
    private lateinit var headerView: AccountHeaderView

    /**
     * Kept as a field so updateMailBadge can change the same instance that sits in the slider and
     * then refresh it by its identifier.
     */
    lateinit var mailSideItem: PrimaryDrawerItem

    /**
     * Order matters here: the header is built before profiles are added, the mail row exists
     * before it is put in the list, and the badge is set only after the row is in the slider.
     */
    private fun setDrawer(savedInstanceState: Bundle?) {
        headerView = AccountHeaderView(this, compact = true).apply {
            attachToSliderView(binding.slider)
            // Restores header state such as the active profile when the activity is recreated.
            withSavedInstance(savedInstanceState)
            // Returns false, so switching profiles in the header is not marked as consumed by this
            // listener.
            onAccountHeaderListener = { _, _, _ -> false }
        }
        // With an empty account list the header is left with no profiles.
        if (UserRepository.accounts.size > 0) {
            fillSideMenuAccountList()
        }

        mailSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.mails
            iconRes = R.drawable.ic_mails
            // Identifier 12 is shared with the updateMailBadge refresh and the mails branch of the
            // bottom bar; all three must agree.
            identifier = 12L
            selectedIconRes = R.drawable.ic_mails_red
            isIconTinted = true
        }
        binding.slider.apply {
            // Identifiers do not follow display order and skip some values; the bottom bar relies
            // on 1, 2, 3, 11 and 12, so renumbering a row means changing the matching branch in
            // setBottomNav.
            itemAdapter.add(
                PrimaryDrawerItem().apply {
                    nameRes = R.string.quotes
                    iconRes = R.drawable.ic_quotes
                    identifier = 1L
                    selectedIconRes = R.drawable.ic_quotes_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.chart
                    iconRes = R.drawable.ic_chart
                    identifier = 2L
                    selectedIconRes = R.drawable.ic_chart_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.deals
                    iconRes = R.drawable.ic_deals
                    identifier = 3L
                    selectedIconRes = R.drawable.ic_deals_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.net_deals
                    iconRes = R.drawable.ic_net_deals
                    identifier = 4L
                    selectedIconRes = R.drawable.ic_net_deals_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.history
                    iconRes = R.drawable.ic_history
                    identifier = 5L
                    selectedIconRes = R.drawable.ic_history_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.alerts
                    iconRes = R.drawable.ic_alert
                    identifier = 7L
                    selectedIconRes = R.drawable.ic_alert_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.economic_calendar
                    iconRes = R.drawable.ic_calendar
                    identifier = 9L
                    selectedIconRes = R.drawable.ic_calendar_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.accounts
                    iconRes = R.drawable.ic_accounts
                    identifier = 8L
                    selectedIconRes = R.drawable.ic_accounts_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.news
                    iconRes = R.drawable.ic_news
                    identifier = 11L
                    selectedIconRes = R.drawable.ic_news_red
                    isIconTinted = true
                },
                mailSideItem,
                PrimaryDrawerItem().apply {
                    nameRes = R.string.settings
                    iconRes = R.drawable.ic_settings
                    identifier = 16L
                    selectedIconRes = R.drawable.ic_settings_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.about
                    iconRes = R.drawable.ic_about
                    identifier = 17L
                    selectedIconRes = R.drawable.ic_about_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.share
                    iconRes = R.drawable.ic_share
                    identifier = 18L
                    selectedIconRes = R.drawable.ic_share_red
                    isIconTinted = true
                },
                SecondaryDrawerItem().apply {
                    nameRes = R.string.log_out
                    iconRes = R.drawable.ic_logout
                    identifier = 19L
                    selectedIconRes = R.drawable.ic_logout_red
                    isIconTinted = true
                    // The log-out row is tinted with the same red resource used for the mail
                    // badge.
                    textColor = ContextCompat.getColorStateList(
                        this@MainActivity,
                        R.color.color_red_200
                    )
                }
            )
            onDrawerItemClickListener = { _, _, _ -> false }
            // Runs after every row is added, so a restored selection can match rows that already
            // exist.
            setSavedInstance(savedInstanceState)
        }

        // The bottom bar's listener reads and updates the selection through the manager created
        // here.
        setDrawerManager(DrawerManager(binding.slider))

        // Must follow the itemAdapter.add call, since updateItem can only refresh a row already in
        // the slider.
        updateMailBadge(MailRepository.getUnReadMails())

        if (savedInstanceState == null) {
            // Only on first creation: selects the quotes row (identifier 1) without firing the
            // click listener; on recreation the restored selection is kept instead.
            binding.slider.setSelection(1L, false)
        }
    }

    /**
     * Rebuilds the header's profile list from UserRepository.accounts and marks the logged-in
     * account as active; requires setDrawer to have created headerView.
     */
    fun fillSideMenuAccountList() {
        // Clearing first keeps repeated calls from adding each account twice.
        headerView.clear()
        for (i in 0 until UserRepository.accounts.size) {
            // The cast throws ClassCastException if an entry is not a User.
            val user = UserRepository.accounts[i] as User
            headerView.addProfile(
                ProfileDrawerItem().apply {
                    nameText =
                        "${user.firstName} ${user.lastName}${if (user.demo) " (Demo)" else ""}"
                    descriptionText = user.accountString()
                    iconRes = R.drawable.ic_logo_small
                    // The identifier is the list index, not the user id, so it changes if the
                    // account list is reordered.
                    identifier = i.toLong()
                },
                i
            )
            // Example: if the logged-in user is the third entry, profile identifier 2 becomes
            // active without firing a listener; if no entry matches, no profile is made active
            // here.
            if (user.id == AppManager.getInstance().loggedInUserId) {
                headerView.setActiveProfile(i.toLong(), false)
            }
        }
    }

    /**
     * Shows the unread count as a badge on the mail row, or removes it; every call resets the
     * row's name and icons too.
     */
    private fun updateMailBadge(num: Int) {
        if (num > 0) {
            mailSideItem.apply {
                nameRes = R.string.mails
                iconRes = R.drawable.ic_mails
                identifier = 12L
                selectedIconRes = R.drawable.ic_mails_red
                isIconTinted = true
                // A count of 3 becomes the badge text "3", in white on the red background.
                badge = StringHolder(num.toString())
                badgeStyle = BadgeStyle().apply {
                    textColor = ColorHolder.fromColor(Color.WHITE)
                    color = ColorHolder.fromColorRes(R.color.color_red_200)
                }
            }
        } else {
            // Zero or a negative count clears both the badge and its style.
            mailSideItem.apply {
                nameRes = R.string.mails
                iconRes = R.drawable.ic_mails
                identifier = 12L
                selectedIconRes = R.drawable.ic_mails_red
                isIconTinted = true
                badge = null
                badgeStyle = null
            }
        }
        // Redraws the slider row whose identifier matches, so the change to mailSideItem shows on
        // screen.
        binding.slider.updateItem(mailSideItem)
    }

    /**
     * Maps each bottom tab to a drawer identifier: quotes 1, chart 2, deals 3, news 11, mails 12.
     */
    private fun setBottomNav() {
        binding.bottomNav.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {

                R.id.quotesBottomNavItem -> {
                    // Tapping quotes again while it is showing does not reload it and returns
                    // true.
                    if (drawerManager.currentScreenIdentifier ==
                        1
                    ) {
                        // Acts on the most recently added QuotesFragment and resets its list
                        // selection to position 0; if there is none, nothing happens.
                        supportFragmentManager.fragments.filterIsInstance<QuotesFragment>().lastOrNull()?.binding?.quotesRv?.setSelection(
                            0
                        )
                    } else {
                        // The swap waits 300 ms in a coroutine, while the drawer selection below
                        // changes at once, so the highlight moves before the new fragment appears.
                        launch {
                            delay(300)
                            replaceFragment(
                                QuotesFragment.newInstance(),
                                addFragmentToBackStack = false,
                                enterAnimResource = R.anim.fragment_enter_anim_fade,
                                exitAnimResource = R.anim.fragment_exit_anim_fade
                            )
                        }
                        drawerManager.setSelectedItem(
                            1
                        )
                    }
                }

                R.id.chartBottomNavItem -> {
                    if (drawerManager.currentScreenIdentifier ==
                        2
                    ) {
                        // Already on this screen: returns false so the tap is not treated as a new
                        // selection and no fragment is replaced.
                        return@setOnNavigationItemSelectedListener false
                    }
                    launch {
                        delay(300)
                        replaceFragment(
                            ChartFragment.newInstance(),
                            addFragmentToBackStack = false,
                            enterAnimResource = R.anim.fragment_enter_anim_fade,
                            exitAnimResource = R.anim.fragment_exit_anim_fade
                        )
                    }
                    drawerManager.setSelectedItem(
                        2
                    )
                }

                R.id.newsBottomNavItem -> {
                    if (drawerManager.currentScreenIdentifier ==
                        11
                    ) {
                        return@setOnNavigationItemSelectedListener false
                    }
                    launch {
                        delay(300)
                        replaceFragment(
                            NewsFragment.newInstance(),
                            addFragmentToBackStack = false,
                            enterAnimResource = R.anim.fragment_enter_anim_fade,
                            exitAnimResource = R.anim.fragment_exit_anim_fade
                        )
                    }
                    drawerManager.setSelectedItem(
                        11
                    )
                }

                R.id.dealsBottomNavItem -> {
                    if (drawerManager.currentScreenIdentifier ==
                        3
                    ) {
                        return@setOnNavigationItemSelectedListener false
                    }
                    launch {
                        delay(300)
                        replaceFragment(
                            DealsFragment.newInstance(),
                            addFragmentToBackStack = false,
                            enterAnimResource = R.anim.fragment_enter_anim_fade,
                            exitAnimResource = R.anim.fragment_exit_anim_fade
                        )
                    }
                    drawerManager.setSelectedItem(3)
                }

                R.id.mailsBottomNavItem -> {
                    if (drawerManager.currentScreenIdentifier ==
                        12
                    ) {
                        return@setOnNavigationItemSelectedListener false
                    }
                    // Unlike the other tabs, mails replaces its fragment at once, with no delay.
                    replaceFragment(
                        MailFragment.newInstance(),
                        addFragmentToBackStack = false,
                        enterAnimResource = R.anim.fragment_enter_anim_fade,
                        exitAnimResource = R.anim.fragment_exit_anim_fade
                    )
                    drawerManager.setSelectedItem(12)
                }
            }
            // Returned for every handled tab and for any unmatched id, so the tapped item shows as
            // selected.
            true
        }
    }
}
