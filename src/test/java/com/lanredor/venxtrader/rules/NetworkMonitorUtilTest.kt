/*
 * Drives the ConnectivityManager callbacks that the main screen registers, through Robolectric's
 * shadow, and checks which events start LoginActivity. After session() logs in, the same Network
 * instance is fed capabilities of one transport, then another, and then is reported lost. The
 * order matters: the first capability change only records the current transport, so only a later,
 * different transport counts as a switch.
 */
package com.lanredor.venxtrader.rules

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.view.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The network watch on the main screen: a switch between Wi-Fi and cellular, or a lost network, logs the user out. */
@RunWith(RobolectricTestRunner::class)
class NetworkMonitorUtilTest {

    @Before
    fun host() = TestHost.start()

    /**
     * Each NetworkCapabilities carries exactly one transport, so every callback sees a single kind
     * of network.
     */
    private fun capabilities(transport: Int) = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(transport)
    }

    @Test
    fun aSwitchOfNetworkOrALostNetworkLogsOut() {
        val main = session()
        val manager = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callbacks = shadowOf(manager).networkCallbacks
        assertTrue("the main screen watches the network", callbacks.isNotEmpty())
        val network = ShadowNetwork.newInstance(7)
        fun loginOpened(): Boolean {
            // peek does not consume the started activity but nextStartedActivity pops it, so each
            // check starts from an empty queue.
            val opened = TestHost.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
            return opened && shadowOf(main).nextStartedActivity.component!!.className == LoginActivity::class.java.name
        }

        // The first network seen is only noted.
        callbacks.forEach { it.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI)) }
        // The condition never holds, so this just lets 500 ms pass; a logout started by the first
        // event would have had time to open an activity.
        TestHost.waitUntil(500) { false }
        assertNull(shadowOf(main).nextStartedActivity)
        callbacks.forEach { it.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_CELLULAR)) }
        assertTrue("Wi-Fi to cellular logs out", loginOpened())
        callbacks.forEach { it.onLost(network) }
        assertTrue("a lost network logs out", loginOpened())
    }
}
