package com.lanredor.venxtrader.interfaces

import com.lanredor.venxtrader.data.model.Trade

/**
 * The close button of the positions header in the deals list.
 */
interface PositionHeaderClickListener {
    fun onCloseClickListener(filteredPositions: List<Trade>)
}
