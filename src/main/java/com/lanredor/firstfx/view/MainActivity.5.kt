/*
 * MainActivity drives a toolbar cart badge, a bottom summary panel and drawer state saving, with
 * SharedPreferences-style flags in ATraderApp.prefs as the shared state. Taps in onClick flip a
 * flag, then showHideSummaryBottom reads the flags back to set panel visibility, icon, bottom bar
 * color and summary rows. updateCartBadge rebuilds the badge from the repository's cart size. The
 * lateinit views must be assigned before any of these methods run.
 */
package com.lanredor.firstfx.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import com.lanredor.BestBull.R
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.repository.SoukItemRepository
import com.lanredor.firstfx.databinding.AccountSummaryBinding
import com.lanredor.firstfx.databinding.ActivityMainBinding
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer{

    lateinit var binding: ActivityMainBinding
    private lateinit var summaryBinding: AccountSummaryBinding
    private lateinit var headerView : AccountHeaderView
    private var fadeinAnim: Animation? = null

    lateinit var badge: BadgeDrawable

    /**
     * Detaches the earlier badge first so repeated calls don't stack badges on cart_item; the
     * isInitialized check skips this on the first call, when no badge exists yet. With 3 cart
     * items, the new badge shows 3.
     */
    fun updateCartBadge() {
        if (::badge.isInitialized) BadgeUtils.detachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
        badge = BadgeDrawable.create(binding.toolbar.context)
        badge.backgroundColor = Color.RED // You can set the badge color here
        badge.number = SoukItemRepository.cartItems.size
        BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)
    }

    /**
     * The visible case uses a theme-specific icon and the background color, while the hidden case
     * shows the same up icon in either theme and only the bottom bar color follows night mode.
     */
    private fun showHideSummaryBottom(){
        if (ATraderApp.prefs.pull("isSummaryShowed", true)){
            binding.llSummary.visibility = View.VISIBLE
            if (ATraderApp.prefs.pull("is_night_mode", false)) {
                binding.ivSummaryIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_summary_dark
                    )
                )
            } else {
                binding.ivSummaryIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_summary_light
                    )
                )
            }
            binding.bottomNav.setBackgroundColor(getColor(R.color.color_background))
        }else{
            binding.llSummary.visibility = View.GONE
            if (ATraderApp.prefs.pull("is_night_mode", false)) {
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_black))
                binding.ivSummaryIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_summary_up_trans
                    )
                )
            } else {
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_bg_color))
                binding.ivSummaryIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_summary_up_trans
                    )
                )
            }
        }

        // When isPhysical is true, it returns before touching the rows, so layoutSummary2 to 4
        // keep whatever visibility they already had.
        if (ATraderApp.prefs.pull("isPhysical", false)){
            return
        }
        if (ATraderApp.prefs.pull("isSummaryExpanded", true)){
            summaryBinding.layoutSummary2.visibility = View.VISIBLE
            summaryBinding.layoutSummary3.visibility = View.VISIBLE
            summaryBinding.layoutSummary4.visibility = View.VISIBLE
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)
        }else{
            // In the collapse branch the fade starts before the rows are set to GONE.
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE
        }
    }


    /**
     * Each saveInstanceState call returns the bundle fed into the next, so the slider and header
     * entries are both in the bundle passed to super.
     */
    override fun onSaveInstanceState(_outState: Bundle) {
        //add the values which need to be saved from the drawer to the bundle
        var outState = _outState
        outState = binding.slider.saveInstanceState(outState)
        //add the values which need to be saved from the accountHeader to the bundle
        outState = headerView.saveInstanceState(outState)

        super.onSaveInstanceState(outState)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_summary_icon -> {
                // The default true means the first tap on empty prefs stores false and hides the
                // panel.
                ATraderApp.prefs.push("isSummaryShowed", !ATraderApp.prefs.pull("isSummaryShowed", true))
                showHideSummaryBottom()
            }
            R.id.ll_summary -> {
                // The flag is flipped before the physical-user check, so for such users the stored
                // value still changes but the panel is not redrawn. This check reads currentUser,
                // while showHideSummaryBottom reads the separate isPhysical pref.
                ATraderApp.prefs.push("isSummaryExpanded", !ATraderApp.prefs.pull("isSummaryExpanded", true))
                if (AppManager.instance.currentUser().isPhysical){
                    return
                }
                showHideSummaryBottom()
            }
        }
    }

}
