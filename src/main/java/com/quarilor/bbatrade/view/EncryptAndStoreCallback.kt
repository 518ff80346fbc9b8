/*
 * Passes a biometric authentication result to the activity's encryptAndStorePassword method.
 */
package com.quarilor.bbatrade.view

internal class EncryptAndStoreCallback(private val receiver: MainActivity) : (androidx.biometric.BiometricPrompt.AuthenticationResult) -> Unit {
    override fun invoke(result: androidx.biometric.BiometricPrompt.AuthenticationResult) {
        receiver.encryptAndStorePassword(result)
    }
}
