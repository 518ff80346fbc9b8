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

// Main screen: toolbar, drawer, fragments, network monitoring and the mail and account observers.
class MainActivity() : BaseActivity(), View.OnClickListener, Observer {
	internal val mQuotesFragment = QuotesFragment.newInstance()
	private val mTradeFragment = DealsFragment.newInstance()
	private val mHistoryFragment = HistoryFragment.newInstance()
	internal val mAccountFragment = AccountFragment.newInstance()
	internal val mNewsFragment = NewsFragment.newInstance()
	val mChartViewFragment = ChartViewFragment.newInstance()

	internal var selectedPosition: Long = 1
	var mChartPeriod: CHART_PERIOD = CHART_PERIOD.ONE_HOUR
	internal lateinit var binding: ActivityMainBinding
	private var summaryBinding: AccountSummaryBinding? = null
	private var physicalBinding: AccountSummaryPhysicalBinding? = null
	var toolBarText: TextView? = null

	lateinit var drawerManager: DrawerManager
	private var actionBarDrawerToggle: ActionBarDrawerToggle? = null
	private var drawerLayout: DrawerLayout? = null
	private var headerView: AccountHeaderView? = null
	private var fadeinAnim: Animation? = null
	private lateinit var inAppUpdate: InAppUpdate
	private var cryptographyManager: CryptographyManager? = null
	private var acceptTermsShowed: Boolean = false

	lateinit var mMenu: Menu
	private var mMenuOptions: Menu? = null
	private var addMenuItem: MenuItem? = null
	private var cartItem: MenuItem? = null
	private var filterItem: MenuItem? = null
	private var menuAdd: MenuItem? = null
	private var menuEdit: MenuItem? = null
	private var menuFavor: MenuItem? = null
	private var sortNameItem: MenuItem? = null
	private var sortTimeItem: MenuItem? = null
	private var writeMailItem: MenuItem? = null

	private var isLogedout: Boolean = false
	// Mail
	lateinit var mailSideItem: PrimaryDrawerItem
	lateinit var badge: BadgeDrawable
	var isInBackground: Boolean = false

	// Variables for BackPress
	private var numberOfBackPresses: Int = 0

	internal var disconTimer = Timer()

	// Network updates
	private var connectionType: ConnectionType = ConnectionType.NotAvailable
	private val networkMonitor = NetworkMonitorUtil(this)

	override fun onCreate(savedInstanceState: Bundle?) {

		// Kept ahead of super.onCreate so whatever it sets is in place before the base activity
		// and the layout are created.
		AppConfig.setActivityModes(this)
		super.onCreate(savedInstanceState)
		binding = ActivityMainBinding.inflate(layoutInflater)
		summaryBinding = binding.summaryInclude
		val view = binding.root
		setContentView(view)
		fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fadein)

		toolBarText = binding.toolbarTitle
		setSupportActionBar(binding.toolbar)

		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setHomeButtonEnabled(true)
		supportActionBar?.setDisplayShowTitleEnabled(false)

		actionBarDrawerToggle = ActionBarDrawerToggle(this, binding.root, binding.toolbar, R.string.margin_level_colon, R.string.margin_level)

		// Switching between Wi-Fi and cellular, or losing the connection, logs the user out
		networkMonitor.result = { isAvailable, type ->
			runOnUiThread {
				if (isAvailable) {
					when (type) {
						ConnectionType.Wifi -> {
							Log.i("NETWORK_MONITOR_STATUS", "Wifi Connection")
							// Only a change between Wi-Fi and cellular logs out. The first network
							// after NotAvailable is just recorded. After a logout the old type is
							// kept, because of the early return.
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
					Log.i("NETWORK_MONITOR_STATUS", "No Connection")
					// Resetting to NotAvailable means the next network to appear is accepted as
					// the first one, not treated as a switch.
					connectionType = ConnectionType.NotAvailable
					logOut()
				}
			}
		}

		setDrawer(savedInstanceState)
		setBottomNav()

		// Only a fresh start adds the quotes fragment. On recreation the fragment manager restores
		// the fragments it had.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction().replace(R.id.confirm_button, mQuotesFragment).commit()
		}

		binding.ivSummaryIcon.setOnClickListener(this)
		binding.llSummary.setOnClickListener(this)
		binding.bottomNav.selectedItemId = R.id.item_net_deals


		if (ATraderApp.prefs.pull<Boolean>("isFirstRun", true)) {
			// The flag is cleared before the biometric check, so the prompt is offered at most
			// once, even when the device cannot authenticate on that first run.
			ATraderApp.prefs.push("isFirstRun", false)
			if (BiometricManager.from(applicationContext).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS)
				showBiometricAlert()
		}
		showAfterLoginAlert()
		showRatingDialog()

		// App auto update
		inAppUpdate = InAppUpdate(this)
	}

	private val getFSObserver = Observer { _, _ ->
		fillAccountSummary()
		setMenuItemsVisible()
	}

	private val getAccountsObserver = Observer { _, _ ->
		fillSideMenuAccountList()
	}

	private val updateMailObserver = Observer { _, data ->
		if (selectedPosition == 12L)
			return@Observer
		val alert = ATraderApp.appContext.getString(R.string.new_cash_request_notification, data.toString())
		// The snackbar only appears for new mail, but the badge is refreshed on every notification
		// that gets past the check above.
		if (MailRepository.isNewMail)
			showSnackBarWithAction(alert, "switch_to_mail")
		updateMailBadge(MailRepository.unReadMails)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// inAppUpdate is assigned at the end of onCreate, so it has to be initialised before any
		// result arrives here.
		inAppUpdate.onActivityResult(requestCode, resultCode, data)
		super.onActivityResult(requestCode, resultCode, data)
	}
}
