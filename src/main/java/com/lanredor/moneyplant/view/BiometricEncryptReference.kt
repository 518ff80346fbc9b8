/*
 * Wraps MainActivity.encryptAndStorePassword as a function of a
 * BiometricPrompt.AuthenticationResult; invoke hands the result to the receiver, which must be a
 * MainActivity or the cast throws ClassCastException.
 */
package com.lanredor.moneyplant.view

import androidx.biometric.BiometricPrompt
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BiometricEncryptReference(receiver: Any) :
	FunctionReferenceImpl(
		1, receiver, MainActivity::class.java, "encryptAndStorePassword",
		"encryptAndStorePassword(Landroidx/biometric/BiometricPrompt\$AuthenticationResult;)V", 0
	),
	Function1<BiometricPrompt.AuthenticationResult, Unit> {
	override fun invoke(result: BiometricPrompt.AuthenticationResult) {
		(this.receiver as MainActivity).encryptAndStorePassword(result)
	}
}
