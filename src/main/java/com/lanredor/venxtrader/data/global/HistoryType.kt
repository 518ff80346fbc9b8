package com.lanredor.venxtrader.data.global

/**
 * The kind of an account history row, as History.historyType sends it.
 */
enum class HistoryType(val value: Int) {
    OPEN(1),
    CLOSE(2),
    MONEY(3),
    ENTRY(4),
    SLTP(5)
}
