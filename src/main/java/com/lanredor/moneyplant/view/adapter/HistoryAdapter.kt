/*
 * Renders history entries in a RecyclerView, with one row per History entry and a single summary
 * footer after the last row. HistoryItemViewHolder formats one entry according to its history type
 * and to flags on the current server. HistorySummaryViewHolder totals profit, deposits,
 * withdrawals, credit and commissions over the list currently shown. The adapter keeps the full
 * list in histories and the shown list in historyFilterList. setData replaces the full list, and
 * the Filter narrows the shown list by a case-insensitive substring of the currency name, so
 * filtering changes the footer totals as well as the rows.
 */
package com.lanredor.moneyplant.view.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.lanredor.BestBull.R
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.global.HistoryType
import com.lanredor.moneyplant.data.model.History
import com.lanredor.moneyplant.data.model.User
import com.lanredor.moneyplant.data.repository.FSRepository
import com.lanredor.moneyplant.data.repository.ServersRepository
import com.lanredor.moneyplant.databinding.HistoryItemBinding
import com.lanredor.moneyplant.databinding.HistorySummaryBinding

import java.math.BigDecimal
import java.util.Locale

/**
 * histories is the list passed to the constructor, or a new empty one; it is the list that setData
 * refills and that the Filter searches.
 */
