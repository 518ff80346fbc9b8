package com.lanredor.venxtrader.view

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.repository.SoukItemRepository
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.databinding.AccountSummaryBinding
import com.lanredor.venxtrader.databinding.ActivityMainBinding
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {
    private lateinit var summaryBinding: AccountSummaryBinding
    private var fadeinAnim: Animation? = null
    lateinit var badge: BadgeDrawable
    private lateinit var filterItem: MenuItem
    /**
     * Starts at 1, so the first pass through setMenuItemsVisible uses the position-1 menu.
     */
    var selectedPosition: Long = 1L
    private lateinit var cartItem: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var menuAdd: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var sortTimeItem: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var writeMailItem: MenuItem

    private lateinit var headerView: AccountHeaderView
    private lateinit var binding: ActivityMainBinding

    /**
     * Every item is hidden first so only the current branch's items end up visible; a position
     * with no branch leaves them all hidden.
     */
    fun setMenuItemsVisible() {
        // Menu items exist only once the options menu has been created
        if (::menuEdit.isInitialized) {
            cartItem.isVisible = false
            menuEdit.isVisible = false
            menuAdd.isVisible = false
            menuFavor.isVisible = false
            writeMailItem.isVisible = false
            sortNameItem.isVisible = false
            sortTimeItem.isVisible = false
            filterItem.isVisible = false
            addMenuItem.isVisible = false
            if (selectedPosition == 1L) {
                menuEdit.isVisible = true
                menuAdd.isVisible = true
                menuFavor.isVisible = true
                // Favourites is offered only when more than five symbols have currencyTypeId 1, so
                // five gives hidden and six gives shown.
                if (SymbolsRepository.getSymbolsList().filter { symbol: Symbol -> symbol.currencyTypeId == 1 }.size <= 5) {
                    menuFavor.isVisible = false
                }
            } else if (selectedPosition == 3L) {
                // Only the option that switches away from the current order is shown; with no
                // stored value, sort by name is offered.
                if (ATraderApp.prefs.pull("isSortByName", false)) {
                    sortNameItem.isVisible = false
                    sortTimeItem.isVisible = true
                } else {
                    sortNameItem.isVisible = true
                    sortTimeItem.isVisible = false
                }
            } else if (selectedPosition == 7L
                || selectedPosition == 14L
                || selectedPosition == 15L
            ) {
                addMenuItem.isVisible = true
            } else if (selectedPosition == 5L) {
                filterItem.isVisible = true
                // Same sort toggle as position 3, shown alongside the filter item.
                if (ATraderApp.prefs.pull("isSortByName", false)) {
                    sortNameItem.isVisible = false
                    sortTimeItem.isVisible = true
                } else {
                    sortNameItem.isVisible = true
                    sortTimeItem.isVisible = false
                }
            } else if (selectedPosition == 12L) {
                writeMailItem.isVisible = true
            } else if (selectedPosition == 6L) {
                cartItem.isVisible = true
                // The badge count is read from the cart when this runs, so an empty cart gives 0.
                badge = BadgeDrawable.create(binding.toolbar.context)
                badge.backgroundColor = Color.RED
                badge.number = SoukItemRepository.getCartItems().size
                BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cardViewRoot)

            }
        }
    }

    /**
     * Rebuilds the cart badge from the current cart size; binding must already be set.
     */
    fun updateCartBadge() {
        badge = BadgeDrawable.create(binding.toolbar.context)
        badge.backgroundColor = Color.RED
        badge.number = SoukItemRepository.getCartItems().size
        BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cardViewRoot)
    }

    override fun onSaveInstanceState(_outState: Bundle) {
        var outState = _outState
        //add the values which need to be saved from the drawer to the bundle
        outState = binding.slider.saveInstanceState(outState)
        //add the values which need to be saved from the accountHeader to the bundle
        outState = headerView.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.hbb20.R.id.item_touch_helper_previous_elevation -> {
                // The stored flag defaults to true, so the first click hides the summary.
                ATraderApp.prefs.push("isSummaryShowed", !(ATraderApp.prefs.pull("isSummaryShowed", true)))
                showHideSummaryBottom()
            }
            R.id.ll_sltp -> {
                // The flag is toggled for every user, but physical accounts return before the view
                // is refreshed.
                ATraderApp.prefs.push("isSummaryExpanded", !(ATraderApp.prefs.pull("isSummaryExpanded", true)))
                if (AppManager.getInstance().currentUser().isPhysical) return
                showHideSummaryBottom()
            }
        }
    }

    private fun showHideSummaryBottom() {
        val isSummaryShowed = ATraderApp.prefs.pull("isSummaryShowed", true)
        if (isSummaryShowed) {
            binding.llSummary.visibility = View.VISIBLE
            if(ATraderApp.prefs.pull("is_night_mode", false)) {
                binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_summary_dark))
            } else {
                binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_summary_light))
            }
            binding.bottomNav.setBackgroundColor(getColor(R.color.color_background))
        } else {
            binding. llSummary.visibility = View.GONE
            if(ATraderApp.prefs.pull("is_night_mode", false)) {
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_black))
            } else {
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_bg_color))
            }
            binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_summary_up_trans))
        }
        // For physical accounts the extra summary rows are left as they are, whatever
        // isSummaryExpanded holds.
        if (ATraderApp.prefs.pull("isPhysical", false)) return
        val isSummaryExpanded = ATraderApp.prefs.pull("isSummaryExpanded", true)
        // Defaults to expanded when nothing is stored.
        if (isSummaryExpanded){
            // When expanding, the rows are made visible before the fade starts; when collapsing,
            // the fade is started first and the rows are then set to GONE.
            summaryBinding.layoutSummary2.visibility = View.VISIBLE
            summaryBinding.layoutSummary3.visibility = View.VISIBLE
            summaryBinding.layoutSummary4.visibility = View.VISIBLE
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)
        } else {
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE
        }
    }

}
