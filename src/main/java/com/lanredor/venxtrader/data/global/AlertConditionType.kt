package com.lanredor.venxtrader.data.global

/**
 * The comparison of a price alert. The id is Alert.alertConditionType.
 */
enum class AlertConditionType(val id: Int, val type: String) {
    GREATER_OR_EQUAL(1, ">="),
    LESS_OR_EQUAL(2, "<=");

    companion object {
        /**
         * An unknown id falls back to GREATER_OR_EQUAL.
         */
        fun conditionTypeFrom(id: Int): AlertConditionType {
            return values().firstOrNull { it.id == id } ?: GREATER_OR_EQUAL
        }
    }
}
