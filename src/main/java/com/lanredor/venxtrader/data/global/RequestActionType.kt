package com.lanredor.venxtrader.data.global

/**
 * What the loan and cash request editors are opened for. The ordinal travels as the Intent extra
 * "RequestActionType", so the order of the constants must not change.
 */
enum class RequestActionType {
    NEW_REQUEST,
    UPDATE_REQUEST
}
