/*
 * Passes a successful BiometricPrompt authentication result to the activity's
 * encryptAndStorePassword method as a one-argument callback.
 */
package com.lanredor.InfinityTradeZone.view

import androidx.biometric.BiometricPrompt

internal class BiometricEncryptFunction (private val mainActivity: MainActivity):Function1<BiometricPrompt.AuthenticationResult,Unit>{
    override fun invoke(result: BiometricPrompt.AuthenticationResult) {
        mainActivity.encryptAndStorePassword(result)
    }
}
