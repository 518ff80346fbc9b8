package com.lanredor.venxtrader.data.model

/**
 * A symbol as the chart page lists it.
 */
data class ChartSymbol(
    val name: String,
    val decimalDigits: Int
)
