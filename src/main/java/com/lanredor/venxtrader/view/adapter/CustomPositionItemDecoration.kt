package com.lanredor.venxtrader.view.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeaders
import kotlin.math.roundToInt

/**
 * Row divider for the deals list. It draws the theme's list divider after every row except a
 * header and the last row of a section (the row just before the next header), so headers are
 * never boxed in by lines. orientation is RecyclerView.VERTICAL (1) or HORIZONTAL (0), as in
 * DividerItemDecoration.
 */
class CustomPositionItemDecoration(context: Context, private val orientation: Int) :
    RecyclerView.ItemDecoration() {

    private val divider: Drawable?

    init {
        val attributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        divider = attributes.getDrawable(0)
        attributes.recycle()
    }

    /**
     * A ColorDrawable divider has no intrinsic size, so it is drawn 1 px thick.
     */
    private fun thickness(): Int {
        val drawable = divider ?: return 0
        val size = if (orientation == RecyclerView.VERTICAL) drawable.intrinsicHeight else drawable.intrinsicWidth
        return if (size > 0) size else 1
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.VERTICAL) {
                val top = child.bottom + params.bottomMargin + child.translationY.roundToInt()
                drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + thickness())
            } else {
                val left = child.right + params.rightMargin + child.translationX.roundToInt()
                drawable.setBounds(left, parent.paddingTop, left + thickness(), parent.height - parent.paddingBottom)
            }
            drawable.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val size = if (hasDivider(parent, parent.getChildAdapterPosition(view))) thickness() else 0
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size)
        } else {
            outRect.set(0, 0, size, 0)
        }
    }

    private fun hasDivider(parent: RecyclerView, position: Int): Boolean {
        if (position == RecyclerView.NO_POSITION) return false
        val adapter = parent.adapter ?: return false
        val headers = adapter as? StickyHeaders ?: return true
        if (headers.isStickyHeader(position)) return false
        return position + 1 >= adapter.itemCount || !headers.isStickyHeader(position + 1)
    }
}
