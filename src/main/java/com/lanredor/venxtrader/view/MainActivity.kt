/*
 * Runs the trading app's main screen. A navigation drawer and a bottom bar both swap fragments
 * into one container and set selectedPosition, which setMenuItemsVisible reads to choose the
 * toolbar actions. onResume attaches observers for financial standing, accounts and mail,
 * subscribes to JedisClient and cancels a pending disconnect. onPause removes the notification
 * observers and, when another app comes to the front, schedules a disconnect after a minute.
 * fillAccountSummary draws figures from FSRepository and UserRepository, and each update reruns
 * it. Login, terms, password, biometric and rating dialogs follow stored flags, and any network
 * change or loss ends the session through logOut.
 */
package com.lanredor.venxtrader.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.biometric.BiometricManager
import androidx.drawerlayout.widget.DrawerLayout

import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.data.global.CHART_PERIOD
import com.lanredor.venxtrader.data.repository.MailRepository
import com.lanredor.venxtrader.databinding.AccountSummaryBinding
import com.lanredor.venxtrader.databinding.AccountSummaryPhysicalBinding
import com.lanredor.venxtrader.databinding.ActivityMainBinding
import com.lanredor.venxtrader.utils.ConnectionType
import com.lanredor.venxtrader.utils.CryptographyManager
import com.lanredor.venxtrader.utils.InAppUpdate
import com.lanredor.venxtrader.utils.NetworkMonitorUtil
import com.lanredor.venxtrader.view.fragment.AccountFragment
import com.lanredor.venxtrader.view.fragment.ChartViewFragment
import com.lanredor.venxtrader.view.fragment.DealsFragment
import com.lanredor.venxtrader.view.fragment.HistoryFragment
import com.lanredor.venxtrader.view.fragment.NewsFragment
import com.lanredor.venxtrader.view.fragment.QuotesFragment
import com.google.android.material.badge.BadgeDrawable
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import java.util.Observer
import java.util.Timer
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.view.fragment.NetDealsFragment
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.descriptionText
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.model.interfaces.nameText
import com.mikepenz.materialdrawer.model.interfaces.selectedIconRes
import com.mikepenz.materialdrawer.util.updateItem
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.widget.Toast
import androidx.core.view.GravityCompat
import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.data.RedisReflection
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.utils.NotificationService
import com.lanredor.venxtrader.utils.SoundManager
import java.util.TimerTask
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.repository.SoukItemRepository
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.google.android.material.badge.BadgeUtils
import com.lanredor.venxtrader.data.model.User
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.ServersRepository
import java.math.BigDecimal
import java.util.Locale
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.lanredor.venxtrader.data.repository.CashRequestRepository
import com.lanredor.venxtrader.data.repository.CreditLoanRepository
import com.lanredor.venxtrader.data.repository.GenericPolicyRepository
import com.lanredor.venxtrader.view.fragment.ESoukCartFragment
import com.google.android.material.snackbar.Snackbar
import java.util.Observable
import android.app.AlertDialog
import com.lanredor.venxtrader.databinding.DialogAcceptTermsBinding
import android.content.DialogInterface
import android.view.KeyEvent
import androidx.biometric.BiometricPrompt
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.model.response.BaseResponse
import com.lanredor.venxtrader.utils.BiometricPromptUtils
import com.lanredor.venxtrader.utils.fivestarsdialog.FiveStarsDialog
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.util.TypedValue
import android.view.Window
import androidx.appcompat.view.ActionMode

// Main screen: toolbar, drawer, fragments, network monitoring and the mail and account observers.
class MainActivity() : BaseActivity(), View.OnClickListener, Observer {
	/**
	 * The fragments held in these fields are created once per activity instance, and each later
	 * switch puts the same object back into the container. NetDealsFragment and ESoukCartFragment
	 * are not cached and are built anew on each switch. mQuotesFragment is also the fallback of
	 * getVisibleFragment and receives the options menu in onCreateOptionsMenu.
	 */
	internal val mQuotesFragment = QuotesFragment.newInstance()
	/**
	 * Shown by the bottom item com.hbb20.R.id.italic, which sets selectedPosition to 3. Both sort
	 * actions refresh it when selectedPosition is 3.
	 */
	private val mTradeFragment = DealsFragment.newInstance()
	/**
	 * Shown by the item_deals bottom item, which sets selectedPosition to 5. Sort actions on any
	 * position other than 3 refresh this fragment, and the media_actions item forwards its filter
	 * click here.
	 */
	private val mHistoryFragment = HistoryFragment.newInstance()
	/**
	 * selectAccount calls notifyDataSetChanged on this fragment's adapter only after
	 * isAdapterInitialized reports true, so the adapter is not touched before it exists.
	 */
	internal val mAccountFragment = AccountFragment.newInstance()
	internal val mNewsFragment = NewsFragment.newInstance()
	val mChartViewFragment = ChartViewFragment.newInstance()

    /**
     * Holds the drawer identifier of the page on screen (1, 3, 4 or 5). The item_quotes bottom tab
     * sets it to 0 instead.
     * Starts at 1, so the first pass through setMenuItemsVisible uses the position-1 menu.
     * Starts at 1, the same selection id that switchToQuotes uses.
     */
	internal var selectedPosition: Long = 1
	/**
	 * Read by showChartMenuOptions to tick the matching period entry in the options menu. It
	 * starts at ONE_HOUR, so until something assigns it, the ONE_HOUR branch decides which item is
	 * checked.
	 */
	var mChartPeriod: CHART_PERIOD = CHART_PERIOD.ONE_HOUR
	/**
	 * Assigned first thing after super.onCreate. Every view access in this class goes through it,
	 * so calling any view method before onCreate throws UninitializedPropertyAccessException.
	 */
	internal lateinit var binding: ActivityMainBinding
    /**
     * Alias of the included summary layout, taken once in onCreate. fillAccountSummary,
     * fillPhysicalAccountSummary, showHideSummaryBottom and setMarginColor write all their labels,
     * values and row visibility through it.
     */
    private lateinit var summaryBinding: AccountSummaryBinding
	private var physicalBinding: AccountSummaryPhysicalBinding? = null
	/**
	 * The action bar's own title is turned off in onCreate, so this view is where the toolbar's
	 * title text lives.
	 */
	var toolBarText: TextView? = null

	/**
	 * Built in setDrawer only after every drawer item has been added. onDestroy calls its
	 * removeObservers, and selectAccount calls its removeSoukMenu.
	 */
	lateinit var drawerManager: DrawerManager
    /**
     * Links the toolbar's home button to the drawer. onPostCreate syncs its icon,
     * onOptionsItemSelected passes it each menu item before anything else, and drawerLockClosed
     * switches it between the hamburger toggle and a custom navigation click.
     */
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
	private var drawerLayout: DrawerLayout? = null
    /**
     * The account switcher above the drawer items. fillSideMenuAccountList rebuilds its profiles,
     * with identifiers equal to indexes into UserRepository.accounts, and onSaveInstanceState
     * stores its state.
     */
    private lateinit var headerView: AccountHeaderView
	private var fadeinAnim: Animation? = null
	/**
	 * Created at the end of onCreate, then fed the onResume, onActivityResult and onDestroy
	 * callbacks of this activity.
	 */
	private lateinit var inAppUpdate: InAppUpdate
    /**
     * Assigned only in showBiometricPrompt. encryptAndStorePassword uses it, so that method must
     * run after a prompt started there or it throws as an uninitialized lateinit.
     */
    private lateinit var cryptographyManager: CryptographyManager

    /**
     * Starts false and is set to true only after the terms dialog has been shown. showTermsDialog
     * shows nothing while it is true: one dialog at a time.
     */
	private var acceptTermsShowed: Boolean = false

	/**
	 * Set in onCreateOptionsMenu. mMenuOptions below is assigned the same Menu object, and the
	 * chart menu methods read that field.
	 */
	lateinit var mMenu: Menu
    private lateinit var mMenuOptions: Menu
    /**
     * This item and the ones below are all looked up together in onCreateOptionsMenu.
     * setMenuItemsVisible tests only menuEdit's initialization and treats it as proof that the
     * others are set too, so they must keep being assigned in the same block.
     */
    private lateinit var filterItem: MenuItem
    private lateinit var cartItem: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var menuAdd: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var sortTimeItem: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var writeMailItem: MenuItem

	private var isLogedout: Boolean = false
	// Mail
	lateinit var mailSideItem: PrimaryDrawerItem
	/**
	 * The cart badge on the toolbar. updateCartBadge detaches the previous badge before creating a
	 * new one, and its isInitialized check skips the detach on the first call.
	 */
	lateinit var badge: BadgeDrawable
	/**
	 * Set to true by an onPause that finds another package's activity on top. The next onResume
	 * sets it back to false.
	 */
	var isInBackground: Boolean = false

	// Variables for BackPress
	private var numberOfBackPresses: Int = 0

	/**
	 * Holds the pending disconnect task. onResume cancels it, and scheduleDisconnectTask replaces
	 * it with a new Timer, because a cancelled java.util.Timer cannot schedule again.
	 */
	internal var disconTimer = Timer()

	// Network updates
	private var connectionType: ConnectionType = ConnectionType.NotAvailable
	/**
	 * Registered in onResume and unregistered in onStop. Its result callback is set in onCreate,
	 * before the first register in onResume.
	 */
	private val networkMonitor = NetworkMonitorUtil(this)

	/**
	 * Builds the views, toolbar, drawer and bottom bar, then shows the quotes screen, runs the
	 * first-launch dialogs and creates the in-app updater. setDrawer and setBottomNav must run
	 * before bottomNav.selectedItemId is assigned, because that assignment fires the bottom-bar
	 * listener. The listener uses binding.slider, mailSideItem's drawer and the fragment manager.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {

		AppConfig.setActivityModes(this)
		super.onCreate(savedInstanceState)
		binding = ActivityMainBinding.inflate(layoutInflater)
		summaryBinding = binding.summaryInclude
		val view = binding.root
		setContentView(view)
		// Loaded once here. showHideSummaryBottom reuses the same Animation object for all three
		// summary rows.
		fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fadein)

		toolBarText = binding.toolbarTitle
		setSupportActionBar(binding.toolbar)

		// Home-as-up shows the toolbar button that actionBarDrawerToggle then takes over. With the
		// title display off, toolBarText is the only title on the toolbar.
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setHomeButtonEnabled(true)
		supportActionBar?.setDisplayShowTitleEnabled(false)

		// binding.root is passed as the DrawerLayout, so the layout root must be one. The two
		// string resources become the toggle's accessibility descriptions for the open and close
		// states.
		actionBarDrawerToggle = ActionBarDrawerToggle(this, binding.root, binding.toolbar, R.string.margin_level_colon, R.string.margin_level)

		// Switching between Wi-Fi and cellular, or losing the connection, logs the user out
		networkMonitor.result = { isAvailable, type ->
			runOnUiThread {
				// Worked case: connectionType starts as NotAvailable, so the first Wi-Fi report
				// only records Wifi. A later cellular report sees Wifi recorded, calls logOut and
				// returns before recording Cellular. runOnUiThread moves this work to the main
				// thread, where logOut changes the progress bar.
				if (isAvailable) {
					when (type) {
						ConnectionType.Wifi -> {
							Log.i("NETWORK_MONITOR_STATUS", "Wifi Connection")
							if (connectionType === ConnectionType.Cellular) {
								logOut()
								return@runOnUiThread
							}
							connectionType = ConnectionType.Wifi
						}
						ConnectionType.Cellular -> {
							Log.i("NETWORK_MONITOR_STATUS", "Cellular Connection")
							if (connectionType === ConnectionType.Wifi) {
								logOut()
								return@runOnUiThread
							}
							connectionType = ConnectionType.Cellular
						}
						else -> {
						}
					}
				} else if (!isAvailable) {
					// Any report of no connection resets connectionType and logs out. This happens
					// even when the recorded type is already NotAvailable, so each repeated loss
					// report starts another logout.
					Log.i("NETWORK_MONITOR_STATUS", "No Connection")
					connectionType = ConnectionType.NotAvailable
					logOut()
				}
			}
		}

		// setDrawer creates mailSideItem and drawerManager, which updateMailBadge, the mail
		// observer and onDestroy all depend on.
		setDrawer(savedInstanceState)
		setBottomNav()

		// Only a fresh start adds the quotes fragment here. After recreation the fragment manager
		// restores its own fragments, and replacing them would discard the restored one.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction().replace(R.id.confirm_button, mQuotesFragment).commit()
		}

		// Both summary views share this activity's onClick, which tells them apart by view id.
		binding.ivSummaryIcon.setOnClickListener(this)
		binding.llSummary.setOnClickListener(this)
		// Assigning the bottom item fires the listener from setBottomNav. It replaces the
		// container with mQuotesFragment, selects drawer item 1 and sets selectedPosition to 1.
		// This runs on every create, including after recreation, so on a fresh start the quotes
		// fragment is put in twice.
		binding.bottomNav.selectedItemId = R.id.item_net_deals


		// The flag is cleared before the capability check, so the biometric question comes at most
		// once per install, even on devices that cannot authenticate.
		if (ATraderApp.prefs.pull<Boolean>("isFirstRun", true)) {
			ATraderApp.prefs.push("isFirstRun", false)
			// Only a BIOMETRIC_SUCCESS result offers enrolment. Any other status, such as no
			// enrolled fingerprint or no hardware, skips the dialog silently.
			if (BiometricManager.from(applicationContext).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS)
				showBiometricAlert()
		}
		// Both dialogs are considered on every create. Each decides from stored prefs whether to
		// show, so a recreation can show them again.
		showAfterLoginAlert()
		showRatingDialog()

		// App auto update
		inAppUpdate = InAppUpdate(this)
	}

	/**
	 * Registered under the GetFS name only between onResume and onPause. Each financial-standing
	 * notification redraws the summary and reruns setMenuItemsVisible for the current position.
	 */
	private val getFSObserver = Observer { _, _ ->
		fillAccountSummary()
		setMenuItemsVisible()
	}

