/*
 * Main screen logic for terms acceptance, forced password change, chart menu items, drawer
 * locking, biometric opt-in and the rating prompt. The terms flow runs from the dialog button
 * handlers into acceptTermsRequest, whose successful reply clears acceptTermsShowed.
 * showForceChangePwAlert reads that flag, so the password prompt appears only while the terms
 * dialog is not pending. The chart menu helpers read mMenuOptions and mChartPeriod, so the options
 * menu must be assigned before either is called.
 */
package com.quarilor.bbatrader.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import com.lanredor.BestBull.R
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.api.RetrofitClient
import com.quarilor.bbatrader.data.global.CHART_PERIOD
import com.quarilor.bbatrader.data.model.response.BaseResponse
import com.quarilor.bbatrader.databinding.ActivityMainBinding
import com.quarilor.bbatrader.databinding.DialogAcceptTermsBinding
import com.quarilor.bbatrader.utils.fivestarsdialog.FiveStarsDialog
import com.quarilor.bbatrader.utils.fivestarsdialog.NegativeReviewListener
import com.quarilor.bbatrader.utils.fivestarsdialog.ReviewListener
import java.util.Calendar
import java.util.Date
import java.util.Observer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity(),View.OnClickListener,Observer{

 /**
  * While true, showForceChangePwAlert stays silent; only a successful accept-terms reply with a
  * non-empty message sets it back to false.
  */
 private var acceptTermsShowed = false
 private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
 lateinit var binding: ActivityMainBinding
 private var drawerLayout: DrawerLayout? = null
 /**
  * lateinit: calling showChartMenuOptions or hideChartMenuOptions before this is assigned throws
  * UninitializedPropertyAccessException.
  */
 private lateinit var mMenuOptions: Menu
 /**
  * Starts at one hour, so until it changes showChartMenuOptions checks the period_hour_1 item.
  */
 private var mChartPeriod = CHART_PERIOD.ONE_HOUR

    private fun onAcceptTermsClick(dialogBinding: DialogAcceptTermsBinding,
                                   dlg: AlertDialog,
                                   view: View)
    {
         // An unchecked box leaves the dialog open and sends nothing, so the user can tick it and
         // press again.
         if ( dialogBinding.chbAgree.isChecked)
         {
             // The dialog is dismissed before the request starts, so a failed request leaves no
             // terms dialog on screen.
             dlg.dismiss()
             acceptTermsRequest()
         }
         else
         {
             Toast.makeText(this, getString(R.string.check_agree_terms), Toast.LENGTH_SHORT)
                 .show()
         }
     }

    /**
     * Declining dismisses the dialog and then logs out instead of keeping the user on this screen.
     */
    private fun onDeclineTermsClick(dlg: AlertDialog, view: View) {
         dlg.dismiss()
         logOut()
     }

     // Swallows every key; the back key only reminds the user to accept the terms
     private fun onTermsKeyDown(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
         if (i == KeyEvent.KEYCODE_BACK) {
             Toast.makeText(this, getString(R.string.accept_terms), Toast.LENGTH_SHORT).show()
         }
         // Returning true consumes every key, back included, so keys cannot dismiss the dialog.
         return true
     }

     private fun showForceChangePwAlert() {

         // Comparing with true makes a null flag count as false, so no alert is shown.
         if (AppManager.getInstance().forceChangePw == true) {
             if (!acceptTermsShowed){
                 val content = getString(R.string.force_change_pw)
                 // The dialog has only an OK button, and OK opens ChangePasswordActivity.
                 AlertDialog.Builder(this)
                     .setTitle(ATraderApp.prefs.pull("selectedServerName", "Acme Demo"))
                     .setMessage(content)
                     .setPositiveButton(
                         android.R.string.ok,
                         DialogInterface.OnClickListener { dialog, which ->
                             val intent = Intent(this, ChangePasswordActivity::class.java)
                             startActivity(intent)

                         }).show()

             }
         }

     }

     private fun acceptTermsRequest() {

         // The progress HUD is hidden in both onResponse and onFailure, so it never stays up after
         // the call ends.
         showProgressHUD()
         RetrofitClient.getApiInterface().acceptTerms().enqueue(object: Callback<BaseResponse> {
             override fun onResponse(call: Call<BaseResponse>,
                                     response: Response<BaseResponse>
             ) {
                 hideProgressHUD()
                 // Only 200 and 201 count as success; any other status sends the raw error body
                 // text to showError.
                 if (response.code() == 200 || response.code() == 201) {
                     val body = response.body()
                     // A null body on a 200 or 201 reply does nothing: no toast, and terms are not
                     // marked accepted.
                     body?.let{
                         var message = body.message
                         // An empty message also skips marking the terms accepted, so
                         // acceptTermsShowed keeps its value.
                         if(message.count() > 0)
                         {
                             // Matching is case-insensitive, so a message such as "Failed To
                             // Connect To host" becomes the localized failed_connect_server text.
                             if(message.contains("failed to connect to",true))
                             {
                                 message = ATraderApp.appContext.getString(R.string.failed_connect_server)

                             }
                             Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT)
                                 .show()
                             AppManager.getInstance().setTermsAccepted(true)
                             acceptTermsShowed = false

                         }
                     }

                 } else {

                     AppManager.getInstance().showError(response.errorBody()?.string())
                 }
             }

             override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                 hideProgressHUD()
                 // The throwable's toString text, class name plus message, is what showError
                 // receives.
                 AppManager.getInstance().showError(t.toString())
             }
         })
     }


    private fun showChartMenuOptions() {

        // findItem returns null when an id is not in the inflated menu, which would throw here on
        // the isVisible access.
        val items1 = mMenuOptions.findItem(R.id.action_chart_periodicity)
        if (!items1.isVisible) {
            items1.isVisible = true;
        }
        val items2 = mMenuOptions.findItem(R.id.action_chart_price_style)
        if (!items2.isVisible) {
            items2.isVisible = true;
        }
        val items3 = mMenuOptions.findItem(R.id.action_chart_indicators)
        if (!items3.isVisible) {
            items3.isVisible = true;
        }
        val items4 = mMenuOptions.findItem(R.id.action_chart_drawings)
        if (!items4.isVisible) {
            items4.isVisible = true;
        }

        // The first matching period wins; any period not listed, daily or otherwise, falls through
        // to checking period_daily.
        if (mChartPeriod === CHART_PERIOD.ONE_MINUTE)
            mMenuOptions.findItem(R.id.perdiod_minute_1).setChecked(true);
        else if (mChartPeriod === CHART_PERIOD.FIVE_MINUTES)
            mMenuOptions.findItem(R.id.period_minute_5).setChecked(true)
        else if (mChartPeriod === CHART_PERIOD.FIFTEEN_MINUTES)
            mMenuOptions.findItem(R.id.period_minute_15).setChecked(true)
        else if (mChartPeriod === CHART_PERIOD.THIRTY_MINUTES)
            mMenuOptions.findItem(R.id.period_minute_30).setChecked(true)
        else if (mChartPeriod === CHART_PERIOD.ONE_HOUR)
            mMenuOptions.findItem(R.id.period_hour_1).setChecked(true)
        else if (mChartPeriod === CHART_PERIOD.FOUR_HOURS)
            mMenuOptions.findItem(R.id.period_hour_5).setChecked(true)
        else if (mChartPeriod === CHART_PERIOD.MONTHLY)
            mMenuOptions.findItem(R.id.period_monthly).setChecked(true)
        else if (mChartPeriod === CHART_PERIOD.WEEKLY)
            mMenuOptions.findItem(R.id.period_weekly).setChecked(true)
        else
            mMenuOptions.findItem(R.id.period_daily).setChecked(true)
    }

    /**
     * Hides the same four chart items that showChartMenuOptions shows, and leaves the checked
     * period item as it is.
     */
    private fun hideChartMenuOptions() {

        val items1 = mMenuOptions.findItem(R.id.action_chart_periodicity)
        if (items1.isVisible) {
            items1.isVisible = false;
        }
        val items2 = mMenuOptions.findItem(R.id.action_chart_price_style)
        if (items2.isVisible) {
            items2.isVisible = false;
        }
        val items3 = mMenuOptions.findItem(R.id.action_chart_indicators)
        if (items3.isVisible) {
            items3.isVisible = false;
        }
        val items4 = mMenuOptions.findItem(R.id.action_chart_drawings)
        if (items4.isVisible) {
            items4.isVisible = false;
        }

    }

     /**
      * When locked, the drawer icon and swipe are disabled until the toolbar navigation button is
      * pressed.
      */
     fun drawerLockClosed(isLocked: Boolean) {
         if (isLocked) {
             actionBarDrawerToggle.setDrawerIndicatorEnabled(false)
             val dlLayout: DrawerLayout? = binding.slider.drawerLayout
             dlLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
             // Pressing navigation switches to Esouk first, then restores the drawer icon and
             // unlocks the drawer; the listener stays attached afterwards.
             actionBarDrawerToggle.setToolbarNavigationClickListener {
                 switchToEsouk()
                 actionBarDrawerToggle.setDrawerIndicatorEnabled(true)
                 val dlLayout: DrawerLayout? = binding.slider.drawerLayout
                 dlLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
             }
         } else {
             actionBarDrawerToggle.setDrawerIndicatorEnabled(true)
             val dlLayout: DrawerLayout? = binding.slider.drawerLayout
             dlLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
         }
    }

    /**
     * Only the No answer writes isFirstRun=false; Yes goes straight to the biometric prompt and
     * writes nothing here.
     */
    private fun showBiometricAlert() {
         AlertDialog.Builder(this)
             .setTitle(ATraderApp.prefs.pull("selectedServerName", "Acme Demo"))
             .setMessage(getString(R.string.biometric_confirm_content))
             .setPositiveButton(android.R.string.yes
             ) { dialog, which ->
                 showBiometricPrompt()
             }
             .setNegativeButton(android.R.string.no ) { dialog, which ->
                 ATraderApp.prefs.push("isFirstRun"  ,false)
             }.show()
    }

    private fun showRatingDialog() {
        // A stored 0 means no install time has been recorded yet.
        val startedDateInMilleSecs: Long = ATraderApp.prefs.pull("installedDate",0L);
        val date = Date(System.currentTimeMillis())
        if (startedDateInMilleSecs == 0L) {
            // The first call only records the current time and shows nothing.
            ATraderApp.prefs.push("installedDate", date.time);
        } else {
            val ratedBefore: Boolean = ATraderApp.prefs.pull("ratedBefore", false);
            // This runs on the second call no matter how many days have passed, so enableRating
            // happens only once.
            if (!ratedBefore) {
                enableRating();
                ATraderApp.prefs.push("ratedBefore", true);
            }
            val startedDate = Date(startedDateInMilleSecs);
            val today = Calendar.getInstance().timeInMillis; //Today
            val diff = today - startedDate.time
            // The day count uses whole-day integer division, for example 6.9 days of elapsed
            // milliseconds gives 6, so the dialog waits until a full 7 days have passed.
            val numOfDays = diff / (1000 * 60 * 60 * 24)
            // No flag is stored once the dialog shows, so every later call after day 7 builds and
            // shows it again.
            if (numOfDays >= 7) {
                val serverName = ATraderApp.prefs.pull("selectedServerName", "Acme Labs")
                val fiveStarsDialog = FiveStarsDialog(this, "support@acme.example")
                fiveStarsDialog.setRateText("Tap a star to rate it on the store.").setTitle("Enjoying $serverName?")
                    .setForceMode(false).setUpperBound(4).setNegativeReviewListener(object : NegativeReviewListener {
                        override fun onNegativeReview(stars: Int) {
                        }
                    })
                    .setReviewListener(object : ReviewListener {
                        override fun onReview(stars: Int) {
                        }
                    })

                    .showAfter(0)
            }
        }
    }


}
