/*
 * Wraps MainActivity.authFailed as a one-argument function object, so a String passed to invoke is
 * forwarded to the receiver activity.
 */
package com.lanredor.moneyplant.view

import kotlin.jvm.internal.FunctionReferenceImpl

internal class BiometricAuthFailedReference(receiver: Any) :
	FunctionReferenceImpl(1, receiver, MainActivity::class.java, "authFailed", "authFailed(Ljava/lang/String;)V", 0),
	Function1<String, Unit> {
	override fun invoke(message: String) {
		(this.receiver as MainActivity).authFailed(message);
	}
}