class HistoryAdapter(private val histories: ArrayList<History> = ArrayList()): RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Starts as the same ArrayList as histories, not a copy. Only publishResults and setData
     * reassign it, and every position and the footer totals are read from it.
     */
    private var historyFilterList = histories
    companion object {
        /**
         * TYPE_ITEM is used for every position below historyFilterList.size, and TYPE_FOOTER for
         * the one extra position at the end, as chosen in getItemViewType.
         */
        const val TYPE_ITEM = 0
        const val TYPE_FOOTER = 1
    }

    class HistoryItemViewHolder(private val itemBinding: HistoryItemBinding): RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Holders are reused for other positions, so each bind rewrites the fields that vary per
         * entry. The branch is picked by matching getHistoryType against HistoryType values, and
         * each branch sets tvName and tvPl and, where it applies, tvSl and tvTp.
         */
        fun bind(history: History) {
            itemBinding.clParent.isLongClickable = true
            // The listener is replaced on each bind, so it captures the entry now shown. Flipping
            // history.isExpanded keeps the open or closed state on the model, and the end of bind
            // reads it back. Returning true consumes the long click.
            itemBinding.clParent.setOnLongClickListener {
                when (itemBinding.layoutBottom.visibility) {
                    View.GONE -> {
                        itemBinding.layoutBottom.visibility = View.VISIBLE
                        history.isExpanded = true
                    }
                    else -> {
                        itemBinding.layoutBottom.visibility = View.GONE
                        history.isExpanded = false
                    }
                }
                true
            }
            // The commission label depends on the current server's commissionAsPremium flag, which
            // is read again on every bind.
            if (ServersRepository.getCurrentServer().commissionAsPremium){
                itemBinding.labelComm.text = ATraderApp.getAppContext().getString(R.string.positions)
            } else {
                itemBinding.labelComm.text = ATraderApp.getAppContext().getString(R.string.label)
            }
            // Reset first so a reused view does not keep SL/TP text from an earlier entry; only
            // the OPEN, CLOSE, ENTRY and SLTP branches put prices back.
            itemBinding.tvSl.text = "---"
            itemBinding.tvTp.text = "---"
            // An empty open date gives the time, the plain id and the entry's own commission only.
            // Otherwise the row shows open and close times, and the ticket as id plus opening
            // position id: id 120 with open position 97 gives "120 (L-#97)".
            if (history.getOpenDate().isEmpty()){
                itemBinding.tvOpenTime.text = ""
                itemBinding.tvTime.text = history.getDateTime()
                itemBinding.tvTicket.text = history.getId().toString()
                itemBinding.tvCommission.text = history.getCommission_2()
            } else {
                itemBinding.tvOpenTime.text = String.format("%s: %s", ATraderApp.getAppContext().getString(R.string.not_set), history.getOpenDate())
                itemBinding.tvTime.text = String.format("%s: %s", ATraderApp.getAppContext().getString(R.string.close_time_string), history.getDateTime())
                itemBinding.tvTicket.text = history.getId().toString() + " (L-#"+history.getOpenPositionId().toString()+")"
                // If both commissions are non-zero, it shows its own commission with the opening
                // one in brackets, e.g. "-0.75 (O: -1.50)"; if only one is non-zero, it shows that
                // one. When both are zero, the -0.00 test is also true because negative zero
                // equals zero under Double ==, so the text becomes "0.00".
                if (history.getCommission() != 0.0 && history.getOpenPositionCommission() != 0.0){
                    itemBinding.tvCommission.text = history.getCommission_2() + " (O: "+history.getOpenPositionCommission_2()+")"
                } else if (history.getCommission() == 0.0 && history.getOpenPositionCommission() != 0.0){
                    itemBinding.tvCommission.text = history.getOpenPositionCommission_2()
                } else if (history.getCommission() != 0.0 && history.getOpenPositionCommission() == 0.0){
                    itemBinding.tvCommission.text = history.getCommission_2()
                } else if (history.getCommission() == -0.00){
                    itemBinding.tvCommission.text = "0.00"
                } else {
                    itemBinding.tvCommission.text = history.getCommission_2()
                }
            }

            itemBinding.tvComment.text = String.format("%s: %s", ATraderApp.getAppContext().getString(R.string.history_advance), history.getComment())
            // Hidden when the comment is empty and shown otherwise, so a reused view never keeps
            // the previous visibility.
            if (history.getComment().isEmpty()) itemBinding.tvComment.visibility = View.GONE
            else itemBinding.tvComment.visibility = View.VISIBLE

            // The number of lot decimals comes from AppManager and is spliced into the format: 2
            // gives "%.2f", and an amount of 1.5 becomes "1.50". Locale.US keeps a dot as the
            // decimal point.
            val decimal = AppManager.instance.getValidLotsLocation()
            val mLots = String.format(Locale.US, "%."+ decimal +"f", history.getAmount())
            // An OPEN entry shows amount over close amount in its name, puts the open price in the
            // SL field and has no P/L. A comment containing "transfer" in any case replaces the
            // name with the trade_sell_limit text and the amount only.
            if (history.getHistoryType() == HistoryType.OPEN.value) {
                val mAmount = String.format(Locale.US, "%."+ decimal +"f", history.getAmount())
                val mCloseAmount = String.format(Locale.US, "%."+ decimal +"f", history.getCloseAmount())
                val min:String = if (history.getType().equals("Buy", ignoreCase = true)) ATraderApp.getAppContext().getString(R.string.buy) else ATraderApp.getAppContext().getString(R.string.sell)
                itemBinding.tvName.text = history.getCurrencyName()+", "+ATraderApp.getAppContext().getString(R.string.transfer_position)+" "+min+" "+mAmount+"/"+mCloseAmount
                itemBinding.tvSl.text = history.getOpenPrice_2()
                itemBinding.tvPl.text = ""
                if (history.getComment().contains("transfer", ignoreCase = true)){
                    itemBinding.tvName.text = history.getCurrencyName()+", "+ATraderApp.getAppContext().getString(R.string.trade_sell_limit) +" "+String.format(Locale.US, "%."+ decimal +"f", history.getAmount())
                }
            } else if (history.getHistoryType() == HistoryType.CLOSE.value) {
                var mCloseProfit = history.getCloseProfit()
                if (ServersRepository.getCurrentServer().commissionAsPremium){
                    mCloseProfit += if (!history.getOpenPositionCommission_2().equals("---", ignoreCase = true)) history.getOpenPositionCommission_2().toDouble() else 0.0
                    mCloseProfit += if (!history.getCommission_2().equals("---", ignoreCase = true)) history.getCommission_2().toDouble() else 0.0
                }
                val mCloseAmount = String.format(Locale.US, "%."+ decimal +"f", history.getCloseAmount())
                itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(BigDecimal(mCloseProfit))
                var min = if (history.getType().equals("Buy", ignoreCase = true)) ATraderApp.getAppContext().getString(R.string.buy) else ATraderApp.getAppContext().getString(R.string.sell)
                itemBinding.tvName.text = history.getCurrencyName()+", "+ATraderApp.getAppContext().getString(R.string.transfer_money_alert)+" "+min+" "+ mCloseAmount
                itemBinding.tvSl.text = history.getOpenPrice_2()
                itemBinding.tvTp.text = history.getClosePrice_2()

                if (history.getComment().contains("transfer", ignoreCase = true)){
                    itemBinding.tvName.text = history.getCurrencyName()+", "+ATraderApp.getAppContext().getString(R.string.trade_sell_limit) +" "+mCloseAmount
                }
            } else if (history.getHistoryType() == HistoryType.MONEY.value) {
                // The name and P/L are built in three passes, and later passes win. The first when
                // maps the exact, case-sensitive type to a label, the second when overrides it
                // case-insensitively, and the commissionAsPremium block overrides it again.
                var tag = ""

                itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(BigDecimal(history.getAmount()))
                when (history.getType()) {
                    "CreditIn" -> {
                        tag = ATraderApp.getAppContext().getString(R.string.history_comment)
                    }
                    "CreditOut" -> {
                        tag = ATraderApp.getAppContext().getString(R.string.history_commission)
                    }
                    "Deposit" -> {
                        tag = ATraderApp.getAppContext().getString(R.string.history_credit_out)
                    }
                    "Adjustment" -> {
                        tag = ATraderApp.getAppContext().getString(R.string.history_PLDesk_done)
                    }
                    "Withdrawal" -> {
                        tag = ATraderApp.getAppContext().getString(R.string.history_type_buy)
                    }
                    "Credit" -> {
                        tag = ATraderApp.getAppContext().getString(R.string.history_balance_with_colon)
                    }
                }
                // The transfer suffix is added to the first-pass label only. For CreditIn and
                // CreditOut the next when replaces the whole name, so the suffix does not reach
                // the view, and the premium block can replace the name as well.
                if (history.getComment().contains("transfer", ignoreCase = true)){
                    tag = String.format("%s (%s)", tag, ATraderApp.getAppContext().getString(R.string.trade_sell_limit))
                }

                itemBinding.tvName.text = tag
                // Withdrawal and CreditOut amounts are negated for display: a withdrawal stored as
                // 200.0 is passed to formatHistoryMoney as -200.0. Other money types show the
                // amount as stored.
                when {
                    history.getType().equals("CreditIn", ignoreCase = true) -> {
                        itemBinding.tvName.text = ATraderApp.getAppContext().getString(R.string.history_comment)
                    }
                    history.getType().equals("Withdrawal", ignoreCase = true) -> {
                        itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(BigDecimal(history.getAmount()*-1.00))
                    }
                    history.getType().equals("CreditOut", ignoreCase = true) -> {
                        itemBinding.tvName.text = ATraderApp.getAppContext().getString(R.string.history_commission)
                        itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(BigDecimal(history.getAmount()*-1.00))
                    }
                }

                if (ServersRepository.getCurrentServer().commissionAsPremium){
                    if (history.getType().equals("Deposit", ignoreCase = true)){
                        itemBinding.tvName.text = ATraderApp.getAppContext().getString(R.string.history_PLDesk_hedging)
                    }
                    if (history.getType().equals("Withdrawal", ignoreCase = true)){
                        itemBinding.tvName.text = ATraderApp.getAppContext().getString(R.string.history_premium)
                    }
                    if (history.getType().equals("CreditIn", ignoreCase = true)){
                        itemBinding.tvName.text = ATraderApp.getAppContext().getString(R.string.history_summary_profit)
                    }
                    if (history.getType().equals("CreditOut", ignoreCase = true)){
                        itemBinding.tvName.text = ATraderApp.getAppContext().getString(R.string.history_summary_withdrawal)
                    }
                }
            } else if (history.getHistoryType() == HistoryType.ENTRY.value || history.getHistoryType() == HistoryType.SLTP.value) {
                // Stop-loss and take-profit prices are shown only when above zero; zero or a
                // negative value keeps "---".
                itemBinding.tvSl.text = if (history.getOrderSLPrice() > 0.0) history.getOrderSLPrice_2() else "---"
                itemBinding.tvTp.text = if (history.getOrderTPPrice() > 0.0) history.getOrderTpPrice() else "---"
                var min = ""
                // ENTRY rows name the order type and add the open price after "@", e.g. ", <label>
                // 0.10 @1.2345" after the currency name. SLTP rows show only the history_profit
                // label and the lots. An unmatched ENTRY type gives an empty label, which leaves
                // two spaces before the lots.
                if (history.getHistoryType() == HistoryType.ENTRY.value) {
                    min = when (history.getType()) {
                        "Sell Limit" -> {
                            ATraderApp.getAppContext().getString(R.string.trade_order_go_market)
                        }
                        "Buy Limit" -> {
                            ATraderApp.getAppContext().getString(R.string.trade_ask)
                        }
                        "Sell Stop" -> {
                            ATraderApp.getAppContext().getString(R.string.trade_pending)
                        }
                        "Buy Stop" -> {
                            ATraderApp.getAppContext().getString(R.string.trade_at)
                        }
                        else -> {
                            ""
                        }
                    }
                    itemBinding.tvName.text = history.getCurrencyName()+", "+min+" "+ mLots +" @"+history.getOpenPrice_2()
                } else {
                    min = ATraderApp.getAppContext().getString(R.string.history_profit)
                    itemBinding.tvName.text = history.getCurrencyName()+", "+min+" "+ mLots
                }
                itemBinding.tvPl.text = ""
                // Only deleted entries get P/L text. Their comment, lowercased with the default
                // locale, is checked for "filled" to choose between two labels; otherwise tvPl
                // stays empty.
                if (history.getDeleted()) {
                    val tag = history.getComment().lowercase(Locale.getDefault())
                    if (tag.contains("filled")){
                        itemBinding.tvPl.text = ATraderApp.getAppContext().getString(R.string.history_filter)
                    } else{
                        itemBinding.tvPl.text = ATraderApp.getAppContext().getString(R.string.header_recommend)
                    }
                }
            }

            // Right gravity is applied to the name only when the app language is "ar", compared
            // without case.
            if (AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)){
                itemBinding.tvName.gravity = Gravity.RIGHT
            }
            // Restores the state saved by the long-click listener, because the bottom layout's
            // visibility on a reused view belongs to whichever entry it showed before.
            if (history.isExpanded){
                itemBinding.layoutBottom.visibility = View.VISIBLE
            } else{
                itemBinding.layoutBottom.visibility = View.GONE
            }
        }
    }

    class HistorySummaryViewHolder(private val itemBinding: HistorySummaryBinding): RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(historyList: List<History>) {
            try {
                FSRepository.getMFs()
                var mProfit = 0.0
                var mDeposit = 0.0
                var mWithdrawal = 0.0
                var mCommission = 0.0
                var mCredit = 0.0
                if (historyList.isNotEmpty()){
                    historyList.forEach { history ->
                        when (history.getHistoryType()) {
                            // Literal type codes are compared here: 2 adds close profit, and 3
                            // splits money entries by type, case-insensitively. Adjustment counts
                            // as a deposit, and CreditOut is subtracted from credit; other types
                            // and codes add nothing to these sums.
                            2 -> {
                                mProfit += history.getCloseProfit()
                            }
                            3 -> {
                                when {
                                    history.getType().equals("Deposit", ignoreCase = true) -> {
                                        mDeposit += history.getAmount()
                                    }
                                    history.getType().equals("Withdrawal", ignoreCase = true) -> {
                                        mWithdrawal += history.getAmount()
                                    }
                                    history.getType().equals("Adjustment", ignoreCase = true) -> {
                                        mDeposit += history.getAmount()
                                    }
                                    history.getType().equals("CreditIn", ignoreCase = true) -> {
                                        mCredit += history.getAmount()
                                    }
                                    history.getType().equals("CreditOut", ignoreCase = true) -> {
                                        mCredit -= history.getAmount()
                                    }
                                }
                            }
                        }

                        // Every entry with a non-zero own commission adds it, whatever its type.
                        // Under commissionAsPremium the same amount is also added to profit, so it
                        // appears in both totals.
                        if (history.getCommission() != 0.0){
                            mCommission += history.getCommission_2().toDouble()
                            if (ServersRepository.getCurrentServer().commissionAsPremium){
                                mProfit += history.getCommission_2().toDouble()
                            }
                        }

                        // the open commission is counted only when the opening entry is not in the list itself
                        if (history.getOpenPositionCommission() != 0.0){
                            // For example, a close entry with open position id 7 and open
                            // commission -1.50 adds -1.50 only if no shown entry has id 7. If
                            // entry 7 is shown, its own commission, when non-zero, is counted by
                            // the step above instead.
                            val filterList = historyList.filter { it.getId() == history.getOpenPositionId() }
                            if (filterList.isEmpty()){
                                mCommission += history.getOpenPositionCommission_2().toDouble()
                                if (ServersRepository.getCurrentServer().commissionAsPremium){
                                    mProfit += history.getOpenPositionCommission_2().toDouble()
                                }
                            }
                        }
                    }
                }

                // Each total is padded to width 12 with US grouping and two decimals, so 1234.5
                // becomes "    1,234.50". Withdrawals are negated: a sum of 150.0 shows as "
                // -150.00".
                itemBinding.tvCredit.text = String.format(Locale.US, "%,12.2f", BigDecimal(mCredit))
                itemBinding.tvDeposit.text = String.format(Locale.US, "%,12.2f", BigDecimal(mDeposit))
                itemBinding.tvWithdrawal.text = String.format(Locale.US, "%,12.2f", BigDecimal(-1 * mWithdrawal))
                itemBinding.tvProfit.text = String.format(Locale.US, "%,12.2f", BigDecimal(mProfit))
                itemBinding.tvCommission.text = String.format(Locale.US, "%,12.2f", BigDecimal(mCommission))

                // The commission row is hidden only when the current server sets
                // hideTotalCommissions.
                if (ServersRepository.getCurrentServer().hideTotalCommissions){
                    itemBinding.clCommission.visibility = View.GONE
                }

                // These labels are set before setLabelCurrency, which replaces them, together with
                // lblProfit, whenever the user has a non-empty currency sign.
                if (ServersRepository.getCurrentServer().commissionAsPremium){
                    itemBinding.lblCredit.text = ATraderApp.getAppContext().getString(R.string.summary_free_value2)
                    itemBinding.lblDeposit.text = ATraderApp.getAppContext().getString(R.string.status_conditional)
                    itemBinding.lblWithdrawal.text = ATraderApp.getAppContext().getString(R.string.summary_collapsed_preference_list)
                    itemBinding.lblCommission.text = ATraderApp.getAppContext().getString(R.string.position)
                }
                setLabelCurrency()
            } catch (e: Exception) {
                e.printStackTrace()
                itemBinding.tvCredit.text = ATraderApp.getAppContext().getString(R.string.symbol_high_format)
                itemBinding.tvDeposit.text = ATraderApp.getAppContext().getString(R.string.symbol_high_format)
                itemBinding.tvWithdrawal.text = ATraderApp.getAppContext().getString(R.string.symbol_high_format)
                itemBinding.tvCommission.text = ATraderApp.getAppContext().getString(R.string.symbol_high_format)
                itemBinding.tvProfit.text = ATraderApp.getAppContext().getString(R.string.symbol_high_format)
            }
        }

        /**
         * Uses the credit_colon resource as a format string, with the label and the currency sign
         * as its two arguments.
         */
        private fun labelWithSign(label: String, sign: String): String{
            return java.lang.String.format(ATraderApp.getAppContext().getString(R.string.credit_colon), label, sign)
        }

        /**
         * Does nothing when the user's currency sign is empty. The labels then stay as the layout
         * or the premium block in bind left them.
         */
        fun setLabelCurrency() {
            val user: User = AppManager.instance.currentUser()
            if (user.currencySign.isNotEmpty()) {
                if (ServersRepository.getCurrentServer().commissionAsPremium){
                    itemBinding.lblProfit.text = labelWithSign(ATraderApp.getAppContext().getString(R.string.history_plDesc_filled), user.currencySign)
                    itemBinding.lblCredit.text = labelWithSign(ATraderApp.getAppContext().getString(R.string.history_summary_deposit), user.currencySign)
                    itemBinding.lblDeposit.text = labelWithSign(ATraderApp.getAppContext().getString(R.string.history_PLDesk_hedging), user.currencySign)
                    itemBinding.lblWithdrawal.text = labelWithSign(ATraderApp.getAppContext().getString(R.string.history_premium), user.currencySign)
                    itemBinding.lblCommission.text = labelWithSign(ATraderApp.getAppContext().getString(R.string.history_physical_redemption), user.currencySign)
                } else {
                    itemBinding.lblProfit.text = labelWithSign(ATraderApp.getAppContext().getString(R.string.history_plDesc_filled), user.currencySign)
                    itemBinding.lblCredit.text = labelWithSign(ATraderApp.getAppContext().getString(R.string.history_balance_with_colon), user.currencySign)
                    itemBinding.lblDeposit.text = labelWithSign(ATraderApp.getAppContext().getString(R.string.history_credit_out), user.currencySign)
                    itemBinding.lblWithdrawal.text = labelWithSign(ATraderApp.getAppContext().getString(R.string.history_type_buy), user.currencySign)
                    itemBinding.lblCommission.text = labelWithSign(ATraderApp.getAppContext().getString(R.string.history_all), user.currencySign)
                }
            }
        }
    }

    /**
     * The binding is inflated without attaching it to parent, because RecyclerView adds the row
     * itself. Any view type other than the two constants throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding: ViewBinding?
        val viewHolder: RecyclerView.ViewHolder
        when(viewType){
            TYPE_ITEM -> {
                itemBinding = HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                viewHolder = HistoryItemViewHolder(itemBinding as HistoryItemBinding)
            }
            TYPE_FOOTER -> {
                itemBinding = HistorySummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                viewHolder = HistorySummaryViewHolder(itemBinding as HistorySummaryBinding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
        return viewHolder
    }

    /**
     * This is one more than the number of shown entries, to make room for the footer. An empty
     * list still shows a footer, with totals of 0.00.
     */
    override fun getItemCount(): Int {
        return historyFilterList.size + 1
    }

    /**
     * The footer sits at index historyFilterList.size: with 3 entries, positions 0 to 2 are items
     * and 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == historyFilterList.size) TYPE_FOOTER else TYPE_ITEM
    }

    /**
     * Items get the entry at their position, while the footer gets the whole shown list so its
     * totals match the visible rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HistoryItemViewHolder -> {
                holder.bind(historyFilterList[position])
            }
            is HistorySummaryViewHolder -> {
                holder.bind(historyFilterList)
            }
        }
    }

    /**
     * This clears and refills the list given to the constructor, so the caller's list changes too.
     * historyFilterList is pointed back at histories, so the full new list is shown.
     */
    fun setData(list: List<History>) {
        histories.clear()
        histories.addAll(list)
        historyFilterList = histories
        // A full refresh also rebinds the footer, so the totals follow the new list.
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on the Filter's worker thread. An empty constraint returns histories itself
             * rather than a copy. Otherwise it keeps, in order, the entries whose currency name
             * contains the constraint, both lowercased with Locale.ROOT, so "usd" matches "EURUSD"
             * and "USDJPY".
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val value = constraint.toString()
                val resultList: ArrayList<History>
                if (value.isEmpty()) {
                    resultList = histories
                } else {
                    val filteredList = ArrayList<History>()
                    for (history in histories) {
                        val filter = value.lowercase(Locale.ROOT)
                        val subString = history.getCurrencyName().lowercase(Locale.ROOT)
                        if (subString.contains(filter)) {
                            filteredList.add(history)
                        }
                    }
                    resultList = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = resultList
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Swaps the shown list for the result, then refreshes every row and the footer.
                historyFilterList = results?.values as ArrayList<History>
                notifyDataSetChanged()
            }
        }
    }
}
