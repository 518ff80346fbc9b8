/*
 * Main screen activity that runs a terms-acceptance flow, a forced password-change prompt,
 * biometric and rating prompts, and switches chart toolbar items and the navigation drawer lock.
 * The terms dialog handlers either send an accept request through the Retrofit API or log the user
 * out. The request's callback records acceptance in the AppManager singleton and clears
 * acceptTermsShowed, which the password-change alert checks. The chart menu helpers read the
 * shared mMenuOptions menu and mChartPeriod, so the menu must be assigned before they run. Rating
 * and biometric prompts keep their progress in ATraderApp.prefs keys.
 */
package com.lanredor.InfinityTradeZone.view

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
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.api.RetrofitClient
import com.lanredor.InfinityTradeZone.data.global.CHART_PERIOD
import com.lanredor.InfinityTradeZone.data.model.response.BaseResponse
import com.lanredor.InfinityTradeZone.databinding.ActivityMainBinding
import com.lanredor.InfinityTradeZone.databinding.DialogAcceptTermsBinding
import com.lanredor.InfinityTradeZone.utils.fivestarsdialog.FiveStarsDialog
import com.lanredor.InfinityTradeZone.utils.fivestarsdialog.NegativeReviewListener
import com.lanredor.InfinityTradeZone.utils.fivestarsdialog.ReviewListener
import java.util.Calendar
import java.util.Date
import java.util.Observer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    lateinit var binding: ActivityMainBinding
    private lateinit var mMenuOptions: Menu
    /**
     * Blocks the forced password-change alert while true; the shown code only ever resets it to
     * false, after a successful accept response with a non-empty message.
     */
    private var acceptTermsShowed: Boolean = false
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private var drawerLayout: DrawerLayout? = null

    /**
     * Selected chart periodicity; showChartMenuOptions uses it to tick the matching period item,
     * and it starts at one hour.
     */
    private var mChartPeriod = CHART_PERIOD.ONE_HOUR


    /**
     * Accept only proceeds when the agree checkbox is ticked; otherwise the dialog stays open and
     * a toast asks the user to tick it.
     */
    private fun onAcceptTermsClicked(dialogBinding: DialogAcceptTermsBinding, dialog: AlertDialog, activity: MainActivity, view: View) {
        if (dialogBinding.chbAgree.isChecked) {
            dialog.dismiss()
            activity.acceptTermsRequest()
        } else {
            Toast.makeText(activity, activity.getString(R.string.check_agree_terms), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Declining dismisses the dialog and logs the user out, so the session ends instead of leaving
     * the terms unanswered.
     */
    private fun onDeclineTermsClicked(dialog: AlertDialog, activity: MainActivity, view: View) {
        dialog.dismiss()
        activity.logOut()
    }

    /**
     * Returns true for every key, consuming it, so key presses cannot close the terms dialog; only
     * key code 4 also shows a reminder toast.
     */
    private fun onTermsBackKey(activity: MainActivity, dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == 4) {
            Toast.makeText(activity, activity.getString(R.string.accept_terms), Toast.LENGTH_SHORT).show()
        }
        return true
    }

    private fun showForceChangePwAlert() {
        val app = AppManager.instance

        // Shown only when a password change is required and the terms flag is not set, so the two
        // prompts do not appear together. The only button opens ChangePasswordActivity, and the
        // title falls back to a default when no server name is stored.
        if (app.forceChangePw && !acceptTermsShowed) {
            val message = getString(R.string.force_change_pw)

            AlertDialog.Builder(this)
                    .setTitle(ATraderApp.prefs.pull("selectedServerName", "Sample Demo"))
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> startActivity(Intent(this, ChangePasswordActivity::class.java)) }
                    .show()

        }
    }

    private fun acceptTermsRequest() {
        // The HUD is hidden in both onResponse and onFailure, so every outcome of the call removes
        // it.
        showProgressHUD()
        RetrofitClient.apiInterface.acceptTerms().enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                hideProgressHUD()

                val code = response.code()

                // Only 200 and 201 count as success; any other status, including other 2xx codes,
                // sends the raw error body to showError.
                if (code == 200 || code == 201) {

                    response.body()?.let {
                        var msg = it.message
                        val activity = this@MainActivity

                        // Acceptance is recorded only when the server returns a non-empty message;
                        // an empty message or a null body leaves termsAccepted unchanged.
                        if (msg.isNotEmpty()) {
                            // A case-insensitive match on this phrase replaces the server text
                            // with the localized connection-failure string, e.g. "Failed To
                            // Connect To host" is shown as the app's own message.
                            if (msg.contains("failed to connect to", true)) {
                                msg = ATraderApp.appContext.getString(R.string.failed_connect_server)
                            }
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                            AppManager.instance.termsAccepted = true
                            activity.acceptTermsShowed = false
                        }
                    }
                } else {
                    AppManager.instance.showError(response.errorBody()?.string())
                }

            }

            // Network or parse failures show the throwable's toString, which holds its class name
            // and message.
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                hideProgressHUD()
                AppManager.instance.showError(t.toString())
            }
        })

    }

    private fun showChartMenuOptions() {

        // Each block writes visibility only when it differs, so repeated calls leave items that
        // are already visible untouched.
        run {
            val item = mMenuOptions.findItem(R.id.action_chart_periodicity)
            if (!item.isVisible) item.isVisible = true
        }

        run {
            val item = mMenuOptions.findItem(R.id.action_chart_price_style)
            if (!item.isVisible) item.isVisible = true
        }

        run {
            val item = mMenuOptions.findItem(R.id.action_chart_indicators)
            if (!item.isVisible) item.isVisible = true
        }

        run {
            val item = mMenuOptions.findItem(R.id.action_chart_drawings)
            if (!item.isVisible) item.isVisible = true
        }

        // Ticks the one period item that matches mChartPeriod; DAILY and any period not listed
        // here fall through to the daily item.
        if (mChartPeriod == CHART_PERIOD.ONE_MINUTE) {
            mMenuOptions.findItem(R.id.perdiod_minute_1).isChecked = true
        } else if (mChartPeriod == CHART_PERIOD.FIVE_MINUTES) {
            mMenuOptions.findItem(R.id.period_minute_5).isChecked = true
        } else if (mChartPeriod == CHART_PERIOD.FIFTEEN_MINUTES) {
            mMenuOptions.findItem(R.id.period_minute_15).isChecked = true
        } else if (mChartPeriod == CHART_PERIOD.THIRTY_MINUTES) {
            mMenuOptions.findItem(R.id.period_minute_30).isChecked = true
        } else if (mChartPeriod == CHART_PERIOD.ONE_HOUR) {
            mMenuOptions.findItem(R.id.period_hour_1).isChecked = true
        } else if (mChartPeriod == CHART_PERIOD.FOUR_HOURS) {
            mMenuOptions.findItem(R.id.period_hour_5).isChecked = true
        } else if (mChartPeriod == CHART_PERIOD.MONTHLY) {
            mMenuOptions.findItem(R.id.period_monthly).isChecked = true
        } else if (mChartPeriod == CHART_PERIOD.WEEKLY) {
            mMenuOptions.findItem(R.id.period_weekly).isChecked = true
        } else {
            mMenuOptions.findItem(R.id.period_daily).isChecked = true
        }
    }

    /**
     * Hides the same four chart action items that showChartMenuOptions reveals; the period check
     * marks are left as they were.
     */
    private fun hideChartMenuOptions() {

        run {
            val item = mMenuOptions.findItem(R.id.action_chart_periodicity)
            if (item.isVisible) item.isVisible = false
        }

        run {
            val item = mMenuOptions.findItem(R.id.action_chart_price_style)
            if (item.isVisible) item.isVisible = false
        }

        run {
            val item = mMenuOptions.findItem(R.id.action_chart_indicators)
            if (item.isVisible) item.isVisible = false
        }

        run {
            val item = mMenuOptions.findItem(R.id.action_chart_drawings)
            if (item.isVisible) item.isVisible = false
        }
    }

    /**
     * Locking replaces the hamburger with the toolbar navigation icon and locks the drawer closed.
     * Tapping that icon then calls switchToEsouk and restores the unlocked drawer and the
     * hamburger, so the lock lasts until one navigation tap or a call with false.
     * actionBarDrawerToggle is lateinit and must be set before this runs.
     */
    fun drawerLockClosed(isLocked: Boolean) {
        if (isLocked) {
            actionBarDrawerToggle.isDrawerIndicatorEnabled = false//disable "hamburger to arrow" drawable

            binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            //when disable hamburge icon by unchecke "setDrawerIndicatorEnabled" this method is call
            actionBarDrawerToggle.setToolbarNavigationClickListener {
                switchToEsouk()
                actionBarDrawerToggle.isDrawerIndicatorEnabled = true

                binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

        } else {
            actionBarDrawerToggle.isDrawerIndicatorEnabled = true
            binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Yes starts the biometric prompt and leaves isFirstRun unchanged; No stores isFirstRun as
     * false.
     */
    private fun showBiometricAlert() {

        AlertDialog.Builder(this)
                .setTitle(ATraderApp.prefs.pull("selectedServerName", "Sample Demo"))
                .setMessage(getString(R.string.biometric_confirm_content))
                .setPositiveButton(android.R.string.yes) { dialog, _ ->
                    showBiometricPrompt()
                }
                .setNegativeButton(android.R.string.no) { dialog, _ ->
                    ATraderApp.prefs.push("isFirstRun", false)
                }
                .show()
    }

    /**
     * The first call only stores the current time as installedDate and returns. Later calls count
     * whole elapsed days by integer division and show the rating dialog once at least seven days
     * have passed. For example, an install 7 days 23 hours ago gives 7 and shows it, while 6 days
     * 23 hours gives 6 and does not.
     */
    private fun showRatingDialog() {

        val installedDateLongValue = ATraderApp.prefs.pull("installedDate", 0L)
        val currentDate = Date(System.currentTimeMillis())

        if (installedDateLongValue == 0L) {
            ATraderApp.prefs.push("installedDate", currentDate.time)
        } else {
            // ratedBefore makes enableRating run only on the first call after installedDate
            // exists, whether or not the seven-day check passes.
            if (!ATraderApp.prefs.pull("ratedBefore", false)) {
                enableRating()
                ATraderApp.prefs.push("ratedBefore", true)
            }

            val installedData = Date(installedDateLongValue)
            val diff = Calendar.getInstance().getTimeInMillis() - installedData.time
            val seconds = diff / 1000
            val minutes = seconds / 60
            val hours = minutes / 60
            val days = hours / 24

            if (days >= 7) {
                val serverName = ATraderApp.prefs.pull("selectedServerName", "Sample Company")

                // Nothing here records that this dialog was shown, so it is built again on every
                // call once seven days have passed.
                FiveStarsDialog(this, "feedback@vendor.example")
                        .setRateText("Tap a star to rate it on the store.")
                        .setTitle("Enjoying $serverName?")
                        .setForceMode(false)

                        .setUpperBound(4)
                        .setNegativeReviewListener(object : NegativeReviewListener {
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
