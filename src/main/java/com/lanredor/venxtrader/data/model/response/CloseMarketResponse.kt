package com.lanredor.venxtrader.data.model.response

import com.lanredor.venxtrader.data.model.DataModel

/**
 * The submitted close forms, each with message set when the server refused it.
 */
data class CloseMarketResponse(
    val message: String = "",
    val data: List<DataModel.CloseMarketForm>? = null
)
