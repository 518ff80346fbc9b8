/*
 * Starts by filling the username from prefs and downloading the server list; the login button
 * stays off until that download ends. fillServers copies the list into the spinner, selects the
 * server used last time and, if biometric login is on, opens the prompt. Manual and biometric
 * login both go through login(): it makes the spinner's server current, calls UserRepository.login
 * and, on the first success, saves the credentials, starts JedisClient and opens MainActivity.
 * Every login callback checks loggedIn first, so a repeated success does nothing and a late
 * failure goes to AppManager.
 */
package com.lanredor.venxtrader.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.biometric.BiometricPrompt
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.data.RedisReflection
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.data.global.Constants
import com.lanredor.venxtrader.data.model.Server
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.databinding.ActivityLoginBinding
import com.lanredor.venxtrader.utils.BiometricPromptUtils
import com.lanredor.venxtrader.utils.CryptographyManager

/**
 * The launcher screen, and the screen that logout, a failed auto-login and biometric login return
 * to. It loads the server list, logs in on the chosen server and then opens MainActivity with the
 * prefs that MainActivity's auto-login reads (username, password, isLogout).
 */
class LoginActivity : BaseActivity() {
    private lateinit var binding: ActivityLoginBinding
    /**
     * Copied from ServersRepository.serversList in fillServers, in the same order as the spinner's
     * names, so a spinner position indexes this list. An empty list means no download has
     * succeeded yet.
     */
    private val servers = ArrayList<Server>()
    /**
     * Created in showBiometricPrompt and used there and in the prompt's success callback.
     */
    private lateinit var cryptographyManager: CryptographyManager

