/*
 * Hosts the app's main screen: a toolbar with a drawer toggle, a bottom navigation bar and one
 * fragment container that starts on the quotes fragment. Every fragment is built once when the
 * activity object is constructed. onCreate then inflates the binding, wires the toolbar and
 * drawer, and shows first-run and after-login dialogs. A network callback tracks the last seen
 * connection type and logs out on loss or on a Wi-Fi/cellular switch. Observer lambdas refresh the
 * account summary, side-menu accounts and mail badge when their sources notify, and activity
 * results are passed to the in-app update helper.
 */
package com.lanredor.InfinityTradeZone.view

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
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.global.AppConfig
import com.lanredor.InfinityTradeZone.data.global.CHART_PERIOD
import com.lanredor.InfinityTradeZone.data.repository.MailRepository
import com.lanredor.InfinityTradeZone.databinding.AccountSummaryBinding
import com.lanredor.InfinityTradeZone.databinding.AccountSummaryPhysicalBinding
import com.lanredor.InfinityTradeZone.databinding.ActivityMainBinding
import com.lanredor.InfinityTradeZone.utils.ConnectionType
import com.lanredor.InfinityTradeZone.utils.CryptographyManager
import com.lanredor.InfinityTradeZone.utils.InAppUpdate
import com.lanredor.InfinityTradeZone.utils.NetworkMonitorUtil
import com.lanredor.InfinityTradeZone.view.fragment.AboutFragment
import com.lanredor.InfinityTradeZone.view.fragment.AccountFragment
import com.lanredor.InfinityTradeZone.view.fragment.AlertFragment
import com.lanredor.InfinityTradeZone.view.fragment.CashRequestFragment
import com.lanredor.InfinityTradeZone.view.fragment.ChartViewFragment
import com.lanredor.InfinityTradeZone.view.fragment.CreditLoanFragment
import com.lanredor.InfinityTradeZone.view.fragment.DealsFragment
import com.lanredor.InfinityTradeZone.view.fragment.DepositFragment
import com.lanredor.InfinityTradeZone.view.fragment.ESoukCartFragment
import com.lanredor.InfinityTradeZone.view.fragment.ESoukFragment
import com.lanredor.InfinityTradeZone.view.fragment.EconomicCalFragment
import com.lanredor.InfinityTradeZone.view.fragment.HistoryFragment
import com.lanredor.InfinityTradeZone.view.fragment.MailsFragment
import com.lanredor.InfinityTradeZone.view.fragment.NetDealsFragment
import com.lanredor.InfinityTradeZone.view.fragment.NewsFragment
import com.lanredor.InfinityTradeZone.view.fragment.QuotesFragment
import com.lanredor.InfinityTradeZone.view.fragment.SettingsFragment
import com.lanredor.InfinityTradeZone.view.fragment.TransferMoneyFragment
import com.google.android.material.badge.BadgeDrawable
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import java.util.Observer
import java.util.Timer

/**
 * Registers itself as the click listener for the summary icon and summary layout; as a
 * java.util.Observer it can also be added to observables directly.
 */
