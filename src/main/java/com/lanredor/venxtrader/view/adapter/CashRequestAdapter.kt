/*
 * Shows a list that setData replaces as a whole, redrawing every row. Each row's check box writes
 * isChecked on that row's CashRequest object. The listener only gets a position, which getItem
 * turns back into the request.
 */
package com.lanredor.venxtrader.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.CashRequest
import com.lanredor.venxtrader.databinding.ItemCashRequestBinding
import com.lanredor.venxtrader.interfaces.RequestItemClickListener

/**
 * The cash request rows: number, amount, delivery address, date and status, with a check box
 * that marks the request for a bulk delete. A tap on the row goes to the listener.
 */
class CashRequestAdapter(
    private var items: ArrayList<CashRequest>,
    private val listener: RequestItemClickListener
) : RecyclerView.Adapter<CashRequestAdapter.RequestViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestViewHolder {
        val binding = ItemCashRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RequestViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RequestViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * The position must come from this adapter's current list, for example the one passed to the
     * listener.
     */
    fun getItem(position: Int): CashRequest = items[position]

    fun setData(requests: List<CashRequest>) {
        // The requests are copied, so later changes to the caller's list do not change the rows.
        items = ArrayList(requests)
        notifyDataSetChanged()
    }

    inner class RequestViewHolder(private val binding: ItemCashRequestBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(request: CashRequest) {
            binding.tvId.text = "#" + request.requestId
            binding.tvAmount.text = AppManager.getInstance().formatMoney(request.amount)
            binding.tvAddress.text = request.address
            binding.tvDate.text = request.requestDate
            binding.tvStatus.text = request.status
            // The old listener is removed first. Otherwise, on a recycled row, setting isChecked
            // would fire the previous listener and write this state onto the previous request.
            binding.chbSelect.setOnCheckedChangeListener(null)
            binding.chbSelect.isChecked = request.isChecked
            binding.chbSelect.setOnCheckedChangeListener { _, isChecked -> request.isChecked = isChecked }
            binding.clParent.setOnClickListener {
                // The position is read at tap time; it is NO_POSITION while the row is being
                // removed, and then the tap is ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) listener.onCellClickListener(position)
            }
        }
    }
}
