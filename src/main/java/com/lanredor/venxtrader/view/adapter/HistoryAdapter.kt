/*
 * Feeds a RecyclerView with trading history rows plus one trailing summary row, and filters those
 * rows by currency name. setData refills the backing list, and the Filter yields either that same
 * list or a new subset. historyFilterList holds whichever list is current, and the item count, the
 * view types and every bind read it. Positions below its size each bind one History through
 * HistoryItemViewHolder. The position equal to its size binds HistorySummaryViewHolder with the
 * whole visible list, so the footer totals follow the active filter.
 */
package com.lanredor.venxtrader.view.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.HistoryType
import com.lanredor.venxtrader.data.model.History
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.databinding.HistoryItemBinding
import com.lanredor.venxtrader.databinding.HistorySummaryBinding
import java.math.BigDecimal
import java.util.Locale

class HistoryAdapter(
    private val histories: ArrayList<History> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Starts as the same object as histories, so with no filter applied the visible rows are the
     * backing rows. After filtering it may point to a separate list, which setData does not touch
     * until it resets this reference.
     */
    private var historyFilterList = histories

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder: one for each
     * history row and one for the single summary footer.
     */
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_FOOTER = 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Any view type other than the two constants is rejected, and getItemViewType only ever
        // returns those two.
        return when(viewType) {
            TYPE_ITEM -> {
                val itemBinding = HistoryItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HistoryItemViewHolder(itemBinding)
            }
            TYPE_FOOTER -> {
                val itemBinding = HistorySummaryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                HistorySummaryViewHolder(itemBinding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The extra one is the footer, so an empty list still yields one row: the summary with every
     * total at zero.
     */
    override fun getItemCount(): Int = historyFilterList.size + 1

    /**
     * With 3 visible rows, positions 0 to 2 are items and position 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == historyFilterList.size) TYPE_FOOTER else TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The holder type picks the bind, not the position; the footer gets the entire visible
        // list rather than one element.
        when(holder) {
            is HistoryItemViewHolder -> holder.bind(historyFilterList[position])
            is HistorySummaryViewHolder -> holder.bind(historyFilterList)
        }
    }


    fun setData(list: List<History>) {

        // setData mutates the list the filter reads, and historyFilterList is pointed back at it,
        // so the full new list shows at once.
        synchronized(histories) {
            // Locking on histories keeps performFiltering, which runs on the Filter's worker
            // thread, from iterating while the list is cleared and refilled.
            histories.clear()
            histories.addAll(list)
        }
        // Any earlier filter result is dropped here, so a search entered before new data arrives
        // is not applied again.
        historyFilterList = histories
        notifyDataSetChanged()
    }

    /**
     * Each call returns a fresh Filter object; as with android.widget.Filter, performFiltering
     * runs off the main thread and publishResults runs on it.
     */
    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val charSearch = charSequence.toString()

            val filtered: ArrayList<History>
            // An empty query hands back the backing list itself rather than a copy, so later
            // setData changes show through it.
            if (charSearch.isEmpty()) {
                filtered = histories
            } else {
                val resultList = ArrayList<History>()
                synchronized(histories) {
                    for (row in histories) {
                        // Matching is a case-insensitive substring test on currencyName only; for
                        // example, the query "usd" keeps both "EURUSD" and "USDJPY".
                        if (row.currencyName.lowercase().contains(charSearch.lowercase()))
                            resultList.add(row)
                    }
                }
                filtered = resultList
            }
            val filterResults = FilterResults()
            filterResults.values = filtered
            return filterResults
        }

        override fun publishResults(
            charSequence: CharSequence?,
            filterResults: FilterResults?
        ) {
            // Swapping the reference and calling notifyDataSetChanged also rebinds the footer, so
            // its totals cover only the matched rows.
            historyFilterList = filterResults?.values as ArrayList<History>
            notifyDataSetChanged()
        }
    }

    /**
     * Binds one History into the item layout. The fields shown and the wording of the title depend
     * on historyType, the server's commissionAsPremium flag, and the row's type and comment
     * strings.
     */
    class HistoryItemViewHolder(
        private val itemBinding: HistoryItemBinding
    ): RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(history: History) {
            itemBinding.clParent.isLongClickable = true
            // A long press toggles the detail section and records the state on the History itself,
            // so the last lines of bind restore it when the view is recycled. Returning true
            // consumes the long press.
            itemBinding.clParent.setOnLongClickListener {

                if (itemBinding.layoutBottom.visibility == View.GONE) {
                    itemBinding.layoutBottom.visibility = View.VISIBLE
                    history.isExpanded = true
                } else {
                    itemBinding.layoutBottom.visibility = View.GONE
                    history.isExpanded = false
                }
                return@setOnLongClickListener true
            }

            // The label above the commission value depends only on the server's
            // commissionAsPremium flag.
            if(ServersRepository.currentServer.commissionAsPremium)
                itemBinding.labelComm.text = ATraderApp.appContext.getString(R.string.positions)
            else
                itemBinding.labelComm.text = ATraderApp.appContext.getString(R.string.label)
            // SL and TP are reset to the placeholder first. OPEN rows then set only SL; CLOSE,
            // ENTRY and SLTP rows set both; MONEY rows keep both placeholders.
            itemBinding.tvSl.text = "---"
            itemBinding.tvTp.text = "---"
            var end = ""
            // An empty openDate shows the plain time, ticket and commission. Otherwise the open
            // and close times are labelled, and the ticket carries the linked openPositionId, for
            // example "1042 (L-#1001)".
            if(history.openDate.isEmpty()){
                itemBinding.tvOpenTime.text = ""
                itemBinding.tvTime.text = history.dateTime
                itemBinding.tvTicket.text = history.id.toString()
                itemBinding.tvCommission.text = history.commission_2
            }else{
                itemBinding.tvOpenTime.text = String.format("%s: %s",ATraderApp.appContext.getString(R.string.not_set),history.openDate)
                itemBinding.tvTime.text = String.format("%s: %s",ATraderApp.appContext.getString(R.string.close_time_string),history.dateTime)
                itemBinding.tvTicket.text = history.id.toString()+" (L-#"+history.openPositionId+")"
                // The numeric commission fields choose the case and the _2 string fields supply
                // the text. For example, commission_2 "-2.00" with openPositionCommission_2
                // "-1.50" gives "-2.00 (O: -1.50)"; when only one is non-zero, only that one is
                // shown.
                if(history.commission != 0.0 && history.openPositionCommission != 0.0)
                    itemBinding.tvCommission.text = history.commission_2+" (O: "+history.openPositionCommission_2+")"
                else if(history.commission == 0.0 && history.openPositionCommission != 0.0)
                    itemBinding.tvCommission.text = history.openPositionCommission_2
                else if(history.commission != 0.0 && history.openPositionCommission == 0.0)
                    itemBinding.tvCommission.text = history.commission_2
                else if(history.commission == -0.0)
                    itemBinding.tvCommission.text = "0.00"
                else
                    itemBinding.tvCommission.text = history.commission_2
            }
            itemBinding.tvComment.text = String.format("%s: %s", ATraderApp.appContext.getString(R.string.history_advance),history.comment)
            // The comment line is hidden when the History has no comment, so the label prefix set
            // just above never appears on its own.
            if(history.comment.isEmpty()){
                itemBinding.tvComment.visibility = View.GONE
            }else{
                itemBinding.tvComment.visibility = View.VISIBLE
            }
            // The number of decimals for lot amounts comes from AppManager. With 2 and an amount
            // of 1.5, the pattern "%.2f" gives "1.50", and Locale.US keeps the point as the
            // decimal separator.
            val courseLocation = AppManager.instance.getValidLotsLocation()
            val amount = String.format(Locale.US, "%." + courseLocation + "f", history.amount)
            // Each branch below sets the title and the P/L text for one historyType value.
            if (history.historyType == HistoryType.OPEN.value) {
                val amount1 = String.format(Locale.US, "%." + courseLocation + "f", history.amount)
                val amount2 = String.format(Locale.US, "%." + courseLocation + "f", history.closeAmount)
                // This local shadows the outer amount and shows the amount and closeAmount
                // together, for example "1.00/0.50".
                val amount = "$amount1/$amount2"
                // The side compares type to "Buy" ignoring case; every other value, including an
                // empty one, shows the sell label.
                val side: String = if (history.type.equals("Buy", ignoreCase = true)) {
                    ATraderApp.appContext.getString(R.string.buy)
                } else {
                    ATraderApp.appContext.getString(R.string.sell)
                }

                itemBinding.tvName.text = """${history.currencyName}, ${ATraderApp.appContext.getString(R.string.transfer_position)} $side $amount"""
                itemBinding.tvSl.text = "${history.openPrice_2}"
                itemBinding.tvPl.text = ""
                // A comment containing "transfer", in any case, replaces the whole title with a
                // shorter form that shows only the amount.
                if (history.comment.contains("transfer", ignoreCase = true)) {
                    itemBinding.tvName.text = """${history.currencyName}, ${ATraderApp.appContext.getString(R.string.trade_sell_limit)} ${String.format(Locale.US, "%." + courseLocation + "f", history.amount)}"""
                }
            } else if (history.historyType == HistoryType.CLOSE.value) {
                // The shown P/L starts from closeProfit. Under commissionAsPremium it also adds
                // both commission strings unless they are the "---" placeholder; for example,
                // closeProfit 10 with "-1.5" and "-2" gives 6.5.
                var commission = history.closeProfit
                if(ServersRepository.currentServer.commissionAsPremium){

                    if(!history.openPositionCommission_2.equals("---",true)) {
                        commission += history.openPositionCommission_2.toDouble()
                    }
                    if(!history.commission_2.equals("---",true)) {
                        commission += history.commission_2.toDouble()
                    }
                }
                val closeAmount = String.format(Locale.US, "%." + courseLocation + "f", history.closeAmount)

                // BigDecimal(Double) takes the exact binary value of the double, and formatting it
                // for display is left to formatHistoryMoney.
                itemBinding.tvPl.text = """${AppManager.instance.formatHistoryMoney(BigDecimal(commission))}"""
                val side: String =
                    if (history.type.equals("Buy", ignoreCase = true)) ATraderApp.appContext.getString(R.string.buy)
                    else ATraderApp.appContext.getString(R.string.sell)

                itemBinding.tvName.text = """${history.currencyName}, ${ATraderApp.appContext.getString(R.string.transfer_money_alert)} $side $closeAmount"""

                itemBinding.tvSl.text = "${history.openPrice_2}"
                itemBinding.tvTp.text = "${history.closePrice_2}"
                if (history.comment.contains("transfer", ignoreCase = true)) {
                    itemBinding.tvName.text = """${history.currencyName}, ${ATraderApp.appContext.getString(R.string.trade_sell_limit)} $closeAmount"""
                }
            } else if (history.historyType == HistoryType.MONEY.value) {

                // Money rows show the amount as it is. CreditOut and Withdrawal overwrite this
                // below with the negated amount, so an amount of 200 is passed on as -200.
                itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(BigDecimal(history.amount))

                // This is an exact, case-sensitive match on type; a type not listed leaves end
                // empty.
                when (history.type) {
                    "CreditOut" -> end = ATraderApp.appContext.getString(R.string.history_commission)
                    "Deposit" -> end = ATraderApp.appContext.getString(R.string.history_credit_out)
                    "Adjustment" -> end = ATraderApp.appContext.getString(R.string.history_PLDesk_done)
                    "Withdrawal" -> end = ATraderApp.appContext.getString(R.string.history_type_buy)
                    "CreditIn" -> end = ATraderApp.appContext.getString(R.string.history_comment)
                    "Credit" -> end = ATraderApp.appContext.getString(R.string.history_balance_with_colon)
                }
                if (history.comment.contains("transfer", ignoreCase = true)) {
                    end = String.format(
                        "%s (%s)",
                        end,
                        ATraderApp.appContext.getString(R.string.trade_sell_limit)
                    )
                }
                // Later assignments win here. The case-insensitive checks below, and then the
                // commissionAsPremium block, can overwrite this title, which drops the transfer
                // suffix for CreditIn and CreditOut.
                itemBinding.tvName.text = end
                if (history.type.equals("CreditIn", ignoreCase = true)) {
                    itemBinding.tvName.text = ATraderApp.appContext.getString(R.string.history_comment)
                } else if (history.type.equals("CreditOut", ignoreCase = true)) {
                    itemBinding.tvName.text = ATraderApp.appContext.getString(R.string.history_commission)
                    itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(BigDecimal(history.amount * -1))
                } else if (history.type.equals("Withdrawal", ignoreCase = true)) {
                    itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(BigDecimal(history.amount * -1))
                }
                if(ServersRepository.currentServer.commissionAsPremium){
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
                        itemBinding.tvName.text = ATraderApp.appContext.getString(R.string.history_summary_withdrawal)
                    }
                }
            } else if (history.historyType == HistoryType.ENTRY.value || history.historyType == HistoryType.SLTP.value) {
                // A stop-loss or take-profit price of zero or below counts as unset and shows the
                // placeholder.
                if (history.orderSLPrice > 0) itemBinding.tvSl.text = "${history.orderSLPrice_2}" else itemBinding.tvSl.text = "---"
                if (history.orderTPPrice > 0) itemBinding.tvTp.text = "${history.orderTPPrice_2}" else itemBinding.tvTp.text = "---"
                if (history.historyType == HistoryType.ENTRY.value) {
                    // Pending-order types are matched exactly. Any other type gives an empty
                    // label, which leaves two spaces after the comma, as in "EURUSD,  1.00
                    // @1.1000".
                    val type: String = when (history.type) {
                        "Buy Limit" -> ATraderApp.appContext.getString(R.string.trade_ask)
                        "Sell Limit" -> ATraderApp.appContext.getString(R.string.trade_order_go_market)
                        "Buy Stop" -> ATraderApp.appContext.getString(R.string.trade_at)
                        "Sell Stop" -> ATraderApp.appContext.getString(R.string.trade_pending)
                        else -> ""
                    }
                    itemBinding.tvName.text = """${history.currencyName}, $type $amount @${history.openPrice_2}"""
                } else {
                    val profit = ATraderApp.appContext.getString(R.string.history_profit)
                    itemBinding.tvName.text = """${history.currencyName}, $profit $amount"""
                }
                itemBinding.tvPl.text = ""
                // Deleted rows show a status in the P/L column, chosen by whether the lowercased
                // comment contains "filled".
                if (history.deleted) {
                    val comment = history.comment.lowercase(Locale.getDefault())

                    if (comment.contains("filled"))
                        itemBinding.tvPl.text = ATraderApp.appContext.getString(R.string.history_filter)
                    else
                        itemBinding.tvPl.text = ATraderApp.appContext.getString(R.string.header_recommend)
                }
            }
            // Right alignment is applied only when the current language is "ar".
            if (AppManager.instance.currentLanguage().equals("ar",ignoreCase = true)) {
                itemBinding.tvName.gravity = Gravity.RIGHT
            }
            // Restores the expanded state that the long-press handler stored on this History,
            // since the holder may last have shown a different row.
            if (history.isExpanded)
                itemBinding.layoutBottom.visibility = View.VISIBLE
            else
                itemBinding.layoutBottom.visibility = View.GONE
        }
    }

    /**
     * Totals the visible rows into credit, deposit, withdrawal, profit and commission figures for
     * the footer. It then relabels those fields for commissionAsPremium servers and for the
     * account currency.
     */
    class HistorySummaryViewHolder(
        private val itemBinding: HistorySummaryBinding
    ): RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(historyList: List<History>) {

            try {
                var commission = 0.0
                var profit = 0.0

                var deposits = 0.0
                var withdrawals = 0.0
                var creditBalance = 0.0
                for (history in historyList) {
                    when(history.historyType){
                        // historyType 2 adds closeProfit to profit. Type 3 sorts amount by its
                        // type string: Adjustment counts as a deposit, and CreditOut is subtracted
                        // from credit.
                        2 -> {
                            profit += history.closeProfit
                        }
                        3 -> {
                            if (history.type.equals("Deposit", ignoreCase = true)) {
                                deposits += history.amount
                            } else if (history.type.equals("Withdrawal", ignoreCase = true)) {
                                withdrawals += history.amount
                            } else if (history.type.equals("Adjustment", ignoreCase = true)) {
                                deposits += history.amount
                            } else if (history.type.equals("CreditIn", ignoreCase = true)) {
                                creditBalance += history.amount
                            } else if (history.type.equals("CreditOut", ignoreCase = true)) {
                                creditBalance -= history.amount
                            }
                        }
                    }

                    if (history.commission != 0.0){ // commission of close position
                        // The value added comes from commission_2, not from the numeric field.
                        // Under commissionAsPremium the same amount is also added to profit.
                        commission += history.commission_2.toDouble()
                        if(ServersRepository.currentServer.commissionAsPremium){
                            profit += history.commission_2.toDouble()
                        }
                    }

                    if(history.openPositionCommission != 0.0){ // commission of open position
                        // The open-side commission is added only when no row in this list has the
                        // id named by openPositionId. For example, with a row of id 5 and a row
                        // whose openPositionId is 5 and openPositionCommission is 1.5, that 1.5 is
                        // not added.
                        val closePos = historyList.firstOrNull { it.id == history.openPositionId } // open position with close on the day
                        if(closePos == null) {
                            commission += history.openPositionCommission_2.toDouble()
                            if (ServersRepository.currentServer.commissionAsPremium) {
                                profit += history.openPositionCommission_2.toDouble()
                            }
                        }
                    }
                }

                // Each figure uses digit grouping and two decimals, padded to 12 characters:
                // 1234.5 gives "    1,234.50". Withdrawals are negated, so 200 shows as "
                // -200.00".
                itemBinding.tvCredit.text = String.format(Locale.US, "%,12.2f", BigDecimal(creditBalance))
                itemBinding.tvDeposit.text = String.format(Locale.US, "%,12.2f", BigDecimal(deposits))
                itemBinding.tvWithdrawal.text = String.format(Locale.US, "%,12.2f", BigDecimal(-1 * withdrawals))
                itemBinding.tvProfit.text = String.format(Locale.US, "%,12.2f", BigDecimal(profit))
                itemBinding.tvCommission.text = String.format(Locale.US, "%,12.2f", BigDecimal(commission))
                // Hiding the commission block depends only on the server flag, not on the
                // commission value.
                if (ServersRepository.currentServer.hideTotalCommissions)
                    itemBinding.clCommission.visibility = View.GONE

                // These labels are set without a currency sign. setLabelCurrency then replaces
                // them, and the profit label as well, whenever the user has a non-empty
                // currencySign.
                if(ServersRepository.currentServer.commissionAsPremium){
                    itemBinding.lblCredit.text = ATraderApp.appContext.getString(R.string.summary_free_value2)
                    itemBinding.lblDeposit.text = ATraderApp.appContext.getString(R.string.status_conditional)
                    itemBinding.lblWithdrawal.text = ATraderApp.appContext.getString(R.string.summary_collapsed_preference_list)
                    itemBinding.lblCommission.text = ATraderApp.appContext.getString(R.string.position)
                }
                setLabelCurrency()
            } catch (e: Exception) {
                e.printStackTrace()
                itemBinding.tvCredit.text = ATraderApp.appContext.getString(R.string.symbol_high_format)
                itemBinding.tvDeposit.text = ATraderApp.appContext.getString(R.string.symbol_high_format)
                itemBinding.tvWithdrawal.text = ATraderApp.appContext.getString(R.string.symbol_high_format)
                itemBinding.tvCommission.text = ATraderApp.appContext.getString(R.string.symbol_high_format)
                itemBinding.tvProfit.text = ATraderApp.appContext.getString(R.string.symbol_high_format)
            }
        }

        /**
         * Does nothing when the current user's currencySign is empty, which leaves the labels as
         * bind or the layout set them.
         */
        fun setLabelCurrency() {
            val mainUser = AppManager.instance.currentUser()
            //update label with sign of currency
            if (!(mainUser.currencySign.isEmpty())) {
                if(ServersRepository.currentServer.commissionAsPremium){
                    itemBinding.lblProfit.text = labelWithSign(ATraderApp.appContext.getString(R.string.history_plDesc_filled), mainUser.currencySign)
                    itemBinding.lblCredit.text = labelWithSign(ATraderApp.appContext.getString(R.string.history_summary_deposit), mainUser.currencySign)
                    itemBinding.lblDeposit.text = labelWithSign(ATraderApp.appContext.getString(R.string.history_PLDesk_hedging), mainUser.currencySign)
                    itemBinding.lblWithdrawal.text = labelWithSign(ATraderApp.appContext.getString(R.string.history_premium), mainUser.currencySign)
                    itemBinding.lblCommission.text = labelWithSign(ATraderApp.appContext.getString(R.string.history_physical_redemption), mainUser.currencySign)
                } else {
                    itemBinding.lblProfit.text = labelWithSign(ATraderApp.appContext.getString(R.string.history_plDesc_filled), mainUser.currencySign)
                    itemBinding.lblCredit.text = labelWithSign(ATraderApp.appContext.getString(R.string.history_balance_with_colon), mainUser.currencySign)
                    itemBinding.lblDeposit.text = labelWithSign(ATraderApp.appContext.getString(R.string.history_credit_out), mainUser.currencySign)
                    itemBinding.lblWithdrawal.text = labelWithSign(ATraderApp.appContext.getString(R.string.history_type_buy), mainUser.currencySign)
                    itemBinding.lblCommission.text = labelWithSign(ATraderApp.appContext.getString(R.string.history_all), mainUser.currencySign)
                }
            }
        }

        /**
         * The credit_colon resource serves as the format pattern, with label as the first argument
         * and sign as the second.
         */
        private fun labelWithSign(label: String, sign: String): String {
            return String.format(
                ATraderApp.appContext.getString(R.string.credit_colon),
                label,
                sign
            )
        }
    }
}
