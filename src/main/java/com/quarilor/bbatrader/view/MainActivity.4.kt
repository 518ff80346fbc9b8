/*
 * Handles toolbar menu actions and back navigation for a screen whose current section is held in
 * selectedPosition. Menu clicks go to three fragments (quotes, deals, history) or open other
 * activities, depending on selectedPosition, and setMenuItemsVisible shows only the items that fit
 * that section. The sort choice is stored in the "isSortByName" preference, which is read back
 * both when lists refresh and when picking which sort item to show. Back presses use
 * numberOfBackPresses, which a timer resets, to choose between opening the drawer and logging out.
 */
package com.quarilor.bbatrader.view

import android.content.Intent
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.lanredor.BestBull.R
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.JedisClient
import com.quarilor.bbatrader.data.repository.SoukItemRepository
import com.quarilor.bbatrader.data.repository.SymbolsRepository
import com.quarilor.bbatrader.databinding.ActivityMainBinding
import com.quarilor.bbatrader.utils.SoundManager
import com.quarilor.bbatrader.view.fragment.DealsFragment
import com.quarilor.bbatrader.view.fragment.HistoryFragment
import com.quarilor.bbatrader.view.fragment.QuotesFragment
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

class MainActivity : BaseActivity(),
        View.OnClickListener, Observer
    {

    // Section id compared against 1, 3, 5, 6, 7, 12, 14 and 15 in the menu code below; it starts
    // at 1, the section that shows the edit, add and favourites items.
    var selectedPosition : Long = 1

    lateinit var binding: ActivityMainBinding
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    // Written from the Timer thread in onBackPressed and read on the UI thread, so it is volatile
    // and each thread sees the other's writes.
    @Volatile
    private var numberOfBackPresses = 0
    private var drawerLayout: DrawerLayout? = null
    private lateinit var menuEdit: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var menuAdd: MenuItem
    private lateinit var writeMailItem: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var sortTimeItem: MenuItem
    private lateinit var filterItem: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var cartItem: MenuItem

    val mQuotesFragment = QuotesFragment.newInstance()

    private val mTradeFragment = DealsFragment.newInstance()

    private val mHistoryFragment = HistoryFragment.newInstance()

    lateinit var badge: BadgeDrawable



    // The drawer toggle sees the click first so the home button opens the drawer. Any item matched
    // below returns true, even where its branch does nothing, and only unmatched ids reach the
    // superclass.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (actionBarDrawerToggle.onOptionsItemSelected(item))
        {
            return true
        }

        when (item.itemId) {
            R.id.cart_item -> {
                showEsoukCart()
                return true
            }
            R.id.add_item -> {
                // Each of these sections has its own add screen; for any other section this click
                // does nothing.
                when (selectedPosition) {
                    7L-> {
                        openActivity(AddAlertActivity::class.java, null)
                    }
                    14L ->{
                        openActivity(AddLoanActivity::class.java, null)
                    }
                    15L ->{
                        openActivity(AddCashRequestActivity::class.java, null)
                    }
                }
            }
            R.id.menu_filter -> {
                mHistoryFragment.clickFilter()
            }
            R.id.done, R.id.edit -> {
                mQuotesFragment.setEditing()
                return true
            }
            R.id.checkAll -> {
                mQuotesFragment.setCheckBoxesVal(true)
            }
            R.id.uncheckAll -> {
                mQuotesFragment.setCheckBoxesVal(false)
            }
            // Acts as a toggle: when the favourites list is already shown, the icon goes back to
            // its plain form, picked by the night mode preference; otherwise the watchlist must
            // have entries before the fragment switches.
            R.id.favFilter -> {
                if (mQuotesFragment.isFavList) {
                    if (ATraderApp.prefs.pull("is_night_mode", false))
                        menuFavor.setIcon(R.drawable.ic_favor_white) else
                        menuFavor.setIcon(R.drawable.ic_favor)
                } else {
                    // Favourites are stored per logged-in user as one pipe-separated string, such
                    // as "A|B", which gives two entries.
                    val favorites = ATraderApp.prefs.pull(AppManager.getInstance().loggedInUserId, "")
                    var favorList = favorites.split("|").toMutableList()
                    // Splitting "" gives one empty entry, not an empty list, so the list is
                    // cleared here to make the isEmpty check below treat a missing watchlist as
                    // empty.
                    if (favorites == "") {
                        favorList.clear()
                    }
                    if (favorList.isEmpty()) {
                        Toast.makeText(this, "Please Add Symbols To Watchlist.", Toast.LENGTH_SHORT).show()
                        // Returns before setFavList, so the view stays as it is when there is
                        // nothing to show.
                        return true
                    } else {
                        menuFavor.setIcon(R.drawable.ic_un_favor)
                    }
                }
                mQuotesFragment.setFavList()
            }
            R.id.sort_name -> {
                // The preference is written before the refresh because the fragments read it to
                // order their rows. Section 3 refreshes deals and any other section refreshes
                // history, and the visible item swaps to offer the opposite sort.
                ATraderApp.prefs.push("isSortByName", true)
                if (selectedPosition == 3L) {
                    mTradeFragment.refreshDeals()
                } else {
                    mHistoryFragment.refreshHistoryList()
                }
                sortTimeItem.isVisible = true
                sortNameItem.isVisible = false
            }
            R.id.sort_time -> {
                ATraderApp.prefs.push("isSortByName", false)
                if (selectedPosition == 3L) {
                    mTradeFragment.refreshDeals()
                } else {
                    mHistoryFragment.refreshHistoryList()
                }
                sortTimeItem.isVisible = false
                sortNameItem.isVisible = true
            }
            R.id.add_symbol-> {
                openActivity(AddSymbolActivity::class.java, null)
            }
            R.id.write_mail-> {
                val intent = Intent(this, MailComposerActivity::class.java)
                intent.putExtra("MailSubject", "")
                intent.putExtra("MailTo", "")
                startActivity(intent)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }


    override fun onBackPressed() {
        if (numberOfBackPresses == 0) {
            val cartView = AppManager.getInstance().isCartView
            // In cart view, back returns to the souk list and restores the drawer indicator and
            // swipe, with no logout timer started.
            if (cartView) {
                switchToEsouk()
                actionBarDrawerToggle.isDrawerIndicatorEnabled = true
                binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                return
            } else if (!binding.slider.drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                binding.slider.drawerLayout?.open()
                // A second back press within three seconds logs out
                numberOfBackPresses = 1
                val timer = Timer()
                // The task clears the counter after 3000 ms and cancels its own Timer so the timer
                // thread ends.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        numberOfBackPresses = 0
                        timer.cancel()
                    }
                }, 3000)
                Toast.makeText(
                        ATraderApp.appContext, R.string.back_pressed,
                        Toast.LENGTH_SHORT
                ).show()
                return
            } else {
                // Drawer already open: the press only closes it and does not start the logout
                // window.
                binding.slider.drawerLayout?.close()
            }
        }else {
            // Reached only when a second press comes within the window: plays the logout sound,
            // unsubscribes from JedisClient and closes the activity.
            val soundManager = SoundManager.getInstance()
            soundManager!!.playSound(this, "logout")
            JedisClient.unSubscribe()
            finish()
            super.onBackPressed()
        }
    }

    // Hides every item first, then shows only those for the current section, so switching sections
    // never leaves an earlier section's items visible.
    fun setMenuItemsVisible() {
        // Only menuEdit is checked; before it is assigned the method does nothing, which assumes
        // all menu fields are assigned together.
        if (this::menuEdit.isInitialized) {
            cartItem.isVisible = false
        menuEdit.isVisible = false
        menuAdd.isVisible= false
        menuFavor.isVisible= false
        writeMailItem.isVisible = false
        sortNameItem.isVisible = false
        sortTimeItem.isVisible = false
        filterItem.isVisible = false
        addMenuItem.isVisible = false
            if (selectedPosition == 1L) {
                menuEdit.isVisible = true
                menuAdd.isVisible = true
                menuFavor.isVisible = true
                val filtered = SymbolsRepository.getSymbolsList().filter { it.currencyTypeId == 1 }
                // The favourites toggle is hidden when there are five or fewer symbols with
                // currencyTypeId 1; for example, with 5 such symbols it stays hidden and with 6 it
                // shows.
                if (filtered.size <= 5){
                    menuFavor.isVisible = false
                }
        } else if (selectedPosition == 3L) {
            // Shows the sort option that is not active: if sorting by name, only "sort by time" is
            // offered, and the other way round.
            if (ATraderApp.prefs.pull("isSortByName", false)) {
                sortNameItem.isVisible = false
                sortTimeItem.isVisible = true
            } else {
                sortNameItem.isVisible = true
                sortTimeItem.isVisible = false
            }
        } else if (selectedPosition == 7L || selectedPosition == 14L || selectedPosition == 15L) {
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
        }
        else if(selectedPosition == 6L){
            cartItem.isVisible= true
            // The old badge is detached before a new one is made, so repeated calls leave one
            // badge on the cart item rather than stacking them.
            if (this::badge.isInitialized) {
                BadgeUtils.detachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
            }
            badge = BadgeDrawable.create(binding.toolbar.context)
            badge.setBackgroundColor(Color.RED)
            // The count is read from SoukItemRepository.cartItems each time this runs, so the
            // badge only updates when this method is called again.
            badge.number = SoukItemRepository.cartItems.size
            BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
        }
    }
    }

    
}
