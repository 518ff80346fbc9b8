package com.lanredor.venxtrader.data.global

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDelegate

import com.lanredor.venxtrader.ATraderApp

/**
 * App-wide settings that are not tied to one screen.
 */
object AppConfig {

    /**
     * The device's ANDROID_ID, sent in the login user agent. Empty when the device gives none.
     */
    val androidId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(ATraderApp.appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * Applies the display preferences to an activity: night mode, keep-screen-on (on unless turned
     * off), full screen, and the orientation lock (portrait unless landscape is allowed).
     * MainActivity calls this before super.onCreate, so the night mode is in place before the
     * layout is inflated.
     */
    fun setActivityModes(activity: Activity) {
        val nightMode = if (ATraderApp.prefs.pull(Constants.IS_Night_Mode, false))
            AppCompatDelegate.MODE_NIGHT_YES
        else
            AppCompatDelegate.MODE_NIGHT_NO
        // Setting the same mode again does not recreate the activity.
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }

        if (ATraderApp.prefs.pull(Constants.IS_ALWAYS_ON, true)) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        if (ATraderApp.prefs.pull(Constants.FULL_SCREEN, false)) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        activity.requestedOrientation = if (ATraderApp.prefs.pull(Constants.IS_LANDSCAPE_ALLOWED, false))
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
