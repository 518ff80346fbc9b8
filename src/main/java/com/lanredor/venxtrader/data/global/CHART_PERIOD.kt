package com.lanredor.venxtrader.data.global

/**
 * The periodicity picked in the chart menu.
 */
enum class CHART_PERIOD {
    ONE_MINUTE,
    FIVE_MINUTES,
    FIFTEEN_MINUTES,
    THIRTY_MINUTES,
    ONE_HOUR,
    FOUR_HOURS,
    DAILY,
    WEEKLY,
    MONTHLY
}
