/*
 * Settings screen that reads each option from ATraderApp.prefs, shows it, and writes changes
 * straight back. onCreateView inflates the binding and builds the update-frequency and language
 * spinners. onActivityCreated then wires the theme, sound, keep-screen-on, one-click amount and
 * biometric controls, so it depends on the binding already being inflated. Turning biometrics on
 * opens a prompt backed by a cipher from CryptographyManager, and the prompt is given
 * encryptAndStorePassword and disableBiometricChb as its callbacks.
 */
package com.lanredor.venxtrader.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.biometric.BiometricPrompt
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.databinding.SettingsFragmentBinding
import com.lanredor.venxtrader.utils.BiometricPromptUtils
import com.lanredor.venxtrader.utils.CryptographyManager
import com.lanredor.venxtrader.view.ChangePasswordActivity
import com.lanredor.venxtrader.view.MainActivity
import java.util.Locale

class SettingsFragment : BaseFragment() {


    private lateinit var binding: SettingsFragmentBinding
    /**
     * Assigned only in showBiometricPrompt, so encryptAndStorePassword needs the prompt to have
     * been shown first.
     */
    private lateinit var cryptographyManager: CryptographyManager

    /**
     * The labels must match the strings in getDisplayLanguageName and getLocaleCode exactly,
     * because indexOf and the reverse mapping compare whole strings.
     */
    var languages = arrayOf("English", "Spanish", "العربية")
    /**
     * Every entry ends in "ms", which the selection listener removes by dropping the last two
     * characters.
     */
    var frequencies = arrayOf("100ms", "250ms", "500ms", "750ms", "1000ms")
    companion object {
        fun newInstance() = SettingsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val toolbar = toolBar()
        toolbar?.text = getString(R.string.sell)
        binding = SettingsFragmentBinding.inflate(this.layoutInflater, container, false)

        // Setting up updateFrequency
        var adapter = ArrayAdapter(
            ATraderApp.appContext, android.R.layout.simple_spinner_item,
            frequencies
        )
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // In night mode both adapters are rebuilt with spinner_list as the item and dropdown
        // layout instead of the default or spinner_do_trade layouts.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            adapter = ArrayAdapter(ATraderApp.appContext, R.layout.spinner_list, frequencies)
            adapter.setDropDownViewResource(R.layout.spinner_list)
        }
        binding.spUpdateFrequency.adapter = adapter
        // Restores the position kept in AppManager, which should match the updateFrequencyId index
        // saved by the listener below.
        binding.spUpdateFrequency.setSelection(AppManager.instance.updateFrequencyId, false)

