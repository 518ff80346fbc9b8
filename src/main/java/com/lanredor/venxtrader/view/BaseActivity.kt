package com.lanredor.venxtrader.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import java.util.Locale

/**
 * Shared base of the app's activities: a progress HUD, OK and error dialogs, start/finish helpers,
 * keyboard hiding and switching the UI language.
 */
open class BaseActivity : AppCompatActivity() {

    // Built on the first showProgressHUD and reused afterwards.
    private var progressDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The language saved by setLanguage is applied before any layout is inflated.
        applyLocale(Locale(ATraderApp.prefs.pull("selectedLanguage", "en")))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    /**
     * Shows a modal spinner over the screen until hideProgressHUD is called. Callers run on
     * request callbacks as well, so the work is posted to the UI thread.
     */
    fun showProgressHUD() {
        runOnUiThread {
            if (isFinishing || isDestroyed) return@runOnUiThread
            val dialog = progressDialog ?: createProgressDialog().also { progressDialog = it }
            if (!dialog.isShowing) dialog.show()
        }
    }

    fun hideProgressHUD() {
        runOnUiThread {
            val dialog = progressDialog
            if (dialog != null && dialog.isShowing) dialog.dismiss()
        }
    }

    private fun createProgressDialog(): AlertDialog {
        val frame = FrameLayout(this)
        val progressBar = ProgressBar(this)
        progressBar.isIndeterminate = true
        frame.addView(
            progressBar,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        val dialog = AlertDialog.Builder(this)
            .setView(frame)
            .setCancelable(false)
            .create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    /** Builds, without showing, a dialog with the given title and message and one OK button. */
    fun commonOkDialog(title: String?, message: String?, listener: DialogInterface.OnClickListener?): AlertDialog? {
        return AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, listener)
            .create()
    }

    /** Shows an error message under the selected server's name, with one OK button. */
    fun showErrorDialog(message: String, listener: DialogInterface.OnClickListener? = null) {
        if (isFinishing || isDestroyed) return
        val serverName = ATraderApp.prefs.pull("selectedServerName", "Demo Server")
        commonOkDialog(serverName, message, listener)?.show()
    }

    fun openActivity(cls: Class<*>, extras: Bundle?) {
        val intent = Intent(this, cls)
        if (extras != null) {
            intent.putExtras(extras)
        }
        startActivity(intent)
    }

    fun openActivityWithFinish(cls: Class<*>, finish: Boolean) {
        startActivity(Intent(this, cls))
        if (finish) {
            finish()
        }
    }

    fun hideKeyboard() {
        val view = currentFocus ?: window.decorView
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Saves the language, applies it to the app's resources and rebuilds the screen in it. */
    fun setLanguage(locale: Locale) {
        ATraderApp.prefs.push("selectedLanguage", locale.language)
        applyLocale(locale)
        recreate()
    }

    // Only the resources take the language; the JVM default locale (number formats) is left alone.
    private fun applyLocale(locale: Locale) {
        updateLocale(resources, locale)
        updateLocale(applicationContext.resources, locale)
    }

    @Suppress("DEPRECATION")
    private fun updateLocale(res: Resources, locale: Locale) {
        val config = Configuration(res.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        res.updateConfiguration(config, res.displayMetrics)
    }

    /**
     * The reply to a form screen's request: a server text is shown before the screen closes; a failure keeps
     * the screen open with [submit] enabled again.
     */
    fun closeWhenDone(submit: View) = object : RequestCallBack {
        override fun onSuccess(message: String) {
            runOnUiThread {
                hideProgressHUD()
                if (message.isEmpty()) {
                    finish()
                } else {
                    commonOkDialog(AppManager.getInstance().currentServerName, message) { _, _ ->
                        finish()
                    }!!.show()
                }
            }
        }

        override fun onFailure(t: Throwable) {
            runOnUiThread {
                hideProgressHUD()
                submit.isEnabled = true
                AppManager.getInstance().showError(t, null)
            }
        }
    }
}
