/*
 * Checks the three password fields on the device, then sends the current and new password to the
 * API. Only a 200 or 201 answer counts as success: it clears the forced-change flag, stores the
 * new password, switches biometric login off and closes the screen. Any other HTTP code, or a
 * failed call, turns the button back on and hands the error to AppManager. The button stays off
 * while a request is pending, so one tap sends at most one request.
 */
package com.lanredor.venxtrader.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.data.global.Constants
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.response.BaseResponse
import com.lanredor.venxtrader.databinding.ActivityChangePasswordBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Changes the logged-in user's password (Settings, or forced by the server through
 * AppManager.forceChangePw). On success the saved password follows, so auto-login keeps working.
 */
class ChangePasswordActivity : BaseActivity() {
    private lateinit var binding: ActivityChangePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarChangePassword)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.btnChangePassword.setOnClickListener { changePassword() }
    }

    private fun changePassword() {
        val current = binding.etCurrentPassword.text.toString()
        val newPassword = binding.etNewPassword.text.toString()
        val confirm = binding.etConfirmPassword.text.toString()
        // The checks run in a fixed order and stop at the first failure, so only one message
        // shows. For example, current "a", new "b" and confirm "c" shows the mismatch message, and
        // nothing is sent.
        if (current.isEmpty()) {
            binding.etCurrentPassword.error = getString(R.string.act_field_required)
            return
        }
        if (newPassword.isEmpty()) {
            binding.etNewPassword.error = getString(R.string.act_field_required)
            return
        }
        // The mismatch check comes before the same-as-current check. So current "x", new "x" and
        // confirm "y" reports the mismatch, not the reuse.
        if (newPassword != confirm) {
            showError(getString(R.string.act_passwords_differ))
            return
        }
        if (newPassword == current) {
            showError(getString(R.string.act_password_same))
            return
        }
        // An empty text hides the error view, which removes a message left by an earlier failed
        // check.
        showError("")
        hideKeyboard()
        showProgressHUD()
        // The button is only turned back on in the two error branches. On success the screen
        // finishes instead.
        binding.btnChangePassword.isEnabled = false
        RetrofitClient.apiInterface.changePassword(DataModel.ChangePasswordForm(current, newPassword))
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    hideProgressHUD()
                    // Retrofit calls onResponse for every HTTP answer, so codes such as 400 or 401
                    // arrive here as well and take the else branch.
                    when (response.code()) {
                        // A missing body or message becomes "", and passwordChanged then shows the
                        // built-in success text.
                        200, 201 -> passwordChanged(newPassword, response.body()?.message ?: "")
                        else -> {
                            binding.btnChangePassword.isEnabled = true
                            // The error body can only be read once.
                            val error = response.errorBody()?.string()
                            AppManager.getInstance().showError(error, null)
                        }
                    }
                }

                // This runs when no HTTP answer was read at all, for example on a network error.
                // The flow matches the error branch above.
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    hideProgressHUD()
                    binding.btnChangePassword.isEnabled = true
                    AppManager.getInstance().showError(t, null)
                }
            })
    }

    /**
     * Runs only after the server has accepted the change, so the stored password is never ahead of
     * the server's.
     */
    private fun passwordChanged(newPassword: String, message: String) {
        AppManager.getInstance().forceChangePw = false
        ATraderApp.prefs.push(Constants.PASSWORD, newPassword)
        // The biometric store still holds the old password encrypted, so biometric login is
        // switched off until the user turns it on again in Settings.
        ATraderApp.prefs.push(Constants.IS_BIOMETRIC_ENABLED, false)
        // A non-empty server message is shown in place of the default text.
        Toast.makeText(
            this,
            if (message.isEmpty()) getString(R.string.act_password_changed) else message,
            Toast.LENGTH_SHORT
        ).show()
        // The activity closes without setting a result.
        finish()
    }

    /**
     * An empty message hides the error line; any other text shows it.
     */
    private fun showError(message: String) {
        binding.tvChangePasswordError.text = message
        binding.tvChangePasswordError.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The home arrow closes the screen like back, without sending anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
