package com.lanredor.venxtrader.view

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.data.RedisReflection
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.repository.MailRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.databinding.ActivityMainBinding
import com.lanredor.venxtrader.utils.InAppUpdate
import com.lanredor.venxtrader.utils.NetworkMonitorUtil
import com.lanredor.venxtrader.utils.NotificationService
import com.lanredor.venxtrader.utils.SoundManager
import com.lanredor.venxtrader.view.fragment.DealsFragment
import com.lanredor.venxtrader.view.fragment.HistoryFragment
import com.lanredor.venxtrader.view.fragment.QuotesFragment
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

class MainActivity : BaseActivity(), Observer, View.OnClickListener {
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private var drawerLayout: DrawerLayout? = null
    private lateinit var menuAdd: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var cartItem: MenuItem
    private lateinit var filterItem: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var writeMailItem: MenuItem
    private var isInBackground = false

    private var mMenuOptions: Menu? = null
    private var numberOfBackPresses = 0
    var disconTimer = Timer()


    val mQuotesFragment: QuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment: DealsFragment = DealsFragment.newInstance()

    private val mHistoryFragment: HistoryFragment = HistoryFragment.newInstance()
    private lateinit var sortTimeItem: MenuItem
    lateinit var binding: ActivityMainBinding
    private lateinit var inAppUpdate: InAppUpdate

    var selectedPosition: Long = 1L
    private val networkMonitor = NetworkMonitorUtil(this)
    private val getFSObserver = Observer { observable, o -> getFSObserverLambda0(this, observable, o) }
    private val getAccountsObserver = Observer { observable, o -> getAccountsObserverLambda1(this, observable, o) }
    private val updateMailObserver = Observer { observable, o -> updateMailObserverLambda2(this, observable, o) }



    @Override
    override fun onResume() {
        super.onResume()
        networkMonitor.register()
        inAppUpdate.onResume()

        isInBackground=false

        ATraderApp.setMainActivity(this)
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetFS", getFSObserver)
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetAccountNotifications", getAccountsObserver)
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetAllMails", updateMailObserver)
        hideKeyboard()
        fillAccountSummary()
        showHideSummaryBottom()
        val mailCount = MailRepository.unReadMails
        updateMailBadge(mailCount)
        JedisClient.addObserver(this)
        disconTimer.cancel()
        if (ATraderApp.prefs.pull("isLogout", true) || AppManager.getInstance().loggedInUserId.isEmpty()) {
            performLogin()
        }
        showTermsDialog()
        showForceChangePwAlert()
    }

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

    override fun onDestroy() {
        super.onDestroy()
        inAppUpdate.onDestroy()

    }

    override fun onStop() {
        super.onStop()
        networkMonitor.unregister()

    }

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

    private fun scheduleDisconnectTask() {
        val handler = Handler()
        disconTimer =  Timer()
        val disconectTask: TimerTask = DisconnectTask(handler,this)
        disconTimer.schedule(disconectTask, 60000)
    }
    private fun performLogin() {
        val username  = ATraderApp.prefs.pull("username","")
        val password: String = ATraderApp.prefs.pull("password","")
        if(username.isNotEmpty() && password.isNotEmpty()){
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
        if (menu != null) {
            setMMenu(menu)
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

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        actionBarDrawerToggle.syncState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var blnHandled = false
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            blnHandled = true
        } else {
            when (item.itemId) {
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

                R.id.cardViewRoot -> {
                    showEsoukCart()
                    return true
                }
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

                    if (mQuotesFragment.isFavList()) {
                        if (ATraderApp.prefs.pull("is_night_mode", false)) {
                            menuFavor.setIcon(R.drawable.ic_favor_white)
                        } else {
                            menuFavor.setIcon(R.drawable.ic_favor)
                        }
                    } else {
                        val watchListString = ATraderApp.prefs.pull(AppManager.getInstance().loggedInUserId,"")
                        var list = watchListString.split("|").toMutableList()
                        if (watchListString=="") {
                            list.clear()
                        }
                        if(list.isEmpty()){
                            Toast.makeText(this,"Please Add Symbols To Watchlist.",Toast.LENGTH_SHORT).show()
                            return true
                        }
                        menuFavor.setIcon(R.drawable.ic_un_favor)
                    }
                    mQuotesFragment.setFavList()
                }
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

                timer.schedule(object : TimerTask() {
                    override fun run() {
                        numberOfBackPresses = 0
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
}
