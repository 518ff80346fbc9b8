package com.lanredor.venxtrader.data.global

/**
 * The kind of a row in the deals and net deals lists.
 */
enum class DealsItemType {
    TYPE_ITEM,
    TYPE_POSITION_HEADER,
    TYPE_ORDER_HEADER,
    TYPE_EMPTY_ITEM
}
