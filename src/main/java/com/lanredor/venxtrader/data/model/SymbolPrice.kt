package com.lanredor.venxtrader.data.model

/**
 * One bar as the chart page receives it; candleDate is the bar time in epoch milliseconds.
 */
data class SymbolPrice(
    val open: String,
    val close: String,
    val low: String,
    val high: String,
    val candleDate: String
)
