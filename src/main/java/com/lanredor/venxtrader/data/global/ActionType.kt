package com.lanredor.venxtrader.data.global

/**
 * What DoTradeActivity is opened for. The value travels as the Intent extra "ActionType".
 */
enum class ActionType(val value: Int) {
    NEW_TRADE(1),
    CLOSE_POSITION(2),
    CLOSE_BY_HEDGE(3),
    MANAGE_POSITION(4),
    UPDATE_SLTP(5),
    UPDATE_ENTRY(6)
}
