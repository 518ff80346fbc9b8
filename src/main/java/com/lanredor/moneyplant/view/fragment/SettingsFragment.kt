/*
 * Builds a settings screen whose spinners, checkboxes and text field take their starting state
 * from ATraderApp.prefs and write every change straight back to it. onCreateView wires the
 * update-frequency and language spinners, and onActivityCreated wires the theme, sound,
 * keep-screen-on, password, one-click amount and biometric controls. Turning biometrics on runs
 * showBiometricPrompt, which hands an encryption cipher to a prompt whose success callback
 * encrypts the stored password and whose failure callback unticks the checkbox. Theme and language
 * changes go through MainActivity, which is recreated or asked to switch locale.
 */
package com.lanredor.moneyplant.view.fragment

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
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import com.lanredor.BestBull.R
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.databinding.SettingsFragmentBinding
import com.lanredor.moneyplant.utils.BiometricPromptUtils
import com.lanredor.moneyplant.utils.CryptographyManager
import com.lanredor.moneyplant.view.ChangePasswordActivity
import com.lanredor.moneyplant.view.MainActivity
import java.util.Locale

class SettingsFragment : BaseFragment() {

    companion object {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    private lateinit var binding: SettingsFragmentBinding
    /**
     * Assigned only in showBiometricPrompt, so encryptAndStorePassword relies on that method
     * having run first for the same prompt.
     */
    private lateinit var cryptographyManager: CryptographyManager
    var languages: Array<String> = arrayOf("English", ATraderApp.appContext.getString(R.string.settings))
    /**
     * Each entry ends in the two characters "ms", which the frequency listener strips before
     * saving.
     */
    var frequencies: Array<String> = arrayOf("100ms", "250ms", "500ms", "750ms", "1000ms")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        toolBar()?.apply {
            text = getString(R.string.sell)
        }
        binding = SettingsFragmentBinding.inflate(layoutInflater, container, false)

        // The plain platform layouts are the default; night mode replaces this adapter with one
        // using spinner_list for both the closed view and the dropdown.
        var aa = ArrayAdapter(
            ATraderApp.appContext,
            android.R.layout.simple_spinner_item,
            frequencies
        )
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            aa = ArrayAdapter(
                ATraderApp.appContext,
                R.layout.spinner_list,
                frequencies
            )
            aa.setDropDownViewResource(R.layout.spinner_list)
        }
        binding.spUpdateFrequency.adapter = aa
        // The saved position is reused directly as an index, so it stays valid only while the
        // frequencies array keeps its order.
        binding.spUpdateFrequency.setSelection(AppManager.getInstance().updateFrequencyId, false)
        binding.spUpdateFrequency.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            // Stores both the numeric text and the position: for "250ms", length 5 minus 2 gives
            // substring(0, 3), so "250" goes under updateFrequency and 1 under updateFrequencyId.
            override fun onItemSelected(p0: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                val freq = p0?.getItemAtPosition(pos).toString()
                // drop the "ms" suffix
                val sfreq = freq.substring(0, freq.length - 2)
                ATraderApp.prefs.push("updateFrequency", sfreq)
                ATraderApp.prefs.push("updateFrequencyId", pos)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        // The saved value is a locale code such as "ar", which is mapped to its display name and
        // then searched for in languages to find the spinner position.
        val lang = ATraderApp.prefs.pull("selectedLanguage", "en")
        val langId = languages.indexOf(getDisplayLanguageName(lang))
        var langAdapter = ArrayAdapter(ATraderApp.appContext, R.layout.spinner_do_trade, languages)
        langAdapter.setDropDownViewResource(R.layout.spinner_do_trade)

        // Same night-mode swap as for the frequency spinner, here replacing the spinner_do_trade
        // layout.
        if(ATraderApp.prefs.pull("is_night_mode", false)){
            langAdapter = ArrayAdapter(
                ATraderApp.appContext,
                R.layout.spinner_list,
                languages
            )
            langAdapter.setDropDownViewResource(R.layout.spinner_list)
        }
        binding.spLanguage.adapter = langAdapter
        binding.spLanguage.setSelection(langId, false)
        binding.spLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            // Maps the chosen display name back to a code, saves it, and asks MainActivity to
            // switch to that Locale; any name without a match in getLocaleCode falls back to "en".
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                val selectedLang = parent?.getItemAtPosition(position).toString()
                ATraderApp.prefs.push("selectedLanguage", getLocaleCode(selectedLang))
                val config = ATraderApp.appContext.resources.configuration
                val locale = Locale(getLocaleCode(selectedLang))
                (activity as MainActivity?)!!.setLanguage(locale)
            }
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The checkbox state is set before its listener is attached, so restoring it does not
        // trigger the recreate below.
        binding.chbTheme.isChecked = ATraderApp.prefs.pull("is_night_mode", false)!!
        setHasOptionsMenu(false)
        binding.chbTheme.setOnCheckedChangeListener { _, isChecked ->
            ATraderApp.prefs.push("is_night_mode", isChecked)
            if (isChecked) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }else{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            // Records select_mode as true alongside the new night-mode setting, then recreates the
            // activity so the new theme is applied.
            ATraderApp.prefs.push("select_mode", true)
            (activity as MainActivity?)!!.recreate()
        }

