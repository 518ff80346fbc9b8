/*
 * Wraps MainActivity.authFailed as a bound one-argument function reference, so it can be passed as
 * a (String) -> Unit callback that forwards the string straight to the activity.
 */
package com.lanredor.BestBull.view

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AuthFailedReference(mainActivity: MainActivity) : Function1<String, Unit>,
    FunctionReferenceImpl(
        1,
        mainActivity,
        MainActivity::class.java,
        "authFailed",
        "authFailed(Ljava/lang/String;)V",
        0
    ) {
    override fun invoke(p0: String) {
        (this.receiver as MainActivity).authFailed(p0)
    }
}
