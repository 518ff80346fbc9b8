package com.lanredor.venxtrader.data

/**
 * Whether the user is logged out as far as the live-price listener is concerned. While it is
 * true, JedisClient does not reconnect a dropped price subscription.
 */
object RedisReflection {

    @JvmStatic
    var loggedOut: Boolean = false
}