    // Set once MainActivity is opened. UserRepository keeps this screen's callback for later
    // requests (getUsers, heartbeat), so their late results must not act on a finished screen;
    // a late failure is shown on the screen in front.
    private var loggedIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the username is filled in; the password field always starts empty.
        binding.etUsername.setText(ATraderApp.prefs.pull(Constants.USERNAME, ""))
        binding.btnLogin.setOnClickListener { loginClick() }
        // The keyboard's Done key on the password field acts like the login button. Other actions
        // return false, so their default handling still runs.
        binding.etPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loginClick()
                true
            } else false
        }
        binding.spServer.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position is valid here because the adapter was built from servers in the
                // same order.
                showServerNote(servers[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                binding.tvServerNote.visibility = View.GONE
            }
        }
        loadServers()
    }

    /**
     * Both callbacks switch to the UI thread before they touch any views.
     */
    private fun loadServers() {
        showError("")
        binding.btnLogin.isEnabled = false
        binding.pbLogin.visibility = View.VISIBLE
        ServersRepository.getServers(object : RequestCallBack {
            // The message is not used; fillServers reads the list from ServersRepository itself.
            override fun onSuccess(message: String) {
                runOnUiThread { fillServers() }
            }

            override fun onFailure(t: Throwable) {
                runOnUiThread {
                    binding.pbLogin.visibility = View.GONE
                    // With no list the button retries the download.
                    binding.btnLogin.isEnabled = true
                    showCleanError(t)
                }
            }
        })
    }

    private fun fillServers() {
        // A download that ends after the screen has started finishing changes nothing.
        if (isFinishing) return
        binding.pbLogin.visibility = View.GONE
        // The button is turned on even when the list is empty, so a tap runs loginClick, which
        // downloads the list again.
        binding.btnLogin.isEnabled = true
        servers.clear()
        servers.addAll(ServersRepository.serversList)
        if (servers.isEmpty()) {
            showError(getString(R.string.act_no_servers))
            return
        }
        // The spinner shows only the names. Their order matches servers, which login() relies on.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, servers.map { it.name })
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spServer.adapter = adapter
        // The server used last time is chosen again; an unknown name leaves the first one.
        val previous = ATraderApp.prefs.pull(Constants.PREV_SELECTED_SERVER, "")
        // indexOfFirst gives -1 when no name matches, for example on a first start with nothing
        // saved. The spinner then keeps position 0.
        val index = servers.indexOfFirst { it.name == previous }
        if (index >= 0) binding.spServer.setSelection(index)
        // The note is set here directly for whatever position is now selected, instead of waiting
        // for the listener.
        showServerNote(servers[binding.spServer.selectedItemPosition])

        // The prompt opens only after servers has been filled, because login() reads the selected
        // server from it.
        if (ATraderApp.prefs.pull(Constants.IS_BIOMETRIC_ENABLED, false)) {
            showBiometricPrompt()
        }
    }

    private fun showServerNote(server: Server) {
        binding.tvServerNote.text = server.note
        // A server with an empty note hides the note line.
        binding.tvServerNote.visibility = if (server.note.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun loginClick() {
        // A tap with no server list retries the download instead of logging in.
        if (servers.isEmpty()) {
            loadServers()
            return
        }
        // Only the username is trimmed; spaces in the password are kept.
        val username = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString()
        if (username.isEmpty()) {
            binding.etUsername.error = getString(R.string.act_field_required)
            return
        }
        if (password.isEmpty()) {
            binding.etPassword.error = getString(R.string.act_field_required)
            return
        }
        hideKeyboard()
        login(username, password)
    }

    private fun login(username: String, password: String) {
        // The chosen server is made current before UserRepository.login is called.
        selectServer(servers[binding.spServer.selectedItemPosition])
        showError("")
        binding.btnLogin.isEnabled = false
        showProgressHUD()
        UserRepository.login(username, password, object : RequestCallBack {
            override fun onSuccess(message: String) {
                runOnUiThread {
                    // loggedIn makes sure only the first success opens MainActivity; any later
                    // success is ignored.
                    if (loggedIn || isFinishing) return@runOnUiThread
                    loggedIn = true
                    hideProgressHUD()
                    // The credentials are stored only after a successful login, so a failed
                    // attempt leaves the saved values as they were.
                    ATraderApp.prefs.push(Constants.USERNAME, username)
                    ATraderApp.prefs.push(Constants.PASSWORD, password)
                    ATraderApp.prefs.push(Constants.IS_LOGOUT, false)
                    // The same start-up steps as MainActivity's auto-login.
                    JedisClient.run()
                    RedisReflection.loggedOut = false
                    openActivityWithFinish(MainActivity::class.java, true)
                }
            }

            override fun onFailure(t: Throwable) {
                runOnUiThread {
                    if (loggedIn) AppManager.getInstance().showError(t, null)
                    if (loggedIn || isFinishing) return@runOnUiThread
                    hideProgressHUD()
                    // The button is turned back on so the user can try again; the spinner's
                    // selection is kept.
                    binding.btnLogin.isEnabled = true
                    showCleanError(t)
                }
            }
        })
    }

    /**
     * Makes [server] the current one: the repositories, the Retrofit base url and the
     * SELECTED_SERVER_* prefs that the rest of the app reads.
     */
    private fun selectServer(server: Server) {
        ServersRepository.currentServer = server
        AppManager.getInstance().baseUrl = server.url
        AppManager.getInstance().currentServerName = server.name
        with(ATraderApp.prefs) {
            // This is the name fillServers matches on the next start to select the same server
            // again.
            push(Constants.PREV_SELECTED_SERVER, server.name)
            push(Constants.SELECTED_SERVER_NAME, server.name)
            push(Constants.SELECTED_SERVER_URL, server.url)
            push(Constants.SELECTED_SERVER_REDIS_HOST, server.redisHost)
            push(Constants.SELECTED_SERVER_REDIS_PW, server.redisPassword)
            push(Constants.SELECTED_SERVER_AfterLoginMessage, server.afterLoginMessage)
            push(Constants.SELECTED_SERVER_DefaultFrequency, server.defaultFrequency)
            push(Constants.SELECTED_SERVER_HideMilliSecs, server.hideMilliSecs)
        }
    }

    /**
     * Biometric login: the password that MainActivity/SettingsFragment stored encrypted is
     * decrypted with the cipher the prompt unlocks, then used to log in. Without a stored user or
     * ciphertext the screen stays on the manual login.
     */
    private fun showBiometricPrompt() {
        val username = ATraderApp.prefs.pull(Constants.USERNAME, "")
        cryptographyManager = CryptographyManager()
        val ciphertextWrapper = cryptographyManager.getCiphertextWrapperFromSharedPrefs(
            applicationContext,
            Constants.SHARED_PREFS_FILENAME,
            Context.MODE_PRIVATE,
            Constants.CIPHERTEXT_WRAPPER
        )
        // With no saved username or no stored ciphertext, the method returns without showing a
        // prompt.
        if (username.isEmpty() || ciphertextWrapper == null) return
        // The cipher is set up with the IV saved next to the ciphertext, and the prompt's
        // CryptoObject carries it to authentication.
        val cipher = cryptographyManager.getInitializedCipherForDecryption(
            getString(R.string.search_net_deals),
            ciphertextWrapper.initializationVector
        )
        // On an error the first callback only shows a toast, so the manual login form stays
        // usable.
        val biometricPrompt = BiometricPromptUtils.createBiometricPrompt(
            this,
            { errorString: String ->
                Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
            },
            { authResult: BiometricPrompt.AuthenticationResult ->
                authResult.cryptoObject?.cipher?.let {
                    // This runs only if the result holds a cipher; otherwise nothing happens and
                    // the screen stays as it is.
                    val password = cryptographyManager.decryptData(ciphertextWrapper.ciphertext, it)
                    // The username field is updated to match the account being logged in, since
                    // the spinner selection already applies.
                    binding.etUsername.setText(username)
                    login(username, password)
                }
            }
        )
        val promptInfo = BiometricPromptUtils.createPromptInfo(this)
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    /** Shows the server's message cleaned by AppManager (connection texts etc.) on this screen. */
    private fun showCleanError(t: Throwable) {
        // The cleaned text comes back as the message of the throwable passed to onFailure and is
        // shown in this screen's error line; onSuccess does nothing.
        AppManager.getInstance().showError(t, object : RequestCallBack {
            override fun onSuccess(message: String) {}

            override fun onFailure(t: Throwable) {
                showError(t.message!!)
            }
        })
    }

    /**
     * An empty message hides the error line.
     */
    private fun showError(message: String) {
        binding.tvLoginError.text = message
        binding.tvLoginError.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }
}
