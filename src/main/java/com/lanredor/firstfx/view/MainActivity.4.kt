/*
 * Hosts the quotes, deals and history fragments and drives the toolbar menu from
 * `selectedPosition`, which picks both the menu items shown and where menu actions go.
 * `onOptionsItemSelected` routes toolbar actions to other activities or to one of the three
 * fragments. `setMenuItemsVisible` hides every item, then reveals the set for the current
 * position. `onBackPressed` has three steps: leave the cart view, then open the drawer, then log
 * out on a second press within three seconds. The `isSortByName` preference is shared by the two
 * sort actions and the visibility logic, so the offered sort option is always the one not in
 * effect.
 */
package com.lanredor.firstfx.view

import android.content.Intent
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.lanredor.BestBull.R
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.JedisClient
import com.lanredor.firstfx.data.model.Symbol
import com.lanredor.firstfx.data.repository.SoukItemRepository
import com.lanredor.firstfx.data.repository.SymbolsRepository
import com.lanredor.firstfx.databinding.ActivityMainBinding
import com.lanredor.firstfx.utils.SoundManager
import com.lanredor.firstfx.view.fragment.DealsFragment
import com.lanredor.firstfx.view.fragment.HistoryFragment
import com.lanredor.firstfx.view.fragment.QuotesFragment
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import java.util.ArrayList
import java.util.Observer
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Implements `java.util.Observer` and `View.OnClickListener` alongside the menu and back handling.
 */
