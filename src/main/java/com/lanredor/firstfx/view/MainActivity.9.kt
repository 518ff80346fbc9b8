/*
 * MainActivity runs the main screen: a navigation drawer, chart toolbar menu items, and a chain of
 * prompts for accepting terms, changing a forced password, opting into biometrics and rating the
 * app. Accepting the terms goes through showTermsDialogAgree, which calls acceptTermsRequest only
 * when the agree checkbox is ticked. A successful acceptance then sets AppManager's termsAccepted
 * flag and clears acceptTermsShowed, the flag that keeps showForceChangePwAlert silent. The chart
 * menu helpers work on mMenuOptions and read mChartPeriod, so mMenuOptions must be assigned before
 * either helper runs.
 */
package com.lanredor.firstfx.view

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
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.api.RetrofitClient
import com.lanredor.firstfx.data.global.CHART_PERIOD
import com.lanredor.firstfx.data.model.response.BaseResponse
import com.lanredor.firstfx.databinding.ActivityMainBinding
import com.lanredor.firstfx.databinding.DialogAcceptTermsBinding
import com.lanredor.firstfx.utils.fivestarsdialog.FiveStarsDialog
import java.util.Calendar
import java.util.Date
import java.util.Observer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    lateinit var binding: ActivityMainBinding
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var mMenuOptions: Menu
    private var drawerLayout: DrawerLayout? = null
    /**
     * Read only by showChartMenuOptions to decide which period item gets its check mark; until
     * something changes it, ONE_HOUR ticks period_hour_1.
     */
    private var mChartPeriod: CHART_PERIOD = CHART_PERIOD.ONE_HOUR
    /**
     * While true, showForceChangePwAlert shows nothing. acceptTermsRequest sets it back to false
     * after a successful acceptance with a non-empty message.
     */
    private var acceptTermsShowed = false

    /**
     * With the box unticked, the dialog stays open and only a toast appears, so the server request
     * is never sent until the user agrees.
     */
    private fun showTermsDialogAgree(dialogBinding: DialogAcceptTermsBinding, dialog: AlertDialog, v: View?) {
        if (dialogBinding.chbAgree.isChecked)
        {
            dialog.dismiss()
            acceptTermsRequest()
        }
        else
        {
            Toast.makeText(this, getString(R.string.check_agree_terms), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Declining the terms closes the dialog and logs the user out instead of leaving the screen
     * usable.
     */
    private fun showTermsDialogLogOut(dialog: AlertDialog, v: View?) {
        dialog.dismiss()
        logOut()
    }

    /**
     * Returning true for every key consumes all key events, so Back can't dismiss the terms
     * dialog; pressing it only shows a reminder toast.
     */
    private fun showTermsDialogKeyListener(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Toast.makeText(this, getString(R.string.accept_terms), Toast.LENGTH_SHORT).show()
        }
        return true
    }

    private fun showForceChangePwAlert() {
        // The alert needs both the forced-change flag and no terms prompt in progress, so the two
        // dialogs never stack; OK opens ChangePasswordActivity.
        if (AppManager.getInstance().forceChangePw && !acceptTermsShowed)
        {
            val message = getString(R.string.force_change_pw)
            AlertDialog.Builder(this)
                .setTitle(ATraderApp.prefs.pull("selectedServerName", "Vendor Demo").toString())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val intent = Intent(this, ChangePasswordActivity::class.java)
                    startActivity(intent)
                }
                .show()
        }
    }

    private fun acceptTermsRequest() {
        // The progress HUD is hidden in both onResponse and onFailure, so it can't stay on screen
        // whatever the outcome.
        showProgressHUD()
        RetrofitClient.apiInterface.acceptTerms().enqueue(object : Callback<BaseResponse?> {
            override fun onResponse(call: Call<BaseResponse?>, response: Response<BaseResponse?>) {
                hideProgressHUD()
                val statusCode = response.code()
                // Only 200 and 201 count as success. A success code with a null body or an empty
                // message changes neither termsAccepted nor acceptTermsShowed, and shows nothing.
                if (statusCode == 200 || statusCode == 201)
                {
                    val res = response.body()
                    if (res != null && res.message.isNotEmpty())
                    {
                        var message = res.message
                        // A raw connection-failure message is swapped for the localized string,
                        // matched case-insensitively; any other server message is shown as is.
                        if (message.contains("failed to connect to", ignoreCase = true))
                        {
                            message = ATraderApp.appContext.getString(R.string.failed_connect_server)
                        }
                        Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                        AppManager.getInstance().termsAccepted = true
                        acceptTermsShowed = false
                    }
                }
                else
                {
                    // Any other status passes the raw error body, which may be null, to
                    // AppManager's error display.
                    AppManager.getInstance().showError(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                hideProgressHUD()
                AppManager.getInstance().showError(t.toString())
            }
        })
    }

    /**
     * Reveals the four chart menu items, then ticks the period item matching mChartPeriod. Each
     * visibility flag is set only when it differs, so repeated calls have no extra effect.
     */
    private fun showChartMenuOptions() {
        val chartPeriodMenuItem = mMenuOptions.findItem(R.id.action_chart_periodicity)
        if (!chartPeriodMenuItem.isVisible)
        {
            chartPeriodMenuItem.isVisible = true
        }
        val chartPriceMenuItem = mMenuOptions.findItem(R.id.action_chart_price_style)
        if (!chartPriceMenuItem.isVisible)
        {
            chartPriceMenuItem.isVisible = true
        }
        val chartIndicatorsMenuItem = mMenuOptions.findItem(R.id.action_chart_indicators)
        if (!chartIndicatorsMenuItem.isVisible)
        {
            chartIndicatorsMenuItem.isVisible = true
        }
        val chartDrawingsMenuItem = mMenuOptions.findItem(R.id.action_chart_drawings)
        if( !chartDrawingsMenuItem.isVisible )
        {
            chartDrawingsMenuItem.isVisible = true
        }
        if (mChartPeriod == CHART_PERIOD.ONE_MINUTE)
        {
            mMenuOptions.findItem(R.id.perdiod_minute_1).isChecked = true
        }
        else if (mChartPeriod == CHART_PERIOD.FIVE_MINUTES)
        {
            mMenuOptions.findItem(R.id.period_minute_5).isChecked = true
        }
        else if (mChartPeriod == CHART_PERIOD.FIFTEEN_MINUTES)
        {
            mMenuOptions.findItem(R.id.period_minute_15).isChecked = true
        }
        else if (mChartPeriod == CHART_PERIOD.THIRTY_MINUTES)
        {
            mMenuOptions.findItem(R.id.period_minute_30).isChecked = true
        }
        else if (mChartPeriod == CHART_PERIOD.ONE_HOUR)
        {
            mMenuOptions.findItem(R.id.period_hour_1).isChecked = true
        }
        else if (mChartPeriod == CHART_PERIOD.FOUR_HOURS)
        {
            // FOUR_HOURS maps to the item with id period_hour_5.
            mMenuOptions.findItem(R.id.period_hour_5).isChecked = true
        }
        else if (mChartPeriod == CHART_PERIOD.MONTHLY)
        {
            mMenuOptions.findItem(R.id.period_monthly).isChecked = true
        }
        else if (mChartPeriod == CHART_PERIOD.WEEKLY)
        {
            mMenuOptions.findItem(R.id.period_weekly).isChecked = true
        }
        else
        {
            // Any period not matched above, including a daily one, ticks period_daily.
            mMenuOptions.findItem(R.id.period_daily).isChecked = true
        }
    }

    /**
     * Hides the same four chart items that showChartMenuOptions reveals; the checked period item
     * is left as it was.
     */
    private fun hideChartMenuOptions() {
        val chartPeriodMenuItem = mMenuOptions.findItem(R.id.action_chart_periodicity)
        if (chartPeriodMenuItem.isVisible)
        {
            chartPeriodMenuItem.isVisible = false
        }
        val chartPriceMenuItem = mMenuOptions.findItem(R.id.action_chart_price_style)
        if (chartPriceMenuItem.isVisible)
        {
            chartPriceMenuItem.isVisible = false
        }
        val chartIndicatorsMenuItem = mMenuOptions.findItem(R.id.action_chart_indicators)
        if (chartIndicatorsMenuItem.isVisible)
        {
            chartIndicatorsMenuItem.isVisible = false
        }
        val chartDrawingsMenuItem = mMenuOptions.findItem(R.id.action_chart_drawings)
        if (chartDrawingsMenuItem.isVisible)
        {
            chartDrawingsMenuItem.isVisible = false
        }
    }

    /**
     * When locked, the drawer icon gives way to the toolbar navigation button and swiping can't
     * open the drawer. Tapping that button calls switchToEsouk and restores the icon and the
     * unlocked drawer. If binding.slider.drawerLayout is null, only the toggle icon changes.
     */
    fun drawerLockClosed(isLocked: Boolean)
    {
        if (isLocked)
        {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false)
            binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            actionBarDrawerToggle.setToolbarNavigationClickListener {
                switchToEsouk()
                actionBarDrawerToggle.setDrawerIndicatorEnabled(true)
                binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }
        else
        {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true)
            binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    private fun showBiometricAlert() {
        // Yes starts the biometric prompt, while No stores isFirstRun as false; the Yes path
        // doesn't touch isFirstRun here.
        AlertDialog.Builder(this)
            .setTitle(ATraderApp.prefs.pull("selectedServerName", "Vendor Demo").toString())
            .setMessage(getString(R.string.biometric_confirm_content))
            .setPositiveButton(android.R.string.yes) { _, _ ->
                showBiometricPrompt()
            }
            .setNegativeButton(android.R.string.no) { _, _ ->
                ATraderApp.prefs.push("isFirstRun", false)
            }
            .show()
    }

    /**
     * The first call only stores the install time and returns. Later calls turn on rating once,
     * marked by ratedBefore, and from the seventh whole day onward they build and show the
     * five-star dialog on every call.
     */
    private fun showRatingDialog() {
        val installedDate = ATraderApp.prefs.pull("installedDate", 0L) as Long
        val startDate = Date(System.currentTimeMillis())

        if (installedDate == 0L) {
            ATraderApp.prefs.push("installedDate", startDate.time)
        } else {
            if (!ATraderApp.prefs.pull("ratedBefore", false)) {
                enableRating()
                ATraderApp.prefs.push("ratedBefore", true)
            }

            val date = Date(installedDate)

            // Whole days since the install date
            val diff = Calendar.getInstance().timeInMillis - date.time
            // For example, 8.5 days is 734,400,000 ms, and dividing by 86,400,000 gives 8, so the
            // dialog shows. At 6.9 days the result is 6 and nothing shows.
            val days: Long = (diff / (24 * 60 * 60 * 1000))

            if (days >= 7) {
                val companyName = ATraderApp.prefs.pull("selectedServerName", "Example Corp").toString()

                // The negative-review listener gets the server name and this activity, and
                // showAfter(0) requests the dialog immediately.
                FiveStarsDialog(this, "team@vendor.example")
                    .setRateText("Tap a star to rate it on the store.")
                    .setTitle("Enjoying $companyName?")
                    .setForceMode(false)
                    .setUpperBound(4)
                    .setNegativeReviewListener(RatingNegativeReviewListener(companyName, this))
                    .setReviewListener(RatingReviewListener())
                    .showAfter(0)
            }
        }
    }

}
