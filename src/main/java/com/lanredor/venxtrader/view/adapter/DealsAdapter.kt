/*
 * Turns a flat list of Trade objects, in which headers and empty rows are Trades told apart only
 * by itemType, into the rows of the deals list. Setting deals reruns filterBy with query into
 * filteredTrades and redraws. Every count, view type and bind then reads rows(), so the list only
 * ever sees the filtered copy. Sections are not stored: a header or empty row finds its section by
 * comparing its position with the index of the first order header. Click and long-press handlers
 * write to the Trade objects themselves, and refresh rebinds everything so header counts and
 * select-all boxes follow.
 */
package com.lanredor.venxtrader.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.jay.widget.StickyHeaders
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.DealsItemType
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.databinding.DealsEmptyItemBinding
import com.lanredor.venxtrader.databinding.DealsHeaderItemBinding
import com.lanredor.venxtrader.databinding.DealsTradeItemBinding
import com.lanredor.venxtrader.interfaces.DealsItemClickListener
import com.lanredor.venxtrader.interfaces.OrderHeaderClickListener
import com.lanredor.venxtrader.interfaces.PositionHeaderClickListener
import java.util.Locale

/**
 * Open positions and pending orders in one list, as DealsViewModel lays it out: the positions
 * header, the positions (or an empty row), the orders header, the orders (or an empty row). The
 * headers stay on top while their section scrolls (StickyHeaders). Each row has a check box that
 * writes Trade.isChecked on the trade object TradesRepository holds; a header's check box ticks
 * every row shown in its section and its button sends the section to the close/cancel listener.
 * A tap on a row opens its menu, a long press shows its details. The search keeps the rows whose
 * symbol name contains the query.
 */
