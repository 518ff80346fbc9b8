package com.lanredor.venxtrader.data.model

/**
 * One entry of the broker's server list. JSON keys = property names. url is the base URL of the
 * trading API; redisHost/redisPassword reach the live price feed.
 */
data class Server(
    val name: String = "",
    val companyName: String = "",
    val url: String = "",
    val redisHost: String = "",
    val redisPassword: String = "",
    val officeAsGroup: Boolean = false,
    val commissionAsPremium: Boolean = false,
    val showNetDealsCloseItems: Boolean = false,
    val hideSLTP: Boolean = false,
    val hideTotalCommissions: Boolean = false,
    val hideBuyStopSellStop: Boolean = false,
    val hideMarketTradingCloseTab: Boolean = false,
    val hideMilliSecs: Boolean = false,
    val creditTransferOnly: Boolean = false,
    val defaultFrequency: Int = 0,
    val pricesChartURL: String = "",
    val chartScript: String = "",
    val onlineDepositURL: String = "",
    val afterLoginMessage: String = "",
    val note: String = "",
    val facebook: String = "",
    val whatsApp: String = "",
    val twitter: String = "",
    val website: String = "",
    val youTube: String = "",
    val email: String = "",
    val linkedIn: String = "",
    val phone: String = ""
)
