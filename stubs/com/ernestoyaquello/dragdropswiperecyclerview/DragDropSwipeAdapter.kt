// A small stand-in for the library DragDropSwipeRecyclerView (com.ernestoyaquello.dragdropswiperecyclerview),
// which no registry serves: the adapter that holds the list a DragDropSwipeRecyclerView shows and reorders.
package com.ernestoyaquello.dragdropswiperecyclerview

import androidx.recyclerview.widget.RecyclerView

abstract class DragDropSwipeAdapter<T, U : RecyclerView.ViewHolder>(
    dataSet: List<T> = emptyList()
) : RecyclerView.Adapter<U>() {

    private val items = dataSet.toMutableList()

    var dataSet: List<T>
        get() = items
        set(value) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * Unlike the library, which also requires getViewHolder and a drag-handle view, this stub
     * leaves row creation to RecyclerView's onCreateViewHolder.
     */
    protected abstract fun onBindViewHolder(item: T, viewHolder: U, position: Int)

    protected open fun canBeDragged(item: T, viewHolder: U, position: Int): Boolean = true

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: U, position: Int) {
        onBindViewHolder(items[position], holder, position)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun canBeDraggedAt(viewHolder: RecyclerView.ViewHolder, position: Int): Boolean =
        position in items.indices && canBeDragged(items[position], viewHolder as U, position)

    internal fun moveItem(from: Int, to: Int) {
        val item = items.removeAt(from)
        items.add(to, item)
        notifyItemMoved(from, to)
    }
}
