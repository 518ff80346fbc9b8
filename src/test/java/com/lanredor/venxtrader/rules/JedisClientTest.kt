package com.lanredor.venxtrader.rules

import android.os.Looper
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import redis.clients.jedis.Jedis
import java.time.Duration
import java.util.Observer

/** The live prices: a tick published on the session's Redis channel becomes the symbol's shown prices. */
@RunWith(RobolectricTestRunner::class)
class JedisClientTest {

    @Before
    fun host() = TestHost.start()

    @Test
    fun aTickOnTheSessionsChannelReachesTheShownPricesAndTheObservers() {
        session()
        val channel = AppManager.getInstance().redisKey
        val address: String = ATraderApp.prefs.pull("SELECTED_SERVER_REDIS_HOST", "")
        val symbol = SymbolsRepository.getSymbolById(105)!!
        val seen = ArrayList<Triple<Double, Double, String?>>()
        val observer = Observer { _, _ -> seen += Triple(symbol.bidShown, symbol.askShown, symbol.serverTime) }
        JedisClient.addObserver(observer)
        // Robolectric empties the main looper after each test, dropping a refresh that JedisClient had posted while
        // its flag still says one is pending; a device never drops it. Clear the flag so that refreshes run again.
        JedisClient::class.java.getDeclaredField("refreshPending").apply { isAccessible = true }.setBoolean(null, false)
        try {
            Jedis(address.substringBefore(":"), address.substringAfter(":").toInt()).use { redis ->
                val tick = Triple(12345.5, 12346.25, "2026-12-16 13:10:00.123")
                // The stand-in server's own ticks may overwrite this one before it is shown: send it again until it is.
                assertTrue("the tick was shown", TestHost.waitUntil {
                    redis.publish(channel, """{"symbolId":105,"bid":12345.5,"ask":12346.25,"time":"2026-12-16 13:10:00.123"}""")
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                    tick in seen
                })
            }
        } finally {
            JedisClient.deleteObserver(observer)
        }
    }
}
