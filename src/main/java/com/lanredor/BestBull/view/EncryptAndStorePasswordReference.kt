/*
 * Binds MainActivity.encryptAndStorePassword into a (BiometricPrompt.AuthenticationResult) -> Unit
 * callback. The FunctionReferenceImpl base keeps the activity as receiver, and invoke casts that
 * receiver back to MainActivity and passes the result through unchanged.
 */
package com.lanredor.BestBull.view

import androidx.biometric.BiometricPrompt
import kotlin.jvm.internal.FunctionReferenceImpl

internal class EncryptAndStorePasswordReference(mainActivity: MainActivity) :
    Function1<BiometricPrompt.AuthenticationResult, Unit>,
    FunctionReferenceImpl(
        1,
        mainActivity,
        MainActivity::class.java,
        "encryptAndStorePassword",
        "encryptAndStorePassword(Landroidx/biometric/BiometricPrompt\$AuthenticationResult;)V",
        0
    ) {
    override fun invoke(p0: BiometricPrompt.AuthenticationResult) {
        (this.receiver as MainActivity).encryptAndStorePassword(p0)
    }
}
