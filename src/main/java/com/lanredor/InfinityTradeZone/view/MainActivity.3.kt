/*
 * Runs the main trading screen. It swaps the quotes, deals, net-deals and history fragments in
 * response to navigation selections, and keeps the slider highlight and the numeric
 * selectedPosition in step with the fragment on show. While the screen is resumed, it listens to
 * notification topics and to the Redis client so it can refresh the account summary, the quote
 * symbols and the unread-mail badge, and it removes those listeners on pause. If the user leaves
 * for another app, a disconnect is scheduled five seconds later, and a later resume cancels it. On
 * resume, a logged-out state or an empty user id starts auto-login from stored credentials or
 * moves to the login screen, and the options menu is built from either the day or the night
 * resource set.
 */
package com.lanredor.InfinityTradeZone.view

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.Fragment
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.JedisClient
import com.lanredor.InfinityTradeZone.data.RedisReflection
import com.lanredor.InfinityTradeZone.data.api.RequestCallBack
import com.lanredor.InfinityTradeZone.data.repository.MailRepository
import com.lanredor.InfinityTradeZone.data.repository.UserRepository
import com.lanredor.InfinityTradeZone.databinding.ActivityMainBinding
import com.lanredor.InfinityTradeZone.utils.InAppUpdate
import com.lanredor.InfinityTradeZone.utils.NetworkMonitorUtil
import com.lanredor.InfinityTradeZone.utils.NotificationService
import com.lanredor.InfinityTradeZone.view.fragment.DealsFragment
import com.lanredor.InfinityTradeZone.view.fragment.HistoryFragment
import com.lanredor.InfinityTradeZone.view.fragment.NetDealsFragment
import com.lanredor.InfinityTradeZone.view.fragment.QuotesFragment
import java.util.Observer
import java.util.Timer

/**
 * Implements java.util.Observer so the activity can register itself with JedisClient through
 * addObserver(this) and leave again through deleteObserver(this).
 */
class MainActivity : BaseActivity(), Observer, View.OnClickListener {

    lateinit var binding: ActivityMainBinding

    private var mMenuOptions: Menu? = null
    private lateinit var menuAdd: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var filterItem: MenuItem
    private lateinit var writeMailItem: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var cartItem: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var sortTimeItem: MenuItem

    internal lateinit var currentFragment: Fragment
    /**
     * Each tab's fragment is created once along with the activity and reused on every switch, so a
     * tab does not get a fresh instance each time it is chosen.
     */
    val mQuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    private val mNetDealsFragment = NetDealsFragment.newInstance()

    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    /**
     * Holds the slider id of the current tab: 1 for quotes, 3 for deals, 4 for net deals, 5 for
     * history and 0 after the summary item; it starts at 1, which matches quotes.
     */
    var selectedPosition = 1L

    /**
     * Set to true in onPause only when another package's activity is on top, and cleared on every
     * resume.
     */
    private var isInBackground = false
    private val networkMonitor = NetworkMonitorUtil(this)
    private lateinit var inAppUpdate: InAppUpdate

