/*
 * Adapts MainActivity.encryptAndStorePassword into a (BiometricPrompt.AuthenticationResult) ->
 * Unit function object that passes the biometric result straight through to the bound activity.
 */
package com.lanredor.firstfx.view

import androidx.biometric.BiometricPrompt
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BiometricEncryptPasswordHandler(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    MainActivity::class.java,
    "encryptAndStorePassword",
    "encryptAndStorePassword(Landroidx/biometric/BiometricPrompt\$AuthenticationResult;)V",
    0
), Function1<BiometricPrompt.AuthenticationResult, Unit> {
    /**
     * The stored receiver must be a MainActivity, otherwise this cast throws ClassCastException.
     */
    override operator fun invoke(p0: BiometricPrompt.AuthenticationResult) {
        (receiver as MainActivity).encryptAndStorePassword(p0)
    }
}
