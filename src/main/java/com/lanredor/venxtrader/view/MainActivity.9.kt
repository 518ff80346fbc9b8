package com.lanredor.venxtrader.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.view.ActionMode
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.utils.CryptographyManager
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {

    private lateinit var cryptographyManager: CryptographyManager

    /** Shows the error message and turns biometric login off. */
    private fun authFailed(errorString: String) {
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }

    /** Turns biometric login on and stores the saved password encrypted with the authenticated cipher. */
    private fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        ATraderApp.prefs.push("isBiometricEnabled", true)
        // Runs only when the prompt carried a crypto object with a cipher; otherwise no ciphertext
        // is written.
        authResult.cryptoObject?.cipher?.apply {
            val ans = ATraderApp.prefs.pull("password", "")
            // The cipher here is the one unlocked by the biometric prompt, so encryption happens
            // after authentication.
            val encryptedServerTokenWrapper = cryptographyManager.encryptData(ans, this)
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                encryptedServerTokenWrapper,
                this@MainActivity.applicationContext,
                "biometric_prefs",
                Context.MODE_PRIVATE,
                "ciphertext_wrapper"
            )
        }
    }

    inner class ActionBarCallBack : ActionMode.Callback {
        override fun onCreateActionMode(
            mode: ActionMode,
            menu: Menu
        ): Boolean {
            // Status bar color can only be set from API 21 onward.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = this@MainActivity.window
                window.statusBarColor = this@MainActivity.getThemeColor(
                    com.hbb20.R.attr.colorPrimaryDark,
                    ContextCompat.getColor(this@MainActivity, com.lanredor.BestBull.R.color.colorPrimaryDark)
                )
            }
            // Returning true lets the action mode start.
            return true
        }

        override fun onPrepareActionMode(
            mode: ActionMode,
            menu: Menu
        ): Boolean {
            // False signals the menu was not changed.
            return false
        }

        override fun onActionItemClicked(
            mode: ActionMode,
            item: MenuItem
        ): Boolean {
            // False means the click was not handled here.
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // The status bar returns to transparent when the action mode ends.
                this@MainActivity.window.statusBarColor = Color.TRANSPARENT
            }
        }

        /** Resolves a color theme attribute, falling back to [def] when it is not set. */
        private fun Context.getThemeColor(attr: Int, def: Int = 0): Int {
            val value = TypedValue()
            // With resolveRefs true, a nonzero resourceId means the attribute points at a color
            // resource, resolved against this theme; otherwise the color literal is in data.
            return if (theme.resolveAttribute(attr, value, true)) {
                if (value.resourceId != 0) {
                    ResourcesCompat.getColor(resources, value.resourceId, theme)
                } else {
                    value.data
                }
            } else {
                def
            }
        }
    }

}
