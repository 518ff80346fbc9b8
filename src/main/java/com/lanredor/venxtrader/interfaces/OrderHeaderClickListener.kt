package com.lanredor.venxtrader.interfaces

import com.lanredor.venxtrader.data.model.Trade

/**
 * The close button of the orders header in the deals list.
 */
interface OrderHeaderClickListener {
    fun onOrderCloseClickListener(filteredPositions: List<Trade>)
}