        binding.spUpdateFrequency.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val item = parent?.getItemAtPosition(position).toString()
                // For example, "250ms" becomes "250", which is stored as a string and not a
                // number.
                val freq = item.substring(0, item.length-2)
                ATraderApp.prefs.push("updateFrequency", freq)
                // The position is saved as well so the spinner can restore the same entry later.
                ATraderApp.prefs.push("updateFrequencyId", position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Another interface callback
            }
        }

        // Setting up languages
        val myLang = ATraderApp.prefs.pull("selectedLanguage", "en")
        // The stored code is turned into a label and then into an index. For example, "es" gives
        // "Spanish", which is index 1. An unknown code falls back to "English", index 0.
        val selectedLang = languages.indexOf(getDisplayLanguageName(myLang))
        var langAdapter = ArrayAdapter(ATraderApp.appContext, R.layout.spinner_do_trade, languages)
        // Specify the layout to use when the list of choices appears
        langAdapter.setDropDownViewResource(R.layout.spinner_do_trade)
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            langAdapter = ArrayAdapter(ATraderApp.appContext, R.layout.spinner_list, languages)
            langAdapter.setDropDownViewResource(R.layout.spinner_list)
        }
        binding.spLanguage.adapter = langAdapter

        binding.spLanguage.setSelection(selectedLang, false)
        binding.spLanguage.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val lang = parent?.getItemAtPosition(position).toString()
                // The locale code is saved, not the label, so the next load goes back through
                // getDisplayLanguageName.
                ATraderApp.prefs.push("selectedLanguage", getLocaleCode(lang))
                val res = ATraderApp.appContext.resources
                val conf = res.configuration
                // The host activity must be a MainActivity, or this cast throws.
                val newLocale = Locale(getLocaleCode(lang))
                (activity as MainActivity).setLanguage(newLocale)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Another interface callback
            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The checked state is set before the listener is attached, so restoring it does not
        // switch the theme or recreate the activity.
        binding.chbTheme.isChecked = ATraderApp.prefs.pull("is_night_mode", false)
        setHasOptionsMenu(false)
        binding.chbTheme.setOnCheckedChangeListener { _, bool ->
            ATraderApp.prefs.push("is_night_mode", bool)
            if (bool)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            ATraderApp.prefs.push("select_mode", true)
            (activity as MainActivity).recreate()
        }
        // When nothing is stored, sound is unmuted by default and keep-screen-on is on by default.
        binding.chbSound.isChecked = ATraderApp.prefs.pull("isMuteSounds", false)
        binding.chbAlwaysOn.isChecked = ATraderApp.prefs.pull("isAlwaysOn", true)
        binding.chbSound.setOnCheckedChangeListener { _, bool ->
            ATraderApp.prefs.push("isMuteSounds", bool)
        }
        binding.chbAlwaysOn.setOnCheckedChangeListener { _, bool ->
            ATraderApp.prefs.push("isAlwaysOn", bool)
            // The flag changes the current window, and then MainActivity is started again.
            if (bool) {// Always On
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            startActivity(Intent(ATraderApp.appContext, MainActivity::class.java))
        }
        binding.btnChangePassword.setOnClickListener {
            startActivity(Intent(activity, ChangePasswordActivity::class.java))
        }
        // The default of 1.0 is shown as "1.0".
        binding.etOneClickAmount.setText(ATraderApp.prefs.pull("oneClickDefaultAmount", 1.0).toString())
        binding.etOneClickAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Ignore
            }
            override fun afterTextChanged(etext: Editable?) {
                // An empty field leaves the stored amount as it was. Text such as "2.5" is stored
                // as the double 2.5.
                if (etext.toString().isNotEmpty()) {
                    // Partial input such as "." is not a number yet and is skipped
                    val float = etext.toString().toDoubleOrNull()
                    if (float != null) {
                        ATraderApp.prefs.push("oneClickDefaultAmount", float)
                    }
                }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Ignore
            }
        })
        // Checked once when the view is set up. The biometric row is hidden unless strong
        // biometrics report success, and the checkbox listener uses this same captured result.
        val canAuthenticate = BiometricManager.from(ATraderApp.appContext)
            .canAuthenticate(BIOMETRIC_STRONG)
        if (canAuthenticate == BIOMETRIC_SUCCESS){
            binding.clFingerPrinter.visibility = View.VISIBLE
        } else {
            binding.clFingerPrinter.visibility = View.GONE
        }
        binding.chbBiometric.isChecked = ATraderApp.prefs.pull("isBiometricEnabled", false)
        binding.chbBiometric.setOnCheckedChangeListener { _, isChecked ->
            ATraderApp.prefs.push("isBiometricEnabled", isChecked)
            // Unchecking only stores false; the saved ciphertext in biometric_prefs is left in
            // place.
            if (isChecked && canAuthenticate == BIOMETRIC_SUCCESS){
                showBiometricPrompt()
            }
        }
    }

    /**
     * Maps a stored code to its spinner label. Null or unknown codes give "English".
     */
    private fun getDisplayLanguageName(lang: String?): String = when (lang) {
        "en" -> "English"
        "es" -> "Spanish"
        "ar" -> "العربية"
        else -> "English"
    }
    /**
     * The inverse of getDisplayLanguageName. Null or unknown labels give "en".
     */
    private fun getLocaleCode(lang: String?): String = when (lang) {
        "English" -> "en"
        "Spanish" -> "es"
        "العربية" -> "ar"
        else -> "en"
    }
    /**
     * Creates a new CryptographyManager and an encryption cipher on each call, then authenticates
     * with that cipher wrapped in a CryptoObject. The authenticated cipher comes back in the
     * result. If the fragment has no activity, no prompt is shown, but the manager is still
     * replaced.
     */
    fun showBiometricPrompt() {
        val title = getString(R.string.search_net_deals)
        cryptographyManager = CryptographyManager()
        val cipher = cryptographyManager.getInitializedCipherForEncryption(title)
        activity?.let {
            val biometricPrompt = BiometricPromptUtils.createBiometricPrompt(
                it as AppCompatActivity,
                this::disableBiometricChb,
                this::encryptAndStorePassword
            )
            val promptInfo = BiometricPromptUtils.createPromptInfo(it)
            biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        }
    }

    /**
     * Writes the enabled flag again, then encrypts the stored "password" preference (empty if
     * none) with the cipher unlocked by authentication. The result is saved under
     * "ciphertext_wrapper" in the private "biometric_prefs" file. If the result carries no cipher,
     * only the flag is written.
     */
    private fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        ATraderApp.prefs.push("isBiometricEnabled", true)
        authResult.cryptoObject?.cipher?.apply {
            val textToEncrypt = ATraderApp.prefs.pull("password", "")
            val encryptedPassword = cryptographyManager.encryptData(textToEncrypt, this)
            val ciphertextWrapper = encryptedPassword
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                ciphertextWrapper,
                ATraderApp.appContext,
                "biometric_prefs",
                Context.MODE_PRIVATE,
                "ciphertext_wrapper",
            )
        }
    }

    /**
     * The error text is not used. Unchecking the box also fires the checkbox listener, which
     * stores false and does not prompt again because isChecked is false.
     */
    private fun disableBiometricChb(errorString: String) {
        binding.chbBiometric.isChecked = false
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }
}
