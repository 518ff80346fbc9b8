package com.lanredor.venxtrader

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.view.LoginActivity
import com.lanredor.venxtrader.view.MainActivity
import org.robolectric.Robolectric
import brokerserver.BrokerServer
import devicekeystore.AndroidKeyStoreProvider
import org.robolectric.Shadows.shadowOf
import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.utils.NotificationService
import java.io.File
import java.time.Duration
import java.net.ServerSocket
import java.net.Socket
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The host's part of a run: a Redis server of its own on loopback, the stand-in broker server writing its
 * prices there, the device-keystore stand-in, and the setting that points the app's server list at the
 * stand-in. Started once per JVM, stopped when it exits.
 */
object TestHost {

    lateinit var broker: BrokerServer
        private set
    private var redis: Process? = null

    @Synchronized
    fun start() {
        if (redis != null) return
        val port = ServerSocket(0).use { it.localPort }
        val dir = File(System.getProperty("java.io.tmpdir"), "venx-redis-$port").apply { mkdirs() }
        redis = ProcessBuilder("redis-server", "--port", "$port", "--bind", "127.0.0.1", "--save", "",
            "--appendonly", "no", "--dir", dir.path)
            .redirectErrorStream(true).redirectOutput(File(dir, "redis.log")).start()
        val deadline = System.currentTimeMillis() + 10_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline) { "redis-server did not start on port $port" }
            Thread.sleep(50)
        }
        broker = BrokerServer("127.0.0.1", port)
        broker.start()
        System.setProperty("venx.jsonServerUrl", broker.serverListUrl())
        AndroidKeyStoreProvider.install()
        Runtime.getRuntime().addShutdownHook(Thread {
            broker.stop()
            redis?.destroy()
        })
    }

    /**
     * Runs the main looper, letting background threads (network, Redis) work, until [done] or a timeout. The
     * looper's clock moves on with the real one, so that delayed posts (price refreshes, timers) run too.
     */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val deadline = System.nanoTime() + timeoutMs * 1_000_000
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /**
     * Screens of earlier tests are never paused, so they stay registered with the price feed and the
     * notification bus; they are let go before a new login.
     */
    fun forgetEarlierScreens() {
        JedisClient.deleteObservers()
        notificationChannels().clear()
    }

    /** The notification bus's channels (java.util.Observable) by notification name, which the bus keeps private. */
    fun notificationChannels(): MutableMap<*, *> {
        val service = NotificationService.getInstance()
        return service.javaClass.getDeclaredField("channels").apply { isAccessible = true }.get(service) as MutableMap<*, *>
    }

    /**
     * Robolectric empties the main looper after each test; a price refresh that JedisClient had posted is then
     * lost while its flag says it is still coming, and prices would stop moving for the rest of the JVM.
     */
    private fun forgetLostPriceRefresh() {
        JedisClient::class.java.getDeclaredField("refreshPending").apply { isAccessible = true }.setBoolean(JedisClient, false)
    }

    /** Logs in through the login screen as a user would and opens the main screen that it starts. */
    fun loginAndOpenMain(user: String = "demo", password: String = "demo123"): MainActivity {
        start()
        forgetLostPriceRefresh()
        forgetEarlierScreens()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        check(waitUntil {
            login.findViewById<Spinner>(R.id.sp_server).count > 0 && login.findViewById<Button>(R.id.btn_login).isEnabled
        }) { "the server list did not load" }
        login.findViewById<EditText>(R.id.et_username).setText(user)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<Button>(R.id.btn_login).performClick()
        check(waitUntil { shadowOf(login).peekNextStartedActivity() != null }) { "login did not open the main screen" }
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }
}

/**
 * Robolectric calls this as it starts to build the next test's application, before it lets the last one go. The
 * app's price listener outlives a test in this JVM; a refresh that it posts to the main looper in between runs
 * while no application stands (Robolectric idles the looper first) and fails the next test at its start. So the
 * listener is stopped here and its thread let end; the next login starts it again, as in a new process.
 * Registered in META-INF/services.
 */
class StopPriceFeedBetweenTests : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val worker = JedisClient::class.java.getDeclaredField("worker").apply { isAccessible = true }.get(JedisClient) as Thread?
        if (worker?.isAlive != true) return
        JedisClient.unSubscribe(true)
        worker.join(10_000)
    }
}

/** Records what a request hands back to the screen that asked for it. */
internal class Reply : com.lanredor.venxtrader.data.api.RequestCallBack {
    var success: String? = null
    var failure: Throwable? = null
    val done get() = success != null || failure != null

    override fun onSuccess(message: String) {
        success = message
    }

    override fun onFailure(t: Throwable) {
        failure = t
    }

    /** Waits for the reply; fails when none comes. */
    fun await(): Reply {
        check(TestHost.waitUntil { done }) { "no reply" }
        return this
    }
}
