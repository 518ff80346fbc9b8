package com.lanredor.venxtrader.data.model

/**
 * A cash-delivery request of the selected account.
 */
data class CashRequest(
    val requestId: Long = 0,
    val amount: Double = 0.0,
    val address: String = "",
    val comment: String = "",
    val status: String = "",
    val requestDate: String = "",
    var isChecked: Boolean = false
)