class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    /**
     * Tracks what the container currently shows; onCreate sets it to the quotes fragment right
     * after committing that fragment.
     */
    var currentFragment: Fragment? = null
    var toolBarText: TextView? = null
    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    private var drawerLayout: DrawerLayout? = null
    private var fadeinAnim: Animation? = null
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
    /**
     * java.util.Timer starts its own background thread when constructed, so one thread exists for
     * each activity instance.
     */
    var disconTimer: Timer = Timer()
    /**
     * The chart period starts at one hour until something reassigns it.
     */
    var mChartPeriod: CHART_PERIOD = CHART_PERIOD.ONE_HOUR

    //region Fragments
    val mQuotesFragment: QuotesFragment = QuotesFragment.newInstance()
    /**
     * These fields, like the quotes fragment above, run newInstance() during construction, before
     * onCreate, so each one exists even if the user never opens it.
     */
    private val mTradeFragment: DealsFragment = DealsFragment.newInstance()
    private val mHistoryFragment: HistoryFragment = HistoryFragment.newInstance()
    val mAccountFragment: AccountFragment = AccountFragment.newInstance()
    val mNewsFragment: NewsFragment = NewsFragment.newInstance()
    val mCashRequestFragment: CashRequestFragment = CashRequestFragment.newInstance()
    val mCreditLoanFragment: CreditLoanFragment = CreditLoanFragment.newInstance()
    val mMailsFragment: MailsFragment = MailsFragment.newInstance()
    val mSettingsFragment: SettingsFragment = SettingsFragment.newInstance()
    val mTransferMoneyFragment: TransferMoneyFragment = TransferMoneyFragment.newInstance()
    val mESoukFragment: ESoukFragment = ESoukFragment.newInstance()
    private val mEsoukCartFragment: ESoukCartFragment = ESoukCartFragment.newInstance()
    private val mNetDealsFragment: NetDealsFragment = NetDealsFragment.newInstance()
    val mAlertFragment: AlertFragment = AlertFragment.newInstance()
    val mEconomicCalFragment: EconomicCalFragment = EconomicCalFragment.newInstance()
    val mAboutFragment: AboutFragment = AboutFragment.newInstance()
    val mDepositFragment: DepositFragment = DepositFragment.newInstance()
    val mChartViewFragment: ChartViewFragment = ChartViewFragment.newInstance()
    //endregion

    var selectedPosition = 1L
    private var numberOfBackPresses = 0
    var isInBackground: Boolean = false
    private lateinit var binding: ActivityMainBinding
    private var physicalBinding: AccountSummaryPhysicalBinding? = null
    private lateinit var summaryBinding: AccountSummaryBinding
    private var acceptTermsShowed: Boolean = false
    private var headerView: AccountHeaderView? = null
    lateinit var drawerManager: DrawerManager
    lateinit var mailSideItem: PrimaryDrawerItem
    lateinit var badge: BadgeDrawable
    /**
     * Starting at NotAvailable means the first available report, Wi-Fi or cellular, is only
     * recorded and does not trigger a logout.
     */
    private var connectionType: ConnectionType = ConnectionType.NotAvailable
    /**
     * Built during field initialisation with this activity; its result callback is assigned in
     * onCreate.
     */
    private val networkMonitor: NetworkMonitorUtil = NetworkMonitorUtil(this)
    private lateinit var inAppUpdate: InAppUpdate
    private var cryptographyManager: CryptographyManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it acts on the activity before the base class initialises
        // it.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView, and summaryBinding is taken from its
        // included summary layout, so both refer to the views on screen.
        binding = ActivityMainBinding.inflate(layoutInflater)
        summaryBinding = binding.summaryInclude
        setContentView(binding.root)
        fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fadein)


        toolBarText = binding.toolbarTitle
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Passing binding.root as the drawer argument requires the root layout of activity_main to
        // be a DrawerLayout.
        actionBarDrawerToggle = ActionBarDrawerToggle(this,
                binding.root,
                binding.toolbar,
                R.string.material_drawer_open,
                R.string.material_drawer_close)

        // Log out when the connection is lost or switches between Wi-Fi and cellular
        networkMonitor.result = { isAvailable, type ->
            runOnUiThread {
                if (isAvailable) {

                    if (type == ConnectionType.Wifi) {
                        Log.i("NETWORK_MONITOR_STATUS", "Wifi Connection")
                        // Example: the stored type is Cellular and Wi-Fi is reported, so logOut
                        // runs and the return leaves before the assignment, which keeps
                        // connectionType at Cellular; if the stored type was NotAvailable or Wifi
                        // it becomes Wifi.
                        connectionType = if (connectionType == ConnectionType.Cellular) {
                            logOut()
                            return@runOnUiThread
                        } else {
                            ConnectionType.Wifi
                        }
                    } else if (type == ConnectionType.Cellular) {
                        Log.i("NETWORK_MONITOR_STATUS", "Cellular Connection")
                        connectionType = if (connectionType == ConnectionType.Wifi) {
                            logOut()
                            return@runOnUiThread
                        } else {
                            ConnectionType.Cellular
                        }
                    }
                } else if (!isAvailable) {
                    Log.i("NETWORK_MONITOR_STATUS", "No Connection")
                    // Resetting to NotAvailable means the next available report of either type is
                    // stored without another logout.
                    connectionType = ConnectionType.NotAvailable
                    logOut()
                }
            }
        }
        setDrawer(savedInstanceState)
        setBottomNav()
        // The quotes fragment is placed in the container with replace, so nothing else stays
        // stacked under it.
        supportFragmentManager.beginTransaction()
                .replace(me.ibrahimsn.lib.R.id.container, mQuotesFragment)
                .commit()
        currentFragment = mQuotesFragment

        binding.ivSummaryIcon.setOnClickListener(this)
        binding.llSummary.setOnClickListener(this)
        // Selecting the quotes item keeps the bottom bar in step with the fragment committed
        // above.
        binding
                .bottomNav
                .setSelectedItemId(R.id.item_quotes)

        // The flag is set to false before the biometric check, so the prompt is offered at most
        // once while this preference is kept, and only if the device reports BIOMETRIC_SUCCESS.
        if (ATraderApp.prefs.pull("isFirstRun", true)) {
            ATraderApp.prefs.push("isFirstRun", false)
            if (BiometricManager.from(applicationContext).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                showBiometricAlert()
            }
        }
        // These two dialogs are requested on every onCreate, including recreations, unlike the
        // first-run biometric prompt.
        showAfterLoginAlert()
        showRatingDialog()
        // inAppUpdate is created last; onActivityResult dereferences this lateinit field, so it
        // must be set before any result is delivered.
        inAppUpdate = InAppUpdate(this)
    }


    /**
     * Ignores both the observable and the argument; any notification refills the summary and
     * recomputes which menu items are visible.
     */
    private val getFSObserver =
            Observer { _, _ ->
                fillAccountSummary()
                setMenuItemsVisible()
            }
    /**
     * Rebuilds the side-menu account list on each notification, whatever data came with it.
     */
    private val getAccountsObserver =
            Observer { _, _ ->
                fillSideMenuAccountList()
            }


    private val updateMailObserver =
            Observer { _, data ->
                if (selectedPosition == 12L) {
                    return@Observer
                }

                // The notification text formats the notifier's argument with toString(), so a null
                // argument appears as the text "null".
                val str: String = ATraderApp.appContext.getString(R.string.new_mail_notification, data.toString())
                if (MailRepository.isNewMail()) {
                    showSnackBarWithAction(str, "switch_to_mail")
                }

                // The badge is refreshed with MailRepository's unread count even when no snackbar
                // was shown.
                updateMailBadge(MailRepository.getUnReadMails())
            }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The update helper sees the result before the base class forwards it to fragments.
        inAppUpdate.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
