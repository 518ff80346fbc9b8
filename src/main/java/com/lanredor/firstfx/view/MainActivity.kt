/*
 * Hosts the app's main screen: it inflates the layout, wires the toolbar, drawer toggle, side
 * drawer and bottom navigation, and shows the quotes screen first. Each screen fragment is built
 * once as a field, and navigation switches between these instances through `currentFragment` and
 * `selectedPosition`. `java.util.Observer` lambdas refresh the account summary, the side-menu
 * account list and the mail badge when their data sources notify them. A network callback logs the
 * user out when the connection drops or moves between Wifi and cellular. First-run, biometric,
 * rating and in-app-update prompts are started at the end of `onCreate`, and activity results go
 * to `InAppUpdate`.
 */
package com.lanredor.firstfx.view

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
import androidx.fragment.app.Fragment
import com.lanredor.BestBull.R
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.global.AppConfig
import com.lanredor.firstfx.data.global.CHART_PERIOD
import com.lanredor.firstfx.data.repository.MailRepository
import com.lanredor.firstfx.databinding.AccountSummaryBinding
import com.lanredor.firstfx.databinding.AccountSummaryPhysicalBinding
import com.lanredor.firstfx.databinding.ActivityMainBinding
import com.lanredor.firstfx.utils.ConnectionType
import com.lanredor.firstfx.utils.CryptographyManager
import com.lanredor.firstfx.utils.InAppUpdate
import com.lanredor.firstfx.utils.NetworkMonitorUtil
import com.lanredor.firstfx.view.fragment.AboutFragment
import com.lanredor.firstfx.view.fragment.AccountFragment
import com.lanredor.firstfx.view.fragment.AlertFragment
import com.lanredor.firstfx.view.fragment.CashRequestFragment
import com.lanredor.firstfx.view.fragment.ChartViewFragment
import com.lanredor.firstfx.view.fragment.CreditLoanFragment
import com.lanredor.firstfx.view.fragment.DealsFragment
import com.lanredor.firstfx.view.fragment.DepositFragment
import com.lanredor.firstfx.view.fragment.ESoukCartFragment
import com.lanredor.firstfx.view.fragment.ESoukFragment
import com.lanredor.firstfx.view.fragment.EconomicCalFragment
import com.lanredor.firstfx.view.fragment.HistoryFragment
import com.lanredor.firstfx.view.fragment.MailsFragment
import com.lanredor.firstfx.view.fragment.NetDealsFragment
import com.lanredor.firstfx.view.fragment.NewsFragment
import com.lanredor.firstfx.view.fragment.QuotesFragment
import com.lanredor.firstfx.view.fragment.SettingsFragment
import com.lanredor.firstfx.view.fragment.TransferMoneyFragment
import com.google.android.material.badge.BadgeDrawable
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import java.util.Observer
import java.util.Timer

/**
 * Registered in `onCreate` as the click listener for both the summary icon and the summary row.
 */