class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    lateinit var binding: ActivityMainBinding

    /* fragments */
    val mQuotesFragment: QuotesFragment = QuotesFragment.newInstance()
    /**
     * The fragments are created once with the activity, so refresh and filter calls always reach
     * the same instances.
     */
    private val mTradeFragment: DealsFragment = DealsFragment.newInstance()
    private val mHistoryFragment: HistoryFragment = HistoryFragment.newInstance()

    /**
     * Recreated each time the position 6 menu is shown; the previous badge is detached first.
     */
    lateinit var badge: BadgeDrawable

    /**
     * Positions compared in this class are 1, 3, 5, 6, 7, 12, 14 and 15; the default of 1 gives
     * the quotes menu set.
     */
    var selectedPosition = 1L

    private var drawerLayout: DrawerLayout? = null
    /**
     * Counts back presses inside the three-second window; a timer thread puts it back to 0.
     */
    private var numberOfBackPresses: Int = 0

    /* menu items */
    private lateinit var writeMailItem: MenuItem
    /**
     * Assigned together with the other items; `setMenuItemsVisible` only checks `menuEdit` before
     * using all of them.
     */
    private lateinit var menuAdd: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var sortTimeItem: MenuItem
    private lateinit var filterItem: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var cartItem: MenuItem
    /**
     * Must be set before the first menu selection or back press, since both use it without a
     * check.
     */
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle

    /**
     * The drawer toggle gets the first chance at the item. Any id matched below ends at `return
     * true` unless it returns earlier, and unknown ids go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        when (item.itemId) {
            R.id.add_item -> {
                when {
                    // Only positions 7, 15 and 14 open an add screen; at any other position the
                    // add item is consumed and nothing happens.
                    selectedPosition == 7L -> {
                        openActivity(AddAlertActivity::class.java, null)
                    }
                    selectedPosition == 15L -> {
                        openActivity(AddCashRequestActivity::class.java, null)
                    }
                    selectedPosition == 14L -> {
                        openActivity(AddLoanActivity::class.java, null)
                    }
                }
            }
            R.id.add_symbol -> openActivity(AddSymbolActivity::class.java, null)
            R.id.edit -> {
                mQuotesFragment.setEditing()
                return true
            }
            R.id.done -> {
                // `done` calls the same `setEditing` as `edit`.
                mQuotesFragment.setEditing()
                return true
            }
            R.id.checkAll -> {
                mQuotesFragment.setCheckBoxesVal(true)
            }
            R.id.uncheckAll -> {
                mQuotesFragment.setCheckBoxesVal(false)
            }
            R.id.favFilter -> {
                // When the favourites list is showing, only the icon is reset, choosing the white
                // version in night mode.
                if (mQuotesFragment.isFavList) {
                    if (ATraderApp.prefs.pull<Boolean>("is_night_mode", false)) {
                        menuFavor.setIcon(R.drawable.ic_favor_white)
                    } else {
                        menuFavor.setIcon(R.drawable.ic_favor)
                    }

                } else {
                    // The watchlist is stored under the logged-in user id as symbols joined by
                    // "|".
                    val searchedItemsString = ATraderApp.prefs.pull<String>(
                        AppManager.getInstance().getLoggedInUserId(),
                        ""
                    )
                    val searchedItems = ArrayList(searchedItemsString.split("|"))
                    // Splitting "" gives a list with one empty element, so it is cleared to make
                    // the empty check work; "A|B" gives two items and is kept.
                    if (searchedItemsString == "") {
                        searchedItems.clear()
                    }
                    if (searchedItems.isEmpty()) {
                        Toast.makeText(this, "Please Add Symbols To Watchlist.", Toast.LENGTH_SHORT)
                            .show()
                        // Returns before `setFavList`, so the list mode stays unchanged when the
                        // watchlist is empty.
                        return true
                    } else {
                        menuFavor.setIcon(R.drawable.ic_un_favor)
                    }
                }
                mQuotesFragment.setFavList()
            }
            R.id.write_mail -> {
                val intent = Intent(this@MainActivity, MailComposerActivity::class.java)
                intent.putExtra("MailSubject", "")
                intent.putExtra("MailTo", "")
                startActivity(intent)
            }
            R.id.sort_name -> {
                // Saves the choice, refreshes the deals list at position 3 and the history list
                // anywhere else, then offers the opposite sort option.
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
                // Mirror of `sort_name`: stores false and swaps which sort item is visible.
                ATraderApp.prefs.push("isSortByName", false)
                if (selectedPosition == 3L) {
                    mTradeFragment.refreshDeals()
                } else {
                    mHistoryFragment.refreshHistoryList()
                }
                sortTimeItem.isVisible = false
                sortNameItem.isVisible = true
            }
            R.id.menu_filter -> {
                mHistoryFragment.clickFilter()
            }
            R.id.cart_item -> {
                showEsoukCart()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The first press only leaves the cart or works the drawer. Logout happens only when
     * `numberOfBackPresses` is already 1, which means the previous press opened the drawer less
     * than three seconds ago.
     */
    override fun onBackPressed() {
        if (numberOfBackPresses == 0) {
            val isCartView = AppManager.getInstance().isCartView()
            // Leaving the cart view restores the drawer indicator and unlocks the drawer without
            // counting the press.
            if (isCartView) {
                switchToEsouk()
                actionBarDrawerToggle.isDrawerIndicatorEnabled = true
                val drawer = binding.slider.drawerLayout
                drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            } else {
                // First press opens the drawer; a second press within three seconds logs out
                val drawer = binding.slider.drawerLayout!!
                // If the drawer is already open, this press just closes it and is not counted.
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    binding.slider.drawerLayout?.open()
                } else {
                    binding.slider.drawerLayout?.close()
                    return
                }
                numberOfBackPresses++

                val timer = Timer()
                // The task runs on the timer's own thread, resets the counter after three seconds
                // and cancels its timer.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        numberOfBackPresses = 0
                        timer.cancel()
                    }
                }, TimeUnit.SECONDS.toMillis(3))
                Toast.makeText(ATraderApp.appContext, R.string.back_pressed, Toast.LENGTH_SHORT)
                    .show()
            }
            return
        }
        // Second press: plays the logout sound, unsubscribes `JedisClient` and finishes the
        // activity. It throws if `SoundManager` has no instance.
        val soundManager = SoundManager.getInstance()!!
        soundManager.playSound(this, "logout")
        JedisClient.unSubscribe()
        finish()
        super.onBackPressed()
    }

    /**
     * Does nothing until the menu fields are assigned. Otherwise it hides all nine items first, so
     * each position shows only its own set.
     */
    internal fun setMenuItemsVisible() {
        if (this::menuEdit.isInitialized) {
            cartItem.isVisible = false
            menuEdit.isVisible = false
            menuAdd.isVisible = false
            menuFavor.isVisible = false
            writeMailItem.isVisible = false
            sortNameItem.isVisible = false
            sortTimeItem.isVisible = false
            filterItem.isVisible = false
            addMenuItem.isVisible = false

            when {
                selectedPosition == 1L -> {
                    menuEdit.isVisible = true
                    menuAdd.isVisible = true
                    menuFavor.isVisible = true
                    //Show fav list only if there are more than 5 symbols with currency type 1
                    val symbols = ArrayList(SymbolsRepository.symbolsList.toList())
                    val filteredSymbols = ArrayList<Symbol>()
                    for (symbol in symbols) {
                        if (symbol.currencyTypeId == 1)
                            filteredSymbols.add(symbol)
                    }
                    // For example, five symbols with currency type 1 hide the favourites item,
                    // while six keep it visible.
                    if (filteredSymbols.size <= 5) {
                        menuFavor.isVisible = false
                    }
                }
                selectedPosition == 3L -> {

                    // Shows whichever sort option is not active, matching the state the sort
                    // handlers leave behind.
                    if (ATraderApp.prefs.pull<Boolean>("isSortByName", false)) {
                        sortNameItem.isVisible = false
                        sortTimeItem.isVisible = true
                    } else {
                        sortNameItem.isVisible = true
                        sortTimeItem.isVisible = false
                    }
                }
                selectedPosition == 7L || selectedPosition == 14L || selectedPosition == 15L -> {
                    addMenuItem.isVisible = true
                }
                selectedPosition == 5L -> {
                    // Position 5 adds the history filter to the same sort toggle as position 3.
                    filterItem.isVisible = true

                    if (ATraderApp.prefs.pull<Boolean>("isSortByName", false)) {
                        sortNameItem.isVisible = false
                        sortTimeItem.isVisible = true
                    } else {
                        sortNameItem.isVisible = true
                        sortTimeItem.isVisible = false
                    }
                }
                selectedPosition == 12L -> {
                    writeMailItem.isVisible = true
                }
                selectedPosition == 6L -> {
                    cartItem.isVisible = true
                    //Create and attach the cart badge
                    if (this::badge.isInitialized) {
                        // The old badge is detached before a new one is created, so repeated menu
                        // refreshes don't stack badges.
                        BadgeUtils.detachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
                    }
                    badge = BadgeDrawable.create(binding.toolbar.context)
                    badge.backgroundColor = Color.RED
                    // The count is taken from the cart when the menu is refreshed.
                    badge.number = SoukItemRepository.getCartItems().size
                    BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
                }
            }

        }
    }
}