	/**
	 * Each account notification rebuilds the drawer header's profiles from scratch with
	 * fillSideMenuAccountList.
	 */
	private val getAccountsObserver = Observer { _, _ ->
		fillSideMenuAccountList()
	}

	/**
	 * 12 is the mail drawer identifier. While the mail page is open, the observer returns at once,
	 * so neither the snackbar nor the badge changes.
	 */
	private val updateMailObserver = Observer { _, data ->
		if (selectedPosition == 12L)
			return@Observer
		// data is the notification payload, inserted into the string with toString. A null payload
		// therefore appears as the text null, following Kotlin's toString on a nullable value.
		val alert = ATraderApp.appContext.getString(R.string.new_cash_request_notification, data.toString())
		// The snackbar with the switch_to_mail action appears only when MailRepository reports new
		// mail. The drawer badge is refreshed in both cases.
		if (MailRepository.isNewMail)
			showSnackBarWithAction(alert, "switch_to_mail")
		updateMailBadge(MailRepository.unReadMails)
	}

	/**
	 * Passes the result to InAppUpdate first, so the update flow sees it before the base class
	 * handles it.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		inAppUpdate.onActivityResult(requestCode, resultCode, data)
		super.onActivityResult(requestCode, resultCode, data)
	}

    /**
     * Builds the account header and the ordered drawer items. The identifiers set here are the
     * numbers that DrawerItemClickListener, the switchTo methods and the selectedPosition checks
     * in setMenuItemsVisible and onOptionsItemSelected all use. Changing one means changing every
     * place that selects or compares by that number.
     */
    private fun setDrawer(savedInstanceState: Bundle?) {
        headerView = AccountHeaderView(this, compact = true)
            .apply {
                attachToSliderView(binding.slider)
                withSavedInstance(savedInstanceState)
                onAccountHeaderListener = AccountProfileListener(this@MainActivity)
            }

        // With an empty account list the header starts without profiles. They appear once
        // getAccountsObserver runs fillSideMenuAccountList.
        if (UserRepository.accounts.size > 0) {
            fillSideMenuAccountList()
        }

        // Created outside the item list so that the field and the drawer hold the same instance,
        // which updateMailBadge changes later.
        mailSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.mail_from
            iconRes = R.drawable.ic_mails
            // Identifier 12 marks the mail page. updateMailObserver uses it to stay quiet, and
            // setMenuItemsVisible uses it to show writeMailItem.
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
            // DrawerItemClickListener maps each identifier to its page. Returning false at the
            // end lets the drawer close after the click.
            onDrawerItemClickListener =
                DrawerItemClickListener(this@MainActivity)
            // Restores the drawer's selection from the bundle when there is one. On a fresh start
            // the setSelection call below sets the selection instead.
            setSavedInstance(savedInstanceState)
        }

        // Created only after every item is in the slider, so it works with the complete list.
        drawerManager = DrawerManager(binding.slider)
        // Draws the badge from the current unread count right away, before any mail notification
        // arrives.
        updateMailBadge(MailRepository.unReadMails)

