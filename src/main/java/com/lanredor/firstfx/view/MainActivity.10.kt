/*
 * Handles biometric enrollment, a post-login server notice, a rating preference reset and
 * status-bar tinting for the action mode. showBiometricPrompt builds a CryptographyManager and an
 * encryption cipher for the named key, then passes the cipher to the biometric prompt inside a
 * CryptoObject. The prompt calls encryptAndStorePassword on success or authFailed on error, and
 * each records the outcome in isBiometricEnabled. ActionBarCallBack darkens the status bar while
 * an action mode is open and clears it when the mode ends.
 */
package com.lanredor.firstfx.view

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.view.ActionMode
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.lanredor.BestBull.R
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.utils.BiometricPromptUtils
import com.lanredor.firstfx.utils.CiphertextWrapper
import com.lanredor.firstfx.utils.CryptographyManager
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer {
    /**
     * Assigned only in showBiometricPrompt and read in encryptAndStorePassword, so the prompt must
     * run first or access throws UninitializedPropertyAccessException.
     */
    private lateinit var cryptographyManager: CryptographyManager

    private fun enableRating() {
        val sp: SharedPreferences =
            getSharedPreferences(packageName, Context.MODE_PRIVATE)
        // Writes disabled=false to the preference file named after the package, and apply makes
        // the write asynchronous.
        val editor = sp.edit()
        editor.putBoolean("disabled", false)
        editor.apply()
    }

    private fun showAfterLoginAlert() {
        val selectedServerAfterLoginMessage = ATraderApp.prefs.pull<String>("selectedServerAfterLoginMessage", "")
        // Nothing is shown when no message is stored. The title falls back to Demo Server, and the
        // OK button only dismisses the dialog.
        if (selectedServerAfterLoginMessage.isNotEmpty()) {
            val builder = AlertDialog.Builder(this)
                .setTitle(ATraderApp.prefs.pull<String>("selectedServerName", "Demo Server"))
                .setMessage("$selectedServerAfterLoginMessage")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                }
            builder.show()
        }
    }

    private fun showBiometricPrompt() {
        val secretkeyName = getString(R.string.secret_key_name)
        cryptographyManager = CryptographyManager()
        val cipher = cryptographyManager.getInitializedCipherForEncryption(secretkeyName)
        val biometricPrompt =
            BiometricPromptUtils.createBiometricPrompt(
                this,
                ::encryptAndStorePassword,
                ::authFailed
            )
        val promptInfo = BiometricPromptUtils.createPromptInfo(this)
        // Wrapping the cipher in the CryptoObject lets the success callback get it back through
        // authResult.cryptoObject.
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    internal fun authFailed(errorString : String){
        Toast.makeText(
            this,
            errorString,
            Toast.LENGTH_SHORT
        ).show()
        ATraderApp.prefs.push("isBiometricEnabled",false)
    }
    internal fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        ATraderApp.prefs.push("isBiometricEnabled",true)
        // If the result carries no cipher, the block is skipped and no ciphertext is persisted.
        authResult.cryptoObject?.cipher?.apply {
            val _password = ATraderApp.prefs.pull<String>("password", "")
            // The password is encrypted with the cipher the prompt handed back.
            val encryptedData: CiphertextWrapper = cryptographyManager.encryptData(_password, this)
            // Save the encrypted payload in the SharedPreferences
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                encryptedData,
                this@MainActivity.applicationContext,
                "biometric_prefs",
                Context.MODE_PRIVATE,
                "ciphertext_wrapper"
            )
        }

    }

    inner class ActionBarCallBack : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Window.statusBarColor exists from API 21 on, so older devices keep their status bar
            // unchanged.
            if (Build.VERSION.SDK_INT >= 21) {
                val colorPrimaryDark = getThemeColor(
                    this@MainActivity,
                    com.hbb20.R.attr.colorPrimaryDark,
                    ContextCompat.getColor(this@MainActivity, R.color.colorPrimaryDark)
                )
                window.statusBarColor = colorPrimaryDark
            }
            // Returning true lets the action mode start, and false would cancel it.
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // False reports that the menu was not changed.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            if (Build.VERSION.SDK_INT >= 21) {
                val color = Color.TRANSPARENT
                window.statusBarColor = color
            }
        }

        // Resolves a theme color attribute, falling back to defaultColor when it is not defined.
        @ColorInt
        private fun getThemeColor(
            context: Context,
            @AttrRes attrColor: Int,
            @ColorInt defaultColor: Int = Color.TRANSPARENT
        ): Int {
            val value = TypedValue()
            return if (context.theme.resolveAttribute(attrColor, value, true)) {
                // A nonzero resourceId means the attribute points to a color resource, which is
                // resolved against the theme. Otherwise the color is held inline in data, for
                // example a literal #FF0000.
                if (value.resourceId != 0) {
                    ResourcesCompat.getColor(context.resources, value.resourceId, context.theme)
                } else {
                    value.data
                }
            } else {
                defaultColor
            }
        }
    }
}