class DealsAdapter(
    deals: List<Trade> = ArrayList(),
    private val recyclerView: RecyclerView,
    private val dealsItemClickListener: DealsItemClickListener,
    private val positionHeaderClickListener: PositionHeaderClickListener,
    private val orderHeaderClickListener: OrderHeaderClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaders, Filterable {

    /**
     * The text applied whenever deals is set; an empty string keeps every row. The Filter below
     * works from its own constraint and does not write this value.
     */
    var query: String = ""

    /**
     * Setting the list rebuilds the rows shown, with the current search applied.
     */
    var deals: List<Trade> = deals
        set(value) {
            field = value
            filteredTrades = filterBy(query)
            refresh()
        }

    /**
     * Declared after deals so that deals is already set when filterBy reads it here; declared
     * before deals, it would read a field that is not yet initialized. rows() treats null as an
     * empty list.
     */
    var filteredTrades: List<Trade>? = filterBy(query)

    private fun refresh() {
        // RecyclerView throws if notifyDataSetChanged runs while it is computing a layout, so in
        // that case the redraw is posted to run after the current pass.
        if (recyclerView.isComputingLayout) recyclerView.post { notifyDataSetChanged() } else notifyDataSetChanged()
    }

    private fun filterBy(text: String): List<Trade> {
        // A copy, so filteredTrades is never the same list object as deals.
        if (text.isEmpty()) return ArrayList(deals)
        return deals.filter {
            // Headers and empty rows always pass, so each section keeps its header even when no
            // trade in it matches. Both sides are lowercased, so the query "eur" keeps a symbol
            // named "EURUSD".
            it.itemType != DealsItemType.TYPE_ITEM || it.symbol1.name.orEmpty().lowercase().contains(text.lowercase())
        }
    }

    private fun rows(): List<Trade> = filteredTrades ?: emptyList()

    /**
     * The rows of the section that position belongs to (positions before the orders header,
     * orders after it), headers and empty rows left out.
     */
    private fun sectionItems(position: Int): List<Trade> {
        val rows = rows()
        // Example: rows [positions header, A, B, orders header, C] give orderHeader 3. Position 1
        // takes subList(0, 3), giving A and B, and position 3 takes subList(3, 5), giving C. With
        // no orders header (-1), the whole list is one section.
        val orderHeader = rows.indexOfFirst { it.itemType == DealsItemType.TYPE_ORDER_HEADER }
        val section = if (orderHeader < 0 || position < orderHeader) {
            rows.subList(0, if (orderHeader < 0) rows.size else orderHeader)
        } else {
            rows.subList(orderHeader, rows.size)
        }
        return section.filter { it.itemType == DealsItemType.TYPE_ITEM }
    }

    override fun isStickyHeader(position: Int): Boolean {
        // getOrNull makes an out-of-range position report false instead of throwing.
        val type = rows().getOrNull(position)?.itemType
        return type == DealsItemType.TYPE_POSITION_HEADER || type == DealsItemType.TYPE_ORDER_HEADER
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // A null constraint counts as empty and keeps every row.
            results.values = filterBy(constraint?.toString() ?: "")
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // If results are missing or are not a list, every row of deals is shown.
            filteredTrades = (results?.values as? List<Trade>) ?: ArrayList(deals)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = rows().size

    /**
     * The enum ordinal is the view type, and onCreateViewHolder maps it back through values(), so
     * both sides always agree.
     */
    override fun getItemViewType(position: Int): Int = rows()[position].itemType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // As a when expression over the enum with no else branch, it must be exhaustive, so a new
        // DealsItemType fails to compile until it gets a holder here.
        return when (DealsItemType.values()[viewType]) {
            DealsItemType.TYPE_POSITION_HEADER, DealsItemType.TYPE_ORDER_HEADER ->
                HeaderViewHolder(DealsHeaderItemBinding.inflate(inflater, parent, false))
            DealsItemType.TYPE_EMPTY_ITEM ->
                EmptyViewHolder(DealsEmptyItemBinding.inflate(inflater, parent, false))
            DealsItemType.TYPE_ITEM ->
                TradeViewHolder(DealsTradeItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val trade = rows()[position]
        when (holder) {
            is HeaderViewHolder -> bindHeader(holder, trade, position)
            is EmptyViewHolder -> holder.bind(sectionIsPositions(position))
            is TradeViewHolder -> bindTrade(holder, trade)
        }
    }

    /**
     * True when there is no orders header or position comes before it. An empty row at 1 with the
     * orders header at 2 shows the no-positions text.
     */
    private fun sectionIsPositions(position: Int): Boolean {
        val orderHeader = rows().indexOfFirst { it.itemType == DealsItemType.TYPE_ORDER_HEADER }
        return orderHeader < 0 || position < orderHeader
    }

    private fun bindHeader(holder: HeaderViewHolder, header: Trade, position: Int) {
        val context = ATraderApp.appContext
        // Counts only the trades currently shown, so a search lowers the number in the header.
        val items = sectionItems(position)
        val isPositions = header.itemType == DealsItemType.TYPE_POSITION_HEADER
        val binding = holder.itemBinding
        binding.tvHeader.text = String.format(
            context.getString(if (isPositions) R.string.oldfrags_positions_header else R.string.oldfrags_orders_header),
            items.size
        )
        binding.btnClose.text = context.getString(if (isPositions) R.string.oldfrags_close else R.string.oldfrags_cancel)
        // An empty section shows unchecked and disables both controls, so neither can act on an
        // empty list.
        binding.chbSelectAll.isChecked = items.isNotEmpty() && items.all { it.isChecked }
        binding.chbSelectAll.isEnabled = items.isNotEmpty()
        binding.btnClose.isEnabled = items.isNotEmpty()
        binding.chbSelectAll.setOnClickListener {
            val checked = binding.chbSelectAll.isChecked
            // Looks the section up from the header's position at click time, not at bind time,
            // since rows may have moved since binding.
            sectionItems(holder.adapterPosition).forEach { it.isChecked = checked }
            // Rebinds every row so each row check box shows the new isChecked.
            refresh()
        }
        binding.btnClose.setOnClickListener {
            // The listener receives only the filtered trades of the section, not every trade the
            // section has in deals.
            val section = sectionItems(holder.adapterPosition)
            if (isPositions) {
                positionHeaderClickListener.onCloseClickListener(section)
            } else {
                orderHeaderClickListener.onOrderCloseClickListener(section)
            }
        }
    }

    private fun bindTrade(holder: TradeViewHolder, trade: Trade) {
        holder.bind(trade)
        val binding = holder.itemBinding
        binding.chbSelect.setOnClickListener {
            // By the time the click listener runs, the box has already toggled, so its state is
            // the new value.
            trade.isChecked = binding.chbSelect.isChecked
            // The section header's select-all box follows the rows.
            refresh()
        }
        binding.clParent.setOnClickListener {
            dealsItemClickListener.onCellClickListener(trade)
        }
        // isExpanded is kept on the Trade so that the bind at the end of TradeViewHolder.bind
        // restores it. Returning true consumes the press, so the click listener does not also open
        // the menu.
        binding.clParent.setOnLongClickListener {
            trade.isExpanded = !trade.isExpanded
            binding.layoutBottom.visibility = if (trade.isExpanded) View.VISIBLE else View.GONE
            true
        }
    }

    class HeaderViewHolder(val itemBinding: DealsHeaderItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    class EmptyViewHolder(private val itemBinding: DealsEmptyItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(isPositions: Boolean) {
            itemBinding.tvEmpty.text = ATraderApp.appContext.getString(
                if (isPositions) R.string.oldfrags_no_positions else R.string.oldfrags_no_orders
            )
        }
    }

    class TradeViewHolder(val itemBinding: DealsTradeItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * A position (ticketID > 0) shows its side, open amount, open and current price and P/L;
         * an order shows its kind, amount, order price and the current price.
         */
        fun bind(trade: Trade) {
            val context = ATraderApp.appContext
            val appManager = AppManager.getInstance()
            val symbol = trade.symbol1
            // Builds the amount format from the lot decimals: 2 gives "%.2f", so 1.5 shows as
            // 1.50.
            val lots = "%." + appManager.getValidLotsLocation() + "f"
            itemBinding.chbSelect.isChecked = trade.isChecked
            itemBinding.tvName.text = symbol.name
            itemBinding.tvCurrentPrice.text = appManager.formatPrice(trade.currentPrice, symbol)

            // A ticketID above zero marks a position. posType 2 shows the sell text and any other
            // value the buy text.
            if (trade.ticketID > 0) {
                val side = context.getString(if (trade.posType == 2) R.string.sell else R.string.buy)
                itemBinding.tvTypeAmount.text =
                    String.format(Locale.US, "%s " + lots, side, trade.getRemainingAmount())
                itemBinding.tvOpenPrice.text = appManager.formatPrice(trade.posPrice, symbol)
                itemBinding.tvPl.text = appManager.formatMoneyWithSign(trade.pl)
                itemBinding.tvPl.setTextColor(
                    context.getColor(if (trade.pl < 0) R.color.color_red_200 else R.color.color_blue_200)
                )
                itemBinding.tvTicket.text = "#" + trade.ticketID
                itemBinding.tvDateTime.text = trade.posDateTime
                itemBinding.tvCommission.text = appManager.formatMoneyWithSign(trade.commission)
            } else {
                itemBinding.tvTypeAmount.text =
                    String.format(Locale.US, "%s " + lots, trade.getStringFromLimitType(), trade.orderAmount)
                itemBinding.tvOpenPrice.text = appManager.formatPrice(trade.orderPrice, symbol)
                // Order rows clear P/L and commission because a recycled view may still hold a
                // position's values.
                itemBinding.tvPl.text = ""
                itemBinding.tvTicket.text =
                    if (trade.posTicketID > 0) "#" + trade.orderId + " (#" + trade.posTicketID + ")" else "#" + trade.orderId
                itemBinding.tvDateTime.text = trade.orderDateTime
                itemBinding.tvCommission.text = ""
            }
            itemBinding.tvSlTp.text = String.format(
                context.getString(R.string.oldfrags_sl_tp),
                if (trade.SL > 0) appManager.formatPrice(trade.SL, symbol) else "---",
                if (trade.TP > 0) appManager.formatPrice(trade.TP, symbol) else "---"
            )
            // Set on every bind, since a recycled view keeps the visibility of the row it showed
            // before.
            itemBinding.layoutBottom.visibility = if (trade.isExpanded) View.VISIBLE else View.GONE
        }
    }
}
