/*
 * Shows, hides and expands the main screen's account summary panel from the stored flags
 * "isSummaryShowed" and "isSummaryExpanded", and keeps a cart badge on the toolbar. A click flips
 * one of those flags, then calls showHideSummaryBottom, which rebuilds the panel's visibility,
 * icon and bottom-bar colour from the stored values. The drawer and account header state is
 * chained into the saved-instance bundle.
 */
package com.lanredor.InfinityTradeZone.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.repository.SoukItemRepository
import com.lanredor.InfinityTradeZone.databinding.AccountSummaryBinding
import com.lanredor.InfinityTradeZone.databinding.ActivityMainBinding
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import java.util.Observer

/**
 * Main screen. Handles the cart badge and the account summary panel: its visibility,
 * its icons and colours, and its animations.
 */
class MainActivity : BaseActivity(), View.OnClickListener, Observer {
    /**
     * Its state is added to the bundle in onSaveInstanceState, so it must be assigned before that
     * runs or the lateinit access throws.
     */
    private lateinit var headerView: AccountHeaderView
    /**
     * Holds summary rows 2 to 4, which the "isSummaryExpanded" flag shows or hides.
     */
    private lateinit var summaryBinding:AccountSummaryBinding

    lateinit var binding: ActivityMainBinding
    /**
     * One Animation instance is started on all three summary rows at once.
     */
    private var fadeinAnim: Animation? = null


    /**
     * The layout comes only from stored preferences, not from the views' current state, so calling
     * this twice in a row gives the same result.
     */
    private fun showHideSummaryBottom() {
        if(ATraderApp.prefs.pull("isSummaryShowed", true)){

            binding.llSummary.visibility = View.VISIBLE
            if(ATraderApp.prefs.pull("is_night_mode", false)){
                binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_summary_dark))
            }else{
                binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_summary_light))
            }
            // While the panel shows, the bottom bar uses color_background in both themes. Night
            // mode picks the colour only when the panel is hidden.
            binding.bottomNav.setBackgroundColor(getColor(R.color.color_background))
        } else {

            binding.llSummary.visibility = View.GONE
            if(ATraderApp.prefs.pull("is_night_mode", false)){
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_black))
            }else{
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_bg_color))
            }
            binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_summary_up_trans))
        }

        // When the stored "isPhysical" flag is true, rows 2 to 4 are left exactly as they were.
        if (ATraderApp.prefs.pull("isPhysical", false)) {
            return
        }


        if (ATraderApp.prefs.pull("isSummaryExpanded", true)) {
            // The rows are made visible before the fade starts, so the animation can be seen.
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

    fun updateCartBadge() {

        // The previous badge is detached, then a new one is created and attached to the cart menu
        // item. Its number is the current cart size, for example 3 items gives 3.
        if (::badge.isInitialized) BadgeUtils.detachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
        badge = BadgeDrawable.create(binding.toolbar.context)
        badge.backgroundColor=Color.RED
        badge.number = SoukItemRepository.cartItems.size
        BadgeUtils.attachBadgeDrawable(
            badge,
            binding.toolbar,
            R.id.cart_item
        )

    }


    /**
     * The drawer writes into outState first. The header then adds to the bundle the drawer
     * returns, and that combined bundle goes to super.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        //add the values which need to be saved from the drawer to the bundle
        val tempBundle = binding.slider.saveInstanceState(outState)

        //add the values which need to be saved from the accountHeader to the bundle
        super.onSaveInstanceState(headerView.saveInstanceState(tempBundle))
    }

    override fun onClick(view: View?) {
        // A null view is ignored.
        if (view == null) return
        when (view.id) {
            R.id.iv_summary_icon -> {
                val isShowed = ATraderApp.prefs.pull("isSummaryShowed", true)
                // The flag defaults to true, so the first tap on the icon stores false and hides
                // the panel.
                ATraderApp.prefs.push("isSummaryShowed", !isShowed)
                showHideSummaryBottom()
            }

            R.id.ll_summary -> {
                val isExpanded = ATraderApp.prefs.pull("isSummaryExpanded", true)
                ATraderApp.prefs.push("isSummaryExpanded", !isExpanded)
                // The flag is still flipped for a physical user, but the layout is not refreshed.
                // This check reads the current user from AppManager, not the "isPhysical"
                // preference.
                if (AppManager.instance.currentUser().isPhysical) return
                showHideSummaryBottom()
            }
        }
    }

}
