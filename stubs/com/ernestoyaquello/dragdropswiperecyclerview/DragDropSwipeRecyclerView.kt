// A small stand-in for the library DragDropSwipeRecyclerView (com.ernestoyaquello.dragdropswiperecyclerview),
// which no registry serves: a vertical RecyclerView whose rows the user reorders by long-press dragging.
package com.ernestoyaquello.dragdropswiperecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class DragDropSwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val touchHelper = ItemTouchHelper(DragCallback())

    init {
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context)
        }
        touchHelper.attachToRecyclerView(this)
    }

    override fun getAdapter(): DragDropSwipeAdapter<*, *>? = super.getAdapter() as DragDropSwipeAdapter<*, *>?

    private inner class DragCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            val position = viewHolder.bindingAdapterPosition
            val canDrag = position != NO_POSITION && adapter?.canBeDraggedAt(viewHolder, position) == true
            return makeMovementFlags(if (canDrag) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)
        }

        override fun isLongPressDragEnabled() = true

        // Swiping is always off in this stub, unlike the library, where rows can be swiped away.
        override fun isItemViewSwipeEnabled() = false

        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            val dragAdapter = adapter ?: return false
            if (from == NO_POSITION || to == NO_POSITION) return false
            // The drop target is checked with canBeDragged here, where the library asks
            // canBeDroppedOver instead.
            if (!dragAdapter.canBeDraggedAt(target, to)) return false
            dragAdapter.moveItem(from, to)
            return true
        }

        // No row is ever swiped: getMovementFlags gives no swipe directions.
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) = Unit
    }
}
