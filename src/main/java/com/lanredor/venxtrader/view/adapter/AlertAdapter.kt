/*
 * items is the list passed in and is refilled in place; filteredList holds the rows on screen.
 * Rows can be filtered two ways: setData applies the stored query right away, and getFilter
 * filters through Android's Filter. Both match a substring of the currency name, ignoring case; a
 * null name counts as empty.
 */
package com.lanredor.venxtrader.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.AlertConditionType
import com.lanredor.venxtrader.data.global.AlertPriceType
import com.lanredor.venxtrader.data.model.Alert
import com.lanredor.venxtrader.databinding.AlertItemBinding
import com.lanredor.venxtrader.interfaces.AlertItemClickListener

/**
 * The alert list with a check box per row and a search on the symbol name. A row's check box
 * writes Alert.isChecked on the alert object itself, which is the one AlertRepository holds, so
 * the fragment's delete reads the ticks from the repository. A tap on a row goes to the listener.
 */
class AlertAdapter(
    private val items: ArrayList<Alert>,
    private val listener: AlertItemClickListener,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<AlertAdapter.AlertViewHolder>(), Filterable {

    private var query = ""
    /**
     * This is a copy, so refilling items does not change the visible rows until filteredList is
     * rebuilt.
     */
    private var filteredList: List<Alert> = ArrayList(items)

    /**
     * This only stores the text; the rows change on the next setData call.
     */
    fun setQuery(query: String) {
        this.query = query
    }

    /**
     * Replaces the rows and applies the current search again.
     */
    fun setData(alerts: List<Alert>) {
        // The list object from the constructor is refilled, so the caller's reference sees the new
        // contents too.
        items.clear()
        items.addAll(alerts)
        filteredList = filterBy(query)
        // RecyclerView throws if it is notified while it is computing a layout, so in that case
        // the notify is posted to run afterwards.
        if (recyclerView.isComputingLayout) recyclerView.post { notifyDataSetChanged() } else notifyDataSetChanged()
    }

    private fun filterBy(text: String): List<Alert> {
        // An empty query gives a copy of all the alerts.
        if (text.isEmpty()) return ArrayList(items)
        return items.filter { it.currency.name.orEmpty().lowercase().contains(text.lowercase()) }
    }

    override fun getFilter(): Filter = object : Filter() {
        // Android's Filter runs performFiltering on a worker thread and publishResults on the UI
        // thread.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            results.values = filterBy(constraint?.toString() ?: "")
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A null result or a result of another type shows all the alerts.
            filteredList = (results?.values as? List<Alert>) ?: ArrayList(items)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        val itemBinding = AlertItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlertViewHolder(itemBinding)
    }

    override fun getItemCount(): Int = filteredList.size

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        val alert = filteredList[position]
        holder.bind(alert)
        // A click listener is used instead of a checked-change listener, so bind setting isChecked
        // never writes back to an alert.
        holder.itemBinding.chbSelect.setOnClickListener {
            alert.isChecked = holder.itemBinding.chbSelect.isChecked
        }
        holder.itemBinding.clParent.setOnClickListener {
            // The position is read at tap time and indexes filteredList, so during a search the
            // listener gets the row's alert from the filtered list.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onCellClickListener(filteredList[adapterPosition], adapterPosition)
            }
        }
    }

    class AlertViewHolder(val itemBinding: AlertItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * A price alert reads e.g. "Bid Above 1.25"; a frequency alert uses the frequency text.
         */
        fun bind(alert: Alert) {
            // The box is set from the alert on every bind, so a recycled row does not keep the
            // previous alert's tick.
            itemBinding.chbSelect.isChecked = alert.isChecked
            itemBinding.tvName.text = alert.currency.name
            itemBinding.tvId.text = "#" + alert.id
            itemBinding.tvDescription.text = if (alert.symbolType > 0) {
                AlertPriceType.priceTypeFrom(alert.symbolType).type + " " +
                        AlertConditionType.conditionTypeFrom(alert.alertConditionType).type + " " +
                        AppManager.getInstance().formatPrice(alert.price, alert.currency)
            } else {
                String.format(ATraderApp.appContext.getString(R.string.error_unknown), alert.frequency)
            }
        }
    }
}
