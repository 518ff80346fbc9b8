// A small stand-in for the library sticky-layoutmanager (com.jay.widget), which no registry serves:
// an adapter implementing this marks its header rows, which StickyHeadersLinearLayoutManager keeps
// drawn at the top of the list while their section scrolls under them.
package com.jay.widget

interface StickyHeaders {
    fun isStickyHeader(position: Int): Boolean
}
