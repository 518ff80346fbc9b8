/*
 * setData refills the constructor's list in place and redraws every row, putting the notify off
 * while a layout is in progress. bind fills the row from the loan and hides the comment line when
 * the comment is empty.
 */
package com.lanredor.venxtrader.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.CreditLoan
import com.lanredor.venxtrader.databinding.CreditLoanItemBinding
import com.lanredor.venxtrader.interfaces.RequestItemClickListener

/**
 * The credit-loan requests with a check box per row. The check box writes CreditLoan.isChecked on
 * the request object itself, the one CreditLoanRepository holds. A tap on a row sends its
 * position, which indexes the list last given to setData.
 */
class CreditLoanAdapter(
    private val items: ArrayList<CreditLoan>,
    private val listener: RequestItemClickListener,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<CreditLoanAdapter.CreditLoanViewHolder>() {

    fun setData(loans: List<CreditLoan>) {
        items.clear()
        items.addAll(loans)
        // RecyclerView throws if it is notified during layout, so in that case the notify is
        // posted.
        if (recyclerView.isComputingLayout) recyclerView.post { notifyDataSetChanged() } else notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditLoanViewHolder {
        val itemBinding = CreditLoanItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CreditLoanViewHolder(itemBinding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CreditLoanViewHolder, position: Int) {
        val loan = items[position]
        holder.bind(loan)
        // A click listener is used, so bind setting the box never writes back to the loan.
        holder.itemBinding.chbSelect.setOnClickListener {
            loan.isChecked = holder.itemBinding.chbSelect.isChecked
        }
        holder.itemBinding.clParent.setOnClickListener {
            // The position is read at tap time; a row being removed gives NO_POSITION and the tap
            // is ignored.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onCellClickListener(adapterPosition)
            }
        }
    }

    class CreditLoanViewHolder(val itemBinding: CreditLoanItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(loan: CreditLoan) {
            itemBinding.chbSelect.isChecked = loan.isChecked
            itemBinding.tvId.text = "#" + loan.requestId
            itemBinding.tvAmount.text = AppManager.getInstance().formatMoneyWithSign(loan.amount)
            itemBinding.tvStatus.text = loan.status
            itemBinding.tvDate.text = loan.requestDate
            itemBinding.tvComment.text = loan.comment
            // An empty comment hides the line, so the row does not keep a blank gap.
            itemBinding.tvComment.visibility = if (loan.comment.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