    /**
     * Each tab branch puts its cached fragment into the container, records it as currentFragment,
     * moves the slider to the tab's id and stores that id in selectedPosition. The fourth argument
     * to addOrReplaceFragment is true only when the previous position was 2. The summary item only
     * sets the position to 0 and keeps the current fragment, and any other id selects slider item
     * 2. Always returns true.
     */
    private fun onBottomNavItemSelected(activity: MainActivity, item: MenuItem): Boolean {
        // Every selection, the summary and unknown ids included, first resets the drawer lock and
        // clears the cart view flag.
        activity.drawerLockClosed(false)
        AppManager.getInstance().setCartView(false)
        when(item.itemId) {
            R.id.item_quotes -> {
                activity.addOrReplaceFragment(
                        activity.mQuotesFragment,
                        activity.currentFragment,
                        true,
                        activity.selectedPosition == 2L,
                        me.ibrahimsn.lib.R.id.container
                )
                activity.currentFragment = activity.mQuotesFragment
                // The slider is deselected and then selected at the tab's id, which matches the
                // selectedPosition written just after it.
                activity.binding.slider.selectExtension.let {
                    it.deselect()
                    it.select(1)
                }
                activity.selectedPosition = 1L
            }
            R.id.item_summary -> {
                activity.selectedPosition = 0L
            }
            R.id.item_deals -> {
                activity.addOrReplaceFragment(
                        activity.mTradeFragment,
                        activity.currentFragment,
                        true,
                        activity.selectedPosition == 2L,
                        me.ibrahimsn.lib.R.id.container
                )
                activity.currentFragment = activity.mTradeFragment
                activity.binding.slider.selectExtension.let {
                    it.deselect()
                    it.select(3)
                }
                activity.selectedPosition = 3L
            }
            R.id.item_history -> {
                activity.addOrReplaceFragment(
                        activity.mHistoryFragment,
                        activity.currentFragment,
                        true,
                        activity.selectedPosition == 2L,
                        me.ibrahimsn.lib.R.id.container
                )
                activity.currentFragment = activity.mHistoryFragment
                activity.binding.slider.selectExtension.let {
                    it.deselect()
                    it.select(5)
                }
                activity.selectedPosition = 5L
            }
            R.id.item_net_deals -> {
                activity.addOrReplaceFragment(
                        activity.mNetDealsFragment,
                        activity.currentFragment,
                        true,
                        activity.selectedPosition == 2L,
                        me.ibrahimsn.lib.R.id.container
                )
                activity.currentFragment = activity.mNetDealsFragment
                activity.binding.slider.selectExtension.let {
                    it.deselect()
                    it.select(4)
                }
                activity.selectedPosition = 4L
            }
            else -> activity.binding.slider.setSelection(2L, false)
        }
        // Runs after every branch, once currentFragment and selectedPosition hold the new values.
        activity.setMenuItemsVisible()
        return true
    }

    /**
     * Runs when the GetFS topic is posted: it ends the loading state, then refreshes the account
     * summary and reloads the quotes symbols.
     */
    private val getFSObserver =
        Observer { _, _ ->
            isLoading(false)
            fillAccountSummary()
            mQuotesFragment.refreshSymbols()
        }

    /**
     * Has the same body as getFSObserver but is bound to the account-notifications topic.
     */
    private val getAccountsObserver =
        Observer { _, _ ->
            isLoading(false)
            fillAccountSummary()
            mQuotesFragment.refreshSymbols()
        }

    /**
     * Recounts the unread mails each time the mail-list topic is posted, so the badge follows the
     * repository.
     */
    private val updateMailObserver =
        Observer { _, _ ->
            updateMailBadge(MailRepository.getUnReadMails())
        }

    override fun onResume() {
        super.onResume()

        networkMonitor.register()
        inAppUpdate.onResume()

        // Clear isInBackground flag.
        isInBackground = false
        ATraderApp.setMainActivity(this)
        // These registrations pair with the removals in onPause, so the observers act only while
        // the activity is resumed.
        NotificationService.getInstance().addObserver("com.lanredor.InfinityTradeZone.GetFS", getFSObserver)
        NotificationService.getInstance().addObserver("com.lanredor.InfinityTradeZone.GetAccountNotifications", getAccountsObserver)
        NotificationService.getInstance().addObserver("com.lanredor.InfinityTradeZone.GetAllMails", updateMailObserver)
        hideKeyboard()
        // The summary, the bottom panel and the mail badge are refreshed right away, so changes
        // made while paused appear without waiting for a notification.
        fillAccountSummary()
        showHideSummaryBottom()
        updateMailBadge(MailRepository.getUnReadMails())
        // Observe the Redis client.
        JedisClient.addObserver(this)

        // If the user comes back within five seconds, this stops the disconnect that onPause
        // scheduled; cancelling the initial, unused Timer has no effect.
        disconTimer.cancel() // Cancel disconnection task.

        // isLogout defaults to true, so a device with no saved flag is treated as logged out and
        // goes through performLogin.
        if (ATraderApp.prefs.pull("isLogout", true) || AppManager.getInstance().loggedInUserId.isEmpty()) {
            performLogin()
        }
        showTermsDialog()
        showForceChangePwAlert()
    }

    override fun onPause() {
        super.onPause()

        // Check if the application entered background in order to disconnect
        // after 5 seconds.
        if (isApplicationSentToBackground(this)) {
            scheduleDisconnectTask()
            isInBackground = true
        }

        // Unregisters the same observer instances that onResume added, matched topic by topic.
        NotificationService.getInstance().removeObserver("com.lanredor.InfinityTradeZone.GetFS", getFSObserver)
        NotificationService.getInstance().removeObserver("com.lanredor.InfinityTradeZone.GetAccountNotifications", getAccountsObserver)
        NotificationService.getInstance().removeObserver("com.lanredor.InfinityTradeZone.GetAllMails", updateMailObserver)
        JedisClient.deleteObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        inAppUpdate.onDestroy()
        drawerManager.removeObservers()
    }

