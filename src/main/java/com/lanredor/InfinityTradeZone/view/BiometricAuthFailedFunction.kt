/*
 * Forwards a failure message it receives as a string to the activity's authFailed method, and does
 * nothing else.
 */
package com.lanredor.InfinityTradeZone.view

internal class BiometricAuthFailedFunction (private val mainActivity: MainActivity):Function1<String, Unit>{
    override fun invoke(error: String) {
        mainActivity.authFailed(error)
    }

}
