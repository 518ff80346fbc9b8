/*
 * Runs the app's main trading screen: onCreate inflates the layout through view binding, sets up
 * the toolbar and drawer toggle, and registers a network callback that calls logOut when the
 * connection drops or switches between Wi-Fi and cellular. It then calls setDrawer and
 * setBottomNav, shows the quotes fragment, and runs the first-run biometric check plus the
 * after-login and rating dialogs. Every screen fragment is created once as a field, so switching
 * screens reuses the same instances. Three java.util.Observer fields refresh the account summary,
 * the side account list and the mail badge when their sources notify them.
 */
package com.quarilor.bbatrader.view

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
import com.google.android.material.badge.BadgeDrawable
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.global.AppConfig
import com.quarilor.bbatrader.data.global.CHART_PERIOD
import com.quarilor.bbatrader.data.repository.MailRepository
import com.quarilor.bbatrader.databinding.AccountSummaryBinding
import com.quarilor.bbatrader.databinding.AccountSummaryPhysicalBinding
import com.quarilor.bbatrader.databinding.ActivityMainBinding
import com.quarilor.bbatrader.utils.ConnectionType
import com.quarilor.bbatrader.utils.CryptographyManager
import com.quarilor.bbatrader.utils.InAppUpdate
import com.quarilor.bbatrader.utils.NetworkMonitorUtil
import com.quarilor.bbatrader.view.fragment.AboutFragment
import com.quarilor.bbatrader.view.fragment.AccountFragment
import com.quarilor.bbatrader.view.fragment.AlertFragment
import com.quarilor.bbatrader.view.fragment.CashRequestFragment
import com.quarilor.bbatrader.view.fragment.ChartViewFragment
import com.quarilor.bbatrader.view.fragment.CreditLoanFragment
import com.quarilor.bbatrader.view.fragment.DealsFragment
import com.quarilor.bbatrader.view.fragment.DepositFragment
import com.quarilor.bbatrader.view.fragment.ESoukCartFragment
import com.quarilor.bbatrader.view.fragment.ESoukFragment
import com.quarilor.bbatrader.view.fragment.EconomicCalFragment
import com.quarilor.bbatrader.view.fragment.HistoryFragment
import com.quarilor.bbatrader.view.fragment.MailsFragment
import com.quarilor.bbatrader.view.fragment.NetDealsFragment
import com.quarilor.bbatrader.view.fragment.NewsFragment
import com.quarilor.bbatrader.view.fragment.QuotesFragment
import com.quarilor.bbatrader.view.fragment.SettingsFragment
import com.quarilor.bbatrader.view.fragment.TransferMoneyFragment
import java.util.Observer
import java.util.Timer

/*
 * Main screen: sets up the toolbar, the drawer, the fragment container and the
 * bottom navigation, and handles network changes and the first-run checks.
 */
