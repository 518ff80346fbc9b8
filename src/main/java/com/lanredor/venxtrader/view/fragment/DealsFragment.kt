/*
 * Shows the user's open positions and pending orders in one searchable list with sticky headers,
 * and turns row taps and header buttons into popup menus, confirmation dialogs and trade requests.
 * DealsViewModel supplies the list, and the observer hands it to DealsAdapter, which filters it by
 * the search text. Menu actions either open DoTradeActivity with the trade's details as extras or
 * call TradesRepository directly. Selected trades are first copied into mSelectedPositions or
 * mSelectedOrders, and the close and cancel methods read from those lists. Requests show the main
 * activity's progress HUD, and their callbacks hide it again.
 */
package com.lanredor.venxtrader.view.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.global.DealsItemType
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.databinding.DealsFragmentBinding
import com.lanredor.venxtrader.databinding.PopupOrdersBinding
import com.lanredor.venxtrader.databinding.PopupPositionsBinding
import com.lanredor.venxtrader.interfaces.DealsItemClickListener
import com.lanredor.venxtrader.interfaces.OrderHeaderClickListener
import com.lanredor.venxtrader.interfaces.PositionHeaderClickListener
import com.lanredor.venxtrader.view.DoTradeActivity
import com.lanredor.venxtrader.view.adapter.CustomPositionItemDecoration
import com.lanredor.venxtrader.view.adapter.DealsAdapter
import com.lanredor.venxtrader.view.viewmodel.DealsViewModel
import com.jay.widget.StickyHeadersLinearLayoutManager

import java.util.Locale

/**
 * Acts as its own adapter listener for row taps and for the close buttons on the position and
 * order headers, so DealsAdapter calls back into the methods below.
 */
