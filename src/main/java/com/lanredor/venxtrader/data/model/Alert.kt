package com.lanredor.venxtrader.data.model

/**
 * A price or frequency alert. symbolType 0 is a frequency alert (a notice every frequency
 * minutes); any other value is the AlertPriceType id of a price alert, which fires when the price
 * crosses price under alertConditionType (an AlertConditionType id).
 */
data class Alert(
    val id: Int = 0,
    val symbolType: Int = 0,
    val currency: Symbol = Symbol(),
    val alertConditionType: Int = 0,
    val price: Double = 0.0,
    val frequency: Int = 0,
    var isChecked: Boolean = false
)
