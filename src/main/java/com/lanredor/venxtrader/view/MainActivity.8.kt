package com.lanredor.venxtrader.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.biometric.BiometricPrompt
import androidx.drawerlayout.widget.DrawerLayout
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.global.CHART_PERIOD
import com.lanredor.venxtrader.data.model.response.BaseResponse
import com.lanredor.venxtrader.databinding.ActivityMainBinding
import com.lanredor.venxtrader.databinding.DialogAcceptTermsBinding
import com.lanredor.venxtrader.utils.BiometricPromptUtils
import com.lanredor.venxtrader.utils.CryptographyManager
import com.lanredor.venxtrader.utils.fivestarsdialog.FiveStarsDialog
import com.lanredor.venxtrader.utils.fivestarsdialog.NegativeReviewListener
import com.lanredor.venxtrader.utils.fivestarsdialog.ReviewListener
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.Date
import java.util.Observer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity :
        BaseActivity(), View.OnClickListener, Observer {
    private lateinit var cryptographyManager: CryptographyManager
    private var mChartPeriod = CHART_PERIOD.ONE_HOUR

    private var acceptTermsShowed = false
    private lateinit var mMenuOptions: Menu

    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private var drawerLayout: DrawerLayout? = null

    lateinit var binding: ActivityMainBinding

    private fun showTermsDialogAgree(
            dialogBinding: DialogAcceptTermsBinding,
            dialog: AlertDialog,
            view: View
    ) {
        // The dialog closes and the request is sent only when the box is ticked. Otherwise the
        // dialog stays open.
        if (dialogBinding.chbAgree.isChecked) {
            dialog.dismiss()
            acceptTermsRequest()
        } else {
            Toast.makeText(this, getString(R.string.check_agree_terms), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Declining the terms logs the user out rather than leaving the session open.
     */
    private fun showTermsDialogCancel(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        logOut()
    }

    private fun showTermsDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, getString(R.string.accept_terms), Toast.LENGTH_SHORT).show()
        }
        // Returning true consumes every key, so the back key cannot dismiss the terms dialog. Back
        // only shows a reminder toast.
        return true
    }


    private fun showForceChangePwAlert() {
        // The password-change alert is skipped while the terms dialog is pending, so the two never
        // stack.
        if (AppManager.getInstance().forceChangePw && !acceptTermsShowed) {

            val alertDialogBuilder = AlertDialog.Builder(this)
            // The dialog title is the stored server name, or "Demo Server" when none is saved.
            val saveSelectedServerName = ATraderApp.prefs.pull("selectedServerName", "Demo Server")

            alertDialogBuilder.setTitle(saveSelectedServerName).setMessage(getString(R.string.first_name)).setPositiveButton(
                android.R.string.ok
            ) { _, _ ->
                val changePwIntent = Intent(this, ChangePasswordActivity::class.java)
                startActivity(changePwIntent)
            }.show()

        }
    }

    private fun acceptTermsRequest() {

        showProgressHUD()
        RetrofitClient.getApiInterface().acceptTerms().enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                // The HUD is hidden first on both the response and the failure path, so it never
                // stays up after the call ends.
                hideProgressHUD()
                when (response.code()) {
                    HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED -> {
                        val body = response.body()
                        if (body != null) {
                            var message = body.message

                            // termsAccepted and acceptTermsShowed change only on a 2xx reply whose
                            // body has a non-empty message. A null body or an empty message leaves
                            // both unchanged.
                            if (message.isNotEmpty()) {
                                // A connection-failure text from the server is replaced by a
                                // localized string before it is shown.
                                if (message.contains("failed to connect to", ignoreCase = true)) {
                                    message = ATraderApp.appContext.getString(R.string.exposed_dropdown_menu_content_description)
                                }
                                Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                                AppManager.getInstance().termsAccepted = true

                                acceptTermsShowed = false
                            }
                        }
                    }
                    else -> {
                        // Any code other than 200 or 201 lands here. The raw error body text is
                        // passed on, or null when there is none.
                        AppManager.getInstance().showError(response.errorBody()?.string())
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                hideProgressHUD()
                AppManager.getInstance().showError(t.toString())
            }
        })
    }

    /**
     * mMenuOptions is lateinit, so this must run only after the options menu has been created.
     */
    private fun showChartMenuOptions() {
        val periodicityItem = mMenuOptions.findItem(R.id.action_chart_periodicity)
        if (!periodicityItem.isVisible) periodicityItem.isVisible = true
        val priceStyleItem = mMenuOptions.findItem(R.id.action_chart_price_style)
        if (!priceStyleItem.isVisible) priceStyleItem.isVisible = true
        val indicatorsItem = mMenuOptions.findItem(R.id.action_chart_indicators)
        if (!indicatorsItem.isVisible) indicatorsItem.isVisible = true
        val drawingItem = mMenuOptions.findItem(R.id.action_chart_drawings)
        if (!drawingItem.isVisible) drawingItem.isVisible = true

        when (mChartPeriod) {
            CHART_PERIOD.ONE_MINUTE -> {
                mMenuOptions.findItem(R.id.percent).isChecked = true
            }
            CHART_PERIOD.FIVE_MINUTES -> {
                mMenuOptions.findItem(R.id.period_minute_30).isChecked = true
            }
            CHART_PERIOD.FIFTEEN_MINUTES -> {
                mMenuOptions.findItem(R.id.period_hour_5).isChecked = true
            }
            CHART_PERIOD.THIRTY_MINUTES -> {
                mMenuOptions.findItem(R.id.period_minute_15).isChecked = true
            }
            CHART_PERIOD.ONE_HOUR -> {
                mMenuOptions.findItem(R.id.period_daily).isChecked = true
            }
            CHART_PERIOD.FOUR_HOURS -> {
                mMenuOptions.findItem(R.id.period_hour_1).isChecked = true
            }
            CHART_PERIOD.MONTHLY -> {
                mMenuOptions.findItem(R.id.period_minute_5).isChecked = true
            }
            CHART_PERIOD.WEEKLY -> {
                mMenuOptions.findItem(R.id.period_monthly).isChecked = true
            }
            else -> mMenuOptions.findItem(R.id.perdiod_minute_1).isChecked = true
        }
    }

    private fun hideChartMenuOptions() {
        val periodicityItem = mMenuOptions.findItem(R.id.action_chart_periodicity)
        if (periodicityItem.isVisible) periodicityItem.isVisible = false
        val priceStyleItem = mMenuOptions.findItem(R.id.action_chart_price_style)
        if (priceStyleItem.isVisible) priceStyleItem.isVisible = false
        val indicatorsItem = mMenuOptions.findItem(R.id.action_chart_indicators)
        if (indicatorsItem.isVisible) indicatorsItem.isVisible = false
        val drawingItem = mMenuOptions.findItem(R.id.action_chart_drawings)
        if (drawingItem.isVisible) drawingItem.isVisible = false
    }



    public fun drawerLockClosed(isLocked: Boolean) {

        // While locked, the drawer indicator is off, so the toolbar navigation click runs the
        // listener below instead of opening the drawer.
        if (isLocked) {
            actionBarDrawerToggle.isDrawerIndicatorEnabled = false
            // When the slider has no drawer layout, the lock change is skipped.
            val drawerLayout =  binding.slider.drawerLayout
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED) // keep the drawer closed; the toolbar arrow goes back instead

                // This listener is installed only on the locked path. Its first click returns to
                // Esouk and re-enables the drawer and indicator.
                actionBarDrawerToggle.setToolbarNavigationClickListener() {
                    switchToEsouk()
                    actionBarDrawerToggle.isDrawerIndicatorEnabled = true
                    val unlockedDrawerLayout  =  binding.slider.drawerLayout
                    unlockedDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED) // unlock the drawer again
                }
            }
        else {
            actionBarDrawerToggle.isDrawerIndicatorEnabled = true
            val drawerLayout = binding.slider.drawerLayout
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED) // unlock the drawer again
        }
    }

    private fun showBiometricAlert() {

        val alertDialogBuilder = AlertDialog.Builder(this)
        val saveSelectedServerName = ATraderApp.prefs.pull("selectedServerName", "Demo Server")


        alertDialogBuilder.setTitle(saveSelectedServerName).setMessage(getString(R.string.biometric_confirm_content))
            .setPositiveButton(
                android.R.string.yes
            ) { _, _ ->
                showBiometricPrompt()
            }.setNegativeButton(
                android.R.string.no
            ) { _, _ ->
                ATraderApp.prefs.push("isFirstRun",false)
            }
            .show()


    }

    private fun showRatingDialog(){

        val startRatingTime = ATraderApp.prefs.pull("installedDate", 0L)

        // Zero means no install date is stored yet. The first call stores the current time and
        // shows nothing.
        if (startRatingTime == 0L ) {
            val date = Date(System.currentTimeMillis())
            ATraderApp.prefs.push("installedDate",date.time)
        } else {

            val ratedBefore = ATraderApp.prefs.pull("ratedBefore",false)
            // The ratedBefore flag makes enableRating run once; later calls skip it.
            if (!ratedBefore){
                enableRating()
                ATraderApp.prefs.push("ratedBefore",true)
            }

            val alarmDate = Date(startRatingTime)
            val rateFrequency = Calendar.getInstance().timeInMillis - alarmDate.time
            // One day is 86,400,000 ms, and integer division drops partial days. For example, 8.5
            // days gives 8.
            val daysDiff = rateFrequency / (24 * 60 * 60 * 1000)

            // installedDate is never rewritten here once set. So after 7 days the rating dialog is
            // shown on every call.
            if (daysDiff >= 7) {
                val serverName = ATraderApp.prefs.pull("selectedServerName", "Sample Broker")

                FiveStarsDialog(this, "support@broker.example")
                    .setRateText("Tap a star to rate it on the store.")
                    .setTitle("Enjoying $serverName?")
                    .setForceMode(false)
                    .setUpperBound(4)
                    .setNegativeReviewListener(NegativeReviewListener {
                        // Negative reviews go to a feedback mail instead of the store
                        val mailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@broker.example"))
                        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "$serverName feedback")
                        this.startActivity(mailIntent)
                    })
                    .setReviewListener(ReviewListener { }) // Used to listen for reviews
                    .showAfter(0)
            }
        }
    }

    private  fun enableRating() {
        // This writes to a private preferences file named after the package. apply() saves it
        // asynchronously.
        val preferences = getSharedPreferences(this.packageName, Context.MODE_PRIVATE)
        val editor = preferences.edit()

        editor.putBoolean("disabled", false)
        editor.apply()
    }

    private fun showAfterLoginAlert() {
        val alertMessage = ATraderApp.prefs.pull("selectedServerAfterLoginMessage", "")
        // The empty default means no alert appears unless a message was stored for the server.
        if (alertMessage.isNotEmpty()) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            val saveSelectedServerName = ATraderApp.prefs.pull("selectedServerName", "Demo Server")
            alertDialogBuilder.setTitle(saveSelectedServerName).setMessage(alertMessage).setPositiveButton(
                android.R.string.ok
            ) { _, _ -> }.show()
        }
    }

    private fun showBiometricPrompt() {

        val searchNetDealsStr = getString(R.string.search_net_deals)
        // A new CryptographyManager is created on each prompt. The cipher is initialized for
        // encryption under the name taken from the search_net_deals string.
        cryptographyManager = CryptographyManager()
        val cipher = cryptographyManager.getInitializedCipherForEncryption(searchNetDealsStr)
        val biometricPrompt =
            BiometricPromptUtils.createBiometricPrompt(
                this,
                {
                    // Biometric login is set up, so the prompt is not offered again
                    ATraderApp.prefs.push("isFirstRun", false)
                },
                { }
            )
        val promptInfo = BiometricPromptUtils.createPromptInfo(this)
        // Wrapping the cipher in a CryptoObject ties it to this authentication, so it is usable
        // only after the user authenticates.
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }



}
