// A small stand-in for the library sticky-layoutmanager (com.jay.widget), which no registry serves:
// a vertical LinearLayoutManager that, when the adapter implements StickyHeaders, draws the header
// of the section at the top over the list (the next header pushes it up). The drawn header is a
// picture only; taps go to the rows under it.
package com.jay.widget

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyHeadersLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    private val decoration = StickyHeaderDecoration()

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.removeItemDecoration(decoration)
        view.addItemDecoration(decoration)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeItemDecoration(decoration)
    }

    private inner class StickyHeaderDecoration : RecyclerView.ItemDecoration() {
        private var headerHolder: RecyclerView.ViewHolder? = null
        private var headerViewType = RecyclerView.INVALID_TYPE

        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            @Suppress("UNCHECKED_CAST")
            val adapter = parent.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return
            val stickyHeaders = adapter as? StickyHeaders ?: return
            val topChild = parent.getChildAt(0) ?: return
            val topPosition = parent.getChildAdapterPosition(topChild)
            if (topPosition == RecyclerView.NO_POSITION) return

            var headerPosition = topPosition
            while (headerPosition >= 0 && !stickyHeaders.isStickyHeader(headerPosition)) headerPosition--
            if (headerPosition < 0) return
            // The header row itself, fully in view at the top, needs no copy drawn over it.
            if (headerPosition == topPosition && topChild.top >= parent.paddingTop) return

            val header = bindHeader(adapter, parent, headerPosition)

            // The next header in view pushes the drawn one up as it reaches it.
            var offset = 0
            for (i in 1 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION && position > headerPosition && stickyHeaders.isStickyHeader(position)) {
                    if (child.top < header.height + parent.paddingTop) offset = child.top - header.height - parent.paddingTop
                    break
                }
            }

            canvas.save()
            canvas.translate(parent.paddingLeft.toFloat(), (parent.paddingTop + offset).toFloat())
            header.draw(canvas)
            canvas.restore()
        }

        private fun bindHeader(
            adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
            parent: RecyclerView,
            position: Int
        ): View {
            val viewType = adapter.getItemViewType(position)
            val holder = headerHolder?.takeIf { headerViewType == viewType }
                ?: adapter.createViewHolder(parent, viewType).also {
                    headerHolder = it
                    headerViewType = viewType
                }
            adapter.bindViewHolder(holder, position)
            val view = holder.itemView
            val width = parent.width - parent.paddingLeft - parent.paddingRight
            val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            return view
        }
    }
}
