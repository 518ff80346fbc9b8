/*
 * Row-click callback that receives only the tapped row's position.
 */
package com.lanredor.venxtrader.interfaces

interface RequestItemClickListener {
    fun onCellClickListener(position: Int)
}
