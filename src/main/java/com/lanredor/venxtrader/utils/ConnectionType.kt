package com.lanredor.venxtrader.utils

/** The kind of network the device is on, as NetworkMonitorUtil reports it. */
enum class ConnectionType {
    Wifi,
    Cellular,
    NotAvailable
}
