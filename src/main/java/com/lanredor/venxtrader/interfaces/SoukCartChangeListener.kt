package com.lanredor.venxtrader.interfaces

/**
 * Adding a catalogue item to the cart, or removing one from it. position is the adapter position.
 */
interface SoukCartChangeListener {
    fun onAddItem(position: Int)
    fun onRemoveItem(position: Int)
}
