/*
 * Wraps a MainActivity as a one-argument function, so invoking it with a string forwards that
 * string to the activity's authFailed method.
 */
package com.quarilor.bbatrader.view

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AuthFailedReference(owner: Any) :
    FunctionReferenceImpl(1, owner, MainActivity::class.java, "authFailed", "authFailed(Ljava/lang/String;)V", 0),
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        (this.receiver as MainActivity).authFailed(p1)
    }
}
