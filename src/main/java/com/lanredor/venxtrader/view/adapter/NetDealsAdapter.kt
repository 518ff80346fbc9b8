package com.lanredor.venxtrader.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.NetDeal
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.databinding.NetDealItemBinding
import java.math.BigDecimal
import java.util.Locale

/**
 * Net positions per symbol and side. A long press expands a row to show its commission and net
 * hedged amount; only one row is expanded at a time, remembered in AppManager.expandedNetDeal so
 * it survives the list being rebuilt on every price refresh.
 */
class NetDealsAdapter(
    private val items: ArrayList<NetDeal>,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<NetDealsAdapter.NetDealViewHolder>(), Filterable {

    private var query = ""

    /**
     * The rows on screen: items whose symbol name contains the query, ignoring case.
     */
    var filteredList: List<NetDeal> = items
        private set

    fun setQuery(query: String) {
        this.query = query
    }

    fun setDeals(deals: List<NetDeal>) {
        items.clear()
        items.addAll(deals)
        filteredList = filterBy(query)
        // A price refresh can land while the list is laying out; the redraw then waits a frame.
        if (recyclerView.isComputingLayout) recyclerView.post { notifyDataSetChanged() } else notifyDataSetChanged()
    }

    private fun filterBy(text: String, source: List<NetDeal> = items): List<NetDeal> {
        if (text.isEmpty()) return ArrayList(source)
        return source.filter { (it.getSymbolName() ?: "").lowercase().contains(text.lowercase()) }
    }

    /**
     * Expands the row at position (in filteredList) and collapses any other, or collapses it if
     * it is the expanded one.
     */
    fun onLongClickItem(rv: RecyclerView, position: Int) {
        if (position < 0 || position >= filteredList.size) return
        val deal = filteredList[position]
        val appManager = AppManager.getInstance()
        if (appManager.isExpandedNetDeal(deal)) {
            appManager.expandedNetDeal = ""
        } else {
            appManager.expandedNetDeal = (deal.getSymbolName() ?: "") + deal.getPositionTypeText()
        }
        notifyDataSetChanged()
        rv.post { rv.scrollToPosition(position) }
    }

    override fun getFilter(): Filter = object : Filter() {
        // Copied on the calling (main) thread so background filtering never reads the live list.
        private val source: List<NetDeal> = ArrayList(items)

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            results.values = filterBy(constraint?.toString() ?: "", source)
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            filteredList = (results?.values as? List<NetDeal>) ?: ArrayList(items)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetDealViewHolder {
        val itemBinding = NetDealItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NetDealViewHolder(itemBinding)
    }

    override fun getItemCount(): Int = filteredList.size

    override fun onBindViewHolder(holder: NetDealViewHolder, position: Int) {
        holder.bind(filteredList[position])
    }

    class NetDealViewHolder(private val itemBinding: NetDealItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(deal: NetDeal) {
            val appManager = AppManager.getInstance()
            val context = ATraderApp.appContext
            val digits = deal.symbol?.decimalDigits ?: deal.getSymbolPipLocation()
            val lots = "%." + appManager.getValidLotsLocation() + "f"

            itemBinding.tvName.text = deal.getSymbolName()
            itemBinding.tvTypeAmount.text = String.format(
                Locale.US, "%s " + lots, deal.getPositionTypeText(), deal.getAmount()
            )
            itemBinding.tvPrice.text =
                String.format(Locale.US, "%." + digits + "f", deal.getAverageOpenPrice())
            val profitLoss = deal.getProfitLoss()
            itemBinding.tvPl.text = appManager.formatHistoryMoney(profitLoss)
            itemBinding.tvPl.setTextColor(
                context.getColor(if (profitLoss < BigDecimal.ZERO) R.color.color_red_200 else R.color.color_blue_200)
            )

            if (ServersRepository.currentServer.commissionAsPremium)
                itemBinding.labelComm.text = context.getString(R.string.positions)
            else
                itemBinding.labelComm.text = context.getString(R.string.label)
            itemBinding.tvCommission.text = appManager.formatHistoryMoney(deal.getCommission())
            itemBinding.labelNh.text = context.getString(R.string.oldfrags_net_hedged)
            itemBinding.tvNh.text = String.format(Locale.US, lots, deal.getNetHedged())

            deal.isExpanded = appManager.isExpandedNetDeal(deal)
            itemBinding.layoutBottom.visibility = if (deal.isExpanded) View.VISIBLE else View.GONE
        }
    }
}
