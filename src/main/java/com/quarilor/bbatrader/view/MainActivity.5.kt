/*
 * Drives the main screen's toolbar cart badge and its bottom account summary bar. Taps on the
 * summary icon or the summary layout flip boolean flags stored in ATraderApp.prefs, then
 * showHideSummaryBottom reads those flags back to set visibility, icons and the bottom navigation
 * colour. Because the flags live in prefs, the summary state outlasts the activity. Drawer and
 * account header state go into the saved-instance bundle.
 */
package com.quarilor.bbatrader.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import com.lanredor.BestBull.R
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.repository.SoukItemRepository
import com.quarilor.bbatrader.databinding.AccountSummaryBinding
import com.quarilor.bbatrader.databinding.ActivityMainBinding
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    lateinit var binding: ActivityMainBinding
    private lateinit var summaryBinding: AccountSummaryBinding
    private lateinit var headerView: AccountHeaderView
    private lateinit var fadeinAnim: Animation

    /**
     * Detaches any earlier badge first so repeated calls do not stack badges on the cart item. It
     * then attaches a new red badge showing the cart size, so three cart items show 3.
     */
    fun updateCartBadge() {
        if (this::badge.isInitialized) {
            BadgeUtils.detachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
        }
        badge = BadgeDrawable.create(binding.toolbar.context).apply {
            backgroundColor = Color.RED
        }
        badge.number = SoukItemRepository.cartItems.size

        BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
    }

    override fun onSaveInstanceState(_outState: Bundle) {
        // Each saveInstanceState call returns the bundle with its own entries added, so the result
        // is passed along before it reaches super.
        var outputState = _outState
        // add the values which need to be saved from the drawer to the bundle
        outputState = binding.slider.saveInstanceState(outputState)
        // add the values which need to be saved from the accountHeader to the bundle
        outputState = headerView.saveInstanceState(outputState)
        super.onSaveInstanceState(outputState)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_summary_icon -> {
                // Inverts the stored flag. Its default is true, so the first tap on a fresh
                // install stores false and hides the bar.
                ATraderApp.prefs.push("isSummaryShowed", ATraderApp.prefs.pull("isSummaryShowed", true).not())
                showHideSummaryBottom()
            }
            R.id.ll_summary -> {
                // The expanded flag is flipped for every user, but the view is refreshed only when
                // the current user is not physical.
                ATraderApp.prefs.push("isSummaryExpanded", ATraderApp.prefs.pull("isSummaryExpanded", true).not())
                if(AppManager.instance.currentUser().isPhysical) return
                else showHideSummaryBottom()
            }
        }

    }

    /**
     * Rebuilds the bar from prefs alone, so it gives the same result no matter how often it is
     * called.
     */
    private fun showHideSummaryBottom() {
        val isSummaryShowed = ATraderApp.prefs.pull("isSummaryShowed", true)
        if(isSummaryShowed) {
            binding.llSummary.visibility = View.VISIBLE
            if(ATraderApp.prefs.pull("is_night_mode", false)) {
                binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_summary_dark))
            } else binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_summary_light))

            // When the summary is shown, the bottom navigation takes the summary background
            // colour. When it is hidden, the colour follows the night-mode pref.
            binding.bottomNav.setBackgroundColor(getColor(R.color.color_background))
        }
        else {
            binding.llSummary.visibility = View.GONE
            if(ATraderApp.prefs.pull("is_night_mode", false)) binding.bottomNav.setBackgroundColor(getColor(R.color.light_black))
            else binding.bottomNav.setBackgroundColor(getColor(R.color.light_bg_color))
            binding.ivSummaryIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_summary_up_trans))
        }

        // When the isPhysical pref is true, the extra summary rows keep whatever visibility they
        // already had.
        if(ATraderApp.prefs.pull("isPhysical", false)) return

        val isSummaryExpanded = ATraderApp.prefs.pull("isSummaryExpanded", true)
        if(isSummaryExpanded) {
            summaryBinding.layoutSummary2.visibility = View.VISIBLE
            summaryBinding.layoutSummary3.visibility = View.VISIBLE
            summaryBinding.layoutSummary4.visibility = View.VISIBLE
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)
        } else {

            // When collapsing, the fade is started first and the rows are set to GONE afterwards.
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE
        }

    }

}
