package com.lanredor.venxtrader.data.global

/**
 * The price a price alert watches. The id is Alert.symbolType; 0 is a frequency alert and has no
 * price type.
 */
enum class AlertPriceType(val id: Int, val type: String) {
    BID(1, "Bid"),
    ASK(2, "Ask");

    companion object {
        /**
         * An unknown id falls back to BID.
         */
        fun priceTypeFrom(id: Int): AlertPriceType {
            return values().firstOrNull { it.id == id } ?: BID
        }
    }
}
