package com.lanredor.venxtrader.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.SoukItemType
import com.lanredor.venxtrader.data.model.SoukItem
import com.lanredor.venxtrader.databinding.SoukCartItemBinding
import com.lanredor.venxtrader.databinding.SoukEmptyItemBinding
import com.lanredor.venxtrader.databinding.SoukHeaderItemBinding
import com.lanredor.venxtrader.databinding.SoukSummaryItemBinding
import com.lanredor.venxtrader.interfaces.SoukCartChangeListener
import java.util.Locale

/**
 * The cart as ESoukCartFragment lays it out: a header row, the cart items (or one empty row) and
 * a summary row last. Each item row picks its count and branch and has a Remove button that sends
 * the row's position to the listener. The summary totals depend on the payment type: with the
 * fund balance (index 0) the metal is paid in money too, so a total price is shown; with opened
 * deals (index 1) the metal comes from the open positions and only the charges are paid in money.
 */
class ESoukCartAdapter(
    private val items: ArrayList<SoukItem>,
    private val recyclerView: RecyclerView,
    private val listener: SoukCartChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var indexPayment = 0

    /** Ids of the items whose details are open. */
    private val expandedIds = HashSet<Int>()

    fun setIndexPayment(indexPayment: Int) {
        this.indexPayment = indexPayment
    }

    fun setData(cartItems: ArrayList<SoukItem>) {
        // The fragment passes its own list and later clears it, so a copy is kept.
        val copy = ArrayList(cartItems)
        items.clear()
        items.addAll(copy)
        if (recyclerView.isComputingLayout) recyclerView.post { notifyDataSetChanged() } else notifyDataSetChanged()
    }

    private fun cartItems(): List<SoukItem> = items.filter {
        it.itemType == SoukItemType.TYPE_CART || it.itemType == SoukItemType.TYPE_ITEM
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].itemType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (SoukItemType.values()[viewType]) {
            SoukItemType.TYPE_HEADER -> HeaderViewHolder(SoukHeaderItemBinding.inflate(inflater, parent, false))
            SoukItemType.TYPE_EMPTY_ITEM -> EmptyViewHolder(SoukEmptyItemBinding.inflate(inflater, parent, false))
            SoukItemType.TYPE_SUMMARY -> SummaryViewHolder(SoukSummaryItemBinding.inflate(inflater, parent, false))
            else -> CartViewHolder(SoukCartItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = ATraderApp.appContext
        when (holder) {
            is HeaderViewHolder -> holder.itemBinding.tvHeader.text = context.getString(R.string.oldfrags_cart_header)
            is EmptyViewHolder -> holder.itemBinding.tvEmpty.text = context.getString(R.string.oldfrags_cart_empty)
            is SummaryViewHolder -> bindSummary(holder.itemBinding)
            is CartViewHolder -> bindCartItem(holder, items[position])
        }
    }

    private fun bindCartItem(holder: CartViewHolder, item: SoukItem) {
        val binding = holder.itemBinding
        bindSoukItemDetails(
            item, binding.tvName, binding.tvDesc, binding.tvScript, binding.tvWeight, binding.tvMaking,
            binding.tvPremium, binding.tvVat, binding.tvDelivery, binding.tvPrice, binding.tvCollection,
            binding.imgThumb, binding.spBranch, binding.spBranch2
        )
        bindExpansion(expandedIds, item, binding.layoutMain, binding.layoutBottom)

        // The count is picked from 1 up to the quantity in stock.
        binding.etAmount.visibility = View.GONE
        if (item.itemCount < 1) item.itemCount = 1
        val maxCount = maxOf(item.availableQuantity, item.itemCount)
        binding.spinnerAmount.setItems((1..maxCount).map { it.toString() })
        binding.spinnerAmount.selectedIndex = item.itemCount - 1
        binding.spinnerAmount.setOnItemSelectedListener(MaterialSpinner.OnItemSelectedListener<String> { _, index, _, _ ->
            item.itemCount = index + 1
            val summary = items.indexOfFirst { it.itemType == SoukItemType.TYPE_SUMMARY }
            if (summary >= 0) notifyItemChanged(summary)
        })

        binding.btnRemove.setOnClickListener {
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) listener.onRemoveItem(adapterPosition)
        }
    }

    private fun bindSummary(binding: SoukSummaryItemBinding) {
        val appManager = AppManager.getInstance()
        val cart = cartItems()
        val count = cart.sumOf { it.itemCount }
        val weight = cart.sumOf { it.itemCount * it.weight }
        val charges = cart.sumOf { it.itemCount * soukItemCharges(it) }
        val unit = cart.firstOrNull()?.weightUnit.orEmpty()

        binding.tvItemsCount.text = count.toString()
        binding.tvTotalWeight.text = String.format(Locale.US, "%.2f %s", weight, unit)
        binding.tvTotalCharges.text = appManager.formatMoneyWithSign(charges)
        if (indexPayment == 0) {
            binding.llTotalPrice.visibility = View.VISIBLE
            binding.tvTotalPrice.text = appManager.formatMoneyWithSign(cart.sumOf { it.itemCount * soukItemPrice(it) })
        } else {
            binding.llTotalPrice.visibility = View.GONE
        }
    }

    class HeaderViewHolder(val itemBinding: SoukHeaderItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    class EmptyViewHolder(val itemBinding: SoukEmptyItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    class SummaryViewHolder(val itemBinding: SoukSummaryItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    class CartViewHolder(val itemBinding: SoukCartItemBinding) : RecyclerView.ViewHolder(itemBinding.root)
}
