package com.lanredor.venxtrader.data.model

/**
 * One row of the account history. historyType is a HistoryType value. The "_2" fields are the
 * server's preformatted texts of the numeric fields ("---" when empty); the commission texts must
 * be plain numbers when the commission is not 0.
 */
data class History(
    val id: Long = 0,
    val historyType: Int = 0,
    val type: String = "",
    val currencyName: String = "",
    val amount: Double = 0.0,
    val closeAmount: Double = 0.0,
    val closeProfit: Double = 0.0,
    val commission: Double = 0.0,
    val commission_2: String = "---",
    val openPositionId: Long = 0,
    val openPositionCommission: Double = 0.0,
    val openPositionCommission_2: String = "---",
    val openPrice_2: String = "",
    val closePrice_2: String = "",
    val orderSLPrice: Double = 0.0,
    val orderSLPrice_2: String = "---",
    val orderTPPrice: Double = 0.0,
    val orderTPPrice_2: String = "---",
    val openDate: String = "",
    val dateTime: String = "",
    val comment: String = "",
    val deleted: Boolean = false,
    var isExpanded: Boolean = false
)
