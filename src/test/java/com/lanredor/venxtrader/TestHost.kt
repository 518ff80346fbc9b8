package com.lanredor.venxtrader

import android.os.Looper
import brokerserver.BrokerServer
import devicekeystore.AndroidKeyStoreProvider
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.net.Socket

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

    /** Runs the main looper, letting background threads (network, Redis) work, until [done] or a timeout. */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }
}
