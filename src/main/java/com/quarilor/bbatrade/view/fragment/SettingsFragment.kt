/*
 * Builds a settings screen whose controls take their starting values from ATraderApp.prefs and
 * write each change straight back to it. onCreateView inflates the binding and sets up the
 * update-frequency and language spinners. onActivityCreated runs after it, reuses that binding,
 * and wires the theme, sound, keep-screen-on, password, one-click amount and biometric controls.
 * Turning the biometric switch on opens a prompt: on success, encryptAndStorePassword encrypts the
 * stored password with the authenticated cipher, and on failure, disableBiometricChb turns the
 * switch and its preference back off.
 */
package com.quarilor.bbatrade.view.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt

import com.lanredor.BestBull.R
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.databinding.SettingsFragmentBinding
import com.quarilor.bbatrade.utils.BiometricPromptUtils
import com.quarilor.bbatrade.utils.CryptographyManager
import com.quarilor.bbatrade.view.ChangePasswordActivity
import com.quarilor.bbatrade.view.MainActivity

import java.util.Locale

class SettingsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and read in onActivityCreated and disableBiometricChb, so neither
     * may run before the view has been created.
     */
    private lateinit var binding: SettingsFragmentBinding
    /**
     * Set in showBiometricPrompt and read in encryptAndStorePassword, which is passed only as that
     * prompt's success callback, so it is the same instance that initialized the prompt's cipher.
     */
    private lateinit var cryptographyManager: CryptographyManager
    /**
     * Texts shown in the language spinner; getLocaleCode turns the chosen text into the saved
     * code, and any text that matches none of its cases saves "en".
     */
    var languages: Array<String> = arrayOf("English", ATraderApp.appContext.getString(R.string.settings))
    /**
     * Each entry ends in the two-character suffix "ms", which the selection listener cuts off
     * before saving.
     */
    var frequencies: Array<String> = arrayOf("100ms", "250ms", "500ms", "750ms", "1000ms")

    companion object {
        fun newInstance(): SettingsFragment = SettingsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        toolBar()?.let {
            it.text = getString(R.string.sell)
        }

        // The binding must exist before either spinner below can be configured.
        binding = SettingsFragmentBinding.inflate(layoutInflater, container, false)

        // Day mode uses the platform spinner layouts; the block below swaps them when night mode
        // is stored.
        var adapter: ArrayAdapter<Any> = ArrayAdapter<Any>(
            ATraderApp.appContext,
            android.R.layout.simple_spinner_item,
            frequencies as Array<Any>
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // The night-mode flag defaults to false, so a missing key keeps the day layouts; in night
        // mode both the closed spinner and its dropdown use spinner_list.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            adapter = ArrayAdapter<Any>(
                ATraderApp.appContext,
                R.layout.spinner_list,
                frequencies as Array<Any>
            )
            adapter.setDropDownViewResource(R.layout.spinner_list)
        }

        binding.spUpdateFrequency.adapter = adapter
        // Passing false restores the saved index without animating the change.
        binding.spUpdateFrequency.setSelection(AppManager.getInstance().getUpdateFrequencyId(), false)
        binding.spUpdateFrequency.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                val selectedItem = parent?.getItemAtPosition(position).toString()
                // Strip the "ms" suffix
                val text = selectedItem.substring(0, selectedItem.length - 2)
                ATraderApp.prefs.push("updateFrequency", text)
                // The index is stored next to the text so the spinner can be placed back on the
                // same entry.
                ATraderApp.prefs.push("updateFrequencyId", position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Retrieve the selected language code from SharedPreferences
        val selectedLanguage = ATraderApp.prefs.pull("selectedLanguage", "en",)
        // Missing or unknown codes fall back to "English", the first entry of languages.
        val languageName = getDisplayLanguageName(selectedLanguage)
        val indexToSelect = languages.indexOf(languageName)

        var adapter2: ArrayAdapter<Any> = ArrayAdapter<Any>(ATraderApp.appContext, R.layout.spinner_do_trade, languages as Array<Any>)
        adapter2.setDropDownViewResource(R.layout.spinner_do_trade)
        if (ATraderApp.prefs.pull("is_night_mode", false)) {

            adapter2 = ArrayAdapter<Any>(ATraderApp.appContext, R.layout.spinner_list, languages as Array<Any>)
            adapter2.setDropDownViewResource(R.layout.spinner_list)
        }

        binding.spLanguage.adapter = adapter2
        binding.spLanguage.setSelection(indexToSelect, false)
        binding.spLanguage.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {

                // Shadows the position parameter with the selected item's text, which is what
                // getLocaleCode matches.
                val position = parent?.getItemAtPosition(position).toString()
                val localeCode = getLocaleCode(position)
                // The code is saved before the activity applies the locale, so the choice persists
                // even if applying it rebuilds the screen.
                ATraderApp.prefs.push("selectedLanguage",localeCode)

                val resources: Resources = ATraderApp.appContext.resources
                val configuration: Configuration = resources.configuration
                // Built from the language code alone, for example "ar", with no country part.
                val locale = Locale(localeCode)
                (activity as MainActivity).setLanguage(locale)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set before the listener is attached, so restoring the stored value does not trigger the
        // theme change and recreate.
        binding.chbTheme.isChecked = ATraderApp.prefs.pull("is_night_mode", false)
        setHasOptionsMenu(false)
        binding.chbTheme.setOnCheckedChangeListener { p0, isChecked ->
            ATraderApp.prefs.push("is_night_mode", isChecked)

            if (isChecked) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            // Written true on every toggle, before recreate() rebuilds the activity under the new
            // night mode.
            ATraderApp.prefs.push("select_mode", true)
            (activity as MainActivity).recreate()
        }

        //To get and save alway on and sound settings
        binding.chbSound.isChecked = ATraderApp.prefs.pull("isMuteSounds", false)
        // Keep-screen-on defaults to true when never saved, while mute defaults to false.
        binding.chbAlwaysOn.isChecked = ATraderApp.prefs.pull("isAlwaysOn", true)

        binding.chbSound.setOnCheckedChangeListener { compoundButton, check ->

            ATraderApp.prefs.push("isMuteSounds", check)
        }
        binding.chbAlwaysOn.setOnCheckedChangeListener { compoundButton, check ->

            ATraderApp.prefs.push("isAlwaysOn", check)

            // The window flag changes at once, then MainActivity is started again.
            if (check) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            val intent = Intent(ATraderApp.appContext, MainActivity::class.java)
            startActivity(intent)

        }
        binding.btnChangePassword.setOnClickListener {
            val intent = Intent(activity, ChangePasswordActivity::class.java)
            startActivity(intent)
        }

        // The amount defaults to 1.0, so on first run the field shows "1.0".
        binding.etOneClickAmount.setText(ATraderApp.prefs.pull("oneClickDefaultAmount", 1.0).toString())

        binding.etOneClickAmount.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                // Only parseable text is saved; an empty field or a lone "-" leaves the last saved
                // amount unchanged.
                if (s.toString().isNotEmpty()){
                    val etVal = s.toString().toFloatOrNull()
                    if (etVal != null) {
                            ATraderApp.prefs.push("oneClickDefaultAmount", etVal)
                    }
                }

            }
        })


        val manager = BiometricManager.from(ATraderApp.appContext)
        // Checked once here and reused by the switch listener below, so enrollment changes while
        // the screen is open are not seen.
        val canAuthenticate = manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)

        // The fingerprint section is shown only when a strong biometric can be used right now.
        if (canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
            binding.clFingerPrinter.setVisibility(View.VISIBLE)
        } else {
            binding.clFingerPrinter.setVisibility(View.GONE)
        }

        binding.chbBiometric.isChecked = ATraderApp.prefs.pull("isBiometricEnabled", false)

        // The preference is written true before the prompt appears; if authentication fails,
        // disableBiometricChb sets it back to false. Unchecking only stores false.
        binding.chbBiometric.setOnCheckedChangeListener { _, check ->
            ATraderApp.prefs.push("isBiometricEnabled", check)
            if (check && canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
                showBiometricPrompt()
            }
        }
    }

    /**
     * Maps a saved locale code to the text matched against languages.
     */
    private fun getDisplayLanguageName(languageCode: String?): String {
        return when (languageCode) {
            "en" -> "English"
            "es" -> "Spanish"
            "ar" -> "العربية"
            else -> "English" // Default to English if language code not found
        }
    }

    /**
     * Reverse of getDisplayLanguageName, from display text back to a locale code.
     */
    private fun getLocaleCode(languageName: String?): String {
        return when (languageName) {
            "English" -> "en"
            "Spanish" -> "es"
            "العربية" -> "ar"
            else -> "en" // Default to English if language name not found
        }
    }

    /**
     * The key name comes from a string resource, and the cipher is set up for encryption under it.
     * It is wrapped in a CryptoObject so the success callback receives the cipher unlocked by the
     * user's biometric.
     */
    fun showBiometricPrompt() {

        val BIOMETRIC_PREFS_KEY = getString(R.string.search_net_deals)
        cryptographyManager = CryptographyManager()
        val secretKeyName = BIOMETRIC_PREFS_KEY
        val cipher = cryptographyManager.getInitializedCipherForEncryption(secretKeyName)
        // If the fragment is detached, the cipher is still created but no prompt is shown.
        if (activity != null) {

            val biometricPrompt =
                BiometricPromptUtils.createBiometricPrompt(
                    activity as AppCompatActivity,
                    ::disableBiometricChb,
                    ::encryptAndStorePassword
                )

            val promptInfo = BiometricPromptUtils.createPromptInfo(activity as AppCompatActivity)
            biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))

        }
    }


    /**
     * Reads the saved password, with "" as the default, and encrypts it with the authenticated
     * cipher. The wrapper is stored in the private preferences file "biometric_prefs" under
     * "ciphertext_wrapper". If the result carries no cipher, only the enabled flag is set.
     */
    private fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        val BIOMETRIC_PREFS_KEY = "biometric_prefs"
        val PASS_PREFS_KEY = "ciphertext_wrapper"

        ATraderApp.prefs.push("isBiometricEnabled", true)

        authResult.cryptoObject?.cipher?.apply {

            val password = ATraderApp.prefs.pull("password", "")
            val encryptedServerTokenWrapper = cryptographyManager.encryptData(password, this)
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                encryptedServerTokenWrapper,
                ATraderApp.appContext,
                BIOMETRIC_PREFS_KEY,
                Context.MODE_PRIVATE,
                PASS_PREFS_KEY
            )
        }

    }

    /**
     * Failure callback; its text argument is not used. Unchecking the switch fires the
     * checked-change listener, which stores false too, before the explicit push below.
     */
    private fun disableBiometricChb(disable: String) {

        binding.chbBiometric.isChecked = false
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }

}