    override fun onStop() {
        super.onStop()
        networkMonitor.unregister()
    }

    /**
     * Looks only at the top running task and returns true only when its top activity belongs to a
     * different package; an empty task list, or this app still on top, gives false.
     */
    private fun isApplicationSentToBackground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.getRunningTasks(1)
        if (tasks.isNotEmpty()) {
            val topActivity = tasks[0].topActivity
            if (topActivity!!.packageName != context.packageName) {
                return true
            }
        }
        return false
    }

    /**
     * scheduleDisconnectTask replaces this Timer with a new one, because a java.util.Timer that
     * has been cancelled throws IllegalStateException when asked to schedule a task.
     */
    var disconTimer = Timer()

    private fun scheduleDisconnectTask() {
        // Schedule to disconnect connections after 5 seconds.
        val handler = Handler()
        disconTimer = Timer()
        val doAsynchronousTask = DisconnectTimerTask(handler, this)
        // The task runs once, 5000 ms after the pause.
        disconTimer.schedule(doAsynchronousTask, 5000)
    }

    /**
     * Decides between silent re-login and the login screen using only stored preferences.
     */
    private fun performLogin() {
        val userName: String = ATraderApp.prefs.pull("username", "")
        val password: String = ATraderApp.prefs.pull("password", "")

        // If either the username or the password was never saved, the login screen opens at once,
        // with no network call.
        if (userName.isEmpty() || password.isEmpty()) {
            // Start login activity.
            openActivityWithFinish(LoginActivity::class.java, true)
            return
        }

        val isBiometricEnabled: Boolean = ATraderApp.prefs.pull("isBiometricEnabled", false)
        val autoLogin: Boolean = ATraderApp.prefs.pull("autoLogin", false)
        // Auto-login happens only when biometrics are off and autoLogin is on; for example,
        // biometrics on with autoLogin on still goes to the login screen.
        if (!isBiometricEnabled && autoLogin) {
            UserRepository.login(userName, password, object : RequestCallBack {
                override fun onSuccess(message: String) {

                    // After a successful login, symbols are refreshed, the Redis client is started
                    // and both logged-out flags are cleared before the terms and password dialogs
                    // are checked again.
                    mQuotesFragment.refreshSymbols()
                    JedisClient.run()
                    RedisReflection.setLoggedOut(false)
                    ATraderApp.prefs.push("isLogout", false)

                    showTermsDialog()
                    showForceChangePwAlert()
                }

                // Shows the error and then replaces this screen with the login activity.
                override fun onFailure(t: Throwable) {
                    AppManager.getInstance().showError(t, null)
                    openActivityWithFinish(LoginActivity::class.java, true)
                }
            })
        } else {
            openActivityWithFinish(LoginActivity::class.java, true)
        }
    }

    /* MENU *************/
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // menu_chart is always inflated, and then six menus are inflated from the night or the day
        // set depending on the is_night_mode preference.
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

        // The lateinit menu items are assigned only when the menu is non-null; with a null menu
        // they stay unset, and reading them would throw.
        menu?.let {
            mMenu = it
            menuAdd = it.findItem(R.id.add_symbol)
            menuEdit = it.findItem(R.id.edit)
            menuFavor = it.findItem(R.id.favFilter)
            filterItem = it.findItem(R.id.menu_filter)
            mMenuOptions = it
            mQuotesFragment.setMenu(it)
            writeMailItem = it.findItem(R.id.write_mail)
            addMenuItem = it.findItem(R.id.add_item)
            cartItem = it.findItem(R.id.cart_item)
            sortNameItem = it.findItem(R.id.sort_name)
            sortTimeItem = it.findItem(R.id.sort_time)
        }
        // Called once the item fields are assigned, so visibility can be set on the freshly
        // inflated menu.
        setMenuItemsVisible()
        return super.onCreateOptionsMenu(menu)

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // actionBarDrawerToggle is lateinit and must be assigned before onPostCreate runs, or this
        // throws UninitializedPropertyAccessException.
        actionBarDrawerToggle.syncState()
    }
}
