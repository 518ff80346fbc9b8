/*
 * Hosts the main trading screen, where a bottom navigation bar swaps the quotes, deals, history
 * and net-deals fragments and keeps the side slider's selection in step with it. Every screen
 * shares one options menu: all of its items are inflated once and then shown or hidden for the
 * current screen. onResume registers the network, update, notification and Jedis observers,
 * refreshes the summary and the mail badge, cancels any pending disconnect, and logs in again when
 * needed. onPause removes those observers and, if another app's task is on top, schedules a
 * disconnect five seconds later.
 */
package com.quarilor.bbatrader.view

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
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.JedisClient
import com.quarilor.bbatrader.data.RedisReflection
import com.quarilor.bbatrader.data.api.RequestCallBack
import com.quarilor.bbatrader.data.repository.MailRepository
import com.quarilor.bbatrader.data.repository.UserRepository
import com.quarilor.bbatrader.databinding.ActivityMainBinding
import com.quarilor.bbatrader.utils.InAppUpdate
import com.quarilor.bbatrader.utils.NetworkMonitorUtil
import com.quarilor.bbatrader.utils.NotificationService
import com.quarilor.bbatrader.view.fragment.DealsFragment
import com.quarilor.bbatrader.view.fragment.HistoryFragment
import com.quarilor.bbatrader.view.fragment.NetDealsFragment
import com.quarilor.bbatrader.view.fragment.QuotesFragment
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

/**
 * Implements java.util.Observer so it can add itself to JedisClient in onResume and remove itself
 * in onPause.
 */
