/*
 * Handles the main screen's biometric sign-up, a post-login server message dialog, a rating flag
 * and the status bar colour during action modes. showBiometricPrompt creates a CryptographyManager
 * and an encryption cipher, then passes the cipher to the biometric prompt. On success
 * encryptAndStorePassword encrypts the saved password with the authenticated cipher and stores the
 * result; on failure authFailed turns the biometric flag off. Both callbacks rely on the
 * cryptographyManager field, so showBiometricPrompt must run first.
 */
package com.lanredor.InfinityTradeZone.view

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.view.ActionMode
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.utils.BiometricPromptUtils
import com.lanredor.InfinityTradeZone.utils.CryptographyManager
import java.util.Observer

class MainActivity : BaseActivity(),
    View.OnClickListener, Observer {
    /**
     * Set only in showBiometricPrompt; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cryptographyManager: CryptographyManager

    private fun enableRating() {
        val sp = getSharedPreferences(packageName, MODE_PRIVATE)
        val editor = sp.edit()
        // Uses the preferences file named after the package, not ATraderApp.prefs.
        editor.putBoolean("disabled", false)
        editor.apply()
    }

    private fun showAfterLoginAlert() {
        val message = ATraderApp.prefs.pull( "selectedServerAfterLoginMessage", "") as String

        // The dialog appears only when a message is stored; the title falls back to "Demo Server"
        // if no name is saved.
        if (message.isNotEmpty()){
            val title = ATraderApp.prefs.pull( "selectedServerName", "Demo Server") as String
            val builder = AlertDialog.Builder(this)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(android.R.string.ok) { _, _ ->}
            builder.show()
        }
    }

    private fun showBiometricPrompt() {
        val secretKeyName = getString(R.string.secret_key_name)
        cryptographyManager = CryptographyManager()
        val cipher = cryptographyManager.getInitializedCipherForEncryption(secretKeyName)
        val biometricPrompt =
            BiometricPromptUtils.createBiometricPrompt(this, ::encryptAndStorePassword, ::authFailed)
        val promptInfo = BiometricPromptUtils.createPromptInfo(this)
        // Wrapping the cipher in a CryptoObject lets the key be used only after the user
        // authenticates; the same cipher comes back in the success result.
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    inner class ActionBarCallBack : ActionMode.Callback {
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = window
                // If the theme lacks the attribute, the colour from the app's colorPrimaryDark
                // resource is used instead.
                window.statusBarColor = getThemeColor(
                    this@MainActivity, com.hbb20.R.attr.colorPrimaryDark,
                    ContextCompat.getColor(this@MainActivity,R.color.colorPrimaryDark)
                )
            }
            return true
        }

        @ColorInt
        private fun getThemeColor(
            context: Context, @AttrRes attr: Int,
            @ColorInt def: Int = 0
        ): Int {
            var value: TypedValue? = TypedValue()
            val found = context.theme.resolveAttribute(attr, value, true)
            // resolveAttribute with resolveRefs true follows references. A nonzero resourceId
            // means the theme points to a colour resource, which is then loaded. Zero means data
            // already holds the literal ARGB value, for example one written as #FF0000 in the
            // theme.
            val color: Int = if (found) value!!.run {
                if (resourceId !=
                    0
                ) ResourcesCompat.getColor(
                    context.resources, resourceId,
                    context.theme
                )
                else data
            } else def
            value = null
            return color
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = window
                // Makes the status bar transparent when the action mode closes.
                window.statusBarColor = Color.TRANSPARENT
            }
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }
    }

    internal fun authFailed(errorString: String) {
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
        // Records the failure so later logins do not assume biometrics are set up.
        ATraderApp.prefs.push(
            "isBiometricEnabled",
            false
        )
    }

    internal fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        // This is written before the cipher is checked, so the flag is true even if the result has
        // no cipher.
        ATraderApp.prefs.push(
            "isBiometricEnabled",
            true
        )
        // Inside apply, this is the authenticated cipher passed to encryptData.
        authResult.cryptoObject?.cipher?.apply {
            ATraderApp.prefs.pull( "password", "")
                ?.let {password ->
                    val encryptedServerResponse = cryptographyManager.encryptData(password, this)
                    // Stored in the separate "biometric_prefs" file under "ciphertext_wrapper" for
                    // later decryption.
                    cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                        encryptedServerResponse,
                        applicationContext,
                        "biometric_prefs",
                        Context.MODE_PRIVATE,
                        "ciphertext_wrapper"
                    )
                }
        }
    }

}
