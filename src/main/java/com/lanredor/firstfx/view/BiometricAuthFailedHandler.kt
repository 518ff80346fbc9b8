/*
 * Wraps MainActivity.authFailed as a one-argument function object, so anything expecting a
 * (String) -> Unit callback forwards the failure text to the bound activity.
 */
package com.lanredor.firstfx.view

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BiometricAuthFailedHandler(receiver: Any?) : FunctionReferenceImpl(
    1, receiver,
    MainActivity::class.java,
    "authFailed",
    "authFailed(Ljava/lang/String;)V",
    0
), Function1<String, Unit> {
    override operator fun invoke(p0: String) {
        (receiver as MainActivity).authFailed(p0)
    }
}
