/*
 * Row-click callback that receives the Trade of the tapped row.
 */
package com.lanredor.venxtrader.interfaces

import com.lanredor.venxtrader.data.model.Trade

interface DealsItemClickListener {
    fun onCellClickListener(trade: Trade)
}
