package com.lanredor.venxtrader.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Watches the default network between register() and unregister() and reports each change to
 * result: whether a network is available and whether it is Wi-Fi or cellular.
 * The context is only used in register(), so the monitor may be created before the activity's
 * onCreate.
 */
class NetworkMonitorUtil(private val context: Context) {

    lateinit var result: (isAvailable: Boolean, type: ConnectionType) -> Unit

    private var connectivityManager: ConnectivityManager? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            connectivityManager?.getNetworkCapabilities(network)?.let { report(it) }
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            report(networkCapabilities)
        }

        override fun onLost(network: Network) {
            result(false, ConnectionType.NotAvailable)
        }
    }

    private fun report(capabilities: NetworkCapabilities) {
        when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> result(true, ConnectionType.Wifi)
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> result(true, ConnectionType.Cellular)
        }
    }

    fun register() {
        // onResume can come again before onStop unregistered the callback; it stays registered once.
        if (connectivityManager != null) return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager = manager
        if (manager.activeNetwork == null) {
            result(false, ConnectionType.NotAvailable)
        }
        manager.registerDefaultNetworkCallback(networkCallback)
    }

    fun unregister() {
        val manager = connectivityManager ?: return
        manager.unregisterNetworkCallback(networkCallback)
        connectivityManager = null
    }
}
