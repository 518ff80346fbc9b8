package com.lanredor.venxtrader.data.model

/**
 * One OHLC bar of the chart API. localDateTime is "yyyy-MM-dd HH:mm:ss[.SSS]" in server time.
 */
data class Candle(
    val localDateTime: String = "",
    val openPrice: Double = 0.0,
    val closePrice: Double = 0.0,
    val lowPrice: Double = 0.0,
    val highPrice: Double = 0.0
)
