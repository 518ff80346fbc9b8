/*
 * Forwards an authentication-failure message to MainActivity.authFailed as a function value.
 */
package com.lanredor.venxtrader.view

class AuthFailedCallback(private val receiver: MainActivity): (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.authFailed(p1)
    }
}
