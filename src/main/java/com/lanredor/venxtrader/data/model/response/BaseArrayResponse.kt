package com.lanredor.venxtrader.data.model.response

/**
 * A reply with a message and a list, as the heartbeat sends it.
 */
data class BaseArrayResponse(
    val message: String = "",
    val data: List<Any> = emptyList()
)
