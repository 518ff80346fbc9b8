package com.lanredor.venxtrader.data.global

/**
 * The side of a position; value is what Trade.posType holds.
 */
enum class PosType(val value: Int) {
    BUY(1),
    SELL(2)
}
