package com.lanredor.venxtrader.data.global

/**
 * What AddAlertActivity is opened for. The ordinal travels as the Intent extra "AlertActionType",
 * so the order of the constants must not change.
 */
enum class AlertActionType {
    NEW_ALERT,
    UPDATE_ALERT
}