        if (savedInstanceState == null) {
            // fireOnClick false highlights item 1 without running DrawerItemClickListener, so no
            // fragment change happens here.
            binding.slider.setSelection(1, false)
        }
    }

    /**
     * Rebuilds the header's profiles from UserRepository.accounts in list order. Each profile's
     * identifier is its list index, so the first account gets 0. A profile becomes active when its
     * user id equals the logged-in user id, and setActiveProfile is told not to fire the header
     * listener. If two accounts matched, the later one would end up active.
     */
    fun fillSideMenuAccountList() {
        headerView.clear()
        for (index in 0 until UserRepository.accounts.size) {
            val user = UserRepository.accounts[index]
            ProfileDrawerItem()
                .apply {
                    // Demo accounts get " (Demo)" after the first and last name. For example, a
                    // demo user with first name A and last name B shows as "A B (Demo)".
                    nameText = "${user.firstName} ${user.lastName}${if(user.demo)" (Demo)" else ""}"
                    descriptionText = user.accountString()
                    iconRes = R.drawable.ic_logo_small
                    identifier = index.toLong()
                }
                .also {
                    headerView.addProfile(it, index)
                    if (user.id == AppManager.instance.loggedInUserId) {
                        headerView.setActiveProfile(index.toLong(), false)
                    }
                }
        }
    }

    /**
     * Rewrites every property of mailSideItem on each call. The branches differ only in the badge:
     * a num of 3 shows a badge reading 3 in white on color_red_200, while zero or a negative count
     * removes both the badge and its style.
     */
    fun updateMailBadge(num: Int) {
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
        // The row is redrawn only after updateItem hands the changed item back to the slider.
        // Changing the item's fields alone leaves the old row on screen.
        binding.slider.updateItem(mailSideItem)

    }

    /**
     * Each bottom item swaps the container fragment, moves the drawer highlight and records
     * selectedPosition, then setMenuItemsVisible runs for the new position. Returning true marks
     * the tapped item as selected.
     */
    private fun setBottomNav() {
        binding.bottomNav.setOnNavigationItemSelectedListener { item: MenuItem ->
            drawerLockClosed(false)
            AppManager.instance.setCartView(false)
            when (item.itemId){
                // item_quotes changes neither the fragment nor the drawer highlight and only sets
                // selectedPosition to 0. With position 0, setMenuItemsVisible hides every tracked
                // toolbar item.
                R.id.item_quotes -> {
                    selectedPosition = 0
                }
                R.id.item_deals -> {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.confirm_button, mHistoryFragment)
                        .commit()
                    // deselect runs first so the earlier drawer highlight does not stay on next to
                    // the new one.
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
                    // setMenuItemsVisible has no branch for position 4, so every tracked toolbar
                    // item ends up hidden on this page.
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
                // This trade item id is used as it stands. It leads to position 3, where
                // setMenuItemsVisible offers the sort actions.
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
                    // Any other id only highlights drawer item 2 without firing the drawer
                    // listener. The fragment and selectedPosition stay as they were.
                    binding.slider.setSelection(2,false)
                }
            }
            setMenuItemsVisible()
            true
        }
    }

    /**
     * Network monitoring and the observers are attached first, then the summary and mail badge are
     * drawn from cached repositories. Next the pending disconnect is cancelled, and only then may
     * a login start. showTermsDialog runs before showForceChangePwAlert: a shown terms dialog sets
     * acceptTermsShowed, which suppresses the password alert in the same pass.
     */
    @Override
    override fun onResume() {
        super.onResume()
        networkMonitor.register()
        inAppUpdate.onResume()

        isInBackground=false

        ATraderApp.setMainActivity(this)
        // onPause removes these same observer instances, so each resume adds them once.
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetFS", getFSObserver)
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetAccountNotifications", getAccountsObserver)
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetAllMails", updateMailObserver)
        hideKeyboard()
        fillAccountSummary()
        showHideSummaryBottom()
        val mailCount = MailRepository.unReadMails
        updateMailBadge(mailCount)
        // JedisClient calls update on this activity, which redraws the account summary.
        JedisClient.addObserver(this)
        // Cancels the 60-second disconnect scheduled in onPause, so returning within that time
        // keeps the session. Cancelling a timer that has nothing pending, or is already cancelled,
        // has no effect.
        disconTimer.cancel()
        // isLogout defaults to true when it was never stored, so a missing flag starts a login
        // just as an empty logged-in user id does.
        if (ATraderApp.prefs.pull("isLogout", true) || AppManager.getInstance().loggedInUserId.isEmpty()) {
            performLogin()
        }
        showTermsDialog()
        showForceChangePwAlert()
    }

    /**
     * Only a switch to another app schedules the disconnect and sets isInBackground. Moving to
     * another activity of this package does neither. The notification observers are removed on
     * every pause, whatever the reason.
     */
    override fun onPause() {
        super.onPause()
        if(isApplicationSentToBackground(this))
        {
            scheduleDisconnectTask()
            isInBackground=true
        }
        NotificationService.getInstance().removeObserver("com.lanredor.venxtrader.GetFS", getFSObserver)
        NotificationService.getInstance().removeObserver("com.lanredor.venxtrader.GetAccountNotifications", getAccountsObserver)
        NotificationService.getInstance().removeObserver("com.lanredor.venxtrader.GetAllMails", updateMailObserver)
    }

    /**
     * drawerManager is lateinit and is set by setDrawer during onCreate. JedisClient stops calling
     * update here rather than in onPause, so summary updates keep arriving while the activity is
     * paused.
     */
    override fun onDestroy() {
        super.onDestroy()
        JedisClient.deleteObserver(this)
        inAppUpdate.onDestroy()
        drawerManager.removeObservers()

    }

    /**
     * Network callbacks stop once the activity is no longer visible. onResume registers the
     * monitor again on return.
     */
    override fun onStop() {
        super.onStop()
        networkMonitor.unregister()

    }

    /**
     * Asks ActivityManager for at most one running task and compares its top activity's package
     * with this app's. A different package means the app was sent to the background. An empty task
     * list returns false.
     */
    private fun isApplicationSentToBackground(context: Context): Boolean {
        val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val taskInfo = am.getRunningTasks(1)
        if (taskInfo.isNotEmpty()) {
            val topActivity = taskInfo[0].topActivity
            if (topActivity!!.packageName != context.packageName) {
                return true
            }
        }
        return false
    }

    /**
     * Creates a fresh Timer on each call, because disconTimer may already be cancelled, and a
     * cancelled java.util.Timer throws IllegalStateException when asked to schedule.
     * DisconnectTimerTask runs after 60000 ms, that is 60 seconds. Its Handler is built on the
     * calling thread's looper, which is the main thread when onPause calls this.
     */
    private fun scheduleDisconnectTask() {
        val handler = Handler()
        disconTimer =  Timer()
        val disconectTask: TimerTask = DisconnectTimerTask(handler,this)
        disconTimer.schedule(disconectTask, 60000)
    }
    /**
     * Signs in again with stored credentials instead of showing the login screen. An empty
     * username or password, biometric login being on, or a failed login all finish this activity
     * into LoginActivity. Only a success stays here: it refreshes symbols, starts JedisClient,
     * clears both logout flags and then shows the terms and password dialogs.
     */
    private fun performLogin() {
        val username  = ATraderApp.prefs.pull("username","")
        val password: String = ATraderApp.prefs.pull("password","")
        if(username.isNotEmpty() && password.isNotEmpty()){
            // With biometrics on, the stored password is not sent directly. The login screen opens
            // instead of a silent login.
            if (ATraderApp.prefs.pull("isBiometricEnabled",false)){
                openActivityWithFinish(LoginActivity::class.java,true)
            }else{
                UserRepository.login(username, password, object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        mQuotesFragment.refreshSymbols()
                        JedisClient.run()
                        RedisReflection.loggedOut = false
                        ATraderApp.prefs.push("isLogout",false)
                        showTermsDialog()
                        showForceChangePwAlert() // last to be called
                    }

                    override fun onFailure(throwable: Throwable) {
                        AppManager.getInstance().showError(throwable, null)
                        openActivityWithFinish(LoginActivity::class.java, true)
                    }
                })
            }
        }else{
            openActivityWithFinish(LoginActivity::class.java, true)
        }

    }



    /**
     * Inflates menu_chart plus six menus chosen by night mode into one Menu. It then keeps the
     * items this class toggles, hands the menu to the quotes fragment and applies the visibility
     * rules for the current position. The night and day menus must use the same item ids, because
     * the findItem calls below serve both.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_chart, menu)
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            menuInflater.inflate(R.menu.menu_history_filter_night, menu)
            menuInflater.inflate(R.menu.menu_quotes_night, menu)
            menuInflater.inflate(R.menu.menu_write_mail_night, menu)
            menuInflater.inflate(R.menu.menu_sort_night, menu)
            menuInflater.inflate(R.menu.menu_add_night, menu)
            menuInflater.inflate(R.menu.menu_cart_night, menu)
        } else {
            menuInflater.inflate(R.menu.menu_history_filter, menu)
            menuInflater.inflate(R.menu.menu_quotes, menu)
            menuInflater.inflate(R.menu.menu_write_mail, menu)
            menuInflater.inflate(R.menu.menu_sort, menu)
            menuInflater.inflate(R.menu.menu_add, menu)
            menuInflater.inflate(R.menu.menu_cart, menu)
        }
        // A null menu leaves every lateinit item unset. setMenuItemsVisible then does nothing,
        // because its isInitialized guard fails.
        if (menu != null) {
            mMenu = menu
            menuAdd = menu.findItem(R.id.add_symbol)
            menuEdit = menu.findItem(R.id.easeOut)
            menuFavor = menu.findItem(R.id.fastscroll)
            filterItem = menu.findItem(R.id.media_actions)
            mMenuOptions = menu
            mQuotesFragment.setMenu(menu)
            writeMailItem = menu.findItem(R.id.wrap_content)
            addMenuItem = menu.findItem(R.id.add_item)
            cartItem = menu.findItem(R.id.cardViewRoot)
            sortNameItem = menu.findItem(R.id.snapMargins)
            sortTimeItem = menu.findItem(R.id.sort_name)
        }
        setMenuItemsVisible()
        return super.onCreateOptionsMenu(menu)
    }

    @Override
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Syncs the toggle's icon with the drawer's restored open or closed state once onCreate has
     * finished.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        actionBarDrawerToggle.syncState()
    }

    /**
     * The drawer toggle sees each item first, so the home button opens or closes the drawer before
     * any menu id is matched. Any matched id counts as handled, even when its branch does nothing,
     * as add_item does on positions other than 7, 14 and 15. Unknown ids go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var blnHandled = false
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            blnHandled = true
        } else {
            when (item.itemId) {
                // tvspreadLabel passes false and chb_theme passes true to the quotes fragment's
                // setCheckBoxesVal.
                R.id.tvspreadLabel -> {
                    mQuotesFragment.setCheckBoxesVal(false)
                }


                R.id.chb_theme -> {
                    mQuotesFragment.setCheckBoxesVal(true)
                }

                R.id.add_symbol -> {
                    openActivity(AddSymbolActivity::class.java, null)
                }
                // the add action depends on the currently selected screen
                R.id.add_item -> {
                    // Example: on the alerts page selectedPosition is 7, so AddAlertActivity
                    // opens. On the quotes page, position 1, no branch matches and nothing opens.
                    when (selectedPosition) {
                        7L -> {
                            openActivity(AddAlertActivity::class.java, null)
                        }

                        14L -> {
                            openActivity(AddLoanActivity::class.java, null)
                        }

                        15L -> {
                            openActivity(AddCashRequestActivity::class.java, null)
                        }
                    }
                }

                // Returns true at once, before the shared blnHandled assignment.
                R.id.cardViewRoot -> {
                    showEsoukCart()
                    return true
                }
                // Each sort action stores the new order, refreshes the deals list on position 3
                // and the history list on any other position, and then shows only the item for the
                // other order. This branch stores false, meaning sort by time.
                R.id.sort_name -> {
                    ATraderApp.prefs.push("isSortByName", false)
                    if (selectedPosition == 3L) {
                        mTradeFragment.refreshDeals()
                    } else {
                        mHistoryFragment.refreshHistoryList()
                    }
                    sortTimeItem.isVisible = false
                    sortNameItem.isVisible = true
                }
                // Mirrors the branch above: it stores isSortByName as true and swaps which sort
                // item is visible.
                R.id.snapMargins -> {
                    ATraderApp.prefs.push("isSortByName", true)
                    if (selectedPosition == 3L) {
                        mTradeFragment.refreshDeals()
                    } else {
                        mHistoryFragment.refreshHistoryList()
                    }
                    sortTimeItem.isVisible = true
                    sortNameItem.isVisible = false
                }
                R.id.fastscroll -> {

                    // When the favorites list is on screen, the icon goes back to the favor image,
                    // white in night mode, and setFavList switches back to the full list.
                    // Otherwise the stored watchlist is checked before switching.
                    if (mQuotesFragment.isFavList()) {
                        if (ATraderApp.prefs.pull("is_night_mode", false)) {
                            menuFavor.setIcon(R.drawable.ic_favor_white)
                        } else {
                            menuFavor.setIcon(R.drawable.ic_favor)
                        }
                    } else {
                        // The watchlist is stored under the logged-in user id as names joined by
                        // '|', so "A|B" splits into two entries. An empty string splits into one
                        // empty entry, so the list is cleared by hand to make the empty check
                        // below work.
                        val watchListString = ATraderApp.prefs.pull(AppManager.getInstance().loggedInUserId,"")
                        var list = watchListString.split("|").toMutableList()
                        if (watchListString=="") {
                            list.clear()
                        }
                        // With no watchlist the toast is shown and true is returned before
                        // setFavList, so the view stays on the full list and the icon is
                        // unchanged.
                        if(list.isEmpty()){
                            Toast.makeText(this,"Please Add Symbols To Watchlist.",Toast.LENGTH_SHORT).show()
                            return true
                        }
                        menuFavor.setIcon(R.drawable.ic_un_favor)
                    }
                    mQuotesFragment.setFavList()
                }
                // Both ids start editing in the quotes fragment and return right away.
                R.id.easeOut,
                R.id.divider_trade -> {
                    //quotes menu
                    mQuotesFragment.setEditing()
                    return true
                }
                R.id.media_actions -> {
                    //history menu
                    mHistoryFragment.clickFilter()
                }
                R.id.wrap_content -> {
                    // Opens the composer with an empty subject and an empty recipient, so the user
                    // fills in both.
                    val intent = Intent(this, MailComposerActivity::class.java)
                    intent.putExtra("MailSubject", "")
                    intent.putExtra("MailTo", "")
                    startActivity(intent)
                }
                else -> return super.onOptionsItemSelected(item)
            }
            blnHandled = true
        }
        return blnHandled
    }





    /**
     * Two back presses within 3 seconds close the app. In cart view the first press returns to the
     * souk page and unlocks the drawer without counting. Otherwise a closed drawer is opened and
     * the count becomes 1, while an open drawer is closed without counting. A press while the
     * count is 1 plays the logout sound, unsubscribes JedisClient and finishes.
     */
    @Override
    override fun onBackPressed() {
        if(numberOfBackPresses==0){
            val cartView = AppManager.getInstance().isCartView
            if (cartView)
            {
                switchToEsouk()
                actionBarDrawerToggle.setDrawerIndicatorEnabled(true)
                binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
            else
            {
                if (!binding.slider.drawerLayout!!.isDrawerOpen(GravityCompat.START))
                {
                binding.slider.drawerLayout?.open()
                numberOfBackPresses++
                // Start a timer to reset the back press count after 3 seconds (3000 milliseconds)
                val timer = Timer()

                // The task runs on the Timer's own background thread and resets the count there.
                // The timer cancels itself after this single run so that thread ends.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        numberOfBackPresses = 0
                        timer.cancel()
                    }
                }, 3000)
                Toast.makeText(ATraderApp.getAppContext(), R.string.back_pressed, Toast.LENGTH_SHORT).show()
            }
                else
                {
                    binding.slider.drawerLayout?.close()
                }

            }

        }else{
            val soundManager = SoundManager.getInstance()
            soundManager!!.playSound(this,"logout")
            JedisClient.unSubscribe()
            finish()
            super.onBackPressed()
        }

    }

    /**
     * Hides every tracked item, then shows the set for selectedPosition. Position 1 gets the
     * quotes actions, 3 the sort items, 5 filter and sort, 7, 14 and 15 the add item, 12 write
     * mail, and 6 the cart with a fresh badge. Positions without a branch, such as 0, 2 or 4, end
     * with all of them hidden.
     */
    fun setMenuItemsVisible() {
        // Menu items exist only once the options menu has been created
        if (::menuEdit.isInitialized) {
            cartItem.isVisible = false
            menuEdit.isVisible = false
            menuAdd.isVisible = false
            menuFavor.isVisible = false
            writeMailItem.isVisible = false
            sortNameItem.isVisible = false
            sortTimeItem.isVisible = false
            filterItem.isVisible = false
            addMenuItem.isVisible = false
            if (selectedPosition == 1L) {
                menuEdit.isVisible = true
                menuAdd.isVisible = true
                menuFavor.isVisible = true
                // Favorites stay hidden unless more than five symbols have currencyTypeId 1. Five
                // such symbols give 5 ≤ 5, which hides the item; six show it.
                if (SymbolsRepository.getSymbolsList().filter { symbol: Symbol -> symbol.currencyTypeId == 1 }.size <= 5) {
                    menuFavor.isVisible = false
                }
            } else if (selectedPosition == 3L) {
                // A stored true means the list is sorted by name, so the time item is offered;
                // false offers the name item. This matches the swap done in onOptionsItemSelected.
                if (ATraderApp.prefs.pull("isSortByName", false)) {
                    sortNameItem.isVisible = false
                    sortTimeItem.isVisible = true
                } else {
                    sortNameItem.isVisible = true
                    sortTimeItem.isVisible = false
                }
            } else if (selectedPosition == 7L
                || selectedPosition == 14L
                || selectedPosition == 15L
            ) {
                addMenuItem.isVisible = true
            } else if (selectedPosition == 5L) {
                filterItem.isVisible = true
                if (ATraderApp.prefs.pull("isSortByName", false)) {
                    sortNameItem.isVisible = false
                    sortTimeItem.isVisible = true
                } else {
                    sortNameItem.isVisible = true
                    sortTimeItem.isVisible = false
                }
            } else if (selectedPosition == 12L) {
                writeMailItem.isVisible = true
            } else if (selectedPosition == 6L) {
                cartItem.isVisible = true
                updateCartBadge()

            }
        }
    }

    /**
     * Detaching before creating keeps a single badge on the cart item. The new badge is red and
     * shows the cart size, so three cart items show 3.
     */
    fun updateCartBadge() {
        if (::badge.isInitialized) BadgeUtils.detachBadgeDrawable(badge, binding.toolbar, R.id.cardViewRoot)
        badge = BadgeDrawable.create(binding.toolbar.context)
        badge.backgroundColor = Color.RED
        badge.number = SoukItemRepository.getCartItems().size
        BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cardViewRoot)
    }

    /**
     * The drawer and the account header each add their state to the bundle before super saves it,
     * so setDrawer can restore both on recreation.
     */
    override fun onSaveInstanceState(_outState: Bundle) {
        var outState = _outState
        //add the values which need to be saved from the drawer to the bundle
        outState = binding.slider.saveInstanceState(outState)
        //add the values which need to be saved from the accountHeader to the bundle
        outState = headerView.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Each branch flips a stored flag that defaults to true and then redraws with
     * showHideSummaryBottom. The ll_sltp branch flips the expanded flag even for physical users,
     * but returns before redrawing, so the change shows only on a later redraw.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.hbb20.R.id.item_touch_helper_previous_elevation -> {
                ATraderApp.prefs.push("isSummaryShowed", !(ATraderApp.prefs.pull("isSummaryShowed", true)))
                showHideSummaryBottom()
            }
            R.id.ll_sltp -> {
                ATraderApp.prefs.push("isSummaryExpanded", !(ATraderApp.prefs.pull("isSummaryExpanded", true)))
                if (AppManager.getInstance().currentUser().isPhysical) return
                showHideSummaryBottom()
            }
        }
    }

    /**
     * Applies two stored flags, both defaulting to true. isSummaryShowed shows or hides the
     * summary bar and picks the icon and bottom-bar color, with night-mode variants.
     * isSummaryExpanded shows or hides summary rows 2 to 4 with a fade-in, but only when the
     * isPhysical pref is false.
     */
    private fun showHideSummaryBottom() {
        val isSummaryShowed = ATraderApp.prefs.pull("isSummaryShowed", true)
        if (isSummaryShowed) {
            binding.llSummary.visibility = View.VISIBLE
            if(ATraderApp.prefs.pull("is_night_mode", false)) {
                binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_summary_dark))
            } else {
                binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_summary_light))
            }
            binding.bottomNav.setBackgroundColor(getColor(R.color.color_background))
        } else {
            binding. llSummary.visibility = View.GONE
            if(ATraderApp.prefs.pull("is_night_mode", false)) {
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_black))
            } else {
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_bg_color))
            }
            binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_summary_up_trans))
        }
        // Physical accounts keep rows 2 to 4 as fillAccountSummary left them, hidden.
        if (ATraderApp.prefs.pull("isPhysical", false)) return
        val isSummaryExpanded = ATraderApp.prefs.pull("isSummaryExpanded", true)
        if (isSummaryExpanded){
            summaryBinding.layoutSummary2.visibility = View.VISIBLE
            summaryBinding.layoutSummary3.visibility = View.VISIBLE
            summaryBinding.layoutSummary4.visibility = View.VISIBLE
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)
        } else {
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE
        }
    }

	/**
	 * Redraws the summary from FSRepository.mFs. Labels are set first: commission-as-premium
	 * labels, then the physical layout. Only if mFs has a non-zero account id is the active
	 * account resolved, the labels given the user's currency sign, and the values filled, either
	 * by fillPhysicalAccountSummary or by formatting each mFs field. With account id 0 the labels
	 * can change, but no values are written.
	 */
	fun fillAccountSummary() {


		// These premium labels may be overwritten further down when a user with a currency sign is
		// found.
		if (ServersRepository.currentServer.commissionAsPremium) {
			summaryBinding.lblEquity.setText(getString(R.string.summary_trust2))
			summaryBinding.lblFreeMargin.setText(getString(R.string.stop_price))
			summaryBinding.lblUsedMargin.setText(getString(R.string.summary_market_difference2))
			summaryBinding.lblPl.setText(getString(R.string.summary_advance))
			summaryBinding.lblAccount.setText(getString(R.string.summary_refund2))
			summaryBinding.lblCredit.setText(getString(R.string.summary_free_value2))
			summaryBinding.lblMarginLevel.setText(getString(R.string.summary_used_value2))
		}
		// Physical mode hides all four summary rows and the free-margin pair. The balance label
		// gets the path_password_strike_through text followed by a colon.
		if (ATraderApp.prefs!!.pull("isPhysical", false)) {
			summaryBinding.layoutSummary1.setVisibility(View.GONE)
			summaryBinding.layoutSummary2.setVisibility(View.GONE)
			summaryBinding.layoutSummary3.setVisibility(View.GONE)
			summaryBinding.layoutSummary4.setVisibility(View.GONE)
			summaryBinding.lblBalance.setText(String.format("%s%s", getString(me.ibrahimsn.lib.R.string.path_password_strike_through), ":"))
			summaryBinding.lblFreeMargin.setVisibility(View.GONE)
			summaryBinding.tvFreeMargin.setVisibility(View.GONE)
		}
		if (FSRepository.mFs.accountId !=0L) {
			// With no logged-in user id, the id is looked up in mUserList by the stored
			// SELECTED_ACCOUNT_ID. The last match wins, and no match leaves an empty id. Otherwise
			// mFs.accountId is used as text, so 1001 becomes "1001".
			var activeSelectedAccountId: String = if (AppManager.getInstance().loggedInUserId.length==0) {
				// no logged-in user id: use the account stored as selected in prefs
				var uid="";
				for (u in UserRepository.mUserList.value!!) {
					if (u.accountId==ATraderApp.prefs!!.pull("SELECTED_ACCOUNT_ID", ""))
					uid=u.accountId
				}
				uid;
			}
			else {
				FSRepository.mFs.accountId.toString()
			}

			// findLast picks the last account with this id and returns null when there is none. In
			// that case the labels keep whatever text they had before.
			val user:User? = UserRepository.accounts.findLast { u -> (u.accountId==activeSelectedAccountId) }

			if (user!=null){
				// A non-empty currency sign goes into every label through labelWithSign. An empty
				// sign gives the plain labels, each ending in ':'.
				if (user.currencySign.isNotEmpty()) {

					summaryBinding.lblBalance.setText(labelWithSign(getString(R.string.balance),
							user.currencySign))

					summaryBinding.lblTotal.setText(labelWithSign(getString(R.string.symbol_open_format),
							user.currencySign))
					summaryBinding.lblCredit.setText(labelWithSign(getString(R.string.country),
							user.currencySign))
					summaryBinding.lblEquity.setText(labelWithSign(getString(R.string.enable),
							user.currencySign))
					summaryBinding.lblFreeMargin.setText(labelWithSign(getString(R.string.force_change_pw),
							user.currencySign))
					summaryBinding.lblUsedMargin.setText(labelWithSign(getString(R.string.update_cash_request_notification),
							user.currencySign))
					summaryBinding.lblAssets.setText(labelWithSign(getString(R.string.assets_value),
							user.currencySign))
					summaryBinding.lblPl.setText(labelWithSign(getString(R.string.fingerprint_not_recognized),
							user.currencySign))

					// The premium labels are written again, now with the sign, replacing the
					// versions without a sign set at the top.
					if (ServersRepository.currentServer.commissionAsPremium) {
						summaryBinding.lblEquity.setText(labelWithSign(getString(R.string.summary_used_value),
								user.currencySign))
						summaryBinding.lblFreeMargin.setText(labelWithSign(getString(R.string.submit),
								user.currencySign))
						summaryBinding.lblUsedMargin.setText(labelWithSign(getString(R.string.summary_refund),
								user.currencySign))
						summaryBinding.lblPl.setText(labelWithSign(getString(R.string.summary_advance2),
								user.currencySign))
						summaryBinding.lblAccount.setText(labelWithSign(getString(R.string.summary_trust),
								user.currencySign))
						summaryBinding.lblCredit.setText(labelWithSign(getString(R.string.summary_market_difference),
								user.currencySign))
						summaryBinding.lblMarginLevel.setText(labelWithSign(getString(R.string.summary_user),
								user.currencySign))
					}

				} else {

					summaryBinding.lblBalance.setText(getString(R.string.balance) + ":")
					summaryBinding.lblTotal.setText(getString(R.string.symbol_open_format) + ":")
					summaryBinding.lblCredit.setText(getString(R.string.country) + ":")
					summaryBinding.lblEquity.setText(getString(R.string.enable) + ":")
					summaryBinding.lblFreeMargin.setText(getString(R.string.force_change_pw) + ":")
					summaryBinding.lblUsedMargin.setText(getString(R.string.update_cash_request_notification) + ":")
					summaryBinding.lblAssets.setText(getString(R.string.assets_value) + ":")
					summaryBinding.lblPl.setText(getString(R.string.fingerprint_not_recognized) + ":")
				}
			}

			// The choice between the physical and the regular value layout follows
			// currentUser().isPhysical from AppManager.
			if (AppManager.getInstance().currentUser().isPhysical) {
				fillPhysicalAccountSummary(user, activeSelectedAccountId)

			}
			else{
				// The account text is the user's prefix, or nothing when no user was found,
				// followed by the resolved id. For example, prefix "X-" and id "1001" give
				// "X-1001".
				summaryBinding.tvAccount.setText((user?.accountIdPrefix ?: "") +activeSelectedAccountId+ "")
				summaryBinding.tvUsedMargin.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.usedMargin))
				summaryBinding.tvBalance.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.balance))
				summaryBinding.tvPl.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.totalPL))
				summaryBinding.tvTotalValue.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.totalValue))
				summaryBinding.tvAssets.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.assetsValue))
				summaryBinding.tvFreeMargin.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.freeMargin))
				summaryBinding.tvEquity.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.equity))
				summaryBinding.tvMarginLevel.setText(AppManager.getInstance().formatSummaryMoney(FSRepository.mFs.marginLevel) + "%")


				// A margin level below 100 colors all values red, and 100 or more colors them
				// blue: 99.5 is red, 100 is blue. The level itself is shown with a trailing '%'.
				if (FSRepository.mFs.marginLevel < 100) {
					setMarginColor(resources.getColor(R.color.color_red_200))
				} else {
					setMarginColor(resources.getColor(R.color.color_blue_200))
				}
				// Credit uses a fixed US-locale pattern instead of formatSummaryMoney: width 12,
				// digit grouping and two decimals. So 1234567.891 shows as "1,234,567.89" and 50
				// as "       50.00".
				summaryBinding.tvCredit.setText(String.format(Locale.US, "%,12.2f", BigDecimal(FSRepository.mFs.credit)))
			}
		}
	}

    /**
     * Fills R.string.credit_colon with the label as the first argument and the currency sign as
     * the second.
     */
    private fun labelWithSign(label: String, sign: String): String {
        return String.format(getString(R.string.credit_colon), label, sign)
    }

    /**
     * Drops the last character of the view's current text; for a label ending in ':' that is the
     * colon. It formats the rest with the sign using the same credit_colon pattern as
     * labelWithSign, but read from the application context.
     */
    fun setCurrencySignToLabel(tv: TextView, sign: String) {
        tv.text = (String.format(ATraderApp.appContext.getString(R.string.credit_colon), tv.text.dropLast(1), sign))
    }

    /**
     * Shows one combined line for physical accounts. The balance value view is hidden, and the
     * balance label holds both the label and the amount. The amount is balance plus credit minus
     * used margin: 1000 + 200 − 300 = 900 shows as "      900.00". With account id 0 only the
     * label is shown.
     */
    private fun fillPhysicalAccountSummary(user: User?, accountId: String) {
        summaryBinding.tvBalance.visibility = View.GONE
        var s = String.format("%s%s", getString(me.ibrahimsn.lib.R.string.path_password_strike_through), ":")
        // A null user or an empty sign keeps the plain label with a colon.
        if ((user?.currencySign?.length ?: 0) > 0) {
            s = labelWithSign(getString(me.ibrahimsn.lib.R.string.path_password_strike_through), user!!.currencySign)
        }

        var freeMarginString = ""
        if (FSRepository.mFs.accountId != 0L) {
            val balance = (FSRepository.mFs.balance + FSRepository.mFs.credit) - FSRepository.mFs.usedMargin
            freeMarginString = String.format(Locale.US, "%,12.2f", BigDecimal(balance))
        }
        summaryBinding.lblBalance.setText(String.format("%s%s", s, freeMarginString))
    }

    /**
     * Shows the progress bar, plays the logout sound and asks UserRepository to log out. Success
     * and failure both hide the progress bar and finish into LoginActivity. Success also shows the
     * server's message when it is non-empty, and failure shows the error.
     */
    fun logOut() {
        binding.progressBar.visibility = View.VISIBLE
        SoundManager.instance!!.playSound(this, "logout")
        UserRepository.logout(object : RequestCallBack {
            override fun onSuccess(message: String) {
                binding.progressBar.visibility = View.GONE
                if (message.isNotEmpty()) {
                    Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                }
                openActivityWithFinish(LoginActivity::class.java, true)
            }

            override fun onFailure(th: Throwable) {
                binding.progressBar.visibility = View.GONE
                AppManager.instance.showError(th, null)
                openActivityWithFinish(LoginActivity::class.java, true)
            }
        })
    }


    /**
     * Applies one color to eight summary values, the account text included. fillAccountSummary
     * picks the color from the margin level.
     */
    private fun setMarginColor(color: Int) {
        with(summaryBinding) {
            tvBalance.setTextColor(color)
            tvFreeMargin.setTextColor(color)
            tvPl.setTextColor(color)
            tvEquity.setTextColor(color)
            tvUsedMargin.setTextColor(color)
            tvMarginLevel.setTextColor(color)
            tvCredit.setTextColor(color)
            tvAccount.setTextColor(color)
        }
    }


    /**
     * In night mode, tints a wrapped ic_add drawable white through DrawableCompat.
     */
    private fun setMenuColors() {
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            val drawable: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_add, null)!!
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), Color.WHITE)
        }
    }

    /**
     * JedisClient calls this as its observer, and each notification redraws the account summary.
     */
    override fun update(o: Observable?, arg: Any?) {
        fillAccountSummary()
    }

    /**
     * Shows a long snackbar with an optional action. An empty action string gives no action label,
     * and any other value uses the settings_one_click_default_amount text as the label. Tapping a
     * known action switches to the trade, history, mail or alert page; any other action does
     * nothing.
     */
    fun showSnackBarWithAction(text: String?, action: String) {

        val strAction = if (action == "") {
            ""
        } else {
            ATraderApp.appContext.getString(R.string.settings_one_click_default_amount)
        }
        // Snackbar.make throws IllegalArgumentException when it cannot find a suitable parent
        // view. That case is only logged, and no snackbar appears.
        try {
            getVisibleFragment()
            val psb = Snackbar.make(binding.root, "$text", Snackbar.LENGTH_LONG)
                .setAction(strAction) {
                    when (action) {
                        "switch_to_trade" -> {
                            switchToTradeTab()
                        }
                        "switch_to_history" -> {
                            switchToHistoryTab()
                        }
                        "switch_to_mail" -> {
                            switchToMailTab()
                        }
                        "switch_to_alert" -> {
                            switchToAlertTab()
                        }
                        else -> {}
                    }
                }
            // The action view is looked up by id in the snackbar's layout and its text is set to
            // white after creation.
            val actionButton = psb.view.findViewById<TextView>(me.ibrahimsn.lib.R.id.snackbar_action)
            actionButton.setTextColor(Color.WHITE)
            psb.show()

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }


    /**
     * Walks the fragment manager's list and returns the first fragment reported as visible, or
     * mQuotesFragment when none is.
     */
    private fun getVisibleFragment(): Fragment {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.isVisible)
                return fragment
        }
        return mQuotesFragment
    }

    /**
     * setSelection with only an identifier fires the drawer's click listener by default, so each
     * switch method navigates just as tapping that drawer item would.
     */
    fun switchToTradeTab() {
        binding.slider.setSelection(3L)
    }

    fun switchToHistoryTab() {
        binding.slider.setSelection(5L)
    }

    fun switchToMailTab() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(12L)
    }

    fun switchToChart() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(2L)
    }

    /**
     * Cart view is cleared after the selection, so the drawer listener for position 6 runs while
     * the flag is still set.
     */
    fun switchToEsouk() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(6L)
        AppManager.instance.setCartView(false)
    }

    fun switchToAlertTab() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(7L)
    }

    fun switchToQuotes() {
        binding.slider.setSelection(1L)
    }

    /**
     * Puts a new cart fragment in the container, then sets the bottom item to item_quotes. That
     * fires setBottomNav's listener, which unlocks the drawer, clears cart view and sets position
     * 0. The three lines after it must stay after it, because they set position 6, lock the drawer
     * and turn cart view back on, undoing those resets.
     */
    fun showEsoukCart() {
        supportFragmentManager.beginTransaction().replace(
            R.id.confirm_button,
            ESoukCartFragment.newInstance()
        ).commit()
        binding.bottomNav.selectedItemId = R.id.item_quotes
        selectedPosition = 6
        drawerLockClosed(true)
        AppManager.instance.setCartView(true)
    }


    /**
     * Switches the active account. It stores the account id in prefs and AppManager, marks cash
     * requests and credit loans as not fetched, then loads the account's financial standing. On
     * success the account list refreshes if its adapter exists, quotes are selected and a sound
     * plays. On failure only the error is shown, and the new id stays stored.
     */
    internal fun selectAccount(account: User) {
        // With eSouq enabled, the souk menu is removed through drawerManager before the switch.
        if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
            drawerManager.removeSoukMenu()
        }

                ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", account.id)
                AppManager.instance.setLoggedInUserId(account.id)

                // Marking both repositories as not fetched means their data is loaded again for
                // the new account instead of reusing the previous account's.
                CashRequestRepository.setFetched(false)
                CreditLoanRepository.setFetched(false)
                showProgressHUD()

                FSRepository.getFinancialStanding(object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        hideProgressHUD()
                        if (mAccountFragment.isAdapterInitialized()) {
                            mAccountFragment.mAdapter.notifyDataSetChanged()
                        }

                        switchToQuotes()
                        SoundManager.instance!!.playSound(this@MainActivity, "selectaccount")
                    }

                    override fun onFailure(th: Throwable) {
                        hideProgressHUD()
                        AppManager.instance.showError(th, null)
                    }
                })

    }

    /**
     * Builds the dialog from DialogAcceptTermsBinding and an AlertDialog, fills the terms text,
     * wires the accept, decline and key handlers, and shows it. acceptTermsShowed stays true until
     * a server reply clears it, and meanwhile it also stops showForceChangePwAlert.
     */
    private fun showTermsDialog() {
        // The dialog appears only when none is showing, a user id is present and terms are not yet
        // accepted. An empty loggedInUserId, meaning no one is signed in, skips the whole block, and
        // so does an accepted state. In either case nothing is inflated and acceptTermsShowed is left
        // unchanged.
        if (!acceptTermsShowed && AppManager.getInstance().loggedInUserId.isNotEmpty() && !AppManager.getInstance().isTermsAccepted) {
            val dialogBinding = DialogAcceptTermsBinding.inflate(layoutInflater)
            val builder = AlertDialog.Builder(this)
            builder.setView(dialogBinding.root)
            val dialog = builder.create()

            dialogBinding.tvConditions.setText(
                "End User License Agreement - Acme Software Co EULA, Terms and Conditions\n" +
                        "            \n" +
                        "            I have read the following Terms and Conditions, including Acme’s Policies.\n" +
                        "            \n" +
                        "            -       I understand all such terms and that these Terms and Conditions, together with all policies are an inseparable part of a binding agreement between me and Acme Software Co (the “Agreement”).\n" +
                        "            -       I am over 18 and the information provided in this application is true and correct and that I will notify Acme Software Co of any material changes.\n" +
                        "            -       Acme Software Co may not be able to ascertain the appropriateness of any product to me, including due to lack of experience or undisclosed information.\n" +
                        "            -       I have entered full, accurate and truthful details, including my residential address and identity.\n" +
                        "            -       Futures, Options, Stocks and other type of scripts that my broker offers to me and other Currency trading all have large potential rewards, but they also have large potential risk. You must be aware of the risks and be willing to accept them in order to invest in these markets. Don’t trade with money you can’t afford to lose, and I’m trading with this broker and IB at my own risk.\n" +
                        "            -       Before I begin carrying out transactions with Acme Trader electronic system, I understand the rules and provisions of the stock exchange offering the system, or of the financial instruments listed that you intend to trade, as well as my broker’s conditions. Online trading has inherent risks due to system responses/reaction times and access times that may vary due to market conditions, system performance and other factors, and on which I have no influence. I’m aware of these additional risks in electronic trading before I carry out investment transactions, and I’m trading with Acme Trader at my own risk.\n" +
                        "            -       Acme Software Co may at any time without limitation amend any of the terms set out in this agreement by posting such information on our website.\n" +
                        "            \n" +
                        "            This End User License Agreement (“EULA”) is an agreement between you the end user (“You” or “User” interchangeably) and Acme Software Co, an FZE corporation incorporated in JORDAN, its subsidiaries and affiliates (“Licensor”).  This EULA governs your use of Acme Trading Platform and all related software, Acme Trading Add-Ons, Application Programming Interfaces (“API”), programs, documentation, and updates and upgrades that replace or supplement the Software and are not distributed with a separate license (together the “Software”). This Software is licensed to you free of charge. You do not own this Software. By installing or using the Software, you consent to be bound by this EULA. IF YOU DO NOT AGREE TO EACH AND EVERY TERM OF THIS EULA, THEN YOU MAY NOT INSTALL OR USE THE SOFTWARE OR IF IT HAS ALREADY BEEN INSTALLED THEN YOU MUST DELETE THE SOFTWARE FROM YOUR COMPUTER AND/OR OTHER DEVICE(S).\n" +
                        "             \n" +
                        "            The following terms and conditions govern all access to and use of the Software. By installing and/or using the Software you accept without limitations or alterations, each and every term and condition contained herein. THIS AGREEMENT IS A BINDING CONTRACT AND INCLUDES TERMS THAT MIGHT LIMIT YOUR LEGAL RIGHTS AND LICENSOR’S LIABILITY TO YOU. CONSULT YOUR ATTORNEY BEFORE AGREEING IF YOU DO NOT UNDERSTAND ANY OF THE TERMS HERE.\n" +
                        "             \n" +
                        "            1. GRANT OF LICENSE\n" +
                        "             \n" +
                        "            1.1 Subject to Your acceptance and ongoing compliance with the terms of this EULA, Licensor grants you a limited non-exclusive, non-transferable and revocable right and license to install and use a copy of Acme Trading Platform in multiple computers and/or supported devices. This license is restricted to your personal non-commercial use or if User is a corporate entity for the use of its employees in the course of each individual's employment.  This license permits you to make one copy of Software for backup or archival purposes only. Any copying and/or redistribution or alternatively facilitating in redistribution of the Software is strictly prohibited without the prior express written consent by Licensor. You are acquiring no right to use, and shall not use, without Licensor's prior written consent, the terms or existence of this EULA, the names, characters, artwork, designs, trade names, copyrighted materials, trademarks or service marks of Acme Software Co, its affiliates, agents, vendors and licensors. Software is provided in object code form only.\n" +
                        "             \n" +
                        "            2. SCOPE OF LICENSE & LIMITATIONS\n" +
                        "             \n" +
                        "            2.1  You shall not (a) use, copy, merge, make derivative works of or transfer copies of the Software, except as specifically authorized in this EULA; (b) use the backup or archival copy of the Software (or permit any third party to use such copy) for any purpose other than to replace the original copy in the event that it is destroyed or becomes defective; (c) rent, lease, sublicense, distribute, transfer, copy, modify or timeshare the Software or any of your rights under this EULA, except as expressly authorized in this EULA; (d) provide unauthorized third parties with access to or use of the Software; (e) reverse engineer, disassemble, decompile or otherwise attempt to access the source code of the Software, except and only to the extent that such activity is expressly permitted by applicable law; or (f) use the Software after any termination or cancellation of this license granted in Grant of License Section set herein.\n" +
                        "             \n" +
                        "            2.2 The Software is not intended for distribution to, or use by, any person in any country or jurisdiction where such distribution or use would be contrary to local law or regulation. It is your responsibility to ascertain the terms of the EULA and comply with any local law or regulation to which you are subject. You shall not use or permit anyone to use the Software for any unlawful or unauthorized purpose.\n" +
                        "             \n" +
                        "            2.3 Nothing in this EULA shall provide You with any proprietary rights in the Software or any information provided in the Software including but not limited to any promotional material.\n" +
                        "             \n" +
                        "            3. THIRD PARTIES\n" +
                        "             \n" +
                        "            3.1 The Software may provide you with the ability to access a variety of information, market data feeds, FIX/DDE supporting data feeds, materials, trading strategies, trading recommendations or any other content or offer for any type of services from third parties (\"Third-Party Content\"), including plugins within the Software created by independent third parties (“Software Plug-Ins”) and various sets of programming instructions and standards that allow access to a web-based software application or Application Programming Interface (“API”) tailored to the customized trading needs of Brokers and/or Users and are designed specifically for the Software by licensed Vendors in Licensor’s ISV network (“Software Compatible API”) and through links to other websites and forums on which users or other third parties, themselves, may post Third-Party Content. Whenever you access Third Party Content and/or Software Plug-Ins and/or Software Compatible API, YOU PROCEED AT YOUR OWN RISK. You understand and agree that such third parties are solely responsible for any such Third Party Content and/or Software Plug-Ins and/or Software Compatible API and you further agree that Licensor is not, and will not be, liable for any such Third Party Content and/or Software Plug-Ins and/or Software Compatible API and/or other material posted and/or otherwise provided by third parties. You further acknowledge that Licensor does not control the third parties who provide Third-Party Content, Software Plug-Ins, and Software Compatible API and Licensor does not necessarily (and is not obligated to) review or screen any Third-Party Content, Software Plug-Ins, and Software Compatible API either before or after it becomes available through the Software, and cannot and does not guarantee, attest to, verify, or otherwise warrant that any Third-Party Content Software Plug-Ins, and Software Compatible API is or will be accurate; free from errors, defects or harmful elements; consistent with what it purports to be; appropriate to fit your needs; or otherwise safe or non-objectionable. You agree that Licensor shall not be held liable for any trading activities or other activities that occur on any website you access through Third Party Content, Software Plug-Ins or Software Compatible API. Licensor allows these Third-Party Content, Software Plug-Ins or Software Compatible API as a convenience, and does not endorse and hereby disclaim liability from any and all content or services offered by these Third-Party Content, Software Plug-Ins or Software Compatible API.\n" +
                        "             \n" +
                        "            3.2 User hereby acknowledges and agrees that the Software may incorporate into, and may incorporate itself, software and other technology owned and controlled by third parties. The Software will only incorporate such third-party software or technology for the purpose of (a) adding new or additional functionality or (b) improving the technical performance of the Software. Any such third-party software or technology that is incorporated in the Software falls under the scope of this EULA. Any and all other third-party software or technology that may be distributed together with Software will be subject to you explicitly accepting a license agreement with that third party. User acknowledges and agrees that he/she will not enter into a contractual relationship with Licensor regarding such third-party software or technology and User will look solely to the applicable third party and not to Licensor to enforce any rights.\n" +
                        "             \n" +
                        "            3.3 Licensor shall not be responsible to provide any support to any Software Plug-Ins or Software Compatible API.\n" +
                        "             \n" +
                        "            4. ACKNOWLEDGEMENT OF RISK BY USER\n" +
                        "             \n" +
                        "            4.1 Risk Warning! User hereby affirms that he/she understands that trading in financial instruments carries a substantial level of risk and may result in a loss of all invested capital. It may be not suitable for all investors; please ensure that you understand your investment objectives, level of experience, risk appetite and, IF NECESSARY, SEEK ADVICE FROM AN INDEPENDENT AND PROFESSIONAL FINANCIAL ADVISOR.\n" +
                        "             \n" +
                        "            4.2 User hereby affirms that he/she has investigated and understands the risk of loss associated with online trading in financial instruments. Risk of loss includes but is not limited to: (a) loss of computer connection to the internet, (b) computer hardware or software failure of any kind, (c) poor performance of any trading strategies, systems, trade plans, Software Plug-Ins, Software Compatible API or other components, (d) trade execution failures, (e) the Software's inability or failure to place protective broker stops on any position, (f) Broker disconnections, (g) failure of the Software or system to reconnect to a broker (g) errors or omissions in the Software, (h) inability of User to properly configure and use the Software for any purpose, (i) Acts of God, and (j) any other circumstance or failures not listed above that result in one or more losses. User hereby affirms that nothing in the Software or Software Plugins or Software Compatible API can reduce or remove any risk of loss mentioned herein.\n" +
                        "             \n" +
                        "            4.3 In certain cases, the protections of your money transferred for purposes of trading in financial instruments, may have impact in the event of the specific firm/company going insolvent or bankrupt. The extent to which you may recover money may be governed by specific legislation or local rules. In some jurisdictions, property/money which has been specifically identifiable as your own property/money, will be appropriated in the same manner as cash for purposes of distribution in the event of a shortfall.\n" +
                        "             \n" +
                        "            4.4 You understand that commissions, fees and other charges may be applicable by your Broker; as defined in Section 7.1 herein, and as such these charges will affect/reduce the profit (if any), or increase the loss. Before trading in financial instruments, you should make yourself aware of all charges for which you will be liable, whether such charges are at predetermined amount or variable.\n" +
                        "             \n" +
                        "            4.5 You understand that the profit or loss for transactions in foreign currency-denominated contracts will be affected by the fluctuations in currency rates when there is a need to convert from the currency denomination of the contract into another currency.\n" +
                        "             \n" +
                        "            4.6 You understand that Licensor does not guarantee access to the Software to be available at all times, or in any given location at any specific time.\n" +
                        "             \n" +
                        "            4.7 All transactions effected for your account(s) are at your sole risk and you shall be solely liable under all circumstances. Licensor will not be held responsible for any delays in transmission, delivery or execution of your request(s) due to malfunctions of communications facilities or any other causes.\n" +
                        "             \n" +
                        "            4.8 You understand that there is the risk that the financial instruments may be or become the subject to tax and/or any other applicable due amount(s) as per legislation, which will become your responsibility to carry out.\n" +
                        "             \n" +
                        "            4.9 YOU SPECIFICALLY ACKNOWLEDGE THAT THE LICENSOR SHALL NOT BE LIABLE FOR ANY TRADING LOSSES ARISING OUT OR RELATED TO YOU USING OR NOT USING OF THE SOFTWARE, AND THAT THE RISK OF HARM OR DAMAGE FROM THE FOREGOING RESTS ENTIRELY WITH YOU.\n" +
                        "             \n" +
                        "                  5. GENERAL DISCLAIMERS\n" +
                        "             \n" +
                        "            5.1 Licensor does not guarantee the accuracy, timeliness, completeness or correct sequencing of the Software or any information or content included in them or provided through them, or warrant any results from your use or reliance on the Software. The Software, Software Plug-Ins, and Software Compatible API may quickly become unreliable for various reasons including, for example only, changes in market conditions or economic circumstances. Licensor is not obligated to update any information or opinions contained in any materials of a third party or any Third Party Content, Software Plug-Ins, and Software Compatible API in the Software, and Licensor may discontinue or change any offering of Licensor at any time without notice. Without derogating from the generality of the above, Licensor is not liable to any discrepancies between information posted on any website or platform (whether or not owned by Licensor) and any information extracted from your account.\n" +
                        "             \n" +
                        "            5.2 You agree that Licensor will not be liable in any way for the termination, interruption, delay or inaccuracy of the Software, Software Plug-Ins and Software Compatible API regardless of the reason for the same and you will not have any claims against Licensor in this respect.\n" +
                        "             \n" +
                        "            5.3 Licensor will not be liable in any way to you in the event of failure of or damage or destruction to your computer, data or records or any part thereof, or for delays, losses, errors or omissions resulting from the failure or mismanagement of any communications or computer equipment or software.\n" +
                        "             \n" +
                        "            5.4 You understand that while the Internet and the World Wide Web are generally reliable, technical problems or other conditions may delay or prevent you from accessing or using the Software. Licensor shall not be liable, and you agree not to hold or seek to hold Licensor or any of its agents liable, for any technical problems, Software failures and malfunctions, communication line failures, equipment or software failures or malfunctions, Software access issues, Software capacity issues, high Internet traffic demand, security breaches and unauthorized access, any technical problems related to services or products you receive from the broker or from other third parties, any issues with trading platforms and terminals, internet service providers, other computer, software or network related problems and defects and/or any other factors outside of Licensor's exclusive control.\n" +
                        "             \n" +
                        "            5.5 Licensor does not represent, warrant or guarantee that you will be able to access or use the Software, Software Plug-Ins or the Software Compatible API at times or locations of your choosing, or that Licensor will have adequate capacity for the Software as a whole or in any geographic location. Licensor does not represent, warrant or guarantee that the Software will provide uninterrupted and error-free service and will not be liable to any down-time (whether scheduled or not).\n" +
                        "             \n" +
                        "            5.6 The risk of loss in trading in all financial instruments, including but not limited to, Forex, Binary Options, CFDs, and/or metals can be substantial. You should therefore carefully consider whether such trading is suitable for you in light of your financial condition. When trading on margin, you may sustain a total loss of the initial margin funds and any additional funds that you may deposit with your broker to establish or maintain a position in the market. Before deciding to trade and/or invest, you should carefully consider your objectives, level of experience, and risk appetite. The possibility exists that you could sustain a loss of some or all of your initial investment and therefore you should not trade or invest money that you cannot afford to lose.\n" +
                        "             \n" +
                        "            5.7 User acknowledge that certain features of the Software such as, but limited to, Acme Trader Risk Management Bridge can still carry an exposure to risk despite the fact that they were designed to reduce risk of trading and is provided to you “AS IS”, with all faults, without warranty of any kind, without performance assurances or guarantees of any kind, and YOUR USE IS AT YOUR SOLE RISK.\n" +
                        "             \n" +
                        "            5.8 You fully understand and agree that the financial markets are subject to numerous implicit and explicit risks, none of which Licensor can control or influence. You therefore acknowledge and agree that all trading is solely at your own risk. You should be aware of all the risks associated with trading and you should seek advice from an independent and professional financial advisor before trading. You understand that there can be no guarantee that your use of the Software or the information, strategies or recommendations as displayed on plug-ins or any other Third-Party Content, Software Plug-Ins, or Software Compatible API disseminated by or on the Software will result in profits. Further, you understand that your use of the Software or the information, strategies or recommendations as displayed on any Third-Party Content, Software Plug-Ins, or Software Compatible API disseminated by or on the Software may result in substantial losses.\n" +
                        "             \n" +
                        "            5.9 Licensor is not a registered broker-dealer or an investment advisor. The Software do not constitute and do not include any personal investment advice, which of necessity must be tailored to your particular means and needs. All recommendations and/or strategies provided on Third Party Content, Software Plug-Ins and Software Compatible API are publicly available and provide specific predictions based on proprietary software. The Software and any strategies and/or recommendations posted on it as Third-Party Content, Software Plug-Ins and Software Compatible API are for informational purposes only and are provided without warranty of any kind, on a strictly \"as is\" and \"as available\" basis.\n" +
                        "             \n" +
                        "            5.10 Licensor does not guarantee to provide any support or maintenance services of any kind. You acknowledge that you are solely responsible for your own investment, purchase or trading decisions, that the Software are only one tool amongst many that you should use in making your investment, purchase or trading decisions and that Licensor will not be responsible for any decision made or action taken based on information strategies or recommendations as displayed on Third Party Content, Software Plug-Ins or Software Compatible API provided by or disseminated through the Software. Licensor do not and cannot guarantee that adherence to using the Software will generate you profits. Licensor do not and cannot take responsibility for any losses to your accounts. You must trade and take sole responsibility to evaluate all information, strategies or recommendations as displayed Third Party Content, Software Plug-Ins and Software Compatible API provided by the Software and use them at your own risk.\n" +
                        "             \n" +
                        "            5.11 From time to time, acting reasonably, Licensor shall have the right to add to, modify, or remove any component or feature of the Software without liability under this EULA. Licensor, in its sole discretion, shall use reasonable endeavors to replace any component of the Software with an equivalent where it deems practicable. User shall accept such modifications as part of this EULA.\n" +
                        "             \n" +
                        "            6. DISCLAIMER OF WARRANTIES\n" +
                        "             \n" +
                        "            6.1 TO THE FULLEST EXTENT PERMISSIBLE UNDER APPLICABLE LAW, THE SOFTWARE IS PROVIDED TO YOU “AS IS,” WITH ALL FAULTS, WITHOUT WARRANTY OF ANY KIND, WITHOUT PERFORMANCE ASSURANCES OR GUARANTEES OF ANY KIND, AND YOUR USE IS AT YOUR SOLE RISK. THE ENTIRE RISK OF SATISFACTORY QUALITY AND PERFORMANCE RESIDES WITH YOU. LICENSOR DOES NOT MAKE, AND HEREBY DISCLAIM, ANY AND ALL EXPRESS, IMPLIED OR STATUTORY WARRANTIES, INCLUDING IMPLIED WARRANTIES OF CONDITION, UNINTERRUPTED USE, MERCHANTABILITY, SATISFACTORY QUALITY, FITNESS FOR A PARTICULAR PURPOSE, NONINFRINGEMENT OF THIRD PARTY RIGHTS, AND WARRANTIES (IF ANY) ARISING FROM A COURSE OF DEALING, USAGE, OR TRADE PRACTICE. LICENSOR DOES NOT WARRANT AGAINST INTERFERENCE WITH YOUR ENJOYMENT OF THE SOFTWARE; THAT THE SOFTWARE WILL MEET YOUR REQUIREMENTS; THAT OPERATION OF THE SOFTWARE WILL BE UNINTERRUPTED OR ERROR-FREE, OR THAT THE SOFTWARE WILL BE INTEROPERATE OR THAT THE SOFTWARE WILL BE COMPATIBLE WITH THIRD PARTY SOFTWARE OR THAT ANY ERRORS IN THE SOFTWARE WILL BE CORRECTED. NO ORAL OR WRITTEN ADVICE PROVIDED BY LICENSOR OR ANY AUTHORIZED REPRESENTATIVE SHALL CREATE A WARRANTY.\n" +
                        "             \n" +
                        "            7. RELATION TO BROKERS\n" +
                        "             \n" +
                        "            7.1 A Broker is an individual or entity that User may have a contractual relationship with to trade in the products and financial instruments the Broker offers at his/her system, with either OTC or STP model, and that the Broker decides. The Software provided by Licensor without any Feed or Liquidity Providers. Both the Feed and Liquidity Providers are defined and configured based on the Broker’s specific setup at his/her sole responsibility. The entire agreement that governs the relationship between Acme Software Co and any Broker licensed by Licensor to sublicense the Software is available at <http://acmesoftware.example/termsandconditions.pdf>. User hereby acknowledges that he/she understands that the relationship between the Broker and Licensor is that of a Software Licensor/Software Licensee relationship only.\n" +
                        "            7.2 User hereby acknowledges that the Licensor and your Broker are separate legal entities. There is no partnership or agency relationship between the Licensor and your Broker. User hereby acknowledges and understands that Broker shall not represent that he/she has any authority to assume or create any obligation, express or implied, on behalf of the Licensor, nor to represent the Licensor as agent, employee, franchisee, or in any other capacity. Both Broker and User hereby acknowledge and agree that the Licensor is allowed to answer transparently any inquiry about Broker and/or User made by any governmental or regulatory authority within the circumstances of this EULA.\n" +
                        "             \n" +
                        "            7.3 Licensor shall not be liable for any actions or statements made by the Broker to the User.\n" +
                        "             \n" +
                        "            7.4 You are solely responsible for being in full compliance with any terms and conditions, agreements, policies and guidelines imposed on you and your account by the broker providing you a trading account and any trading services. You are solely responsible for ensuring that you alone control access to your Broker account and to ensure that no other person is granted access to trading in your account. In any case, you alone remain fully liable for any and all positions traded on your broker account. When subscribing to a product or service offered by the Broker, the User must follow all the technical requirements in order to use the Software.\n" +
                        "             \n" +
                        "            7.5 Licensor shall not be responsible for any damage or expense incurred by you as a result of issues related to your engagement with the Broker, including, without limitations, in case your account is suspended, blocked, closed, terminated, etc. or in case of any errors, unauthorized transactions or other trading related issues, lack of sufficient funds, software or hardware problems, etc. including if as a result of which the Software cannot be used, are not functional or are not performing according to their specifications.\n" +
                        "             \n" +
                        "            7.6 Licensor shall not be involved in any dispute between you and your Broker and shall have no liability in this respect. You shall fully indemnify Licensor for any damage, loss or expenses incurred by Licensor in connection with the above.\n" +
                        "             \n" +
                        "            7.7 Furthermore, Acme Software Co does not approve or endorse the Broker or any of its programs. Any information, advice, views and opinions provided through Broker are expressly attributed to the Broker and/or the speaker, and do not necessarily reflect the views or opinions of Acme Software Co or its affiliates.\n" +
                        "             \n" +
                        "            7.8 Licensor's Software can be accessed through various brokerage services using different platforms and other software tools with different characteristics and technical definitions. Licensor shall not be liable to any problems or other issues resulting from the above, including without limitations, with respect to different trade instruments names (symbols), different spreads, lots, etc. You should consult your Broker with respect to any such issues and make sure you take such issues into consideration in making your trading decisions.\n" +

                        "             \n" +
                        "            8. LIMITATION ON LIABILITY\n" +
                        "             \n" +
                        "            8.1 It is hereby clarified that the Licensor, its managers, employees, shareholders and any entity on its behalf, acting on the Software, do not claim to advise any person with regards to whether or not the purchase, sale, holding or investment in any or all financial instruments is worthwhile. Therefore, the information appearing on the Software, it’s notices, its feed,  data, plug-ins or other materials appearing therein, including but not limited to Third Party Content, Software Plug-Ins or Software Compatible API shall not be viewed as a recommendation or opinion on the subject, and any person making a decision based on information appearing on the Software is doing so at his/her own risk. The User proclaims that he/she is aware that nothing in the Software can replace advice which takes into account his/her person information and needs and/or any other person’s, and that investment in foreign currency can lead to tremendous losses. The Licensor, its managers, employees, and anyone acting on its behalf or through Third Party Content, Software Plug-Ins or Software Compatible API on its Software, may have personal interest in any subject contained on the Third Party Content, Software Plug-Ins or Software Compatible API available on its Software and it is possible that they own foreign currency and/or options with respect to foreign currency.\n" +
                        "             \n" +
                        "            8.2 It is the User’s responsibility to verify that performance of the transactions and use of the Software does not negate any law or rule which apply to him, and to fulfill any legal obligation effective with respect to him/her and resulting from the use of the Software, and shall not make any use of the Software which is against any law.\n" +
                        "            8.3 The User is solely responsible for all transactions performed in his account, including all deposit and withdrawal transactions and is responsible for the safekeeping of his account password. The User shall be solely responsible for any harm caused as a result of an action or non-action by the User which will lead to inappropriate or unwanted behavior in his/her account.\n" +
                        "            8.4 It is further clarified that the directors in the Licensor, its employees and agents, are not responsible to any event of damage and/or expense caused to the User, including without limitation loss of profit and/or any other damage, direct or indirect, and/or circumstantial in connection with the performance of transactions over the Software, and the User proclaims that he/she is personally responsible to any risk caused thereto through the use of the Software.\n" +
                        "            8.5 Nothing in this Clause 8.5 excludes or limits the liability of Licensor for:\n" +
                        "            8.5.1 fraud or fraudulent misrepresentation;\n" +
                        "            8.5.2 death or personal injury caused by Licensor's (or its employees’, agents’ or sub-contractors’) negligence; or\n" +
                        "            8.5.3 any matter for which it is not permitted by law to exclude or limit, or to attempt to exclude or limit, its liability.\n" +
                        "            Without prejudice to clauses 8.5.1 to 8.5.3 (inclusive), the following provisions set out the entire financial liability of Licensor (including any liability for the acts or omissions of its employees, agents and subcontractors) arising out of or in connection with this EULA, whether in contract, tort, misrepresentation, under statute or otherwise, howsoever caused including (without limitation) by negligence and also including (without limitation) any liability arising from a breach of, or a failure to perform or defect or delay in performance of, any of Licensor’s obligations under this EULA.\n" +
                        "             \n" +
                        "            8.6 Licensor shall not be liable for any loss or damage caused to the User except to the extent that such loss or damage is caused by the negligent acts or negligent omissions of or a breach of any contractual duty by Licensor, its employees, agents or sub-contractors in performing its obligations under this EULA and in such event Licensor’s maximum aggregate liability arising out of or in connection with this EULA, whether in contract, tort, misrepresentation, under statute or otherwise, howsoever caused including (without limitation) by negligence and also including (without limitation) any liability arising from a breach of, or a failure to perform or defect or delay in performance of, any of Licensor’s obligations under this EULA, shall be limited to $1000 (one thousand dollars).\n" +
                        "             \n" +
                        "            8.7 Subject to Clause 8.5 and 8.6, Licensor shall not be liable to the other parties for any:\n" +
                        "            8.7.1 indirect, consequential and/or special loss or damage;\n" +
                        "            8.7.2 loss of profit (direct or indirect);\n" +
                        "            8.7.3 loss of revenue, loss of production or loss of business (in each case whether direct or indirect);\n" +
                        "            8.7.4 loss of goodwill, loss of reputation, or loss of opportunity (in each case whether direct or indirect);\n" +
                        "            8.7.5 loss of anticipated saving or loss of margin (in each case whether direct or indirect);\n" +
                        "            8.7.6 wasted management, operational or other time (in each case whether direct or indirect); and/or\n" +
                        "            8.7.7 liability of any of the other parties to third parties (whether direct or indirect),\n" +
                        "            arising out of or in connection with this EULA, whether in contract, tort, misrepresentation, under statute or otherwise, howsoever caused including (without limitation) by negligence and also including (without limitation) any liability arising from a breach of, or a failure to perform or defect or delay in performance of, any of Licensor’s obligations under this EULA.\n" +
                        "             \n" +
                        "            8.8 Licensor shall not be liable in any way to the User for acting in accordance with the terms of this EULA and specifically (without limitation) for acting upon any notice, written request, waiver, consent, receipt, statutory declaration or any other document furnished to it pursuant to and in accordance with this EULA.\n" +
                        "            8.9 Licensor shall not be required to make any investigation into, and shall be entitled in good faith without incurring any liability to the User assume (without requesting evidence thereof) the validity, authenticity, veracity and due and authorized execution of any documents, written requests, waivers, consents, receipts, statutory declarations or notices received by it in respect of this EULA.\n" +
                        "             \n" +
                        "            8.10 Consequential Damages Waiver. Licensor shall not have any liability for incidental, consequential, indirect, special or punitive damages or liabilities of any kind or for loss of revenue, loss of business or other financial loss arising out of or in connection with this EULA, regardless of the form of the action, whether in contract, tort (including negligence), strict product liability or otherwise, even if any representative of a party hereto has been advised of the possibility of such damages and even if any limited remedy specified in this EULA is deemed to have failed its essential purpose.\n" +
                        "             \n" +
                        "            8.11 Limitation of Liability is a material term of this EULA. User agrees that the provisions in this EULA that limit liability are essential terms of this EULA. The foregoing limitations of liability apply even if any remedies described in this EULA fail in their essential purpose.  \n" +
                        "            9. INTELLECTUAL PROPERTY\n" +
                        "            9.1 You agree that Acme Software Co and its affiliated entities and/or its licensor(s), as applicable, own all right, title and interest in and to the Software, including, without limitations, to any intellectual property rights in the above and including any inventions, ideas, know how, patents and patent applications, software (whether object code or source code), copyrights, trade secrets, databases, algorithms, robots, trading signals, strategies, recommendations, processes, plans, data, information and any related documentation and including to any enhancements, developments and improvements to the above.\n" +
                        "             \n" +
                        "            9.2 All rights to any trade names, trademarks, service marks, logos, domain names, and other distinctive brand features of Acme Trading Platform and Acme Software Co (\"Marks\") presented or included in the Software are the property of their respective owners or license holders, as applicable. Except as otherwise provided in this EULA, Licensor does not grant to you any right, title or interest (including, but not limited to, any implied licenses) in or to such materials or rights and nothing in this EULA gives you a right to use any Marks.\n" +
                        "             \n" +
                        "            10. USER’S REPRESENTATIONS & WARRANTIES\n" +
                        "             \n" +
                        "            10.1 User hereby represents and warrants that: (a) if User is a natural person, User is of sound mind, legal age and legal competence (b) if User is not a natural person, 1. User is duly organized and validly existing under the applicable laws of the jurisdiction of its organization; 2. Performance of all obligations contemplated under this EULA and all other transactions contemplated hereunder have been duly authorized by User; and 3. Each person performing all other transactions contemplated hereunder on behalf of the User, has been duly authorized by User to do so; and, (c) User hereby warrants that regardless of any subsequent determination to the contrary, User is suitable to trade OTC; and, (d) User is not now an employee of any exchange, any corporation in which any exchange owns a majority of the capital stock, any member of any exchange and/or firm registered on any exchange, or any bank, trust, or insurance company, and in the event that User becomes so employed, User will promptly notify us, (e) User has read and understands the provisions contained in this EULA, including, without limitation, Licensor’s Risk Disclosure Statement, ISV, and Privacy Statement; and (f) User will review this EULA; and (g) User agrees that in effecting any transaction he/she is deemed to represent that he/she has read and understands this EULA as in effect at the time of such transaction; and (h) User agrees to, and shall at all times comply with all applicable laws, statutes and regulations and User hereby declares that the installation and use of the Software and all other transactions contemplated hereunder, and performance of all of User’s rights and obligations contemplated under this EULA and any other transaction contemplated hereunder, will not violate any statute, rule, regulation, ordinance, charter, by-law or policy applicable to User (k) User shall promptly inform Licensor of ay breaches or potential breaches by User of any term of this EULA. USER MAY NOT USE THE SOFTWARE FOR ANY ILLEGAL ACTIVITY.\n" +
                        "             \n" +
                        "            10.2 Licensor shall not be responsible for verifying and/or checking that User actually have such knowledge and/or experience, nor shall Licensor be responsible for any damage and/or loss incurred by User as a result of insufficient knowledge or experience.\n" +
                        "             \n" +
                        "            10.3 User hereby acknowledges that it is his/her responsibility to maintain in proper order the appropriate computer hardware, operating system, sufficient back up means, appropriate virus protection/security checks and pay any relevant third-party software programs to prevent damages and/or unauthorized access to his/her account on the Software.\n" +
                        "             \n" +
                        "            10.4 User hereby agrees to only use the Software and Software Compatible API for lawful purposes and on the terms agreed upon in this EULA. User hereby represents and warrants that he/she, and his/her Broker would be at all times when using the Software and Software Compatible API in full compliance with all applicable anti-money laundering laws and anti-terrorism laws. The Software shall not to be used where it is illegal to use, and Licensor reserves the right to refuse or cancel services to anyone at Licensor’s sole discretion. The Software does not constitute, and may not be used for the purposes of, an offer and/or solicitation to anyone in any jurisdiction in which such offer and/or solicitation is not authorized, and/or to any person to whom it is unlawful to make such an offer and/or solicitation.\n" +
                        "             \n" +
                        "            11 INDEMNITY\n" +
                        "             \n" +
                        "            11.1 In return for the Grant of License as provided herein to install and use the Software, User accepts all risk of loss as a result of such use or operation of the Software, Software Plug-Ins, and Software Compatible API and agrees to indemnify and hold harmless the Licensor, its directors, its officers, employees, heirs or assigns against any and all losses suffered as a result of the use or operation of the Software, Software Plug-Ins, and Software Compatible API . User agrees not to transfer, sell, or provide Software to any other individual or entity, or trade another individual's or entity's brokerage account or currency trading account using the Software, unless said individual or entity has agreed to be bound by the terms of this EULA. \n" +
                        "             \n" +
                        "            11.2 USER HEREBY AGREES THAT LICENSOR SHALL NOT BE LIABLE TO USER, HIS/HER HEIRS, SUCCESSORS OR ASSIGNS, FOR ANY DAMAGES WHATSOEVER, UNDER ANY LEGAL THEORY WHATSOEVER, WHICH DAMAGES MAY ARISE OUT OF, OR IN ANY WAY RELATE TO, THE USE OF THE SOFTWARE.\n" +
                        "             \n" +
                        "            12. TERM & TERMINATION\n" +
                        "             \n" +
                        "            12.1 The term of this EULA and the license granted to you will shall remain in effect in perpetuity, for so long as User, his/her heirs or assigns operate a version of the Software, or until it is terminated as provided in this Section. Without prejudice to any other rights Licensor may have, the license granted under this EULA will terminate automatically in the event you violate any provision of this EULA or if you terminate your relationship with Licensor by un-installing the Software. In the event of termination, for any reason, you shall delete the Software from your computer and/or devices and either destroy any tangible media containing the Software or return it to Acme Software Co, You understand that Licensor may discontinue technical and customer support for this Software at any time without any recourse by you.\n" +
                        "             \n" +
                        "            13. GOVERNING LAW & JURISDICTION\n" +
                        "             \n" +
                        "            13.1 This EULA is governed by the laws of the Hashemite Kingdom of Jordan, without reference to its principles of conflicts of laws. You expressly agree that exclusive jurisdiction and venue for any claim or dispute with the Licensor relating in any way to Your use of the Software resides in the Courts of Amman, Jordan. You hereby irrevocably consent to the personal and exclusive jurisdiction and venue of these Courts.\n" +
                        "             \n" +
                        "            14. RIGHT TO COMPEL ARBITRATION\n" +
                        "             \n" +
                        "            14.1 YOU AGREE TO PROCEED WITH ARBITRATION SHOULD LICENSOR ELECT TO PROCEED IN SUCH MANNER; HOWEVER, YOU DO NOT HAVE THE SAME OR SIMILAR RIGHT TO COMPEL ARBITRATION. IF YOU FILE A CLAIM IN ANY COURT OF LAW, OR IF YOU AND LICENSOR HAVE A DISPUTE AND NO CLAIM HAS YET BEEN FILED, IN EITHER CASE LICENSOR HAS THE ABSOLUTE RIGHT, SOLELY IN ITS DISCRETION, TO COMPEL THAT DISPUTE TO BE HEARD AND RESOLVED BY BINDING ARBITRATION. HOWEVER, IF LICENSOR DECIDES TO FILE A CLAIM, YOU HAVE NO CORRESPONDING RIGHT TO COMPEL ARBITRATION. ANY SUCH ARBITRATION BETWEEN YOU AND US WILL BE HANDLED AND CONDUCTED BY AND PURSUANT TO THE RULES AND PROCEDURES OF THE JORDAN INTERNATIONAL ARBITRATION CENTER (“DIAC”) USING A THREE MEMBER ARBITRATION PANEL WITH YOU AND WE EACH CHOOSING ONE ARBITRATOR AND THE TWO CHOSEN SELECTING THE THIRD. THE DECISION OF THE ARBITRATORS WILL BE FINAL AND UNAPPEALABLE AND MAY BE ENTERED AS A JUDGMENT IN ANY APPROPRIATE COURT OF LAW. TO THE EXTENT ANY PROVISIONS OF THIS AGREEMENT ARE INCONSISTENT WITH DIAC RULES OR PROCEDURES, SUCH PROVISIONS SHALL PREVAIL TO THE MAXIMUM EXTENT DIAC RULES AND PROCEDURES PERMIT THE PARTIES TO STIPULATE AND OTHERWISE AGREE TO SUCH MATTERS BY CONTRACT\n" +
                        "             \n" +
                        "            15. GENERAL\n" +
                        "             \n" +
                        "            15.1 You acknowledge and agree that each provision of this EULA that provides for a disclaimer of warranties or an exclusion or limitation of damages represents an express allocation of risk, and is an integral part of this EULA.\n" +
                        "            15.2 Amendment. Licensor shall have the right, at any time and without prior written notice to or consent from User, to add to or modify the terms of this EULA, simply by delivering such amended terms to User by e-mail at the address provided to Licensor by User or by requiring the User to accept an updated EULA upon accessing the Software. User's access to or use of the Software after the date such amended terms are delivered to User shall be deemed to constitute acceptance of such amended terms.\n" +
                        "            15.3 Waiver. No waiver of any term, provision or condition of this EULA, whether by conduct or otherwise, in any one or more instances, shall be deemed to be, or shall constitute, a waiver of any other term, provision or condition hereof, whether or not similar, nor shall such waiver constitute a continuing waiver of any such term, provision or condition hereof. No waiver shall be binding unless executed in writing by the party making the waiver.\n" +
                        "            15.4 Severability. If any provision of this EULA is determined to be illegal or unenforceable, then such provision shall be enforced to the maximum extent possible and the other provisions shall remain fully effective and enforceable.\n" +
                        "            15.5 Force Majeure. If the performance of any part of this EULA by either party is prevented, hindered, delayed or otherwise made impracticable by causes beyond the reasonable control of either party, that party shall be excused from such performance to the extent that it is prevented, hindered or delayed by such causes.\n" +
                        "            15.6 Language. It is the express wish of the parties that this Agreement and related Schedules be drawn up in the English language. \n" +
                        "            15.7 Entire Agreement. This EULA constitutes the complete and exclusive statement of the agreement between the parties with respect to the Software and supersedes any and all prior or contemporaneous communications, representations, statements and understandings, whether oral or written, between the parties concerning the Software."            )

            // The accept handler is the only one given dialogBinding, so it can read or change the
            // inflated views as well as the dialog. It also receives the clicked view.
            dialogBinding.btnAccept.setOnClickListener { view ->
                showTermsDialogAgree(
                    dialogBinding,
                    dialog,
                    view
                )
            }
            // The decline handler gets the dialog and the clicked view, but not the
            // binding. It cannot reach the dialog's views through this call.
            dialogBinding.btnDecline.setOnClickListener { view ->
                showTermsDialogCancel(
                    dialog,
                    view
                )
            }
            // Every key event that reaches the dialog goes through showTermsDialogKey, including both
            // the down and the up event of a press. Its Boolean result decides whether the event
            // is consumed: returning true for the back key stops the dialog from closing on back,
            // and returning false lets the default handling close it without either button being
            // pressed.
            dialog.setOnKeyListener { di, i, event -> showTermsDialogKey(di, i, event) }
            // show and the flag write run back to back on the main thread, so no other
            // showTermsDialog call can run between them.
            dialog.show()
            acceptTermsShowed = true
        }
    }

    /**
     * Accepting requires the chbAgree box. Unchecked, a toast asks for it and the dialog stays
     * open. Checked, the dialog is dismissed before the accept request is sent, so the request
     * runs with no dialog on screen.
     */
    private fun showTermsDialogAgree(
            dialogBinding: DialogAcceptTermsBinding,
            dialog: AlertDialog,
            view: View
    ) {
        if (dialogBinding.chbAgree.isChecked) {
            dialog.dismiss()
            acceptTermsRequest()
        } else {
            Toast.makeText(this, getString(R.string.check_agree_terms), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Declining dismisses the dialog and logs out, which finishes into LoginActivity whether or
     * not the logout call succeeds.
     */
    private fun showTermsDialogCancel(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        logOut()
    }

    /**
     * Returns true for every key, so every key event is consumed. Back shows the accept_terms
     * toast on both its down and up events, twice per press, and leaves the dialog open. Other
     * keys do nothing.
     */
    private fun showTermsDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, getString(R.string.accept_terms), Toast.LENGTH_SHORT).show()
        }
        return true
    }


    /**
     * Shows only when AppManager requires a password change and no terms dialog is pending. The
     * title is the stored server name, defaulting to "Demo Server". OK opens
     * ChangePasswordActivity on top of this activity without finishing it, and the dialog keeps
     * AlertDialog's default of closing on back or an outside tap.
     */
    private fun showForceChangePwAlert() {
        if (AppManager.getInstance().forceChangePw && !acceptTermsShowed) {

            val alertDialogBuilder = AlertDialog.Builder(this)
            val saveSelectedServerName = ATraderApp.prefs.pull("selectedServerName", "Demo Server")

            alertDialogBuilder.setTitle(saveSelectedServerName).setMessage(getString(R.string.first_name)).setPositiveButton(
                android.R.string.ok
            ) { _, _ ->
                val changePwIntent = Intent(this, ChangePasswordActivity::class.java)
                startActivity(changePwIntent)
            }.show()

        }
    }

    /**
     * Sends the accept call asynchronously. Retrofit on Android delivers these callbacks on the
     * main thread, which is why views and toasts are used directly inside them.
     */
    private fun acceptTermsRequest() {

        showProgressHUD()
        RetrofitClient.getApiInterface().acceptTerms().enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                hideProgressHUD()
                when (response.code()) {
                    // 200 and 201 mark the terms accepted only when the body has a non-empty
                    // message. A null body or an empty message leaves termsAccepted unchanged and
                    // acceptTermsShowed true.
                    HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED -> {
                        val body = response.body()
                        if (body != null) {
                            var message = body.message

                            if (message.isNotEmpty()) {
                                // A message containing "failed to connect to", in any letter case,
                                // is replaced by a fixed string resource before the toast.
                                if (message.contains("failed to connect to", ignoreCase = true)) {
                                    message = ATraderApp.appContext.getString(R.string.exposed_dropdown_menu_content_description)
                                }
                                Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                                AppManager.getInstance().termsAccepted = true

                                // With the flag cleared, a later showTermsDialog call runs its
                                // checks again, and now that termsAccepted is true they skip the
                                // dialog.
                                acceptTermsShowed = false
                            }
                        }
                    }
                    else -> {
                        // Any other status shows the raw error body text and clears the flag, so
                        // the next onResume offers the dialog again.
                        AppManager.getInstance().showError(response.errorBody()?.string())
                        acceptTermsShowed = false
                    }
                }
            }

            // A network failure shows the error but leaves acceptTermsShowed true. This activity
            // instance then shows neither the terms dialog nor the password alert until something
            // clears the flag.
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                hideProgressHUD()
                AppManager.getInstance().showError(t.toString())
            }
        })
    }

    /**
     * Makes the four chart menu groups visible and ticks one period item chosen by mChartPeriod.
     * Periods without a branch tick the perdiod_minute_1 item. mMenuOptions is lateinit, so this
     * must run after onCreateOptionsMenu.
     */
    private fun showChartMenuOptions() {
        val periodicityItem = mMenuOptions.findItem(R.id.action_chart_periodicity)
        if (!periodicityItem.isVisible) periodicityItem.isVisible = true
        val priceStyleItem = mMenuOptions.findItem(R.id.action_chart_price_style)
        if (!priceStyleItem.isVisible) priceStyleItem.isVisible = true
        val indicatorsItem = mMenuOptions.findItem(R.id.action_chart_indicators)
        if (!indicatorsItem.isVisible) indicatorsItem.isVisible = true
        val drawingItem = mMenuOptions.findItem(R.id.action_chart_drawings)
        if (!drawingItem.isVisible) drawingItem.isVisible = true

        when (mChartPeriod) {
            CHART_PERIOD.ONE_MINUTE -> {
                mMenuOptions.findItem(R.id.percent).isChecked = true
            }
            CHART_PERIOD.FIVE_MINUTES -> {
                mMenuOptions.findItem(R.id.period_minute_30).isChecked = true
            }
            CHART_PERIOD.FIFTEEN_MINUTES -> {
                mMenuOptions.findItem(R.id.period_hour_5).isChecked = true
            }
            CHART_PERIOD.THIRTY_MINUTES -> {
                mMenuOptions.findItem(R.id.period_minute_15).isChecked = true
            }
            CHART_PERIOD.ONE_HOUR -> {
                mMenuOptions.findItem(R.id.period_daily).isChecked = true
            }
            CHART_PERIOD.FOUR_HOURS -> {
                mMenuOptions.findItem(R.id.period_hour_1).isChecked = true
            }
            CHART_PERIOD.MONTHLY -> {
                mMenuOptions.findItem(R.id.period_minute_5).isChecked = true
            }
            CHART_PERIOD.WEEKLY -> {
                mMenuOptions.findItem(R.id.period_monthly).isChecked = true
            }
            else -> mMenuOptions.findItem(R.id.perdiod_minute_1).isChecked = true
        }
    }

    /**
     * Hides the same four chart items as showChartMenuOptions. Each visibility is written only
     * when it differs from the current value.
     */
    private fun hideChartMenuOptions() {
        val periodicityItem = mMenuOptions.findItem(R.id.action_chart_periodicity)
        if (periodicityItem.isVisible) periodicityItem.isVisible = false
        val priceStyleItem = mMenuOptions.findItem(R.id.action_chart_price_style)
        if (priceStyleItem.isVisible) priceStyleItem.isVisible = false
        val indicatorsItem = mMenuOptions.findItem(R.id.action_chart_indicators)
        if (indicatorsItem.isVisible) indicatorsItem.isVisible = false
        val drawingItem = mMenuOptions.findItem(R.id.action_chart_drawings)
        if (drawingItem.isVisible) drawingItem.isVisible = false
    }



    /**
     * true locks the drawer closed and turns the toolbar button into a back action that returns to
     * the souk page and unlocks the drawer. false restores the hamburger and unlocks. The click
     * listener set for true stays attached, but with the indicator enabled the toggle handles taps
     * itself, so that listener only runs while the indicator is off.
     */
    public fun drawerLockClosed(isLocked: Boolean) {

        if (isLocked) {
            actionBarDrawerToggle.isDrawerIndicatorEnabled = false
            val drawerLayout =  binding.slider.drawerLayout
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED) // keep the drawer closed; the toolbar arrow goes back instead

                actionBarDrawerToggle.setToolbarNavigationClickListener() {
                    switchToEsouk()
                    actionBarDrawerToggle.isDrawerIndicatorEnabled = true
                    val unlockedDrawerLayout  =  binding.slider.drawerLayout
                    unlockedDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED) // unlock the drawer again
                }
            }
        else {
            actionBarDrawerToggle.isDrawerIndicatorEnabled = true
            val drawerLayout = binding.slider.drawerLayout
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED) // unlock the drawer again
        }
    }

    /**
     * Asks whether to turn on biometric login; onCreate calls it on first run when biometrics are
     * usable. Yes starts the prompt. No stores isFirstRun as false, which onCreate has already
     * written.
     */
    private fun showBiometricAlert() {

        val alertDialogBuilder = AlertDialog.Builder(this)
        val saveSelectedServerName = ATraderApp.prefs.pull("selectedServerName", "Demo Server")


        alertDialogBuilder.setTitle(saveSelectedServerName).setMessage(getString(R.string.biometric_confirm_content))
            .setPositiveButton(
                android.R.string.yes
            ) { _, _ ->
                showBiometricPrompt()
            }.setNegativeButton(
                android.R.string.no
            ) { _, _ ->
                ATraderApp.prefs.push("isFirstRun",false)
            }
            .show()


    }

    /**
     * The first call stores the install time and shows nothing. Later calls set the rating
     * library's disabled flag back to false once, then show the rating dialog when at least 7
     * whole days have passed since install. Example: 8.5 days is 734400000 ms, and dividing by
     * 86400000 gives 8, so the dialog is built; 6.9 days gives 6 and nothing shows.
     */
    private fun showRatingDialog(){

        val startRatingTime = ATraderApp.prefs.pull("installedDate", 0L)

        if (startRatingTime == 0L ) {
            val date = Date(System.currentTimeMillis())
            ATraderApp.prefs.push("installedDate",date.time)
        } else {

            val ratedBefore = ATraderApp.prefs.pull("ratedBefore",false)
            if (!ratedBefore){
                enableRating()
                ATraderApp.prefs.push("ratedBefore",true)
            }

            val alarmDate = Date(startRatingTime)
            val rateFrequency = Calendar.getInstance().timeInMillis - alarmDate.time
            val daysDiff = rateFrequency / (24 * 60 * 60 * 1000)

            if (daysDiff >= 7) {
                val serverName = ATraderApp.prefs.pull("selectedServerName", "Sample Broker")

                // The title names the stored server, defaulting to "Sample Broker" here, while the
                // other dialogs default to "Demo Server". A negative review goes to
                // NegativeReviewHandler with that server name.
                FiveStarsDialog(this, "support@broker.example")
                    .setRateText("Tap a star to rate it on the store.")
                    .setTitle("Enjoying $serverName?")
                    .setForceMode(false)
                    .setUpperBound(4)
                    // Negative reviews go to a feedback mail instead of the store
                    .setNegativeReviewListener(NegativeReviewHandler(serverName, this))
                    .setReviewListener(EmptyReviewListener()) // Used to listen for reviews
                    .showAfter(0)
            }
        }
    }

    /**
     * Writes disabled = false into the shared preferences file named after the package. apply
     * saves it in the background without blocking the main thread.
     */
    private  fun enableRating() {
        val preferences = getSharedPreferences(this.packageName, Context.MODE_PRIVATE)
        val editor = preferences.edit()

        editor.putBoolean("disabled", false)
        editor.apply()
    }

    /**
     * Shows the server's after-login message in a plain OK dialog titled with the server name. An
     * empty stored message skips it.
     */
    private fun showAfterLoginAlert() {
        val alertMessage = ATraderApp.prefs.pull("selectedServerAfterLoginMessage", "")
        if (alertMessage.isNotEmpty()) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            val saveSelectedServerName = ATraderApp.prefs.pull("selectedServerName", "Demo Server")
            alertDialogBuilder.setTitle(saveSelectedServerName).setMessage(alertMessage).setPositiveButton(
                android.R.string.ok
            ) { _, _ -> }.show()
        }
    }

    /**
     * Creates the CryptographyManager that encryptAndStorePassword uses later and gets a cipher
     * ready for encryption under the key name from R.string.search_net_deals. Authentication
     * starts bound to that cipher through a CryptoObject, so a successful result carries the
     * cipher unlocked for use. Both callbacks receive this activity.
     */
    private fun showBiometricPrompt() {

        val searchNetDealsStr = getString(R.string.search_net_deals)
        cryptographyManager = CryptographyManager()
        val cipher = cryptographyManager.getInitializedCipherForEncryption(searchNetDealsStr)
        val biometricPrompt =
            BiometricPromptUtils.createBiometricPrompt(
                this,
                AuthFailedCallback(this),
                EncryptionResultCallback(this)
            )
        val promptInfo = BiometricPromptUtils.createPromptInfo(this)
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    /** Shows the error message and turns biometric login off. */
    internal fun authFailed(errorString: String) {
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }

    /** Turns biometric login on and stores the saved password encrypted with the authenticated cipher. */
    internal fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        ATraderApp.prefs.push("isBiometricEnabled", true)
        // Encryption runs only when the result carries a cipher. It encrypts the stored password
        // with the cipher the authentication unlocked.
        authResult.cryptoObject?.cipher?.apply {
            val ans = ATraderApp.prefs.pull("password", "")
            val encryptedServerTokenWrapper = cryptographyManager.encryptData(ans, this)
            // The encrypted wrapper goes into the private prefs file biometric_prefs under the key
            // ciphertext_wrapper.
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                encryptedServerTokenWrapper,
                this@MainActivity.applicationContext,
                "biometric_prefs",
                Context.MODE_PRIVATE,
                "ciphertext_wrapper"
            )
        }
    }

    /**
     * An action mode callback that tints the status bar with the theme's colorPrimaryDark while an
     * action mode is open and makes it transparent when the mode ends.
     */
    inner class ActionBarCallBack : ActionMode.Callback {
        override fun onCreateActionMode(
            mode: ActionMode,
            menu: Menu
        ): Boolean {
            // The window's status bar color setter exists from Lollipop, API 21, onward, so this
            // check guards older devices.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = this@MainActivity.window
                window.statusBarColor = this@MainActivity.getThemeColor(
                    com.hbb20.R.attr.colorPrimaryDark,
                    ContextCompat.getColor(this@MainActivity, com.lanredor.BestBull.R.color.colorPrimaryDark)
                )
            }
            // Returning true lets the action mode start.
            return true
        }

        override fun onPrepareActionMode(
            mode: ActionMode,
            menu: Menu
        ): Boolean {
            // false reports that the menu was not changed.
            return false
        }

        override fun onActionItemClicked(
            mode: ActionMode,
            item: MenuItem
        ): Boolean {
            // false leaves item clicks unhandled by this callback.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                this@MainActivity.window.statusBarColor = Color.TRANSPARENT
            }
        }

        /** Resolves a color theme attribute, falling back to [def] when it is not set. */
        private fun Context.getThemeColor(attr: Int, def: Int = 0): Int {
            val value = TypedValue()
            // resolveAttribute with resolveRefs true follows references. A non-zero resourceId
            // means the attribute points to a color resource, which is read with the current
            // theme. A zero resourceId means value.data already holds the color itself.
            return if (theme.resolveAttribute(attr, value, true)) {
                if (value.resourceId != 0) {
                    ResourcesCompat.getColor(resources, value.resourceId, theme)
                } else {
                    value.data
                }
            } else {
                def
            }
        }
    }
}
