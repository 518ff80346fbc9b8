package com.lanredor.venxtrader.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.SoukItemType
import com.lanredor.venxtrader.data.model.SoukItem
import com.lanredor.venxtrader.databinding.SoukEmptyItemBinding
import com.lanredor.venxtrader.databinding.SoukHeaderItemBinding
import com.lanredor.venxtrader.databinding.SoukItemBinding
import com.lanredor.venxtrader.interfaces.SoukCartChangeListener
import java.util.Locale

/**
 * The eSouk catalogue as ESoukViewModel lays it out: a header row, the items, or one empty row.
 * An item row shows its price and charges; a tap opens its details, and Add sends the row's
 * position to the listener (the header makes it one more than the catalogue index).
 */
class ESoukAdapter(
    private val items: ArrayList<SoukItem>,
    private val recyclerView: RecyclerView,
    private val listener: SoukCartChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Ids of the items whose details are open. */
    private val expandedIds = HashSet<Int>()

    fun setData(soukItems: List<SoukItem>) {
        items.clear()
        items.addAll(soukItems)
        if (recyclerView.isComputingLayout) recyclerView.post { notifyDataSetChanged() } else notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].itemType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (SoukItemType.values()[viewType]) {
            SoukItemType.TYPE_HEADER -> HeaderViewHolder(SoukHeaderItemBinding.inflate(inflater, parent, false))
            SoukItemType.TYPE_EMPTY_ITEM -> EmptyViewHolder(SoukEmptyItemBinding.inflate(inflater, parent, false))
            else -> ItemViewHolder(SoukItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is HeaderViewHolder ->
                holder.itemBinding.tvHeader.text = ATraderApp.appContext.getString(R.string.oldfrags_souk_header)
            is EmptyViewHolder ->
                holder.itemBinding.tvEmpty.text = ATraderApp.appContext.getString(R.string.oldfrags_souk_empty)
            is ItemViewHolder -> {
                val binding = holder.itemBinding
                bindSoukItemDetails(
                    item, binding.tvName, binding.tvDesc, binding.tvScript, binding.tvWeight, binding.tvMaking,
                    binding.tvPremium, binding.tvVat, binding.tvDelivery, binding.tvPrice, binding.tvCollection,
                    binding.imgThumb, binding.spBranch, binding.spBranch2
                )
                binding.btnAdd.isEnabled = item.availableQuantity > 0
                binding.btnAdd.setOnClickListener {
                    val adapterPosition = holder.adapterPosition
                    if (adapterPosition != RecyclerView.NO_POSITION) listener.onAddItem(adapterPosition)
                }
                bindExpansion(expandedIds, item, binding.layoutMain, binding.layoutBottom)
            }
        }
    }

    class HeaderViewHolder(val itemBinding: SoukHeaderItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    class EmptyViewHolder(val itemBinding: SoukEmptyItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    class ItemViewHolder(val itemBinding: SoukItemBinding) : RecyclerView.ViewHolder(itemBinding.root)
}

/**
 * The price of one piece in money: its weight at the current ask price of its currency symbol,
 * plus the making charge, premium and VAT.
 */
internal fun soukItemPrice(item: SoukItem): Double =
    item.weight * item.currency.askShown + soukItemCharges(item)

/** The charges of one piece that are always paid in money. */
internal fun soukItemCharges(item: SoukItem): Double = item.makingCharge + item.premium + item.vat

/**
 * Fills the item views shared by the catalogue and the cart rows. The branch spinner lists the
 * branches the item can be collected at and keeps the choice in SoukItem.selectedBranch.
 */
internal fun bindSoukItemDetails(
    item: SoukItem, tvName: TextView, tvDesc: TextView, tvScript: TextView, tvWeight: TextView,
    tvMaking: TextView, tvPremium: TextView, tvVat: TextView, tvDelivery: TextView, tvPrice: TextView,
    tvCollection: TextView, imgThumb: ImageView, spBranch: MaterialSpinner, spBranch2: Spinner
) {
    val appManager = AppManager.getInstance()
    val context = ATraderApp.appContext
    tvName.text = item.name
    tvDesc.text = item.description
    tvScript.text = item.currency.name
    tvWeight.text = String.format(Locale.US, "%.2f %s", item.weight, item.weightUnit.orEmpty())
    tvMaking.text = appManager.formatMoneyWithSign(item.makingCharge)
    tvPremium.text = appManager.formatMoneyWithSign(item.premium)
    tvVat.text = appManager.formatMoneyWithSign(item.vat)
    tvDelivery.text = if (item.deliveryAvailable) appManager.formatMoneyWithSign(item.deliveryCharge)
    else context.getString(R.string.oldfrags_not_available)
    tvPrice.text = appManager.formatMoneyWithSign(soukItemPrice(item))
    tvCollection.text = context.getString(R.string.oldfrags_collect_at)
    imgThumb.setImageResource(R.drawable.ic_souk)

    spBranch2.visibility = View.GONE
    val branches = item.availableBranchesName ?: ArrayList()
    if (branches.isEmpty()) {
        spBranch.visibility = View.GONE
        return
    }
    spBranch.visibility = View.VISIBLE
    spBranch.setItems(branches)
    if (item.selectedBranch in branches.indices) spBranch.selectedIndex = item.selectedBranch
    spBranch.setOnItemSelectedListener(MaterialSpinner.OnItemSelectedListener<String> { _, position, _, _ ->
        item.selectedBranch = position
    })
}

/**
 * A tap on the main part of a row opens or closes its details; the open ones are kept by item id.
 */
internal fun bindExpansion(expandedIds: HashSet<Int>, item: SoukItem, layoutMain: ConstraintLayout, layoutBottom: ConstraintLayout) {
    layoutBottom.visibility = if (expandedIds.contains(item.id)) View.VISIBLE else View.GONE
    layoutMain.setOnClickListener {
        if (!expandedIds.remove(item.id)) expandedIds.add(item.id)
        layoutBottom.visibility = if (expandedIds.contains(item.id)) View.VISIBLE else View.GONE
    }
}
