package com.lanredor.venxtrader.data.model

/**
 * An internal mail of the selected account.
 */
data class Mail(
    val id: Long = 0,
    val from: String = "",
    val to: String = "",
    val subject: String = "",
    val body: String = "",
    val dateTime: String = "",
    var isRead: Boolean = false
)
