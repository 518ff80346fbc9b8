/*
 * Shows a list of trade and account history records in a RecyclerView, followed by one footer row
 * that totals them. The adapter keeps the full list in `histories` and the rows it shows in
 * `historyFilterList`. The filter copies the full list under a lock, keeps records whose currency
 * name contains the search text, and swaps the result in. Each row reads its record's
 * `historyType` to choose the text for name, prices, P&L and commission. The footer sums every
 * shown record by type and commission. Both row kinds read `ServersRepository.currentServer` flags
 * and the `AppManager` singleton, so those must be set before binding.
 */
package com.quarilor.bbatrade.view.adapter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.global.HistoryType
import com.quarilor.bbatrade.data.model.History
import com.quarilor.bbatrade.data.repository.FSRepository
import com.quarilor.bbatrade.data.repository.ServersRepository
import com.quarilor.bbatrade.databinding.HistoryItemBinding
import com.quarilor.bbatrade.databinding.HistorySummaryBinding
import java.math.BigDecimal
import java.util.Locale

/**
 * The default empty list is the same object that `setData` clears and refills, so the adapter owns
 * and mutates the list it is given.
 */
class HistoryAdapter(private val histories: ArrayList<History> = ArrayList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    
    /**
     * Starts as the very same list object as `histories`, so `setData` changes what is shown until
     * a non-empty filter replaces this reference.
     */
    private var historyFilterList: ArrayList<History> = this.histories
    
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_FOOTER = 1
    }
    
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val binding =
                    HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HistoryItemViewHolder(binding)
            }
            
            TYPE_FOOTER -> {
                val binding =
                    HistorySummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HistorySummaryViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }
    
    /**
     * With 3 shown records this returns 4, and positions 0–2 are items while position 3 is the
     * footer; an empty list still yields the footer alone.
     */
    override fun getItemCount(): Int = historyFilterList.size + 1 // +1 for the footer
    
    /**
     * The footer is always the position equal to the shown list's size, i.e. the last one.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == historyFilterList.size) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }
    
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer gets the whole shown list rather than one record, so its totals follow the
        // current filter.
        if (holder is HistoryItemViewHolder) {
            holder.bind(historyFilterList[position])
        } else if (holder is HistorySummaryViewHolder) {
            holder.bind(historyFilterList)
        }
    }
    
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<History>) {
        // Locks on the same list object that `performFiltering` snapshots under, so a filter never
        // copies a half-refilled list.
        synchronized(histories) {
            histories.clear()
            histories.addAll(list)
        }
        // A full refresh, since the whole content may have changed.
        notifyDataSetChanged()
    }
    
    class HistoryItemViewHolder constructor(private val itemBinding: HistoryItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Views are recycled, so every field this method touches must be set on every path; fields
         * a branch leaves alone keep the defaults set here or the previous row's text.
         */
        @SuppressLint("SetTextI18n")
        fun bind(history: History) {
            // handle expand
            itemBinding.clParent.isLongClickable = true
            // Long-pressing toggles the bottom section and writes the state into the record, so
            // that the check at the end of `bind` restores it when this view is reused for another
            // record.
            itemBinding.clParent.setOnLongClickListener {
                if (itemBinding.layoutBottom.visibility == View.GONE) {
                    itemBinding.layoutBottom.visibility = View.VISIBLE
                    history.isExpanded = true
                } else {
                    itemBinding.layoutBottom.visibility = View.GONE
                    history.isExpanded = false
                }
                true
            }
            
            // The commission label switches between two string resources depending on the server's
            // premium mode.
            if (ServersRepository.currentServer.commissionAsPremium) {
                itemBinding.labelComm.text = ATraderApp.appContext.getString(R.string.positions)
            } else {
                itemBinding.labelComm.text = ATraderApp.appContext.getString(R.string.label)
            }
            // default value
            itemBinding.tvSl.text = "---"
            // SL and TP default to "---"; the MONEY branch never sets them, so money rows keep
            // these defaults.
            itemBinding.tvTp.text = "---"
            // An empty open date means there is no linked open position, so only the raw time,
            // plain id and own commission are shown.
            if (history.openDate.isEmpty()) {
                itemBinding.tvOpenTime.text = ""
                itemBinding.tvTime.text = history.dateTime
                itemBinding.tvTicket.text = history.id.toString()
                itemBinding.tvCommission.text = history.commission_2
            } else {
                itemBinding.tvOpenTime.text = String.format(
                    "%s: %s",
                    ATraderApp.appContext.getString(R.string.not_set), history.openDate
                )
                itemBinding.tvTime.text = String.format(
                    "%s: %s",
                    ATraderApp.appContext.getString(R.string.close_time_string), history.dateTime
                )
                // The ticket shows both ids, e.g. id 123 with open position 45 gives "123
                // (L-#45)".
                itemBinding.tvTicket.text = "${history.id} (L-#${history.openPositionId})"
                // The branches are checked in order. With both commissions non-zero, e.g. 1.5 and
                // 0.7, both formatted texts are shown as "x (O: y)". With only one non-zero, that
                // one is shown alone.
                when {
                    history.commission != 0.0 && history.openPositionCommission != 0.0 -> {
                        itemBinding.tvCommission.text =
                            "${history.commission_2} (O: ${history.openPositionCommission_2})"
                    }
                    
                    history.commission == 0.0 && history.openPositionCommission != 0.0 -> {
                        itemBinding.tvCommission.text = history.openPositionCommission_2
                    }
                    
                    history.commission != 0.0 && history.openPositionCommission == 0.0 -> {
                        itemBinding.tvCommission.text = history.commission_2
                    }
                    
                    // Reached only when both commissions compare equal to zero in the branches
                    // above.
                    history.commission == -0.0 -> {
                        itemBinding.tvCommission.text = "0.00"
                    }
                    
                    else -> {
                        itemBinding.tvCommission.text = history.commission_2
                    }
                }
            }
            // show comment/advance
            itemBinding.tvComment.text = String.format(
                "%s: %s", ATraderApp.appContext.getString(R.string.history_advance),
                history.comment
            )
            
            // hide/show comment
            itemBinding.tvComment.visibility = when (history.comment.isEmpty()) {
                true -> View.GONE
                false -> View.VISIBLE
            }
            
            // The number of decimals comes from `validLotsLocation`; with 2 and amount 1.5 the
            // text is "1.50". Locale.US forces a dot separator.
            val priceFormatDecimalPlaces = AppManager.instance.validLotsLocation
            val priceDecimalFormat =
                String.format(Locale.US, "%." + priceFormatDecimalPlaces + "f", history.amount)
            
            
            // Open position
            if (history.historyType == HistoryType.OPEN.value) {
                // Shows the amount and the close amount together, e.g. "1.00/0.50" with 2
                // decimals.
                val tmpCloseAmount =
                    String.format(
                        Locale.US,
                        "%." + priceFormatDecimalPlaces + "f",
                        history.amount
                    ) + "/" + String.format(
                        Locale.US,
                        "%." + priceFormatDecimalPlaces + "f",
                        history.closeAmount
                    )
                itemBinding.tvName.text = history.currencyName + ", " +
                        ATraderApp.appContext.getString(R.string.transfer_position) + " " +
                        (if (history.type.equals("Buy", ignoreCase = true)) ATraderApp.appContext.getString(
                            R.string.buy
                        ) else ATraderApp.appContext.getString(R.string.sell)) + " " + tmpCloseAmount
                itemBinding.tvSl.text = history.openPrice_2
                itemBinding.tvPl.text = ""
                // A comment containing "transfer" in any case replaces the whole name built just
                // above.
                if (history.comment.contains("transfer", true)) {
                    itemBinding.tvName.text = history.currencyName + ", " +
                            ATraderApp.appContext.getString(R.string.trade_sell_limit) + " " +
                            priceDecimalFormat
                }
                // Open position
                // Close position
            } else if (history.historyType == HistoryType.CLOSE.value) {
                // In premium mode the shown P&L adds both formatted commissions back in, skipping
                // any that read "---". For example, profit 10.0 with commissions "-1.00" and
                // "-0.50" shows 8.5.
                var closeProfit = history.closeProfit
                
                if (ServersRepository.currentServer.commissionAsPremium) {
                    if (!history.openPositionCommission_2.equals("---", true)) {
                        closeProfit += history.openPositionCommission_2.toDouble()
                    }
                    if (!history.commission_2.equals("---", true)) {
                        closeProfit += history.commission_2.toDouble()
                    }
                }
                val amountDecimalFormat = String.format(
                    Locale.US,
                    "%." + priceFormatDecimalPlaces + "f",
                    history.closeAmount
                )
                // `BigDecimal(Double)` keeps the exact binary value; rounding for display is left
                // to `formatHistoryMoney`.
                val pl = AppManager.instance.formatHistoryMoney(BigDecimal(closeProfit))
                itemBinding.tvPl.text = pl
                itemBinding.tvName.text =
                    history.currencyName + ", " + ATraderApp.appContext.getString(R.string.transfer_money_alert) +
                            " " + (if (history.type.equals(
                            "Buy",
                            ignoreCase = true
                        )
                    ) ATraderApp.appContext.getString(R.string.buy) else ATraderApp.appContext.getString(
                        R.string.sell
                    )) +
                            " $amountDecimalFormat"
                itemBinding.tvSl.text = history.openPrice_2
                itemBinding.tvTp.text = history.closePrice_2
                if (history.comment.contains("transfer", true)) {
                    itemBinding.tvName.text = history.currencyName + ", " +
                            ATraderApp.appContext.getString(R.string.trade_sell_limit) + " " +
                            amountDecimalFormat
                }
                // Close position
                // Money
            } else if (history.historyType == HistoryType.MONEY.value) {
                // Money rows show the raw amount first; CreditOut and Withdrawal overwrite it
                // below with the negated value.
                itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(BigDecimal(history.amount))
                // Stays empty for a type not listed below, which leaves the name blank unless the
                // transfer suffix is added.
                var tmpMsg = ""
                when (history.type) {
                    "CreditOut" -> {
                        tmpMsg = ATraderApp.appContext.getString(R.string.history_commission)
                    }
                    
                    "Deposit" -> {
                        tmpMsg = ATraderApp.appContext.getString(R.string.history_credit_out)
                    }
                    
                    "Adjustment" -> {
                        tmpMsg = ATraderApp.appContext.getString(R.string.history_PLDesk_done)
                    }
                    
                    "Withdrawal" -> {
                        tmpMsg = ATraderApp.appContext.getString(R.string.history_type_buy)
                    }
                    
                    "CreditIn" -> {
                        tmpMsg = ATraderApp.appContext.getString(R.string.history_comment)
                    }
                    
                    "Credit" -> {
                        tmpMsg = ATraderApp.appContext.getString(R.string.history_balance_with_colon)
                    }
                }
                
                if (history.comment.contains("transfer", true)) {
                    tmpMsg = String.format(
                        "%s (%s)",
                        tmpMsg, ATraderApp.appContext.getString(R.string.trade_sell_limit)
                    )
                }
                itemBinding.tvName.text = tmpMsg
                
                // These overrides run after the `when` above, so they win. CreditOut and
                // Withdrawal flip the sign: an amount of 50 is shown as -50.
                itemBinding.tvName.let {
                    if (history.type.equals("CreditIn", ignoreCase = true)) {
                        it.text = ATraderApp.appContext.getString(R.string.history_comment)
                    } else if (history.type.equals("CreditOut", ignoreCase = true)) {
                        it.text = ATraderApp.appContext.getString(R.string.history_commission)
                        itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(
                            BigDecimal(
                                history.amount * -1
                            )
                        )
                    } else if (history.type.equals("Withdrawal", ignoreCase = true)) {
                        itemBinding.tvPl.text =
                            AppManager.instance.formatHistoryMoney(BigDecimal(history.amount * -1))
                    }
                }
                
                // In premium mode these four types get their name replaced a third time. Being
                // last, these strings are the ones shown, including over the transfer suffix.
                if (ServersRepository.currentServer.commissionAsPremium) {
                    if (history.type.equals("Deposit", ignoreCase = true)) {
                        itemBinding.tvName.text = ATraderApp.appContext.getString(R.string.history_PLDesk_hedging)
                    }
                    if (history.type.equals("Withdrawal", ignoreCase = true)) {
                        itemBinding.tvName.text = ATraderApp.appContext.getString(R.string.history_premium)
                    }
                    if (history.type.equals("CreditIn", ignoreCase = true)) {
                        itemBinding.tvName.text = ATraderApp.appContext.getString(R.string.history_summary_profit)
                    }
                    if (history.type.equals("CreditOut", ignoreCase = true)) {
                        itemBinding.tvName.text =
                            ATraderApp.appContext.getString(R.string.history_summary_withdrawal)
                    }
                }
                // Money
                // Entry or SLTP
            } else if (history.historyType == HistoryType.ENTRY.value || history.historyType == HistoryType.SLTP.value) {
                // Stop loss price
                if (history.orderSLPrice > 0) {
                    // SL and TP are shown only when the price is greater than zero; zero or
                    // negative prices show "---".
                    itemBinding.tvSl.text = history.orderSLPrice_2
                } else {
                    itemBinding.tvSl.text = "---"
                }
                // Take profit price
                if (history.orderTPPrice > 0) {
                    itemBinding.tvTp.text = history.orderTpPrice
                } else {
                    itemBinding.tvTp.text = "---"
                }
                // Type
                if (history.historyType == HistoryType.ENTRY.value) {
                    val openType = when (history.type) {
                        "Buy Limit" -> ATraderApp.appContext.getString(R.string.trade_ask)
                        "Sell Limit" -> ATraderApp.appContext.getString(R.string.trade_order_go_market)
                        "Buy Stop" -> ATraderApp.appContext.getString(R.string.trade_at)
                        "Sell Stop" -> ATraderApp.appContext.getString(R.string.trade_pending)
                        else -> ""
                    }
                    // Pending-order rows read "<currency>, <type> <amount> @<open price>". An
                    // unknown order type leaves an empty type word.
                    itemBinding.tvName.text =
                        history.currencyName + ", " + openType + " " + priceDecimalFormat + " @" + history.openPrice_2
                } else {
                    val openType = ATraderApp.appContext.getString(R.string.history_profit)
                    itemBinding.tvName.text =
                        history.currencyName + ", " + openType + " " + priceDecimalFormat
                }
                // P&L
                itemBinding.tvPl.text = ""
                // Deleted position
                if (history.deleted) {
                    // For deleted records, a comment containing "filled" (case-insensitive) picks
                    // one status string; any other comment picks the other.
                    if (history.comment.lowercase(Locale.getDefault()).contains("filled")) {
                        itemBinding.tvPl.text = ATraderApp.appContext.getString(R.string.history_filter)
                    } else {
                        itemBinding.tvPl.text = ATraderApp.appContext.getString(R.string.header_recommend)
                    }
                }
            }
            
            // fix ui for arabic
            if (AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)) {
                // Gravity is only changed for Arabic; other languages keep the layout's gravity.
                itemBinding.tvName.gravity = Gravity.RIGHT
            }
            
            // show expand my position
            if (history.isExpanded) {
                // Restores the state saved by the long-press listener, so recycled views don't
                // carry another record's expansion.
                itemBinding.layoutBottom.visibility = View.VISIBLE
            } else {
                itemBinding.layoutBottom.visibility = View.GONE
            }
        }
    }
    
    /**
     * Footer row that totals credit, deposit, withdrawal, profit and commission over the shown
     * list.
     */
    class HistorySummaryViewHolder constructor(private val itemBinding: HistorySummaryBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(historyList: List<History>) {
            try {
                // Called before summing; anything it throws goes to the catch below.
                FSRepository.getMFs()
                var profit = 0.0
                var deposit = 0.0
                var withdrawal = 0.0
                var commission = 0.0
                var credit = 0.0
                if (historyList.isNotEmpty()) {
                    for (history in historyList) {
                        when (history.historyType) {
                            // Type code 2 contributes its close profit to the profit total.
                            2 -> {
                                profit += history.closeProfit
                            }
                            
                            // For type code 3, Deposit and Adjustment both add to deposit, and
                            // CreditIn and CreditOut move credit up or down. Withdrawal amounts
                            // are summed as they are and negated only for display.
                            3 -> {
                                if (history.type.equals("Deposit", ignoreCase = true)) {
                                    deposit += history.amount
                                } else if (history.type.equals("Withdrawal", ignoreCase = true)) {
                                    withdrawal += history.amount
                                } else if (history.type.equals(
                                        "Adjustment",
                                        ignoreCase = true
                                    )
                                ) {
                                    deposit += history.amount
                                } else if (history.type.equals("CreditIn", ignoreCase = true)) {
                                    credit += history.amount
                                } else if (history.type.equals("CreditOut", ignoreCase = true)) {
                                    credit -= history.amount
                                }
                            }
                        }
                        // Uses the formatted commission text rather than the raw double. In
                        // premium mode the same value is also added to profit, matching what each
                        // close row shows.
                        if (history.commission != 0.0) {
                            commission += history.commission_2.toDouble()
                            if (ServersRepository.currentServer.commissionAsPremium) {
                                profit += history.commission_2.toDouble()
                            }
                        }
                        if (history.openPositionCommission != 0.0 && history.openPositionCommission != 0.0 && history.openPositionCommission != 0.0) {
                            // The open-side commission is added only when no record in the list
                            // has an id equal to `openPositionId`.
                            val position: History? = historyList.find { it.id == history.openPositionId }
                            if (position == null) {
                                commission += history.openPositionCommission_2.toDouble()
                                if (ServersRepository.currentServer.commissionAsPremium) {
                                    profit += history.openPositionCommission_2.toDouble()
                                }
                            }
                        }
                    }
                }
                // "%,12.2f" pads to 12 characters with a thousands comma and 2 decimals, e.g.
                // 1234.5 becomes "    1,234.50".
                itemBinding.tvCredit.text = String.format(
                    Locale.US,
                    "%,12.2f",
                    BigDecimal(credit)
                )
                itemBinding.tvDeposit.text = String.format(
                    Locale.US,
                    "%,12.2f",
                    BigDecimal(deposit)
                )
                // Withdrawals are shown negated: a summed 200.0 displays as "     -200.00".
                itemBinding.tvWithdrawal.text = String.format(
                    Locale.US,
                    "%,12.2f",
                    BigDecimal(-1 * withdrawal)
                )
                itemBinding.tvProfit.text = String.format(
                    Locale.US,
                    "%,12.2f",
                    BigDecimal(profit)
                )
                itemBinding.tvCommission.text = String.format(
                    Locale.US,
                    "%,12.2f",
                    BigDecimal(commission)
                )
                
                // handle binding label
                if (ServersRepository.currentServer.hideTotalCommissions) {
                    // The commission row is only ever hidden here, never shown again, so it
                    // depends on the layout's default visibility.
                    itemBinding.clCommission.visibility = View.GONE
                }
                if (ServersRepository.currentServer.commissionAsPremium) {
                    itemBinding.lblCredit.text =
                        ATraderApp.appContext.getString(R.string.summary_free_value2)
                    itemBinding.lblDeposit.text =
                        ATraderApp.appContext.getString(R.string.status_conditional)
                    itemBinding.lblWithdrawal.text =
                        ATraderApp.appContext.getString(R.string.summary_collapsed_preference_list)
                    itemBinding.lblCommission.text =
                        ATraderApp.appContext.getString(R.string.position)
                }
                // label credit, deposit, withdrawal, commission, profit
                setLabelCurrency()
            } catch (e: Exception) {
                e.printStackTrace()
                // All five values get the same placeholder resource so no stale or partial totals
                // are left shown.
                itemBinding.tvCredit.text = ATraderApp.appContext.getString(R.string.symbol_high_format)
                itemBinding.tvDeposit.text = ATraderApp.appContext.getString(R.string.symbol_high_format)
                itemBinding.tvWithdrawal.text = ATraderApp.appContext.getString(R.string.symbol_high_format)
                itemBinding.tvCommission.text = ATraderApp.appContext.getString(R.string.symbol_high_format)
                itemBinding.tvProfit.text = ATraderApp.appContext.getString(R.string.symbol_high_format)
            }
        }
        
        /**
         * Runs after the labels set in `bind`. When the user has a currency sign it overwrites
         * every label, including the premium-mode ones set just before. Without a sign, the
         * earlier labels stay.
         */
        fun setLabelCurrency() {
            val currentUser = AppManager.instance.currentUser()
            // Both branches write all five labels, picking different string resources depending on
            // premium mode.
            if (currentUser.currencySign.isNotEmpty()) {
                if (ServersRepository.currentServer.commissionAsPremium) {
                    // set label P&L
                    itemBinding.lblProfit.text =
                        labelWithSign(
                            ATraderApp.appContext.getString(R.string.history_plDesc_filled),
                            currentUser.currencySign
                        )
                    // set label Credit
                    itemBinding.lblCredit.text =
                        labelWithSign(
                            ATraderApp.appContext.getString(R.string.history_summary_deposit),
                            currentUser.currencySign
                        )
                    // set label Deposit
                    itemBinding.lblDeposit.text =
                        labelWithSign(
                            ATraderApp.appContext.getString(R.string.history_PLDesk_hedging),
                            currentUser.currencySign
                        )
                    // set label Withdrawal
                    itemBinding.lblWithdrawal.text =
                        labelWithSign(
                            ATraderApp.appContext.getString(R.string.history_premium),
                            currentUser.currencySign
                        )
                    // set label Commission
                    itemBinding.lblCommission.text =
                        labelWithSign(
                            ATraderApp.appContext.getString(R.string.history_physical_redemption),
                            currentUser.currencySign
                        )
                } else {
                    // set label P&L
                    itemBinding.lblProfit.text =
                        labelWithSign(
                            ATraderApp.appContext.getString(R.string.history_plDesc_filled),
                            currentUser.currencySign
                        )
                    // set label Credit
                    itemBinding.lblCredit.text =
                        labelWithSign(
                            ATraderApp.appContext.getString(R.string.history_balance_with_colon),
                            currentUser.currencySign
                        )
                    // set label Deposit
                    itemBinding.lblDeposit.text =
                        labelWithSign(
                            ATraderApp.appContext.getString(R.string.history_credit_out),
                            currentUser.currencySign
                        )
                    // set label Withdrawal
                    itemBinding.lblWithdrawal.text =
                        labelWithSign(
                            ATraderApp.appContext.getString(R.string.history_type_buy),
                            currentUser.currencySign
                        )
                    // set label Commission
                    itemBinding.lblCommission.text =
                        labelWithSign(
                            ATraderApp.appContext.getString(R.string.history_all),
                            currentUser.currencySign
                        )
                }
            }
        }
        
        /**
         * Fills the format resource with the label as the first argument and the sign as the
         * second.
         */
        private fun labelWithSign(label: String, sign: String): String {
            return String.format(ATraderApp.appContext.getString(R.string.credit_colon), label, sign)
        }
        
    }
    
    /**
     * Android runs `performFiltering` on a worker thread and `publishResults` on the main thread,
     * so only the publish step touches the adapter state.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null constraint becomes the text "null" through `toString`, so it is filtered
                // as that word rather than treated as empty.
                val key = constraint.toString()
                var filteredList: ArrayList<History>
                // An empty key hands back the live full list itself, so later `setData` calls show
                // up without refiltering.
                if (key.isEmpty()) {
                    filteredList = histories
                } else {
                    val resFilterList = ArrayList<History>()
                    // Copies under the same lock as `setData`, then iterates the copy so the list
                    // can change during the loop.
                    val snapshot = synchronized(histories) { ArrayList(histories) }
                    for (history in snapshot) {
                        // Case-insensitive substring match on the currency name using Locale.ROOT;
                        // e.g. "eur" matches "EURUSD".
                        if (history.currencyName.lowercase(Locale.ROOT).contains(key.lowercase(Locale.ROOT))) {
                            resFilterList.add(history)
                        }
                    }
                    filteredList = resFilterList
                }
                
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }
            
            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Replaces the shown list reference and refreshes everything, footer totals
                // included.
                historyFilterList = results?.values as ArrayList<History>
                notifyDataSetChanged()
            }
            
        }
    }
}
