/*
 * Hosts the main screen, a drawer-based activity that holds the quotes, deals and history
 * fragments and fits its toolbar menu to the drawer position held in selectedPosition.
 * setMenuItemsVisible hides every menu item and then shows only those for the current position.
 * onOptionsItemSelected uses the same position to pick which activity to open or which fragment to
 * refresh. The sort choice lives in the shared preference isSortByName, which both the menu
 * handlers and the visibility logic read. The back button first leaves the cart view or toggles
 * the drawer, and only a repeated press plays a sound, calls JedisClient.unSubscribe and finishes.
 */
package com.lanredor.InfinityTradeZone.view

import android.content.Intent
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.JedisClient
import com.lanredor.InfinityTradeZone.data.repository.SoukItemRepository
import com.lanredor.InfinityTradeZone.data.repository.SymbolsRepository
import com.lanredor.InfinityTradeZone.databinding.ActivityMainBinding
import com.lanredor.InfinityTradeZone.utils.SoundManager
import com.lanredor.InfinityTradeZone.view.fragment.DealsFragment
import com.lanredor.InfinityTradeZone.view.fragment.HistoryFragment
import com.lanredor.InfinityTradeZone.view.fragment.QuotesFragment
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

class MainActivity : BaseActivity(), Observer, View.OnClickListener {

    private lateinit var binding: ActivityMainBinding
    val mQuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    private var drawerLayout: DrawerLayout? = null
    /**
     * Counts back presses that are waiting to confirm logout; it is only ever 0 or 1 here, and a
     * delayed task resets it to 0.
     */
    private var numberOfBackPresses = 0
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var filterItem: MenuItem
    private lateinit var menuAdd: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var sortTimeItem: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var cartItem: MenuItem
    private lateinit var writeMailItem: MenuItem
    /**
     * Drawer position that decides which menu items appear and where the add and sort actions go;
     * it starts at 1, the quotes view.
     */
    var selectedPosition: Long = 1
    lateinit var badge: BadgeDrawable

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance at every item, so the home icon opens the drawer
        // before any menu id is checked.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }

        when (item.itemId) {
            R.id.add_item -> {
                // The shared add button opens a different screen for positions 7, 15 and 14; at
                // any other position it does nothing but still reports the item as handled.
                if (selectedPosition == 7L) {
                    openActivity(AddAlertActivity::class.java, null)
                }
                else if (selectedPosition == 15L) {
                    openActivity(AddCashRequestActivity::class.java, null)
                }
                else if (selectedPosition == 14L) {
                    openActivity(AddLoanActivity::class.java, null)
                }
            }
            R.id.cart_item -> {
                showEsoukCart()
                return true
            }
            R.id.add_symbol -> {
                openActivity(AddSymbolActivity::class.java, null)
            }
            R.id.favFilter -> {
                if (mQuotesFragment.isFavList())
                    if (ATraderApp.prefs.pull("is_night_mode", false))
                        menuFavor.setIcon(R.drawable.ic_favor_white)
                    else
                        menuFavor.setIcon(R.drawable.ic_favor)
                else {
                    // The watchlist is stored per logged-in user as one pipe-separated string.
                    val symbolList = ATraderApp.prefs.pull(AppManager.instance.loggedInUserId, "")
                    val tokens = symbolList.split("|").toMutableList()
                    // Splitting an empty string yields one empty token rather than none, so the
                    // list is cleared to make the emptiness check below work.
                    if (symbolList == "")
                        tokens.clear()
                    if (tokens.isEmpty()) {
                        Toast.makeText(
                            this,
                            "Please Add Symbols To Watchlist.",
                            Toast.LENGTH_SHORT
                        ).show()
                        return true
                    }
                    menuFavor.setIcon(R.drawable.ic_un_favor)
                }
                // Reached both when the favourites list is already shown and when a non-empty
                // watchlist exists; the early return above skips it only for an empty watchlist.
                mQuotesFragment.setFavList()
            }
            R.id.uncheckAll -> mQuotesFragment.setCheckBoxesVal(false)
            R.id.checkAll -> mQuotesFragment.setCheckBoxesVal(true)
            R.id.edit, R.id.done -> {
                mQuotesFragment.setEditing()
                return true
            }
            R.id.sort_time -> {
                // The preference is saved before the refresh, so the deals or history list sees
                // the new order; position 3 refreshes deals and any other position refreshes
                // history.
                ATraderApp.prefs.push("isSortByName", false)
                if (selectedPosition == 3L)
                mTradeFragment.refreshDeals()
                else
                mHistoryFragment.refreshHistoryList()
                // The two sort items act as a toggle, so only the option not currently in use
                // stays visible.
                sortTimeItem.isVisible = false
                sortNameItem.isVisible = true
            }
            R.id.sort_name -> {
                ATraderApp.prefs.push("isSortByName", true)
                if (selectedPosition == 3L)
                    mTradeFragment.refreshDeals()
                else
                    mHistoryFragment.refreshHistoryList()
                sortTimeItem.isVisible = true
                sortNameItem.isVisible = false
            }
            R.id.write_mail -> {
                val  intent = Intent(this, MailComposerActivity::class.java)
                intent.putExtra("MailSubject", "")
                intent.putExtra("MailTo", "")
                startActivity(intent);
            }
            R.id.menu_filter -> {
                mHistoryFragment.clickFilter()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onBackPressed() {
        // A zero count means this press is not a logout confirmation.
        if (numberOfBackPresses == 0) {
            val isCartView = AppManager.instance.isCartView
            // In cart view a back press only leaves the cart, enables the drawer indicator and
            // unlocks the drawer, without counting toward logout.
            if (isCartView) {
                switchToEsouk()
                actionBarDrawerToggle.isDrawerIndicatorEnabled = true
                binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                return
            }
            // With the drawer closed, the first press opens it and arms the logout counter; with
            // it open, the press just closes it and leaves the counter at 0.
            if (!binding.slider.drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                binding.slider.drawerLayout?.open()
                numberOfBackPresses++
                // A second back press within three seconds logs out
                binding.root.postDelayed({ numberOfBackPresses = 0 }, 3000)
                Toast.makeText(
                    ATraderApp.appContext,
                    R.string.back_pressed,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                binding.slider.drawerLayout?.close()
            }
        } else {
            // Second press inside the window: the logout sound plays and the Redis subscription is
            // dropped before the activity finishes.
            SoundManager.getInstance()!!.playSound(this, "logout")
            JedisClient.unSubscribe()
            finish()
            super.onBackPressed()
        }
    }

    fun setMenuItemsVisible() {
        // menuEdit stands in for all the menu fields, so calls made before the menu items are
        // assigned return without touching them.
        if (!::menuEdit.isInitialized)
            return
        // Every item is hidden first, so each branch below only needs to turn on what its position
        // uses.
        cartItem.isVisible = false
        menuEdit.isVisible = false
        menuAdd.isVisible = false
        menuFavor.isVisible = false
        writeMailItem.isVisible = false
        sortNameItem.isVisible = false
        sortTimeItem.isVisible = false
        filterItem.isVisible = false
        addMenuItem.isVisible = false

        if (selectedPosition == 1L ) {
            menuEdit.isVisible = true
            menuAdd.isVisible = true
            menuFavor.isVisible = true

            val currencies =  SymbolsRepository.getSymbolsList().filter { it.currencyTypeId == 1 }
            // The favourites toggle is hidden unless there are more than five symbols with
            // currency type 1; for example five such symbols hide it and six show it.
            if(currencies.size <= 5)
                menuFavor.isVisible = false
        }
        else if (selectedPosition == 3L) {
            // Positions 3 and 5 show the opposite of the saved order: with isSortByName true only
            // "sort by time" is offered.
            if(ATraderApp.prefs.pull("isSortByName", false)) {
                sortNameItem.isVisible = false
                sortTimeItem.isVisible = true
            }
            else {
                sortNameItem.isVisible = true
                sortTimeItem.isVisible = false
            }
        }
        else if (selectedPosition == 7L || selectedPosition == 14L || selectedPosition == 15L) {
            addMenuItem.isVisible = true
        }
        else if (selectedPosition == 5L) {
            filterItem.isVisible = true
            if(ATraderApp.prefs.pull("isSortByName", false)) {
                sortNameItem.isVisible = false
                sortTimeItem.isVisible = true
            }
            else {
                sortNameItem.isVisible = true
                sortTimeItem.isVisible = false
            }
        }
        else if (selectedPosition == 12L) {
            writeMailItem.isVisible = true
        }
        else if (selectedPosition == 6L) {
            cartItem.isVisible = true
            // The previous badge is detached and a new one attached each time position 6 is shown,
            // with the count taken from the cart items at this moment.
            if (::badge.isInitialized) BadgeUtils.detachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
            badge = BadgeDrawable.create(binding.toolbar.context)
            badge.backgroundColor = Color.RED
            // The badge shows the number of cart entries, so three items in the cart display 3.
            badge.number = SoukItemRepository.getCartItems().size
            BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
        }
    }


}