class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    private var cryptographyManager: CryptographyManager? = null

    var toolBarText: TextView? = null
    lateinit var mailSideItem: PrimaryDrawerItem
    private lateinit var summaryBinding: AccountSummaryBinding
    private var physicalBinding: AccountSummaryPhysicalBinding? = null

    private var drawerLayout: DrawerLayout? = null
    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    lateinit var drawerManager: DrawerManager
    private var headerView: AccountHeaderView? = null
    internal var disconTimer = Timer()
    /**
     * Last connection type the network callback accepted. It starts as NotAvailable, so the first
     * Wi-Fi or cellular report is only recorded and does not log out.
     */
    private var connectionType: ConnectionType = ConnectionType.NotAvailable

    //flag to check if we already accepted terms
    private var acceptTermsShowed = false

    var isInBackground = false
    private var numberOfBackPresses = 0

    private var fadeinAnim: Animation? = null

    lateinit var badge: BadgeDrawable

    // menus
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

    // fragments
    internal val mQuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    internal val mAccountFragment = AccountFragment.newInstance()
    internal val mNewsFragment = NewsFragment.newInstance()
    internal val mCashRequestFragment = CashRequestFragment.newInstance()
    internal val mCreditLoanFragment = CreditLoanFragment.newInstance()
    internal val mMailsFragment = MailsFragment.newInstance()
    internal val mSettingsFragment = SettingsFragment.newInstance()
    internal val mTransferMoneyFragment = TransferMoneyFragment.newInstance()
    internal val mESoukFragment = ESoukFragment.newInstance()
    private val mEsoukCartFragment = ESoukCartFragment.newInstance()
    private val mNetDealsFragment = NetDealsFragment.newInstance()

    internal val mAlertFragment = AlertFragment.newInstance()
    internal val mEconomicCalFragment = EconomicCalFragment.newInstance()
    internal val mAboutFragment = AboutFragment.newInstance()
    internal val mDepositFragment = DepositFragment.newInstance()
    val mChartViewFragment = ChartViewFragment.newInstance()

    /**
     * Id of the selected screen. The mail observer treats 12 as "mail screen is showing".
     */
    internal var selectedPosition = 1L
    var mChartPeriod = CHART_PERIOD.ONE_HOUR

    internal lateinit var binding: ActivityMainBinding

    internal var currentFragment: Fragment? = null

    /**
     * Constructed with the activity; its result callback is attached in onCreate.
     */
    private val networkMonitor = NetworkMonitorUtil(this)

    /**
     * Ignores both the observable and the argument; any notification re-renders the account
     * summary and then recomputes which menu items are visible.
     */
    private val getFSObserver = Observer { _, _ ->
        fillAccountSummary()
        setMenuItemsVisible()
    }

    /**
     * Arguments are ignored; each notification rebuilds the side-menu account list.
     */
    private val getAccountsObserver = Observer { _, _ ->
        fillSideMenuAccountList()
    }

    /**
     * When the mail screen is not showing, the snackbar appears only while
     * MailRepository.isNewMail is set, but the badge is updated with the unread count on every
     * notification. The data argument is inserted into the message through toString, so a null
     * argument shows as the text "null".
     */
    private val updateMailObserver = Observer { _, data ->
        // the mail screen is already shown
        if (selectedPosition == 12L) {
            return@Observer
        }
        val string = ATraderApp.appContext
            .getString(R.string.new_mail_notification, data.toString())
        if (MailRepository.isNewMail) {
            showSnackBarWithAction(string, "switch_to_mail")
        }
        updateMailBadge(MailRepository.unReadMails)
    }

    private lateinit var inAppUpdate: InAppUpdate

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before any view is inflated.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        // Can only be read after inflate, because it comes from the included summary layout inside
        // the main binding.
        summaryBinding = binding.summaryInclude
        setContentView(binding.root)
        fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fadein)

        toolBarText = binding.toolbarTitle

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The root of the binding is passed as the drawer layout, and the toolbar supplies the
        // hamburger button the toggle controls.
        actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            binding.root,
            binding.toolbar,
            R.string.material_drawer_open,
            R.string.material_drawer_close
        )

        // State changes and logOut run through runOnUiThread. Example: a Wi-Fi report sets
        // connectionType to Wifi; a later Cellular report sees Wifi, calls logOut and returns, so
        // connectionType stays Wifi. Other connection types leave the state unchanged.
        networkMonitor.setResult { isAvailable, type ->
            runOnUiThread {
                when {
                    isAvailable -> {
                        when (type) {
                            ConnectionType.Wifi -> {
                                Log.i("NETWORK_MONITOR_STATUS", "Wifi Connection")
                                if (connectionType == ConnectionType.Cellular) {
                                    logOut()
                                    return@runOnUiThread
                                }
                                connectionType = ConnectionType.Wifi
                            }
                            ConnectionType.Cellular -> {
                                Log.i("NETWORK_MONITOR_STATUS", "Cellular Connection")
                                if (connectionType == ConnectionType.Wifi) {
                                    logOut()
                                    return@runOnUiThread
                                }
                                connectionType = ConnectionType.Cellular
                            }
                            else -> {}
                        }
                    }
                    // Any loss of connectivity resets the type to NotAvailable before logging out.
                    // The next Wi-Fi or cellular report is then recorded without another logout.
                    !isAvailable -> {
                        Log.i("NETWORK_MONITOR_STATUS", "No Connection")
                        connectionType = ConnectionType.NotAvailable
                        logOut()
                    }
                }
            }
        }

        setDrawer(savedInstanceState)
        setBottomNav()

        // Quotes is the start screen. The container id comes from the bottom-navigation library's
        // resources, and currentFragment is set to match the fragment just placed.
        supportFragmentManager.beginTransaction()
            .replace(me.ibrahimsn.lib.R.id.container, mQuotesFragment).commit()
        currentFragment = mQuotesFragment

        binding.ivSummaryIcon.setOnClickListener(this)
        binding.llSummary.setOnClickListener(this)

        // Keeps the bottom navigation's selection in step with the quotes fragment shown above.
        binding.bottomNav.setSelectedItemId(R.id.item_quotes)

        // The flag defaults to true and is written as false before the biometric check. This way
        // the prompt is offered at most once, even on devices where biometrics are unavailable.
        if (ATraderApp.prefs.pull("isFirstRun", true)) {
            ATraderApp.prefs.push("isFirstRun", false)
            if (BiometricManager.from(applicationContext)
                    .canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
            ) {
                showBiometricAlert()
            }
        }
        // Both dialogs are requested on every onCreate; any limiting happens inside those methods.
        showAfterLoginAlert()
        showRatingDialog()

        // Assigned last in onCreate. onActivityResult depends on this lateinit field being set.
        inAppUpdate = InAppUpdate(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The update helper sees the result before the base activity handles it.
        inAppUpdate.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

}