class DealsFragment : BaseFragment(), DealsItemClickListener, PositionHeaderClickListener,
    OrderHeaderClickListener {

    private lateinit var viewModel: DealsViewModel
    private lateinit var binding: DealsFragmentBinding
    private lateinit var mAdapter: DealsAdapter
    /**
     * Positions to close, filled by onCloseClickListener and read only by closeSelectedPositions;
     * each fill clears the previous selection first.
     */
    private val mSelectedPositions = ArrayList<Trade>()
    /**
     * Orders to cancel or convert, refilled either from the checked orders or with a single tapped
     * order just before cancelSelectedOrders or newPosition runs.
     */
    private val mSelectedOrders = ArrayList<Trade>()
    companion object {
        fun newInstance() = DealsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // toolBar() may return null, and the safe call then skips setting the title.
        toolBar()?.text = activity?.getString(R.string.current_password)
        binding=DealsFragmentBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment. setUpViews must run before setUpObservers
        // because the observer writes to mAdapter, which setUpViews creates.
        viewModel = ViewModelProvider(this).get(DealsViewModel::class.java)
        setUpViews()
        setUpObservers()
    }

    override fun onResume() {
        super.onResume()
        // Hides any keyboard left open for the search field when the screen comes back, for
        // example after returning from DoTradeActivity.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchDeals)
    }

    /**
     * Only delegates to the base class; the result from DoTradeActivity, started with request code
     * 1, is not read here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun setUpViews() {
        // The adapter's initial deals list is left at its default
        mAdapter = DealsAdapter(
            recyclerView = binding.rvDeals,
            dealsItemClickListener = this,
            positionHeaderClickListener = this,
            orderHeaderClickListener = this
        )
        // With animations off, replacing the whole deals list redraws rows at once instead of
        // animating each change.
        binding.rvDeals.setHasFixedSize(true)
        // The sticky-header layout manager keeps the current position or order header pinned at
        // the top while scrolling.
        binding.rvDeals.layoutManager = StickyHeadersLinearLayoutManager(activity)
        binding.rvDeals.adapter = mAdapter
        binding.rvDeals.itemAnimator = null
        binding.rvDeals.addItemDecoration(CustomPositionItemDecoration(binding.rvDeals.context,1))
        binding.searchDeals.setOnQueryTextListener(object: SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                // The adapter keeps the last non-null query. A null text leaves that query
                // unchanged but is still passed to the filter.
                newText?.let { mAdapter.query = it }
                mAdapter.filter.filter(newText)
                // Returning false leaves the default SearchView handling in place for both submit
                // and text changes.
                return false
            }

        })
    }

    fun setUpObservers() {
        // Bound to the view's lifecycle, so updates stop when the view is destroyed; each emission
        // replaces the adapter's whole list.
        viewModel.getTradesList().observe(viewLifecycleOwner) {
            mAdapter.deals = it
        }
    }

    /**
     * Asks the view model to rebuild the list; the new list reaches the adapter through the
     * observer in setUpObservers.
     */
    fun refreshDeals() {
        viewModel.setDealsList()
    }

    override fun onCellClickListener(trade: Trade) {
        // A positive ticketID marks an open position; rows with zero or a negative ticketID are
        // handled as pending orders.
        if (trade.ticketID > 0) {
            showPositionMenu(trade)
        } else {
            showOrderMenu(trade)
        }
    }

    fun isHeader(position: Int): Boolean {
        // Reads the adapter's filtered list, so position must be an index into that list, and it
        // must not be null or out of range or this throws.
        return ( mAdapter.filteredTrades!![position].itemType == DealsItemType.TYPE_POSITION_HEADER
                ||  mAdapter.filteredTrades!![position].itemType == DealsItemType.TYPE_ORDER_HEADER)
    }

    /**
     * Builds the popup for one position. Each call inflates a fresh binding, so rows hidden here
     * start from the layout's own visibility every time.
     */
    private fun showPositionMenu(trade: Trade) {
        val dialogBinding = PopupPositionsBinding.inflate(layoutInflater)
        if(ServersRepository.getCurrentServer().hideSLTP){
            dialogBinding.llManage.visibility=View.GONE
            dialogBinding.dividerThird.visibility=View.GONE
        }
        else {
            dialogBinding.llManage.visibility=View.VISIBLE
            dialogBinding.dividerThird.visibility=View.VISIBLE
        }
        // This flag only hides the three close rows; an unset flag leaves them as the layout
        // defines them.
        if(ServersRepository.getCurrentServer().hideMarketTradingCloseTab){
            dialogBinding.llClose.visibility=View.GONE
            dialogBinding.llCloseAll.visibility=View.GONE
            dialogBinding.llCloseHedge.visibility=View.GONE
        }
        // Physical users lose close-all and close-by-hedge even when the server allows them; the
        // single close row is kept.
        if(AppManager.getInstance().currentUser().isPhysical()){
            dialogBinding.llCloseHedge.visibility=View.GONE
            dialogBinding.llCloseAll.visibility=View.GONE
        }
        // The dialog is null when the fragment has no activity, and the dismiss calls below then
        // do nothing.
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root).show()
        }
        // A transparent window lets the rounded popup background set in setupPositionMenuColor
        // show without the dialog's default frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));

        setupPositionMenuColor(dialogBinding)

        dialogBinding.llClose.setOnClickListener {
            dialog?.dismiss()
            // Each menu action dismisses the popup first, then opens DoTradeActivity with the
            // matching action type.
            dealsAction(ActionType.CLOSE_POSITION.value, trade)
        }
        dialogBinding.llCloseAll.setOnClickListener {
            dialog?.dismiss()
            // The symbol name is put into the confirmation text, and only a yes answer runs
            // closeAllByHedge for that symbol.
            val message=String.format(getString(R.string.total_values),trade.symbol1.name)
            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(message)
                    .setPositiveButton(
                        getString(R.string.btn_yes)
                    ) { dialog, which ->
                        dialog.cancel()
                        closeAllByHedge(trade)
                    }
                    .setNegativeButton(
                        getString(R.string.btn_no)
                    ) { _, _ -> }
                    .show()
            }
        }
        dialogBinding.llCloseHedge.setOnClickListener {
            dialog?.dismiss()
            dealsAction(ActionType.CLOSE_BY_HEDGE.value, trade)
        }
        dialogBinding.llManage.setOnClickListener {
            dialog?.dismiss()
            dealsAction(ActionType.MANAGE_POSITION.value, trade)
        }
    }

    /**
     * Builds the popup for one pending order; the builder is configured first and shown only once
     * the row visibility is set.
     */
    private fun showOrderMenu(trade: Trade) {
        val dialogBinding = PopupOrdersBinding.inflate(layoutInflater)
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root)
        }
        // For orderType 5 the go-market row is hidden; in that branch dividerSecond is not touched
        // and keeps its layout visibility.
        if (trade.orderType == 5) {
            dialogBinding.llGoMarket.visibility = View.GONE
        } else {
            dialogBinding.llGoMarket.visibility = View.VISIBLE
            dialogBinding.dividerSecond.visibility = View.VISIBLE
        }
        // mDialog is null when there is no activity, and the listeners' dismiss calls then do
        // nothing.
        val mDialog = dialog?.show()
        mDialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));

        setupOrderMenuColor(dialogBinding)

        dialogBinding.llCancel.setOnClickListener {
            mDialog?.dismiss()
            // The order's type label is part of the confirmation text for both kinds of order.
            val orderType = trade.getStringFromLimitType()
            val message: String
            // For orderType 5 the last field is the linked position ticket; for other orders it is
            // the order price, printed with the symbol's decimalDigits. With a lots precision of
            // 2, an amount of 1.5 prints as 1.50. Locale.US keeps a dot as the decimal separator.
            if (trade.orderType == 5) {
                message = (getString(R.string.trade_hedge_ticket) +
                        "%s, %s, %s, %s " + getString(R.string.open_premium_no_colon) + " %s").format(
                    trade.orderId,
                    trade.symbol1.name,
                    orderType,
                    String.format(
                        Locale.US,
                        "%." + AppManager.getInstance()
                            .getValidLotsLocation() + "f", trade.orderAmount
                    ),
                    trade.posTicketID
                )
            } else {
                message = (getString(R.string.trade_hedge_ticket) +
                        "%s, %s, %s, %s " + getString(R.string.trade_Buy_Now) + " %s").format(
                    trade.orderId,
                    trade.symbol1.name,
                    orderType,
                    String.format(
                        Locale.US, "%." + AppManager.getInstance()
                            .getValidLotsLocation() + "f", trade.orderAmount
                    ),
                    String.format(
                        Locale.US, "%." + trade.symbol1.decimalDigits + "f",
                        trade.orderPrice
                    )
                )
            }
            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(message)
                    .setPositiveButton(
                        getString(R.string.btn_yes)
                    ) { dialog, which ->
                        dialog.cancel()
                        // The tapped order replaces any earlier selection, so cancelSelectedOrders
                        // acts on this one order only.
                        mSelectedOrders.clear()
                        mSelectedOrders.add(trade)
                        cancelSelectedOrders()
                    }
                    .setNegativeButton(
                        getString(R.string.btn_no)
                    ) { _, _ -> }
                    .show()
            }
        }
        dialogBinding.llModify.setOnClickListener {
            mDialog?.dismiss()
            // An order linked to a position (posTicketID > 0) is edited as stop-loss/take-profit;
            // any other order has its entry edited.
            if (trade.posTicketID > 0) {
                dealsAction(ActionType.UPDATE_SLTP.value, trade)
            } else {
                dealsAction(ActionType.UPDATE_ENTRY.value, trade)
            }
        }
        dialogBinding.llGoMarket.setOnClickListener {
            mDialog?.dismiss()
            val orderType = trade.getStringFromLimitType()

            // Built from the symbol, type label, amount and current order price; the amount and
            // price use the same precision rules as the cancel text.
            val message = getString(R.string.trade_market) + " %s, %s, %s " + getString(R.string.trade_Buy_Now) + " %s"
            val str=message.format(
                trade.symbol1.name,
                orderType,
                String.format(
                    Locale.US, "%." + AppManager.getInstance()
                        .getValidLotsLocation() + "f", trade.orderAmount
                ),
                String.format(
                    Locale.US, "%." + trade.symbol1.decimalDigits + "f",
                    trade.orderPrice
                )
            )
            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(str)
                    .setPositiveButton(
                        getString(R.string.btn_yes)
                    ) { dialog, _ ->
                        dialog.cancel()
                        // The order is stored before the request because newPosition's success
                        // callback cancels whatever mSelectedOrders holds.
                        mSelectedOrders.clear()
                        mSelectedOrders.add(trade)
                        newPosition(trade)
                    }
                    .setNegativeButton(
                        getString(R.string.btn_no)
                    ) { _, _ -> }
                    .show()
            }
        }
    }

    /**
     * An Arabic language setting switches the row arrows to point left. Night mode, read from
     * preferences with a default of false, uses the dark background and white icon tints;
     * otherwise the light background is used.
     */
    private fun setupPositionMenuColor(dialogBinding: PopupPositionsBinding) {
        if (AppManager.getInstance()
                .currentLanguage().equals("ar", ignoreCase = true)
        ) {
            dialogBinding.imgHedge.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgManage.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgClose.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgCloseAll.setImageResource(R.drawable.arrow_left)
        }
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgClose.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgCloseAll.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgHedge.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgManage.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    /**
     * Same language and night-mode styling as setupPositionMenuColor, applied to the three order
     * rows.
     */
    private fun setupOrderMenuColor(dialogBinding: PopupOrdersBinding) {
        if (AppManager.getInstance()
                .currentLanguage().equals("ar", ignoreCase = true)
        ) {
            dialogBinding.imgCancel.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgModify.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgGoMarket.setImageResource(R.drawable.arrow_left)
        }
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgCancel.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgModify.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgGoMarket.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    /**
     * Builds the intent for DoTradeActivity from the trade and starts it with request code 1. A
     * symbol id of 0 shows a toast and returns before anything is started.
     */
    private fun dealsAction(actionType: Int, trade: Trade) {
        val mIntent = Intent(activity, DoTradeActivity::class.java)
        try {
            if (trade.symbol1.getId()==0) {
                Toast.makeText(
                        activity,
                        "You have no privilege on this script",
                        Toast.LENGTH_SHORT
                ).show()
                return
            }
            mIntent.putExtra("ActionType", actionType)
            mIntent.putExtra("SL", trade.SL)
            mIntent.putExtra("TP", trade.TP)
            // For a position the amount sent is what remains open: posAmount 5.0 with
            // posClosedAmount 2.0 sends 3.0.
            if (trade.ticketID > 0) {
                mIntent.putExtra("TicketId", trade.ticketID)
                mIntent.putExtra("SymbolId", trade.symbol1.getId())
                mIntent.putExtra("SymbolName", trade.symbol1.name)
                mIntent.putExtra("BuySell", trade.posType)
                mIntent.putExtra(
                    "Amount",
                    trade.posAmount - trade.posClosedAmount
                )
            } else {
                // Only the two update actions add order details. Any other action on an order
                // sends just ActionType, SL and TP.
                if (actionType == ActionType.UPDATE_ENTRY.value || actionType == ActionType.UPDATE_SLTP.value) {
                    val position =
                        TradesRepository.getPositionById(trade.posTicketID)
                    mIntent.putExtra("OrderId", trade.orderId)
                    // For orderType 5 the buy/sell side comes from the position linked by
                    // posTicketID. If that position is not found, the !! throws, the catch below
                    // logs it, and no activity starts.
                    if (trade.orderType == 5) {
                        mIntent.putExtra("IsManagedOrder", true)
                        mIntent.putExtra("BuySell", position!!.posType)
                    } else {
                        mIntent.putExtra("IsManagedOrder", false)
                        mIntent.putExtra("BuySell", trade.orderType)
                    }
                    mIntent.putExtra("OpenPrice", trade.orderPrice)
                    mIntent.putExtra("Amount", trade.orderAmount)
                    mIntent.putExtra("SymbolName", trade.symbol1.name)
                    mIntent.putExtra("SymbolId", trade.symbol1.getId())
                }
            }
            startActivityForResult(mIntent, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pairs every sell (posType 2) with every buy (posType 1) on the same symbol, greedily and in
     * list order, and sends one request holding all the pairs. Each pair closes the smaller of the
     * two amounts still open and subtracts it from both. Sells 3.0 and 1.0 against buys 2.0 and
     * 2.0 give (2.0, sell1, buy1), (1.0, sell1, buy2) and (1.0, sell2, buy2).
     */
    fun closeAllByHedge(position: Trade) {
        // Only positions on the tapped position's symbol take part; filter keeps the same Trade
        // objects, so the amount changes below apply to the repository's positions directly.
        val symbolId = position.symbol1.getId()
        val sellPositions = TradesRepository.mPositions.filter {
            it.posType==2 && it.symbol1.getId()==symbolId
        }
        val buyPositions = TradesRepository.mPositions.filter {
            it.posType==1 && it.symbol1.getId()==symbolId
        }
        if (sellPositions.isNotEmpty() && buyPositions.isNotEmpty()) {
            var closeAmount: Double
            val closes: ArrayList<DataModel.CloseByHedgeForm> = ArrayList()
            for (sell in sellPositions) {
                for (buy in buyPositions) {
                    // An exhausted sell ends its inner loop and moves on to the next sell, while
                    // exhausted buys are skipped so later buys can still pair.
                    if (sell.getRemainingAmount() == 0.0) {
                        break
                    }
                    if (buy.getRemainingAmount() == 0.0) {
                        continue
                    }
                    // Ticket ids are read before the amounts change, so each form names the two
                    // positions the pair came from.
                    val sellId = sell.ticketID
                    val buyId = buy.ticketID
                    if (sell.getRemainingAmount() > buy.getRemainingAmount()) { // Buy will be cleared completely
                        closeAmount = buy.getRemainingAmount()
                        sell.setAmount(sell.posAmount - closeAmount, true)
                        buy.setAmount(buy.posClosedAmount, true)
                    } else {
                        closeAmount = sell.getRemainingAmount()
                        buy.setAmount(buy.posAmount - closeAmount, true)
                        sell.setAmount(sell.posClosedAmount, true)
                    }
                    closes.add(
                        DataModel.CloseByHedgeForm(
                            closeAmount,
                            "close all by hedge",
                            "close all by hedge",
                            sellId,
                            buyId
                        )
                    )
                }
            }
           // The amounts are already reduced locally when the request is sent, and neither
           // callback restores or reloads them.
           ATraderApp.mainActivity.showProgressHUD()
            TradesRepository.closeByHedge(
                closes,
                object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        ATraderApp.mainActivity.hideProgressHUD()
                    }

                    override fun onFailure(th: Throwable) {
                        ATraderApp.mainActivity.hideProgressHUD()
                        AppManager.getInstance().showError(th, null)
                    }
                }
            )
        } else {
            // Shown when the symbol lacks either a sell or a buy position, so no pair can be
            // formed and no request is sent.
            activity?.let {
                AlertDialog.Builder(it).setMessage("There are no hedged positions")
                    .setPositiveButton(
                        getString(R.string.btn_yes)
                    ) { _, _ ->
                    }
                    .show()
            }
        }
    }

    /**
     * Closes every position in mSelectedPositions in one market request, each for its remaining
     * open amount.
     */
    fun closeSelectedPositions() {
        val closes = ArrayList<DataModel.CloseMarketForm>()
        for (position in mSelectedPositions) {
            val symbol = position.symbol1
            var closePrice = 0.0
            // Buys (posType 1) close at the shown bid and sells (posType 2) at the shown ask; any
            // other posType sends a price of 0.0.
            when (position.posType) {
                1 -> closePrice = symbol.bidShown
                2 -> closePrice = symbol.askShown
            }
            closes.add(
                DataModel.CloseMarketForm(
                    position.posAmount - position.posClosedAmount,
                    closePrice, "", symbol.getServerTime(),
                    position.ticketID
                )
            )
        }
        ATraderApp.mainActivity.showProgressHUD()
        // The close alert flag is true only when at most one position is being closed.
        AppManager.getInstance().setShowCloseAlert(mSelectedPositions.size<=1)
        TradesRepository.closeMarket(closes, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                // A message is shown only when it is non-empty and the fragment is still attached.
                // A message containing "No sell at loss", in any case, is replaced by a string
                // resource.
                if (message.isNotEmpty() && activity != null) {
                    if (message.contains("No sell at loss", true)) {
                        ATraderApp.mainActivity
                            .commonOkDialog(getString(R.string.no_position_for_transfer),"", null)!!.show()
                    } else ATraderApp.mainActivity
                        .commonOkDialog(
                            AppManager.getInstance().currentServerName,
                            message,
                            null
                        )!!.show()

                }
            }

            override fun onFailure(th: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.getInstance().showError(th, null)
            }
        })
    }

    /**
     * Splits the selection by orderType: orderType 5 orders go to cancelSltp and all others to
     * cancelEntry, so up to two requests are sent. The HUD is shown once here, and each request's
     * callbacks hide it.
     */
    fun cancelSelectedOrders() {
        val cancelEntries = mSelectedOrders.filter { it.orderType != 5  }.map { it.orderId }
        val cancelSltp = mSelectedOrders.filter { it.orderType == 5 }.map { it.orderId }
        ATraderApp.mainActivity.showProgressHUD()
        if (cancelEntries.isNotEmpty()) {
            TradesRepository.cancelEntry(ArrayList(cancelEntries),
                object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        ATraderApp.mainActivity.hideProgressHUD()
                        // A non-empty reply is shown under the current server name, and only while
                        // the fragment is still attached.
                        if (message.isNotEmpty() && activity != null) {
                            ATraderApp.mainActivity
                                .commonOkDialog(AppManager.getInstance().currentServerName, message, null)!!.show()
                        }
                    }

                    override fun onFailure(th: Throwable) {
                        ATraderApp.mainActivity.hideProgressHUD()
                        AppManager.getInstance().showError(th, null)
                    }
                })
        }
        if (cancelSltp.isNotEmpty()) {
            TradesRepository.cancelSltp(ArrayList(cancelSltp),
                object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        ATraderApp.mainActivity.hideProgressHUD()
                        if (message.isNotEmpty() && activity != null) {
                            ATraderApp.mainActivity
                                .commonOkDialog( AppManager.getInstance().currentServerName,message, null)!!.show()
                        }
                    }

                    override fun onFailure(th: Throwable) {
                        ATraderApp.mainActivity.hideProgressHUD()
                        AppManager.getInstance().showError(th, null)
                    }
                })
        }
    }

    /**
     * Turns a pending order into a market deal on the same symbol for the order's amount, then
     * cancels the pending order.
     */
    fun newPosition(order: Trade){
        val symbol=order.symbol1
         val stringType = order.getStringFromLimitType()
        // Anything that is not a sell limit/stop is treated as a buy
        var type = 1
        if (stringType.equals(
                "Buy Limit",
                ignoreCase = true
            ) || stringType.equals("Buy Stop", ignoreCase = true)
        ) {
            type = 1
        } else if (stringType.equals(
                "Sell Limit",
                ignoreCase = true
            ) || stringType.equals("Sell Stop", ignoreCase = true)
        ) {
            type = 2
        }
        var openPrice = 0.0
        // Buys open at the shown ask and sells at the shown bid.
        when (type) {
            1 -> openPrice = symbol.askShown
            2 -> openPrice = symbol.bidShown
        }
        ATraderApp.mainActivity.showProgressHUD()
        // The logged-in user id is parsed with Integer.parseInt, which throws
        // NumberFormatException if it is not a whole number.
        TradesRepository.newMarket(openPrice, symbol.getServerTime(), "",
            order.orderAmount,"N/A",
            symbol.getId(), type, Integer.parseInt(
                AppManager.getInstance().loggedInUserId),
            object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    if (message.isNotEmpty() && activity != null) {
                            ATraderApp.mainActivity
                            .commonOkDialog(AppManager.getInstance().currentServerName,message,null)!!.show()

                    }
                    // A refused deal leaves the order pending.
                    if (message.isEmpty()) cancelSelectedOrders()
                }

                override fun onFailure(th: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.getInstance().showError(th, null)
                }
            })
    }

    /**
     * The filteredPositions argument is not used. The selection is every checked position in
     * TradesRepository, including checked rows hidden by the current search.
     */
    override fun onCloseClickListener(filteredPositions: List<Trade>) {
        mSelectedPositions.clear()
        mSelectedPositions.addAll(TradesRepository.mPositions.filter { it.isChecked })
        // With nothing checked, no dialog is shown and nothing is sent.
        if (mSelectedPositions.isEmpty()) {
            return
        }

        var text = getString(R.string.close_positions_confirm)

        activity?.let {
            android.app.AlertDialog.Builder(it)
                .setTitle(getString(R.string.btn_confirmation))
                .setMessage(text)
                .setPositiveButton(
                    getString(R.string.btn_yes)
                ) { dialog, _ ->
                    dialog.cancel()
                    closeSelectedPositions()
                }
                .setNegativeButton(
                    getString(R.string.btn_no)
                ) { _, _ -> }
                .show()
        }
    }

    /**
     * Collects checked orders from both entry and sltp lists, ignoring the argument, and cancels
     * them after confirmation; cancelSelectedOrders later splits them by orderType again.
     */
    override fun onOrderCloseClickListener(filteredPositions: List<Trade>) {
        mSelectedOrders.clear()
        mSelectedOrders.addAll(TradesRepository.mEntryOrders.filter { it.isChecked })
        mSelectedOrders.addAll(TradesRepository.mSltpOrders.filter { it.isChecked })
        if (mSelectedOrders.isEmpty()) {
            return
        }
        var text = getString(R.string.cancel_orders_confirm)

        activity?.let {
            android.app.AlertDialog.Builder(it)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(text)
                    .setPositiveButton(
                        getString(R.string.btn_yes)
                    ) { dialog, _ ->
                        dialog.cancel()
                        cancelSelectedOrders()
                    }
                    .setNegativeButton(
                        getString(R.string.btn_no)
                    ) { _, _ -> }
                    .show()
        }
    }
    /**
     * Gives every attached row a click listener and removes it when the row detaches, so recycled
     * views don't keep stale listeners. adapterPosition can be RecyclerView.NO_POSITION (-1) while
     * the layout is changing.
     */
    fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
        this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnClickListener(null)
            }
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    val holder = getChildViewHolder(view)
                    onClickListener.onItemClicked(holder.adapterPosition, view)
                }
            }
        })
    }

    /**
     * Receives the adapter position and the clicked row view from addOnItemClickListener.
     */
    interface OnItemClickListener {
        fun onItemClicked(position: Int, view: View)
    }
}
