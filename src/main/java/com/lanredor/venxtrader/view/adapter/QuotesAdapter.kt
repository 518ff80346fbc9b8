/*
 * Feeds a drag-and-drop quote list from a list of Symbol rows and picks one of two row layouts for
 * all rows at once from isAdvanced. Each bind first checks the shown bid and ask against the
 * prices drawn last for that id, so the up/down colours compare with the previous bind rather than
 * with any server tick. Setting isAdvanced, isEditing or showExtra redraws the whole list, while
 * isEsoukEnabled only takes effect when a row is next bound. Taps go out through
 * QuoteClickListener, and edit-mode ticks collect in checkedIds for the caller to read.
 */
package com.lanredor.venxtrader.view.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.databinding.QuotesAdvancedOctItemBinding
import com.lanredor.venxtrader.databinding.QuotesSimpleItemBinding
import java.util.Locale
import kotlin.math.pow

/**
 * The rows of the quote board: a simple row (symbol, bid, ask) or an advanced one (with time,
 * high, low, spread and the optional open/close/last/change line). In edit mode every row shows
 * its check box and drag handle and can be dragged; otherwise the rows are fixed.
 * A bid or ask that moved since the row was last drawn is coloured up or down.
 */
class QuotesAdapter(
    items: List<Symbol>,
    private val listener: QuoteClickListener
) : DragDropSwipeAdapter<Symbol, RecyclerView.ViewHolder>(items) {

    /**
     * Implemented by the screen that owns the list; each callback receives the Symbol bound to
     * that row at its last bind.
     */
    interface QuoteClickListener {
        /** The row itself was tapped. */
        fun onQuoteClick(symbol: Symbol)

        /** The bid (buySell 2, sell) or ask (buySell 1, buy) cell was tapped. */
        fun onPriceClick(symbol: Symbol, buySell: Int)

        /** The row's Trade button was tapped. */
        fun onTradeClick(symbol: Symbol)

        /** The row's eSouk button was tapped. */
        fun onEsoukClick(symbol: Symbol)
    }

    companion object {
        /**
         * View types returned by getItemViewType; the type comes from isAdvanced alone, so every
         * row has the same type at any one time.
         */
        const val TYPE_SIMPLE = 0
        const val TYPE_ADVANCED = 1
    }

    /**
     * Changing the layout redraws every row; getItemViewType then returns the other type for all
     * positions, so RecyclerView creates holders of the other kind.
     */
    var isAdvanced = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var isEditing = false
        set(value) {
            field = value
            // Entering or leaving edit mode closes any open Trade/eSouk bar, so leaving edit mode
            // does not reopen the bar that was open before it.
            expandedId = -1
            notifyDataSetChanged()
        }
    /**
     * Only advanced rows read this flag, to show or hide their open/close/last/change line.
     */
    var showExtra = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Read only at bind time and setting it triggers no redraw, so a change shows as each row is
     * bound again.
     */
    var isEsoukEnabled = false

    /** The ids ticked in edit mode. */
    val checkedIds = HashSet<Int>()

    /** The row whose Trade/eSouk bar is open (simple rows, long press), or -1. */
    private var expandedId = -1

    /** The prices each row showed last, and the direction they last moved in (1 up, -1 down). */
    private val lastBid = HashMap<Int, Double>()
    private val lastAsk = HashMap<Int, Double>()
    /**
     * A bind with an unchanged price keeps the last direction, so a row stays green or red until
     * the price moves the other way; the layout's own colour shows only while no move has been
     * recorded for that id.
     */
    private val bidDirection = HashMap<Int, Int>()
    private val askDirection = HashMap<Int, Int>()

    override fun getItemViewType(position: Int): Int {
        return if (isAdvanced) TYPE_ADVANCED else TYPE_SIMPLE
    }

    /**
     * Inflates without attaching to the parent; RecyclerView attaches the holder's root itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ADVANCED) {
            AdvancedViewHolder(QuotesAdvancedOctItemBinding.inflate(inflater, parent, false))
        } else {
            SimpleViewHolder(QuotesSimpleItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(item: Symbol, viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Directions must be updated before the holder binds, because bind reads bidDirection and
        // askDirection for the colours. Every bind counts as a new observation, including redraws
        // from mode changes; with unchanged prices those leave the directions as they were.
        updateDirections(item)
        when (viewHolder) {
            is SimpleViewHolder -> viewHolder.bind(item)
            is AdvancedViewHolder -> viewHolder.bind(item)
        }
    }

    override fun canBeDragged(item: Symbol, viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
        // All rows can be dragged in edit mode and none can outside it.
        return isEditing
    }

    fun setAllChecked(checked: Boolean) {
        // Unticking empties the set; ticking fills it with every id in dataSet, including rows not
        // on screen. The full redraw reruns bindCheck so the visible boxes match.
        checkedIds.clear()
        if (checked) checkedIds.addAll(dataSet.map { it.id })
        notifyDataSetChanged()
    }

    /** Redraws the prices of every row. */
    fun refreshPrices() {
        // Without a payload, each visible row is rebound, which runs updateDirections and
        // recolours moved prices; with no rows nothing happens.
        if (itemCount > 0) notifyItemRangeChanged(0, itemCount)
    }

    /**
     * The first bind of an id only stores its prices, because lastBid has no entry yet. Example:
     * stored bid 1.0850, new 1.0852 gives direction 1; a later bind at 1.0852 keeps 1; then 1.0849
     * gives -1.
     */
    private fun updateDirections(symbol: Symbol) {
        val bid = symbol.bidShown
        val ask = symbol.askShown
        lastBid[symbol.id]?.let { if (bid > it) bidDirection[symbol.id] = 1 else if (bid < it) bidDirection[symbol.id] = -1 }
        lastAsk[symbol.id]?.let { if (ask > it) askDirection[symbol.id] = 1 else if (ask < it) askDirection[symbol.id] = -1 }
        lastBid[symbol.id] = bid
        lastAsk[symbol.id] = ask
    }

    private fun formatPrice(price: Double, symbol: Symbol): String {
        return AppManager.getInstance().formatPrice(price, symbol)
    }

    /** The spread in points: 1.08500 / 1.08530 with 5 digits gives "30". */
    private fun formatSpread(symbol: Symbol): String {
        // Multiplying by 10^decimalDigits turns the price gap into points; %.0f rounds, so a
        // floating result such as 29.9999 still prints "30".
        val points = (symbol.askShown - symbol.bidShown) * 10.0.pow(symbol.decimalDigits)
        return String.format(Locale.US, "%.0f", points)
    }

    /** "2026-12-16 13:10:00.123" gives "13:10:00". */
    private fun formatTime(serverTime: String?): String {
        // Null or empty gives an empty cell. substringAfter and substringBefore return the whole
        // string when the separator is missing, so "13:10:00" with no date or fraction stays as it
        // is.
        if (serverTime.isNullOrEmpty()) return ""
        return serverTime.substringAfter(" ").substringBefore(".")
    }

    private fun colorPrice(textView: TextView, direction: Int?) {
        // The layout's own colour is kept on the first bind and restored when a price has not moved.
        if (textView.getTag(R.id.newfrags_default_color) == null) {
            // The tag is set once per TextView, before any recolouring, so recycled holders still
            // restore the layout's colour rather than a previous row's green or red.
            textView.setTag(R.id.newfrags_default_color, textView.textColors)
        }
        val context = textView.context
        when (direction) {
            // A null direction (no move recorded yet) and any other value fall through to the
            // stored layout colour.
            1 -> textView.setTextColor(ContextCompat.getColor(context, R.color.newfrags_price_up))
            -1 -> textView.setTextColor(ContextCompat.getColor(context, R.color.newfrags_price_down))
            else -> textView.setTextColor(textView.getTag(R.id.newfrags_default_color) as ColorStateList)
        }
    }

    private fun bindCheck(check: android.widget.CompoundButton, symbol: Symbol) {
        // The old listener is removed before isChecked is set; otherwise setting the state of a
        // recycled box would fire the previous row's listener and add or remove the wrong id.
        check.setOnCheckedChangeListener(null)
        check.visibility = if (isEditing) View.VISIBLE else View.GONE
        check.isChecked = checkedIds.contains(symbol.id)
        // Toggles change checkedIds directly and trigger no redraw.
        check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) checkedIds.add(symbol.id) else checkedIds.remove(symbol.id)
        }
    }

    inner class SimpleViewHolder(private val binding: QuotesSimpleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(symbol: Symbol) {
            binding.tvSymbol.text = symbol.name
            binding.tvBid.text = formatPrice(symbol.bidShown, symbol)
            binding.tvAsk.text = formatPrice(symbol.askShown, symbol)
            colorPrice(binding.tvBid, bidDirection[symbol.id])
            colorPrice(binding.tvAsk, askDirection[symbol.id])

            bindCheck(binding.ibCheck, symbol)
            binding.imgSort.setImageResource(R.drawable.newfrags_ic_drag)
            binding.imgSort.visibility = if (isEditing) View.VISIBLE else View.GONE

            // The bar shows only for the expanded id and never in edit mode, even while expandedId
            // still names a row.
            binding.clBottom.visibility =
                if (!isEditing && expandedId == symbol.id) View.VISIBLE else View.GONE
            binding.btnEsouk.visibility = if (isEsoukEnabled) View.VISIBLE else View.GONE

            // Row and price taps are ignored in edit mode; the Trade and eSouk buttons have no
            // such check, but their bar is hidden then.
            binding.clParent.setOnClickListener { if (!isEditing) listener.onQuoteClick(symbol) }
            binding.clParent.setOnLongClickListener {
                // In edit mode a long press starts a drag instead.
                if (isEditing) return@setOnLongClickListener false
                // The previously open row is found by id before expandedId changes, so both the
                // old and the new row are redrawn. Long-pressing B while A is open closes A and
                // opens B; long-pressing the open row again sets -1 and closes it.
                val previous = dataSet.indexOfFirst { it.id == expandedId }
                expandedId = if (expandedId == symbol.id) -1 else symbol.id
                if (previous >= 0) notifyItemChanged(previous)
                notifyItemChanged(bindingAdapterPosition)
                // Returning true consumes the long press, so no click follows it.
                true
            }
            // The sell cell passes 2 and the buy cell passes 1, the codes listed on onPriceClick.
            binding.clSell.setOnClickListener { if (!isEditing) listener.onPriceClick(symbol, 2) }
            binding.clBuy.setOnClickListener { if (!isEditing) listener.onPriceClick(symbol, 1) }
            binding.btnTrade.setOnClickListener { listener.onTradeClick(symbol) }
            binding.btnEsouk.setOnClickListener { listener.onEsoukClick(symbol) }
        }
    }

    inner class AdvancedViewHolder(private val binding: QuotesAdvancedOctItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(symbol: Symbol) {
            binding.tvSymbol.text = symbol.name
            binding.tvTime.text = formatTime(symbol.serverTime)
            binding.tvBid.text = formatPrice(symbol.bidShown, symbol)
            binding.tvAsk.text = formatPrice(symbol.askShown, symbol)
            colorPrice(binding.tvBid, bidDirection[symbol.id])
            colorPrice(binding.tvAsk, askDirection[symbol.id])
            binding.tvHigh.text = formatPrice(symbol.high, symbol)
            binding.tvLow.text = formatPrice(symbol.low, symbol)
            binding.tvSpread.text = formatSpread(symbol)

            binding.clExtra.visibility = if (showExtra) View.VISIBLE else View.GONE
            // The extra texts are only set while the line is visible; when it is hidden they keep
            // whatever the holder showed last.
            if (showExtra) {
                val context = binding.root.context
                binding.tvExtraOpen.text =
                    context.getString(R.string.newfrags_quote_open, formatPrice(symbol.open, symbol))
                binding.tvExtraClose.text =
                    context.getString(R.string.newfrags_quote_close, formatPrice(symbol.close, symbol))
                binding.tvExtraLast.text =
                    context.getString(R.string.newfrags_quote_last, formatPrice(symbol.last, symbol))
                // The change is formatted with two decimals in Locale.US, so its decimal separator
                // is always a dot whatever the device language.
                binding.tvExtraChange.text = context.getString(
                    R.string.newfrags_quote_change,
                    String.format(Locale.US, "%.2f", symbol.change)
                )
            }

            bindCheck(binding.ibCheck, symbol)
            binding.imgSort.setImageResource(R.drawable.newfrags_ic_drag)
            binding.imgSort.visibility = if (isEditing) View.VISIBLE else View.GONE

            // The root and the name block both report a row tap. Unlike simple rows, advanced rows
            // have no long press and no Trade/eSouk bar.
            binding.root.setOnClickListener { if (!isEditing) listener.onQuoteClick(symbol) }
            binding.clName.setOnClickListener { if (!isEditing) listener.onQuoteClick(symbol) }
            binding.clSell.setOnClickListener { if (!isEditing) listener.onPriceClick(symbol, 2) }
            binding.clBuy.setOnClickListener { if (!isEditing) listener.onPriceClick(symbol, 1) }
        }
    }
}
