package com.lanredor.venxtrader.data.api

/**
 * The JSON envelope of every server reply that carries data: {"message": "...", "data": ...}.
 * An error reply (any non-2xx status) carries only "message".
 */
data class ApiResponse<T>(
    val message: String? = null,
    val data: T? = null
)