class MainActivity : BaseActivity(), View.OnClickListener,
    Observer {

    lateinit var binding: ActivityMainBinding
    private var summaryBinding: AccountSummaryBinding? = null

    private var physicalBinding: AccountSummaryPhysicalBinding? = null

    private var fadeinAnim: Animation? = null
    var toolBarText: TextView? = null

    private var numberOfBackPresses = 0

    private var mMenuOptions: Menu? = null
    lateinit var mMenu: Menu

    private var acceptTermsShowed = false
    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    private var addMenuItem: MenuItem? = null
    lateinit var badge: BadgeDrawable
    private var cartItem: MenuItem? = null
    private var cryptographyManager: CryptographyManager? = null
    /**
     * Starts as `mQuotesFragment`, matching the fragment first placed in the container.
     */
    lateinit var currentFragment: Fragment
    private var drawerLayout: DrawerLayout? = null
    lateinit var drawerManager: DrawerManager
    private var filterItem: MenuItem? = null
    private var headerView: AccountHeaderView? = null
    var isInBackground = false
    lateinit var mailSideItem: PrimaryDrawerItem
    private var menuAdd: MenuItem? = null
    private var menuEdit: MenuItem? = null
    private var menuFavor: MenuItem? = null
    private var sortNameItem: MenuItem? = null
    private var sortTimeItem: MenuItem? = null
    private var writeMailItem: MenuItem? = null

    // init fragments
    val mQuotesFragment = QuotesFragment.newInstance()
    /**
     * These fragments are created while the activity object is constructed, before `onCreate`, so
     * each screen keeps one instance for the activity's lifetime.
     */
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    val mAccountFragment = AccountFragment.newInstance()
    val mNewsFragment = NewsFragment.newInstance()
    val mCashRequestFragment = CashRequestFragment.newInstance()
    val mCreditLoanFragment = CreditLoanFragment.newInstance()
    val mMailsFragment = MailsFragment.newInstance()
    val mSettingsFragment = SettingsFragment.newInstance()
    val mTransferMoneyFragment = TransferMoneyFragment.newInstance()
    val mESoukFragment = ESoukFragment.newInstance()
    private val mEsoukCartFragment = ESoukCartFragment.newInstance()
    private val mNetDealsFragment = NetDealsFragment.newInstance()
    val mAlertFragment = AlertFragment.newInstance()
    val mEconomicCalFragment = EconomicCalFragment.newInstance()
    val mAboutFragment = AboutFragment.newInstance()
    val mDepositFragment = DepositFragment.newInstance()

    val mChartViewFragment = ChartViewFragment.newInstance()

    /**
     * `updateMailObserver` compares this with `12L` to decide whether to skip the new-mail notice.
     */
    var selectedPosition: Long = 1
    var mChartPeriod = CHART_PERIOD.ONE_HOUR

    @JvmField
    var disconTimer = Timer()

    /**
     * Starting at `NotAvailable` means the first Wifi or Cellular report only records the type and
     * does not log out.
     */
    private var connectionType = ConnectionType.NotAvailable

    /**
     * Built during field initialization with the activity as argument, and its result callback is
     * attached later in `onCreate`.
     */
    private val networkMonitor = NetworkMonitorUtil(this)

    /**
     * Both `Observer` arguments are ignored: any notification refreshes the summary first, then
     * menu item visibility.
     */
    private val getFSObserver = Observer { _, _ ->
        fillAccountSummary()
        setMenuItemsVisible()
    }

    /**
     * Ignores the observable and payload, and rebuilds the side-menu account list on every
     * notification.
     */
    private val getAccountsObserver = Observer { _, _ ->
        fillSideMenuAccountList()
    }

    // Notifies about new mails unless the mail screen is already shown
    private val updateMailObserver = Observer { _, data ->
        if (selectedPosition == 12L) {
            return@Observer
        }
        // The payload is formatted with `toString()`, so a null payload yields the text "null"
        // rather than an exception.
        val string = ATraderApp.appContext
            .getString(R.string.new_mail_notification, data.toString())
        // The snackbar appears only when the repository flags a new mail, but the badge below is
        // updated on every notification.
        if (MailRepository.isNewMail) {
            showSnackBarWithAction(string, "switch_to_mail")
        }
        updateMailBadge(MailRepository.unReadMails)
    }

    private lateinit var inAppUpdate: InAppUpdate

    override fun onCreate(savedInstanceState: Bundle?) {
        // Kept ahead of `super.onCreate`, so whatever it configures is in place before
        // `BaseActivity`'s `onCreate` runs.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        summaryBinding = binding.summaryInclude
        // The same root view is passed to `ActionBarDrawerToggle` below as its `DrawerLayout`, so
        // the layout's root must be a `DrawerLayout`.
        setContentView(binding.root)

        fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fadein)

        toolBarText = binding.toolbarTitle

        setSupportActionBar(binding.toolbar)
        // The home button stays enabled for the drawer toggle, and the built-in title is hidden
        // because `toolbarTitle` shows the title instead.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        actionBarDrawerToggle = ActionBarDrawerToggle(
            this, binding.root, binding.toolbar,
            R.string.material_drawer_open,
            R.string.material_drawer_close
        )

        // A change between Wifi and cellular or a lost connection logs the user out
        networkMonitor.setResult { isAvailable, type ->
            runOnUiThread {
                // Trace: the first report is Wifi, so `connectionType` becomes Wifi. A later
                // Cellular report finds Wifi stored and calls `logOut()`, leaving `connectionType`
                // at Wifi. Losing the network resets it to `NotAvailable` before logging out. The
                // branches run inside `runOnUiThread`, so `logOut()` happens on the main thread.
                when {
                    isAvailable -> {
                        // Any available type other than Wifi or Cellular falls to the empty branch
                        // and neither changes state nor logs out.
                        when (type) {
                            ConnectionType.Wifi -> {
                                Log.i("NETWORK_MONITOR_STATUS", "Wifi Connection")
                                if (connectionType == ConnectionType.Cellular) logOut()
                                else connectionType = ConnectionType.Wifi
                            }
                            ConnectionType.Cellular -> {
                                Log.i("NETWORK_MONITOR_STATUS", "Cellular Connection")
                                if (connectionType == ConnectionType.Wifi) logOut()
                                else connectionType = ConnectionType.Cellular
                            }
                            else -> {
                                //ignore
                            }
                        }
                    }
                    !isAvailable -> {
                        Log.i("NETWORK_MONITOR_STATUS", "No Connection")
                        connectionType = ConnectionType.NotAvailable
                        logOut()
                    }
                }
            }
        }

        // Create Drawer
        setDrawer(savedInstanceState)

        // Create Bottom nav
        setBottomNav()

        // Add Fragments
        supportFragmentManager.beginTransaction().replace(me.ibrahimsn.lib.R.id.container, mQuotesFragment).commit()
        // The reference must match what was just committed to the container, because other code
        // reads `currentFragment` to know what is shown.
        currentFragment = mQuotesFragment

        // Set Listeners
        binding.ivSummaryIcon.setOnClickListener(this)
        // Both summary views share this activity's `onClick`, so one handler must tell them apart
        // by view.
        binding.llSummary.setOnClickListener(this)

        // Set default page
        binding.bottomNav.selectedItemId = R.id.item_quotes

        // A missing key returns the default `true`, so a fresh install counts as first run, while
        // a null result fails the `== true` test and is treated as not first run.
        val isFirstRun: Boolean? = ATraderApp.prefs.pull("isFirstRun", true)
        if (isFirstRun == true) {
            // The flag is cleared before the biometric check, so the prompt is offered at most
            // once, even on devices that cannot authenticate then.
            ATraderApp.prefs.push("isFirstRun", false)
            // `canAuthenticate()` returns `BIOMETRIC_SUCCESS` only when the hardware is present
            // and a biometric is enrolled.
            if (BiometricManager.from(applicationContext).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                showBiometricAlert()
            }
        }
        // These run on every `onCreate`, not only the first run, so any limit on how often they
        // show must come from the methods themselves.
        showAfterLoginAlert()
        showRatingDialog()
        // Assigned last, and `onActivityResult` reads this `lateinit` field; reading it before
        // this line would throw `UninitializedPropertyAccessException`.
        inAppUpdate = InAppUpdate(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // `InAppUpdate` sees every result first, and `super` is still called afterwards so results
        // for other request codes reach their normal handling.
        inAppUpdate.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }
}