        // isMuteSounds defaults to false and isAlwaysOn to true when nothing has been saved yet.
        binding.chbSound.isChecked = ATraderApp.prefs.pull("isMuteSounds", false)!!
        binding.chbAlwaysOn.isChecked = ATraderApp.prefs.pull("isAlwaysOn", true)!!
        binding.chbSound.setOnCheckedChangeListener { _, isChecked ->
            ATraderApp.prefs.push("isMuteSounds", isChecked)
        }
        // Adds or clears FLAG_KEEP_SCREEN_ON on the current window at once, then starts
        // MainActivity.
        binding.chbAlwaysOn.setOnCheckedChangeListener { _, isChecked ->
            ATraderApp.prefs.push("isAlwaysOn", isChecked)
            if (isChecked) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            startActivity(Intent(ATraderApp.appContext, MainActivity::class.java))
        }

        binding.btnChangePassword.setOnClickListener {
            startActivity(Intent(activity, ChangePasswordActivity::class.java))
        }

        // Shows the saved one-click amount, or 1.0 when none is saved.
        binding.etOneClickAmount.setText(ATraderApp.prefs.pull("oneClickDefaultAmount", 1.0).toString())
        binding.etOneClickAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Saves only text that parses as a Float: "12.5" is stored as 12.5, while an empty
            // field or a lone "." saves nothing and keeps the last good value.
            override fun afterTextChanged(s: Editable?) {
                if(s.toString().length > 0) {
                    // partial input such as "." or "-" is not a number yet
                    var amount = (s.toString()).toFloatOrNull()
                    if (amount != null) {
                        ATraderApp.prefs.push("oneClickDefaultAmount", amount)
                    }
                }
            }
        })

        // Only strong biometrics count; any result other than BIOMETRIC_SUCCESS hides the whole
        // fingerprint section.
        val biometricManager = BiometricManager.from(ATraderApp.appContext)
        val canAuthenticate = biometricManager.canAuthenticate(
                Authenticators.BIOMETRIC_STRONG
            )
        if (canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
            binding.clFingerPrinter.visibility = View.VISIBLE
        } else {
            binding.clFingerPrinter.visibility = View.GONE
        }
        binding.chbBiometric.isChecked = ATraderApp.prefs.pull("isBiometricEnabled", false)!!
        // The preference is saved before any prompt, so ticking it on a device without strong
        // biometrics stores true without prompting.
        binding.chbBiometric.setOnCheckedChangeListener { _, isChecked ->
            ATraderApp.prefs.push("isBiometricEnabled", isChecked)

            if(isChecked && canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
                showBiometricPrompt()
            }
        }
    }

    /**
     * Unknown or null codes map to "English"; this mapping must stay the inverse of getLocaleCode
     * for the spinner position to round-trip.
     */
    private fun getDisplayLanguageName(lang: String?): String {
        return when (lang) {
            "en" -> "English"
            "ar" -> "العربية"
            "es" -> "Spanish"
            else -> "English"
        }
    }
    /**
     * Unknown or null names map to "en".
     */
    private fun getLocaleCode(lang: String?): String {
        return when (lang) {
            "English" -> "en"
            "العربية" -> "ar"
            "Spanish" -> "es"
            else -> "en"
        }
    }

    /**
     * Builds an encryption cipher under a key name taken from a string resource and passes it to
     * the prompt as a CryptoObject, so the cipher can be used only after authentication succeeds.
     */
    fun showBiometricPrompt() {
        val secretKeyName =
            getString(R.string.search_net_deals)
        cryptographyManager = CryptographyManager()
        val cipher = cryptographyManager.getInitializedCipherForEncryption(secretKeyName)
        // Does nothing when the fragment is not attached; the cast assumes the host is an
        // AppCompatActivity.
        activity?.let {
            val biometricPrompt = BiometricPromptUtils.createBiometricPrompt(
                it as AppCompatActivity,
                ::disableBiometricChb,
                ::encryptAndStorePassword
            )
            val promptInfo = BiometricPromptUtils.createPromptInfo(it)
            biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        }
    }

    /**
     * Success callback: saves the biometric flag as true, then encrypts the saved password with
     * the cipher the prompt unlocked.
     */
    private fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        ATraderApp.prefs.push("isBiometricEnabled", true)
        // Skips encryption when the result carries no cipher.
        authResult.cryptoObject?.cipher?.apply {
            val password = ATraderApp.prefs.pull("password","")
            val encryptedServerTokenWrapper = cryptographyManager.encryptData(password, this)
            // The encrypted wrapper is stored in a private preferences file named biometric_prefs
            // under the key ciphertext_wrapper.
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                encryptedServerTokenWrapper,
                ATraderApp.appContext,
                "biometric_prefs",
                Context.MODE_PRIVATE,
                "ciphertext_wrapper"
            )
        }
    }

    /**
     * Failure callback: unticking the checkbox also fires its change listener, which saves false
     * again and, since it is now unticked, shows no prompt.
     */
    private fun disableBiometricChb(errorString: String) {
        binding.chbBiometric.isChecked = false
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }
}
