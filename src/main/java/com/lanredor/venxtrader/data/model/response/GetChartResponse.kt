/*
 * Chart reply holding the list of candles in data, null by default.
 */
package com.lanredor.venxtrader.data.model.response

import com.lanredor.venxtrader.data.model.Candle

data class GetChartResponse(
    val data: List<Candle>? = null
)
