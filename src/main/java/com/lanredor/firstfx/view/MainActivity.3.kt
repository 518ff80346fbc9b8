/*
 * Hosts the app's main screen: a navigation drawer, a bottom navigation bar that swaps four
 * content fragments, and an options menu whose visible items depend on the current screen.
 * Bottom-bar choices replace the shown fragment and mirror the choice into the drawer through
 * selectedPosition. onResume and onPause pair up: resume registers notification observers, cancels
 * any pending disconnect and logs in again when needed. Pause removes those observers and, if
 * another app is now in front, schedules a JedisClient disconnect five seconds later. The
 * JedisClient observer is added on every resume but removed only in onDestroy.
 */
package com.lanredor.firstfx.view

import android.app.ActivityManager
import android.content.ComponentName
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
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.JedisClient
import com.lanredor.firstfx.data.RedisReflection
import com.lanredor.firstfx.data.api.RequestCallBack
import com.lanredor.firstfx.data.repository.MailRepository
import com.lanredor.firstfx.data.repository.UserRepository
import com.lanredor.firstfx.databinding.ActivityMainBinding
import com.lanredor.firstfx.utils.InAppUpdate
import com.lanredor.firstfx.utils.NetworkMonitorUtil
import com.lanredor.firstfx.utils.NotificationService
import com.lanredor.firstfx.view.fragment.DealsFragment
import com.lanredor.firstfx.view.fragment.HistoryFragment
import com.lanredor.firstfx.view.fragment.NetDealsFragment
import com.lanredor.firstfx.view.fragment.QuotesFragment
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    private lateinit var menuAdd: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var filterItem: MenuItem
    private lateinit var writeMailItem: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var cartItem: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var sortTimeItem: MenuItem

    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var binding: ActivityMainBinding
    private lateinit var currentFragment: Fragment
    private lateinit var inAppUpdate: InAppUpdate
    /**
     * Set in onPause only when another app's activity is on top, and cleared in onResume; the
     * delayed disconnect task reads it when it fires, so returning within five seconds prevents
     * the disconnect.
     */
    private var isInBackground = false
    private var mMenuOptions: Menu? = null

    /**
     * Each fragment is created once per activity and reused, so switching tabs shows the same
     * instance again rather than a new one.
     */
    private val mQuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    private val mNetDealsFragment = NetDealsFragment.newInstance()
    /**
     * Drawer position of the current screen: 0 summary, 1 quotes, 3 deals, 4 net deals, 5 history.
     * Its previous value, compared with 2, is passed to addOrReplaceFragment on each switch.
     */
    private var selectedPosition = 1L
    private val networkMonitor = NetworkMonitorUtil(this)

    /**
     * Stored as fields so the same instances given to addObserver in onResume can be passed to
     * removeObserver in onPause.
     */
    private val getFSObserver = Observer { observable, o -> onGetFS(observable, o) }
    private val getAccountsObserver = Observer { observable, o -> onGetAccounts(observable, o) }
    private val updateMailObserver = Observer { observable, o -> onUpdateMail(observable, o) }

    // Bottom navigation selection: swaps the shown fragment and keeps the drawer selection in sync
    private fun onBottomNavItemSelected(item: MenuItem): Boolean {
        // Every bottom-bar selection unlocks the drawer and turns cart view off before the new
        // screen is chosen.
        drawerLockClosed(false)
        AppManager.instance.setCartView(false)
        when (item.itemId) {
            R.id.item_deals -> {
                // Each branch follows the same order: swap the fragment into the container, record
                // it as currentFragment, then move the drawer highlight and selectedPosition to
                // the matching index.
                addOrReplaceFragment(mTradeFragment, currentFragment, true, selectedPosition == 2L,
                        me.ibrahimsn.lib.R.id.container)
                currentFragment = mTradeFragment
                val selectExtension = binding.slider.selectExtension
                selectExtension.deselect()
                selectExtension.select(3)
                selectedPosition = 3L
            }
            R.id.item_history -> {
                addOrReplaceFragment(mHistoryFragment, currentFragment, true, selectedPosition == 2L,
                        me.ibrahimsn.lib.R.id.container)
                currentFragment = mHistoryFragment
                val selectExtension = binding.slider.selectExtension
                selectExtension.deselect()
                selectExtension.select(5)
                selectedPosition = 5L
            }
            R.id.item_net_deals -> {
                addOrReplaceFragment(mNetDealsFragment, currentFragment, true, selectedPosition == 2L,
                        me.ibrahimsn.lib.R.id.container)
                currentFragment = mNetDealsFragment
                val selectExtension = binding.slider.selectExtension
                selectExtension.deselect()
                selectExtension.select(4)
                selectedPosition = 4L
            }
            R.id.item_quotes -> {
                addOrReplaceFragment(mQuotesFragment, currentFragment, true, selectedPosition == 2L,
                        me.ibrahimsn.lib.R.id.container)
                currentFragment = mQuotesFragment
                val selectExtension = binding.slider.selectExtension
                selectExtension.deselect()
                selectExtension.select(1)
                selectedPosition = 1L
            }
            // Summary only records position 0 and leaves the shown fragment unchanged; any unknown
            // item moves the drawer selection to 2 instead.
            R.id.item_summary -> selectedPosition = 0L
            else -> binding.slider.setSelection(2L, false)
        }
        // Runs after selectedPosition changes, so menu visibility reflects the newly chosen
        // screen.
        setMenuItemsVisible()
        return true
    }

    override fun onResume() {
        super.onResume()

        // Registered here and unregistered in onStop.
        networkMonitor.register()
        inAppUpdate.onResume()
        // Clearing this first means a disconnect task already queued from onPause finds the flag
        // false and does nothing.
        isInBackground = false
        ATraderApp.mainActivity = this

        // These three registrations are undone in onPause with the same topic strings and observer
        // instances.
        NotificationService.instance.addObserver("com.lanredor.firstfx.GetFS", getFSObserver)
        NotificationService.instance.addObserver("com.lanredor.firstfx.GetAccountNotifications", getAccountsObserver)
		NotificationService.instance.addObserver("com.lanredor.firstfx.GetAllMails", updateMailObserver)

        hideKeyboard()
        fillAccountSummary()
        showHideSummaryBottom()

        updateMailBadge(MailRepository.getUnReadMails())
        JedisClient.addObserver(this)
        // Cancels a disconnect scheduled while in the background; cancelling a timer with nothing
        // pending has no effect.
        disconTimer.cancel()

        // Log in again if the user logged out or no user is logged in
        if (ATraderApp.prefs.pull("isLogout", true) || AppManager.instance.getLoggedInUserId().isEmpty()) {
            performLogin()
        }

        showTermsDialog()

        showForceChangePwAlert()
    }

    override fun onPause() {
        super.onPause()
        // Schedules the disconnect only when the top task belongs to a different package, not when
        // the user just moves to another of this app's screens.
        if (isApplicationSentToBackground(this)) {
            scheduleDisconnectTask()
            isInBackground = true
        }
        // Removed on every pause, whether or not the app went to the background.
        NotificationService.instance.removeObserver("com.lanredor.firstfx.GetFS", getFSObserver)
        NotificationService.instance.removeObserver("com.lanredor.firstfx.GetAccountNotifications", getAccountsObserver)
		NotificationService.instance.removeObserver("com.lanredor.firstfx.GetAllMails", updateMailObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the JedisClient.addObserver in onResume.
        JedisClient.deleteObserver(this)
        inAppUpdate.onDestroy()
        drawerManager.removeObservers()
    }

    override fun onStop() {
        super.onStop()
        networkMonitor.unregister()
    }

    private fun isApplicationSentToBackground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Asks only for the single most recent task; an empty list counts as not in the
        // background.
        val tasks: List<ActivityManager.RunningTaskInfo> = activityManager.getRunningTasks(1)
        if (tasks.isNotEmpty()) {
            val topActivity: ComponentName = tasks[0].topActivity!!
            if (topActivity.packageName != context.packageName) {
                return true
            }
        }
        return false
    }

    /**
     * A java.util.Timer cannot schedule again after cancel(), so scheduleDisconnectTask creates a
     * fresh one each time.
     */
    internal var disconTimer = Timer()

    private fun scheduleDisconnectTask() {
        val handler = Handler()
        // The timer task runs on the timer's own thread, so it posts to this Handler, created on
        // the calling thread, before reading isInBackground.
        disconTimer = Timer()
        val doAsynchronousTask = object : TimerTask() {
            override fun run() {
                handler.post {
                    if (isInBackground) {
                        JedisClient.disconnect()
                    }
                }
            }
        }
        // Fires once after 5000 ms; if onResume cancels the timer sooner, the task never runs.
        disconTimer.schedule(doAsynchronousTask, 5000L)
    }

    private fun performLogin() {
        // Both stored credentials must be non-empty for automatic login; otherwise the login
        // screen opens and this activity finishes.
        val userName = ATraderApp.prefs.pull("username", "")
        val password = ATraderApp.prefs.pull("password", "")
        if (userName.isEmpty() || password.isEmpty()) {
            // Open login activity
            openActivityWithFinish(LoginActivity::class.java, true)
            return
        }

        // A silent login happens only when biometrics are off and auto-login is on; every other
        // combination goes to the login screen.
        if (!ATraderApp.prefs.pull("isBiometricEnabled", false) &&
                ATraderApp.prefs.pull("autoLogin", false)) {
            UserRepository.login(userName, password, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    mQuotesFragment.refreshSymbols()
                    // On success it reloads symbols, starts JedisClient, clears both logged-out
                    // flags, then shows the terms and forced-password-change prompts.
                    JedisClient.run()
                    RedisReflection.loggedOut = false
                    ATraderApp.prefs.push("isLogout", false)
                    showTermsDialog()
                    showForceChangePwAlert()
                }

                // A failed login shows the error, then returns to the login screen and finishes
                // this activity.
                override fun onFailure(th: Throwable) {
                    AppManager.instance.showError(th, null)
                    // Open login activity
                    openActivityWithFinish(LoginActivity::class.java, true)
                }
            })
        } else {
            // Open login activity
            openActivityWithFinish(LoginActivity::class.java, true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The chart menu is always inflated; the six further menus come from either the night or
        // the day set, chosen by the is_night_mode preference.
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

        // The item fields are assigned only when a menu is supplied; setMenuItemsVisible below
        // then hides or shows them for the current screen.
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
        setMenuItemsVisible()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after the activity state is restored, so the drawer toggle icon matches whether the
        // drawer is open or closed.
        actionBarDrawerToggle.syncState()
    }

}
