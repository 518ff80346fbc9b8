package com.lanredor.venxtrader.utils

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.lanredor.BestBull.R

/** Builds the biometric prompt and its texts for biometric login. */
object BiometricPromptUtils {
    private const val TAG = "BiometricPromptUtils"

    /**
     * An error (cancel, lockout, no biometrics) goes to onFailure with its message; a success goes
     * to onSuccess with the result that carries the unlocked cipher. A single unrecognised attempt
     * leaves the prompt open for another try.
     */
    fun createBiometricPrompt(
        activity: AppCompatActivity,
        onFailure: (String) -> Unit,
        onSuccess: (BiometricPrompt.AuthenticationResult) -> Unit
    ): BiometricPrompt {
        val executor = ContextCompat.getMainExecutor(activity)

        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Log.d(TAG, "errCode is $errorCode and errString is: $errString")
                onFailure(errString.toString())
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Log.d(TAG, "User biometric rejected.")
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                Log.d(TAG, "Authentication was successful")
                onSuccess(result)
            }
        }
        return BiometricPrompt(activity, executor, callback)
    }

    fun createPromptInfo(activity: AppCompatActivity): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.log_in_with_biometrics))
            .setSubtitle(activity.getString(R.string.confirm_your_biometric_credential))
            .setConfirmationRequired(false)
            .setNegativeButtonText(activity.getString(R.string.use_account_password))
            .build()
}
