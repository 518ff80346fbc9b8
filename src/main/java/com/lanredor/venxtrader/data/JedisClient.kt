package com.lanredor.venxtrader.data

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.utils.NotificationService
import redis.clients.jedis.DefaultJedisClientConfig
import redis.clients.jedis.HostAndPort
import redis.clients.jedis.Jedis
import redis.clients.jedis.JedisPubSub
import java.util.Observable
import java.util.concurrent.ConcurrentHashMap

/**
 * The live price feed, read from Redis pub/sub.
 *
 * Connection: host = pref SELECTED_SERVER_REDIS_HOST ("host" or "host:port", port 6379 by
 * default), password = pref SELECTED_SERVER_REDIS_PW (none when empty); both come from the
 * selected server's entry in the server list.
 * Channel: the session's AppManager.redisKey (LoginResponse.data.redisKey); the server publishes
 * every price tick on the redisKey of each logged-in session (it may give all sessions the same
 * key, e.g. "prices").
 * Message: one JSON tick, or a JSON array of ticks:
 *     {"symbolId": 12, "bid": 1.08512, "ask": 1.08530, "time": "2026-12-16 13:10:00.123"}
 * where time is the server time of the tick ("yyyy-MM-dd HH:mm:ss.SSS").
 *
 * Each tick sets the symbol's bid, ask and serverTime at once. At most once per
 * AppManager.getUpdateFrequency() ms the changed symbols' shown prices (bidShown/askShown) follow,
 * P/L is recalculated, the observers are notified and "UpdateChartData" is posted, all on the main
 * thread.
 */
object JedisClient : Observable() {

    private const val TAG = "JedisClient"

    /** The symbols whose prices changed since the last refresh, by symbol id. */
    val mSymbolsHash = ConcurrentHashMap<Int, Symbol>()

    private var jedis: Jedis? = null
    private var pubSub: JedisPubSub? = null
    @Volatile
    private var worker: Thread? = null
    @Volatile
    private var stopped = true
    @Volatile
    private var refreshPending = false
    @Volatile
    private var lastRefresh = 0L
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Connects and subscribes to the session's price channel; a second call while running does nothing. */
    @Synchronized
    fun run() {
        // A listener that is still winding down after unSubscribe gets a moment to end first.
        if (stopped) worker?.join(2000)
        if (!stopped && worker?.isAlive == true) return
        val channel = AppManager.getInstance().redisKey
        val hostPref: String = ATraderApp.prefs.pull("SELECTED_SERVER_REDIS_HOST", "")
        val password: String = ATraderApp.prefs.pull("SELECTED_SERVER_REDIS_PW", "")
        if (channel.isEmpty() || hostPref.isEmpty()) {
            Log.w(TAG, "No Redis host or session key; live prices are off.")
            return
        }
        stopped = false
        AppManager.getInstance().isJedisRunning = true
        // Set before it starts, as the thread checks that it is still the worker.
        worker = Thread({ listen(hostPref, password, channel) }, "JedisClient").apply { isDaemon = true }
        worker?.start()
    }

    /**
     * Stops listening to the price channel. With all = true the connection is closed at once as
     * well, rather than by the listener thread as it ends.
     */
    fun unSubscribe(all: Boolean = false) {
        synchronized(this) {
            stopped = true
            AppManager.getInstance().isJedisRunning = false
            try {
                if (pubSub?.isSubscribed == true) pubSub?.unsubscribe()
            } catch (e: Exception) {
                Log.w(TAG, "unsubscribe: ${e.message}")
            }
            if (all) {
                try {
                    jedis?.close()
                } catch (e: Exception) {
                    Log.w(TAG, "close: ${e.message}")
                }
                jedis = null
            }
        }
    }

    /** Subscribes until unSubscribe; a dropped connection is retried every 3 s until logout. */
    private fun listen(hostPref: String, password: String, channel: String) {
        val host = hostPref.substringBefore(":")
        val port = hostPref.substringAfter(":", "6379").toIntOrNull() ?: 6379
        // The first connection is made whatever the flag says (run() is called as a login
        // completes, possibly just before the flag is cleared); a logout stops the reconnecting.
        var firstAttempt = true
        while (!stopped && worker === Thread.currentThread() && (firstAttempt || !RedisReflection.loggedOut)) {
            firstAttempt = false
            try {
                val config = DefaultJedisClientConfig.builder()
                    .password(password.ifEmpty { null })
                    .build()
                val connection = Jedis(HostAndPort(host, port), config)
                val listener = object : JedisPubSub() {
                    override fun onMessage(channel: String, message: String) {
                        // An unSubscribe that came before the subscription took effect ends it here.
                        if (stopped) unsubscribe() else onPriceMessage(message)
                    }
                }
                synchronized(this) {
                    if (stopped || worker !== Thread.currentThread()) {
                        connection.close()
                        return
                    }
                    jedis = connection
                    pubSub = listener
                }
                try {
                    connection.subscribe(listener, channel)
                } finally {
                    connection.close()
                }
            } catch (e: Exception) {
                Log.w(TAG, "Redis connection lost: ${e.message}")
            }
            if (!stopped && !RedisReflection.loggedOut) {
                try {
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    return
                }
            }
        }
    }

    private fun onPriceMessage(message: String) {
        try {
            val json = JsonParser.parseString(message)
            if (json.isJsonArray) json.asJsonArray.forEach { applyTick(it) } else applyTick(json)
        } catch (e: Exception) {
            Log.w(TAG, "Bad price message: $message")
            return
        }
        scheduleRefresh()
    }

    private fun applyTick(tick: JsonElement) {
        val obj = tick.asJsonObject
        val symbolId = obj["symbolId"].asInt
        val symbol = SymbolsRepository.getSymbolById(symbolId) ?: return
        synchronized(symbol) {
            symbol.bid = obj["bid"].asDouble
            symbol.ask = obj["ask"].asDouble
            if (obj.has("time")) symbol.serverTime = obj["time"].asString
        }
        mSymbolsHash[symbolId] = symbol
    }

    private fun scheduleRefresh() {
        if (refreshPending) return
        refreshPending = true
        val wait = lastRefresh + AppManager.getInstance().getUpdateFrequency() - System.currentTimeMillis()
        mainHandler.postDelayed({ refresh() }, if (wait > 0) wait else 0L)
    }

    /** Main thread: shows the latest prices, recalculates P/L and tells the observers. */
    private fun refresh() {
        refreshPending = false
        lastRefresh = System.currentTimeMillis()
        if (mSymbolsHash.isEmpty()) return
        val changed = ArrayList<Symbol>()
        mSymbolsHash.keys.forEach { id -> mSymbolsHash.remove(id)?.let { changed.add(it) } }
        changed.forEach {
            synchronized(it) {
                it.bidShown = it.bid
                it.askShown = it.ask
            }
        }
        val appManager = AppManager.getInstance()
        appManager.updatePLCurrentPriceForAllPositions()
        appManager.updatePLCurrentPriceForAllEntryOrders()
        appManager.updatePLCurrentPriceForAllSltpOrders()
        appManager.initNetDeals()
        setChanged()
        notifyObservers()
        NotificationService.getInstance().postNotification("com.lanredor.venxtrader.UpdateChartData", "")
    }
}
