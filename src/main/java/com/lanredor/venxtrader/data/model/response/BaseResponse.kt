package com.lanredor.venxtrader.data.model.response

/**
 * A reply that carries only a message.
 */
data class BaseResponse(
    val message: String = ""
)
