/*
 * Adapts MainActivity.encryptAndStorePassword into a one-argument function that takes a
 * BiometricPrompt authentication result, so it can be passed wherever such a callback is expected.
 */
package com.quarilor.bbatrader.view

import androidx.biometric.BiometricPrompt
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncryptAndStorePasswordReference(owner: Any) : FunctionReferenceImpl(
    1, owner, MainActivity::class.java, "encryptAndStorePassword",
    "encryptAndStorePassword(Landroidx/biometric/BiometricPrompt\$AuthenticationResult;)V", 0
), Function1<BiometricPrompt.AuthenticationResult, Unit> {
    /**
     * The stored receiver is cast back to MainActivity, so the owner given at construction must be
     * a MainActivity.
     */
    override fun invoke(p1: BiometricPrompt.AuthenticationResult) {
        (this.receiver as MainActivity).encryptAndStorePassword(p1)
    }
}
