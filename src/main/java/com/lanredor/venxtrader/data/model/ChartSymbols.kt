package com.lanredor.venxtrader.data.model

/**
 * Wraps the JSON text of a ChartSymbol list for the chart page.
 */
data class ChartSymbols(
    val symbolsJson: String
)
