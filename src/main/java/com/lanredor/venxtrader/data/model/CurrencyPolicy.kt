package com.lanredor.venxtrader.data.model

/**
 * The trading policy of one symbol (Symbol.currencyPolicy). JSON keys = property names.
 */
data class CurrencyPolicy(
    val spread: Double = 0.0,
    val minimumAmountPerDeal: Double = 0.0,
    val maximumAmountPerDeal: Double = 0.0,
    val maximumQuantity: Double = 0.0,
    val openCommissionValue: Double = 0.0,
    val closedCommissionValue: Double = 0.0,
    val limitOffset: Double = 0.0,
    val stopOffset: Double = 0.0
)
