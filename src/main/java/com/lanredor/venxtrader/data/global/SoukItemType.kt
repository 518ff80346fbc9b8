package com.lanredor.venxtrader.data.global

/**
 * The kind of a row in the eSouk catalogue and cart lists.
 */
enum class SoukItemType {
    TYPE_ITEM,
    TYPE_HEADER,
    TYPE_EMPTY_ITEM,
    TYPE_CART,
    TYPE_SUMMARY
}
