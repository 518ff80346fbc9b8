/*
 * Row-click callback receiving the tapped Alert and an int position.
 */
package com.lanredor.venxtrader.interfaces

import com.lanredor.venxtrader.data.model.Alert

interface AlertItemClickListener {
    fun onCellClickListener(alert: Alert, position: Int)
}
