package com.lanredor.venxtrader.data

/**
 * Whether the user is logged out as far as the live-price listener is concerned. While it is
 * true, JedisClient does not reconnect a dropped price subscription.
 */
object RedisReflection {

    @JvmStatic
    @set:JvmName("loggedOutRef")
    var loggedOut: Boolean = false

    @JvmStatic
    fun setLoggedOut(value: Boolean) {
        loggedOut = value
    }
}
