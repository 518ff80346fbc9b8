/*
 * A screen that binds a fingerprint or face prompt to an encryption cipher, then stores or
 * discards the saved password depending on the outcome, and hosts a tab pager and an action-mode
 * status-bar color switch. showBiometricPrompt creates the cryptographyManager field that
 * encryptAndStorePassword later reads, so the prompt must run before its success callback can
 * fire. Both callbacks write the "isBiometricEnabled" flag through the shared prefs object.
 */
package com.quarilor.bbatrader.view

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lanredor.BestBull.R
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.ATraderApp.Companion.prefs
import com.quarilor.bbatrader.utils.BiometricPromptUtils
import com.quarilor.bbatrader.utils.CryptographyManager
import java.util.Observer

class MainActivity  : BaseActivity(), View.OnClickListener ,
        Observer{
    private var mainMovieGenre = ArrayList<MovieGenre>()
    private lateinit var detailsTabsAdapter: DetailsTabsAdapter
    private lateinit var cryptographyManager: CryptographyManager
    private val authUtils = AuthUtils()
    /**
     * Pager adapter that builds one page per FragmentWrapper, titled by the wrapper's string
     * resource.
     */
    class BasicFragmentPagerAdapter(private val context: Context, fm: FragmentManager, private val categories: ArrayList<FragmentWrapper>) :
            FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return categories.size
        }
        // OrdersFragment entries get a new instance built with the page position, while every
        // other entry returns the fragment object held in the list.
        override fun getItem(position: Int): Fragment {
            return if(categories[position].fragment is OrdersFragment) {
                OrdersFragment.newInstance(context, position)} else {
                categories[position].fragment
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return context.getString(categories[position].title)
        }
    }
    /**
     * Writes false under "disabled" in the preferences file named after the package; apply saves
     * in the background.
     */
    private fun enableRating(){
        val sharedpreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)

        val editor = sharedpreferences.edit()
        editor.putBoolean("disabled", false)
        editor.apply()
    }
    private fun showAfterLoginAlert(){

        val afterloginmessage = ATraderApp.prefs.pull("selectedServerAfterLoginMessage","") as String
        // The dialog appears only for a non-empty message, titled with the selected server name or
        // "Example Demo" when none is saved.
        if(afterloginmessage.isNotEmpty())
            AlertDialog.Builder(this)
                .setTitle(ATraderApp.prefs.pull("selectedServerName","Example Demo"))
                .setMessage(afterloginmessage)
                .setPositiveButton(android.R.string.ok) { dialogInterface, i -> }
                .show()
    }
    private fun showBiometricPrompt() {
        val secretKeyName = getString(R.string.secret_key_name)
        // Assigned here because encryptAndStorePassword reads this field when authentication
        // succeeds.
        cryptographyManager = CryptographyManager()

        val cipher = cryptographyManager.getInitializedCipherForEncryption(secretKeyName)

        val biometricPrompt =
                BiometricPromptUtils.createBiometricPrompt(this as AppCompatActivity, ::encryptAndStorePassword, ::authFailed)

        val promptInfo = BiometricPromptUtils.createPromptInfo(this as AppCompatActivity)
        // Wrapping the cipher in a CryptoObject ties its use to a successful authentication, and
        // the same cipher comes back in the result.
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    /**
     * A failed or cancelled prompt turns the biometric flag off after showing the error text.
     */
    internal fun authFailed(errorString: String){
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
        prefs.push("isBiometricEnabled",false)
    }
    internal fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult){
        // The flag is set before the cipher check, so it stays true even when the result carries
        // no cipher and nothing is stored.
        prefs.push("isBiometricEnabled",true)
        authResult.cryptoObject?.cipher?.apply {
            val password = prefs.pull("password", "")
            val encryptedServerPassword = cryptographyManager.encryptData(password, this)
            // The encrypted password goes into the private "biometric_prefs" file under the key
            // "ciphertext_wrapper".
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                    encryptedServerPassword,
                    applicationContext,
                    "biometric_prefs",
                    Context.MODE_PRIVATE,
                    "ciphertext_wrapper")
        }
    }
    /**
     * Colors the status bar while an action mode is open and clears it when the mode ends.
     */
    inner class ActionBarCallBack : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = getThemeColor(this@MainActivity, com.hbb20.R.attr.colorPrimaryDark, ContextCompat.getColor(this@MainActivity, R.color.colorPrimaryDark));
            }
            return true
        }
        private fun getThemeColor(context: Context, attr: Int, defaultColor: Int = Color.TRANSPARENT): Int {
            val value = TypedValue()
            // Passing true follows references, so a theme entry pointing to a color resource
            // yields its resource id.
            if (context.theme.resolveAttribute(attr, value, true)) {
                // A non-zero id is read as a color resource; otherwise value.data holds an inline
                // color. An unresolved attribute returns defaultColor.
                return if (value.resourceId != 0)
                    ResourcesCompat.getColor(context.resources, value.resourceId, context.theme)
                else
                    value.data
            }
            return defaultColor
        }
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false reports that the menu was not changed.
            return false
        }
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }
        override fun onDestroyActionMode(mode: ActionMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }
}