class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    internal lateinit var binding: ActivityMainBinding

    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var inAppUpdate: InAppUpdate

    //fragments
    internal lateinit var currentFragment: Fragment
    /**
     * Each fragment is created once, when the activity is constructed, and the same instance is
     * reused on every tab switch; the login callback and the menu setup both reach
     * mQuotesFragment.
     */
    val mQuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    private val mNetDealsFragment = NetDealsFragment.newInstance()
    /**
     * Holds the slider identifier of the current screen: 1 for quotes, 3 for deals, 4 for net
     * deals, 5 for history and 0 for summary. When the previous value was 2, the fourth argument
     * to addOrReplaceFragment is true.
     */
    var selectedPosition = 1L

    private lateinit var menuAdd: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var filterItem: MenuItem

    private lateinit var writeMailItem: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var cartItem: MenuItem

    private lateinit var sortNameItem: MenuItem
    private lateinit var sortTimeItem: MenuItem


    /**
     * Set to true only when onPause finds another package's task on top, and reset to false in
     * onResume.
     */
    private var isInBackground = false
    /**
     * Replaced with a fresh Timer each time a disconnect is scheduled, because a cancelled Timer
     * cannot schedule again; onResume cancels whichever Timer is pending.
     */
    var disconTimer = Timer()
    private var mMenuOptions: Menu? = null

    /**
     * This function is responsible for navigation bottom item clicks
     * @param item:MenuItem
     * !!!DON'T ADD OR FIX RULES
     *    add fragment and setMenuItemVisible functions should not be changed
     * !!!
     * */
    private val onBottomNavSelected = { item: MenuItem ->
        drawerLockClosed(false)
        AppManager.getInstance().setCartView(false)
        when (item.itemId) {
            R.id.item_quotes -> {
                // Receives currentFragment before it is reassigned below, so it sees the outgoing
                // fragment. The other tab branches follow the same order.
                addOrReplaceFragment(
                    mQuotesFragment,
                    currentFragment,
                    true,
                    selectedPosition == 2L,
                    R.id.container
                )
                currentFragment = mQuotesFragment
                // Clears the slider selection, then selects identifier 1, so only the entry
                // matching this tab stays highlighted.
                binding.slider.apply {
                    selectExtension.deselect()
                    selectExtension.select(1)
                }
                selectedPosition = 1
            }

            R.id.item_deals -> {
                addOrReplaceFragment(
                    mTradeFragment,
                    currentFragment,
                    true,
                    selectedPosition == 2L,
                    R.id.container
                )
                currentFragment = mTradeFragment
                binding.slider.apply {
                    selectExtension.deselect()
                    selectExtension.select(3)
                }
                selectedPosition = 3L
            }

            R.id.item_history -> {
                addOrReplaceFragment(
                    mHistoryFragment,
                    currentFragment,
                    true,
                    selectedPosition == 2L,
                    R.id.container
                )
                currentFragment = mHistoryFragment
                binding.slider.apply {
                    selectExtension.deselect()
                    selectExtension.select(5)
                }
                selectedPosition = 5L
            }

            // Net deals uses slider identifier 4 and history uses 5, so the identifiers do not
            // follow the order of the bottom bar.
            R.id.item_net_deals -> {
                addOrReplaceFragment(
                    mNetDealsFragment,
                    currentFragment,
                    true,
                    selectedPosition == 2L,
                    R.id.container
                )
                currentFragment = mNetDealsFragment
                binding.slider.apply {
                    selectExtension.deselect()
                    selectExtension.select(4)
                }
                selectedPosition = 4
            }

            // Summary swaps no fragment; it only records position 0.
            R.id.item_summary -> {
                selectedPosition = 0L
            }

            else -> {
                // Selects slider identifier 2 for any other item; the false argument keeps the
                // slider's click callback from firing again.
                binding.slider.setSelection(2L, false)
            }
        }

        setMenuItemsVisible()
        true
    }


    /**
     * Built at field initialisation with this activity. It is registered in onResume but
     * unregistered in onStop, not onPause.
     */
    private val networkMonitor = NetworkMonitorUtil(this)


    override fun onResume() {
        super.onResume()
        networkMonitor.register()
        inAppUpdate.onResume()
        isInBackground = false
        // Publishes this activity on the application object so app-level code can reach it while
        // it is in the foreground.
        ATraderApp.mainActivity = this

        // Each string key and observer instance here is removed with the same pair in onPause, so
        // registrations do not pile up across resumes.
        NotificationService
            .getInstance()
            .addObserver("com.quarilor.bbatrader.GetFS", getFSObserver)
        NotificationService
            .getInstance()
            .addObserver("com.quarilor.bbatrader.GetAccountNotifications", getAccountsObserver)
        NotificationService
            .getInstance()
            .addObserver("com.quarilor.bbatrader.GetAllMails", updateMailObserver)
        hideKeyboard()

        fillAccountSummary()

        showHideSummaryBottom()

        updateMailBadge(MailRepository.getUnReadMails())

        JedisClient.addObserver(this)

        // Cancels the delayed disconnect from onPause, so returning within five seconds keeps the
        // connection.
        disconTimer.cancel()

        // isLogout defaults to true when it was never stored, so a missing flag or an empty user
        // id both lead to performLogin.
        if (
            ATraderApp.prefs.pull("isLogout", true) ||
            AppManager.getInstance().loggedInUserId.isEmpty()
        ) {
            performLogin()
        }

        // Both prompts run on every resume and run again after a successful automatic login.
        showTermsDialog()
        showForceChangePwAlert()
    }

    override fun onPause() {
        super.onPause()
        // Only a real move to the background schedules the disconnect; pausing behind this app's
        // own screens does not.
        if (isApplicationSentToBackground(this)) {
            scheduleDisconnectTask()
            isInBackground = true
        }

        // Remove all observers

        JedisClient.deleteObserver(this)

        NotificationService
            .getInstance()
            .removeObserver("com.quarilor.bbatrader.GetFS", getFSObserver)

        NotificationService
            .getInstance()
            .removeObserver("com.quarilor.bbatrader.GetAccountNotifications", getAccountsObserver)

        NotificationService
            .getInstance()
            .removeObserver("com.quarilor.bbatrader.GetAllMails", updateMailObserver)
    }

    /**
     * Releases the in-app update helper and the drawer manager's observers when the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        inAppUpdate.onDestroy()
        drawerManager.removeObservers()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the register call in onResume.
        networkMonitor.unregister()
    }

    // Method to check if the application is sent to background
    private fun isApplicationSentToBackground(context: Context): Boolean {
        // This local shadows the isInBackground field; the method only returns its answer and does
        // not change the field.
        var isInBackground = false
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        // Asks for at most one task, the top one, and reports background when its package differs
        // from this app's package.
        val runningProcesses = am.getRunningTasks(1)
        if (runningProcesses.isNotEmpty()) {
            val topActivity = runningProcesses[0].topActivity!!
            if (topActivity.packageName != context.packageName) {
                isInBackground = true
            }
        }
        return isInBackground
    }

    private fun scheduleDisconnectTask() {
        // Handler() binds to the looper of the calling thread, which is the main thread when
        // called from onPause; the handler and this activity are both handed to DisconnectTask.
        val handler = Handler()
        val timerTask: TimerTask
        disconTimer = Timer()
        timerTask = DisconnectTask(handler, this)
        // The delay is 5000 ms, or five seconds.
        disconTimer.schedule(timerTask, 5000)
    }

    /**
     * Three cases open LoginActivity instead of logging in here: missing username or password,
     * biometrics enabled, or autoLogin off. Only when all three checks pass does it call
     * UserRepository.login with the stored credentials.
     */
    private fun performLogin() {
        val userName = ATraderApp.prefs.pull("username", "")
        val pass = ATraderApp.prefs.pull("password", "")
        if (userName.isEmpty() || pass.isEmpty()) {
            openActivityWithFinish(LoginActivity::class.java, true)
            return
        }
        if (ATraderApp.prefs.pull("isBiometricEnabled", false)) {
            openActivityWithFinish(LoginActivity::class.java, true)
            return
        }

        if (!ATraderApp.prefs.pull("autoLogin", false)) {
            openActivityWithFinish(LoginActivity::class.java, true)
            return
        }

        UserRepository.login(userName, pass,
            object : RequestCallBack {
                // Reloads the symbols, starts JedisClient and only then clears both logout flags.
                override fun onSuccess(message: String) {
                    mQuotesFragment.refreshSymbols()
                    JedisClient.run()

                    RedisReflection.setLoggedOut(false)
                    // Storing false stops the next onResume from calling performLogin again.
                    ATraderApp.prefs.push("isLogout", false)

                    showTermsDialog()
                    showForceChangePwAlert()
                }

                // Shows the error, then falls back to LoginActivity and finishes this screen.
                override fun onFailure(th: Throwable) {
                    AppManager.getInstance().showError(th, null)
                    openActivityWithFinish(LoginActivity::class.java, true)
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Every menu resource is inflated into the same Menu; setMenuItemsVisible later decides
        // which items each screen shows.
        menuInflater.inflate(R.menu.menu_chart, menu)//!!!don't remove
        // Night mode swaps in the night variants of the same menus.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            menuInflater.inflate(R.menu.menu_history_filter_night, menu)//!!!don't remove
            menuInflater.inflate(R.menu.menu_quotes_night, menu)//!!!don't remove

            menuInflater.inflate(R.menu.menu_write_mail_night, menu)//!!!don't remove
            menuInflater.inflate(R.menu.menu_sort_night, menu)//!!!don't remove
            menuInflater.inflate(R.menu.menu_add_night, menu)//!!!don't remove
            menuInflater.inflate(R.menu.menu_cart_night, menu)//!!!don't remove

        } else {
            menuInflater.inflate(R.menu.menu_history_filter, menu)//!!!don't remove
            menuInflater.inflate(R.menu.menu_quotes, menu)//!!!don't remove

            menuInflater.inflate(R.menu.menu_write_mail, menu)//!!!don't remove
            menuInflater.inflate(R.menu.menu_sort, menu)//!!!don't remove
            menuInflater.inflate(R.menu.menu_add, menu)//!!!don't remove
            menuInflater.inflate(R.menu.menu_cart, menu)//!!!don't remove

        }

        // These lateinit fields are assigned only here, so any code that reads them must run after
        // the menu has been created.
        menu?.let {
            // mMenu and mMenuOptions end up holding the same Menu, which is also handed to the
            // quotes fragment.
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

        // Runs again after every bottom-nav selection; calling it here sets the initial
        // visibility.
        setMenuItemsVisible()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Calling syncState after the restored state is applied makes the toolbar's drawer icon
        // match the drawer's open or closed state.
        actionBarDrawerToggle.syncState()
    }
}
