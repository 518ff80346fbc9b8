/*
 * Forwards an authentication error message to the activity's authFailed handler.
 */
package com.quarilor.bbatrade.view

internal class AuthFailedCallback(private val receiver: MainActivity) : (String) -> Unit {
    override fun invoke(error: String) {
        receiver.authFailed(error)
    }
}
