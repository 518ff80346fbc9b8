package com.lanredor.venxtrader.data.model

/**
 * A credit-loan request of the selected account.
 */
data class CreditLoan(
    val requestId: Long = 0,
    val amount: Double = 0.0,
    val comment: String = "",
    val status: String = "",
    val requestDate: String = "",
    var isChecked: Boolean = false
)
