/*
 * Passes a biometric authentication result on to MainActivity.encryptAndStorePassword, so the
 * activity method can be given wherever a function value is expected.
 */
package com.lanredor.venxtrader.view

import androidx.biometric.BiometricPrompt

class EncryptionResultCallback(private val receiver: MainActivity): (BiometricPrompt.AuthenticationResult) -> Unit {
    override fun invoke(p1: BiometricPrompt.AuthenticationResult) {
        receiver.encryptAndStorePassword(p1)
    }
}
