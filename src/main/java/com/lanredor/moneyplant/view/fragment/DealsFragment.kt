/*
 * Shows the user's open positions and pending orders in one searchable list with sticky headers,
 * and turns taps on rows and header buttons into trading requests. Tapping a row opens a popup
 * menu: the position menu when ticketID is above zero, otherwise the order menu. Menu items either
 * start DoTradeActivity with extras built by dealsAction or, after a yes/no confirmation, call
 * TradesRepository directly. The header close buttons copy the checked trades from
 * TradesRepository into mSelectedPositions or mSelectedOrders, and the close and cancel methods
 * read those lists, so the lists must be filled just before each call. List data arrives through
 * the DealsViewModel LiveData, and each repository request runs with the main activity's progress
 * HUD shown, which each of its callbacks hides.
 */
package com.lanredor.moneyplant.view.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanredor.BestBull.R
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.global.ActionType
import com.lanredor.moneyplant.data.global.DealsItemType
import com.lanredor.moneyplant.data.model.DataModel
import com.lanredor.moneyplant.data.model.Trade
import com.lanredor.moneyplant.data.repository.ServersRepository
import com.lanredor.moneyplant.data.repository.TradesRepository
import com.lanredor.moneyplant.databinding.DealsFragmentBinding
import com.lanredor.moneyplant.databinding.PopupOrdersBinding
import com.lanredor.moneyplant.databinding.PopupPositionsBinding
import com.lanredor.moneyplant.interfaces.DealsItemClickListener
import com.lanredor.moneyplant.interfaces.OrderHeaderClickListener
import com.lanredor.moneyplant.interfaces.PositionHeaderClickListener
import com.lanredor.moneyplant.view.DoTradeActivity
import com.lanredor.moneyplant.view.adapter.CustomPositionItemDecoration
import com.lanredor.moneyplant.view.adapter.DealsAdapter
import com.lanredor.moneyplant.view.viewmodel.DealsViewModel
import com.jay.widget.StickyHeadersLinearLayoutManager

import java.util.Locale

/**
 * The fragment is its own item and header click listener. The adapter built in setUpViews
 * therefore sends row taps to onCellClickListener and the two header close buttons to
 * onCloseClickListener and onOrderCloseClickListener.
 */
class DealsFragment : BaseFragment(), DealsItemClickListener, PositionHeaderClickListener, OrderHeaderClickListener {
    private lateinit var binding: DealsFragmentBinding
    private lateinit var viewModel: DealsViewModel
    /**
     * Created in setUpViews. Both the observer and the search listener push into it, so setUpViews
     * has to run before setUpObservers.
     */
    private lateinit var mAdapter: DealsAdapter

    /**
     * Working selections shared between the confirmation handlers and closeSelectedPositions or
     * cancelSelectedOrders. Each path that leads to a close or a cancel clears and refills them
     * first.
     */
    private val mSelectedPositions: MutableList<Trade> = mutableListOf()
    private val mSelectedOrders: MutableList<Trade> = mutableListOf()

    companion object {
        fun newInstance(): DealsFragment {
            return DealsFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        toolBar()?.text = activity?.getString(R.string.current_password)
        binding = DealsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the view model and its tradesList outlive configuration
        // changes but not the fragment itself.
        viewModel = ViewModelProvider(this).get(DealsViewModel::class.java)
        setUpViews()
        setUpObservers()
    }

    override fun onResume() {
        super.onResume()
        // Hides the soft keyboard for the search field each time the fragment returns to the
        // foreground.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchDeals)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun setUpViews() {
        with(binding) {
            // The adapter starts empty, and rows arrive through setDeals from the tradesList
            // observer. The fragment is passed three times, once for each listener interface it
            // implements.
            mAdapter = DealsAdapter(mutableListOf(), rvDeals, this@DealsFragment, this@DealsFragment, this@DealsFragment)
            with(rvDeals) {
                setHasFixedSize(true)
                layoutManager = StickyHeadersLinearLayoutManager<DealsAdapter>(activity)
                adapter = mAdapter
                // Animations are off, so replacing the whole list redraws rows without change
                // animations.
                itemAnimator = null
                addItemDecoration(CustomPositionItemDecoration(context, LinearLayoutManager.VERTICAL))
            }

            searchDeals.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // The query text is stored on the adapter only when it is non-null, but
                    // filtering runs on every change, including a null text. Returning false
                    // leaves SearchView's own handling in place.
                    newText?.let { mAdapter.setQuery(newText) }
                    mAdapter.filter.filter(newText)
                    return false
                }

            })
        }
    }

    fun setUpObservers() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed. Each emission
        // replaces the adapter's whole list.
        viewModel.tradesList.observe(viewLifecycleOwner) {
            mAdapter.setDeals(it)
        }
    }

    fun refreshDeals() {
        viewModel.setDealsList()
    }

    override fun onCellClickListener(trade: Trade) {
        // A positive ticketID marks an open position; a ticketID of zero or below goes to the
        // order menu.
        if (trade.ticketID > 0) {
            showPositionMenu(trade)
        } else {
            showOrderMenu(trade)
        }
    }

    fun isHeader(position: Int): Boolean {
        // Reads filteredTrades, so position has to index the filtered list and be in range, or the
        // list lookup throws.
        return mAdapter.filteredTrades[position].itemType == DealsItemType.TYPE_POSITION_HEADER || mAdapter.filteredTrades[position].itemType == DealsItemType.TYPE_ORDER_HEADER
    }

    private fun showPositionMenu(trade: Trade) {
        val mDialogView = PopupPositionsBinding.inflate(layoutInflater)
        // hideSLTP removes the manage row and its divider; otherwise both are forced visible.
        if (ServersRepository.currentServer.hideSLTP) {
            mDialogView.llManage.visibility = View.GONE
            mDialogView.dividerThird.visibility = View.GONE
        } else {
            mDialogView.llManage.visibility = View.VISIBLE
            mDialogView.dividerThird.visibility = View.VISIBLE
        }
        // These checks only ever hide rows. A row hidden by the server flag stays hidden for
        // non-physical accounts, and physical accounts lose close-all and close-by-hedge whatever
        // the server allows.
        if (ServersRepository.currentServer.hideMarketTradingCloseTab) {
            mDialogView.llClose.visibility = View.GONE
            mDialogView.llCloseAll.visibility = View.GONE
            mDialogView.llCloseHedge.visibility = View.GONE
        }
        if (AppManager.instance.currentUser().isPhysical) {
            mDialogView.llCloseHedge.visibility = View.GONE
            mDialogView.llCloseAll.visibility = View.GONE
        }
        // With no attached activity there is no builder, so no dialog is shown, but the listeners
        // below are still set on the views.
        val mBuilder = activity?.let { AlertDialog.Builder(it).setView(mDialogView.root) }
        val mAlertDialog = mBuilder?.show()
        // The transparent window background lets the rounded popup drawable, chosen in
        // setupPositionMenuColor, show its corners.
        mAlertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupPositionMenuColor(mDialogView)
        with(mDialogView) {
            llClose.setOnClickListener {
                mAlertDialog?.dismiss()
                dealsAction(ActionType.CLOSE_POSITION.value, trade)
            }
            // Close-all asks for a second confirmation, then pairs off every hedged position of
            // this symbol in closeAllByHedge.
            llCloseAll.setOnClickListener {
                mAlertDialog?.dismiss()
                val closeAllMsg = String.format(getString(R.string.total_values), trade.symbol1.name)
                activity?.let {
                    AlertDialog.Builder(it)
                            .setTitle(getString(R.string.btn_confirmation))
                            .setMessage(closeAllMsg)
                            .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                                dialog.cancel()
                                closeAllByHedge(trade)
                            }.setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                            .show()
                }
            }
            llCloseHedge.setOnClickListener {
                mAlertDialog?.dismiss()
                dealsAction(ActionType.CLOSE_BY_HEDGE.value, trade)
            }
            llManage.setOnClickListener {
                mAlertDialog?.dismiss()
                dealsAction(ActionType.MANAGE_POSITION.value, trade)
            }
        }
    }

    private fun showOrderMenu(trade: Trade) {
        val mDialogView = PopupOrdersBinding.inflate(layoutInflater)
        val mBuilder = activity?.let { AlertDialog.Builder(it).setView(mDialogView.root) }
        // The go-to-market row is hidden for orderType 5. That same type is cancelled through
        // cancelSltp and sent to DoTradeActivity as a managed order.
        if (trade.orderType == 5) {
            mDialogView.llGoMarket.visibility = View.GONE
        } else {
            mDialogView.llGoMarket.visibility = View.VISIBLE
            // dividerSecond is only set visible here; in the orderType 5 branch it keeps the
            // visibility given by the layout.
            mDialogView.dividerSecond.visibility = View.VISIBLE
        }

        val mAlertDialog = mBuilder?.show()
        mAlertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupOrderMenuColor(mDialogView)
        with(mDialogView) {
            llCancel.setOnClickListener {
                mAlertDialog?.dismiss()
                val posType = trade.stringFromLimitType
                // The text depends on the type: orderType 5 ends with the linked posTicketID,
                // other orders end with the order price. Amounts use validLotsLocation decimals;
                // for example, 2 builds "%.2f" and 1.5 prints as 1.50. Locale.US keeps a dot as
                // the decimal separator.
                val msgTxt = if (trade.orderType == 5) {
                    String.format(
                            getString(R.string.trade_hedge_ticket) + "%s, %s, %s, %s " + getString(R.string.open_premium_no_colon) + " %s",
                            trade.orderId,
                            trade.symbol1.name,
                            posType,
                            String.format(Locale.US, "%." + AppManager.instance.validLotsLocation + "f", trade.orderAmount),
                            trade.posTicketID)
                } else {
                    String.format(
                            getString(R.string.trade_hedge_ticket) + "%s, %s, %s, %s " + getString(R.string.trade_Buy_Now) + " %s",
                            trade.orderId,
                            trade.symbol1.name,
                            posType,
                            String.format(Locale.US, "%." + AppManager.instance.validLotsLocation + "f", trade.orderAmount),
                            String.format(Locale.US, "%." + trade.symbol1.decimalDigits + "f", trade.orderPrice))
                }
                activity?.let {
                    AlertDialog.Builder(it)
                            .setTitle(getString(R.string.btn_confirmation))
                            .setMessage(msgTxt)
                            .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                                dialog.cancel()
                                // The tapped order becomes the whole selection, so
                                // cancelSelectedOrders acts on it alone.
                                mSelectedOrders.clear()
                                mSelectedOrders.add(trade)
                                cancelSelectedOrders()
                            }
                            .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                            .show()
                }
            }
            llModify.setOnClickListener {
                mAlertDialog?.dismiss()
                // An order linked to a position ticket goes to the SL/TP update; an unlinked order
                // goes to the entry update.
                if (trade.posTicketID > 0) {
                    dealsAction(ActionType.UPDATE_SLTP.value, trade)
                } else {
                    dealsAction(ActionType.UPDATE_ENTRY.value, trade)
                }
            }
            llGoMarket.setOnClickListener {
                mAlertDialog?.dismiss()
                val posType = trade.stringFromLimitType
                // Uses the same amount and price formatting as the cancel message, without the
                // order id.
                val msgTxt = String.format(getString(R.string.trade_market) + " %s, %s, %s " + getString(R.string.trade_Buy_Now) + " %s",
                        trade.symbol1.name,
                        posType,
                        String.format(Locale.US, "%." + AppManager.instance.validLotsLocation + "f", trade.orderAmount),
                        String.format(Locale.US, "%." + trade.symbol1.decimalDigits + "f", trade.orderPrice))
                activity?.let {
                    AlertDialog.Builder(it)
                            .setTitle(getString(R.string.btn_confirmation))
                            .setMessage(msgTxt)
                            .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                                dialog.cancel()
                                // The order is stored as the selection before newPosition runs,
                                // because newPosition's success callback cancels everything in
                                // mSelectedOrders. The market trade is opened first and the
                                // pending order is removed afterwards.
                                mSelectedOrders.clear()
                                mSelectedOrders.add(trade)
                                newPosition(trade)
                            }
                            .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                            .show()
                }
            }
        }
    }

    private fun setupPositionMenuColor(mDialogView: PopupPositionsBinding) {
        // A case-insensitive "ar" language swaps the row icons to left-pointing arrows for
        // right-to-left reading.
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            mDialogView.imgHedge.setImageResource(R.drawable.arrow_left)
            mDialogView.imgManage.setImageResource(R.drawable.arrow_left)
            mDialogView.imgClose.setImageResource(R.drawable.arrow_left)
            mDialogView.imgCloseAll.setImageResource(R.drawable.arrow_left)
        }
        // Night mode is read from the is_night_mode preference, with false as the default. It
        // switches the popup background and tints every row icon white.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            mDialogView.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            mDialogView.imgClose.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            mDialogView.imgCloseAll.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            mDialogView.imgHedge.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            mDialogView.imgManage.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            mDialogView.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    private fun setupOrderMenuColor(mDialogView: PopupOrdersBinding) {
        // Same language and night-mode rules as the position menu, applied to the three order
        // rows.
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            mDialogView.imgCancel.setImageResource(R.drawable.arrow_left)
            mDialogView.imgModify.setImageResource(R.drawable.arrow_left)
            mDialogView.imgGoMarket.setImageResource(R.drawable.arrow_left)
        }
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            mDialogView.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            mDialogView.imgCancel.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            mDialogView.imgModify.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            mDialogView.imgGoMarket.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            mDialogView.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    private fun dealsAction(action: Int, trade: Trade) {
        val intent = Intent(activity, DoTradeActivity::class.java)
        try {
            // A symbol id of 0 is treated as not permitted: a toast is shown and no activity
            // starts.
            if (trade.symbol1.id == 0) {
                Toast.makeText(activity, "You have no privilege on this script", Toast.LENGTH_SHORT).show()
                return
            }
            intent.putExtra("ActionType", action)
            intent.putExtra("SL", trade.SL)
            intent.putExtra("TP", trade.TP)

            // Positions send their ticket and the amount still open, posAmount minus
            // posClosedAmount; for example, 2.0 minus 0.5 sends 1.5.
            if (trade.ticketID > 0) {
                intent.putExtra("TicketId", trade.ticketID)
                intent.putExtra("SymbolId", trade.symbol1.id)
                intent.putExtra("SymbolName", trade.symbol1.name)
                intent.putExtra("BuySell", trade.posType)
                intent.putExtra("Amount", trade.posAmount - trade.posClosedAmount)
            } else if (action == ActionType.UPDATE_ENTRY.value || action == ActionType.UPDATE_SLTP.value) {
                val position = TradesRepository.getPositionById(trade.posTicketID)
                intent.putExtra("OrderId", trade.orderId)

                // For orderType 5, BuySell is taken from the linked position found by posTicketID;
                // other orders send their own orderType as BuySell.
                if (trade.orderType == 5) {
                    intent.putExtra("IsManagedOrder", true)
                    intent.putExtra("BuySell", position!!.posType)
                } else {
                    intent.putExtra("IsManagedOrder", false)
                    intent.putExtra("BuySell", trade.orderType)
                }

                intent.putExtra("OpenPrice", trade.orderPrice)
                intent.putExtra("Amount", trade.orderAmount)
                intent.putExtra("SymbolName", trade.symbol1.name)
                intent.putExtra("SymbolId", trade.symbol1.id)
            }

            // Uses request code 1. onActivityResult only passes the result on to the superclass.
            startActivityForResult(intent, 1)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun closeAllByHedge(position: Trade) {
        val symbolID = position.symbol1.id
        val allPositions = TradesRepository.mPositions
        // Only positions with the same symbol as the tapped one take part. Type 2 is treated as
        // the sell side and type 1 as the buy side.
        val sellPositions = allPositions.filter { pos -> pos.posType == 2 && pos.symbol1.id == position.symbol1.id }
        val buyPositions = allPositions.filter { pos -> pos.posType == 1 && pos.symbol1.id == position.symbol1.id }
        // Both sides must be non-empty; otherwise a plain dialog says there are no hedged
        // positions and no request is sent.
        if(sellPositions.isNotEmpty() && buyPositions.isNotEmpty()) {
            val closeByHedgeForms = arrayListOf<DataModel.CloseByHedgeForm>()
            // Pairs greedily in list order, matching each sell against the buys until its amount
            // runs out. Example: a sell of 3.0 against buys of 1.0 and 2.5 gives forms of 1.0
            // (sell, first buy) and 2.0 (sell, second buy), leaving the sell at 0 and the second
            // buy at 0.5.
            for (sPos in sellPositions) {
                for (bPos in buyPositions) {
                    // A sell at zero stops the scan of the buys, and a buy at zero is skipped. The
                    // amounts used are posAmount, not the open remainder.
                    if(sPos.posAmount == 0.0) break
                    if(bPos.posAmount == 0.0) continue

                    // pair the smaller amount off against the other side
                    val objId = sPos.ticketID
                    val subId = bPos.ticketID
                    var qty = 0.0

                    // The smaller side sets qty. setAmount records what is left on each side
                    // before the request is sent, and the next checks read posAmount again.
                    if(sPos.posAmount > bPos.posAmount) {
                        qty = bPos.posAmount
                        sPos.setAmount(sPos.posAmount - bPos.posAmount, true)
                        bPos.setAmount(0.0, true)
                    } else {
                        qty = sPos.posAmount
                        bPos.setAmount(bPos.posAmount - sPos.posAmount, true)
                        sPos.setAmount(0.0, true)
                    }

                    // objId carries the sell ticket and subId the buy ticket; both text fields
                    // carry the same fixed note.
                    closeByHedgeForms.add(DataModel.CloseByHedgeForm(qty, "close all by hedge", "close all by hedge", objId, subId))
                }
            }

            ATraderApp.mainActivity.showProgressHUD()
            // All pairs go to the server in a single request.
            TradesRepository.closeByHedge(closeByHedgeForms, object: RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                }

                override fun onFailure(error: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(error, null)
                }
            })
        } else {
            activity?.let {
                AlertDialog.Builder(it)
                    .setMessage("There are no hedged positions")
                    .setPositiveButton(getString(R.string.btn_yes)) { _, _ -> }
                    .show()
            }
        }
    }

    fun closeSelectedPositions() {
        val positions = arrayListOf<DataModel.CloseMarketForm>()
        mSelectedPositions.forEach() {  trade ->
            val symbol = trade.symbol1
            // Type 1 closes at the shown bid, type 2 at the shown ask, and any other type at 0.0.
            // The quantity closed is what is still open on the position.
            val price = when(trade.posType) {
                1 -> symbol.bidShown
                2 -> symbol.askShown
                else -> 0.0
            }
            positions.add(DataModel.CloseMarketForm(trade.posAmount - trade.posClosedAmount, price, "", symbol.serverTime, trade.ticketID))
        }
        ATraderApp.mainActivity.showProgressHUD()
        // showCloseAlert is true only for a selection of one or none, and it is set before the
        // request starts.
        AppManager.instance.showCloseAlert = mSelectedPositions.size <= 1
        TradesRepository.closeMarket(positions, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                // An empty message, or a fragment no longer attached to an activity, shows no
                // dialog.
                if(message.isNotEmpty() && activity != null) {
                    // A reply containing "No sell at loss", in any case, gets the localized
                    // no_position_for_transfer dialog instead of the server text.
                    if(message.contains("No sell at loss", ignoreCase = true)) {
                        ATraderApp.mainActivity
                                .commonOkDialog(getString(R.string.no_position_for_transfer), "", null)!!.show()
                        return
                    }
                    ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)!!.show()
                }
            }

            override fun onFailure(error: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(error, null)
            }
        })
    }

    fun cancelSelectedOrders() {
        // Splits the selection by type: orderType 5 ids go to cancelSltp and all others to
        // cancelEntry, so a mixed selection sends two requests.
        val ids = ArrayList<Int>(mSelectedOrders.filter{ it.orderType != 5 }.map { it.orderId })
        val managedIds = ArrayList<Int>(mSelectedOrders.filter{ it.orderType == 5 }.map { it.orderId })
        // The HUD is shown once, and each request's callbacks hide it.
        ATraderApp.mainActivity.showProgressHUD()
        if(ids.isNotEmpty()) {
            TradesRepository.cancelEntry(ids, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    if (message.isNotEmpty() && activity != null)
                        ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)!!.show()
                }

                override fun onFailure(error: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(error, null)
                }
            })
        }

        if(managedIds.isNotEmpty()) {
            TradesRepository.cancelSltp(managedIds, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    if (message.isNotEmpty() && activity != null)
                        ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)!!.show()
                }

                override fun onFailure(error: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(error, null)
                }
            })
        }
    }

    fun newPosition(order: Trade) {
        val symbol = order.symbol1
        val pos = order.stringFromLimitType

        // anything that is not a sell limit/stop is sent as a buy
        var buySell = 1

        if (pos.equals("Buy Limit", ignoreCase = true) || pos.equals("Buy Stop", ignoreCase = true)) {
            buySell = 1
        } else if (pos.equals("Sell Limit", ignoreCase = true) || pos.equals("Sell Stop", ignoreCase = true)) {
            buySell = 2
        }
        // Opening a buy uses the shown ask and a sell uses the shown bid, the reverse of the
        // prices used when closing positions.
        val price = when(buySell) {
            1 -> symbol.askShown
            2 -> symbol.bidShown
            else -> 0.0
        }

        ATraderApp.mainActivity.showProgressHUD()
        // Sends the order's own amount at the symbol's server time, for the logged-in user.
        TradesRepository.newMarket(price, symbol.serverTime,  "",  order.orderAmount, "N/A", symbol.id, buySell, AppManager.instance.loggedInUserId.toInt(), object: RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                if(message.isNotEmpty() && activity != null)
                    ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)!!.show()
                // After a successful market open, the current selection (this order alone, set in
                // the dialog) is cancelled. On failure the pending order stays in place.
                cancelSelectedOrders()
            }

            override fun onFailure(error: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(error, null)
            }
        })
    }

    override fun onCloseClickListener(filteredPositions: List<Trade>) {
        mSelectedPositions.clear()
        // The selection comes from the isChecked flags in TradesRepository.mPositions. With none
        // checked, the method returns before asking for confirmation.
        mSelectedPositions.addAll(TradesRepository.mPositions.filter{ it.isChecked })
        if(mSelectedPositions.isEmpty()) return

        val msg = getString(R.string.close_positions_confirm)
        activity?.let {
            // Uses the framework android.app.AlertDialog, not the AppCompat builder used by the
            // popups.
            android.app.AlertDialog.Builder(it)
                .setTitle(getString(R.string.btn_confirmation))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                    dialog.cancel()
                    closeSelectedPositions()
                }.setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                .show()
        }
    }

    override fun onOrderCloseClickListener(filteredPositions: List<Trade>) {
        mSelectedOrders.clear()
        // Gathers checked items from both mEntryOrders and mSltpOrders into one selection;
        // cancelSelectedOrders later splits it again by orderType.
        mSelectedOrders.addAll(TradesRepository.mEntryOrders.filter{ it.isChecked })
        mSelectedOrders.addAll(TradesRepository.mSltpOrders.filter{ it.isChecked })
        if(mSelectedOrders.isEmpty()) return

        val msg = getString(R.string.cancel_orders_confirm)
        activity?.let {
            android.app.AlertDialog.Builder(it)
                .setTitle(getString(R.string.btn_confirmation))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                    dialog.cancel()
                    cancelSelectedOrders()
                }.setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                .show()
        }
    }

    /**
     * Each row gets a click listener when it attaches to the window, and the listener is cleared
     * when it detaches, so recycled views keep no old handler. adapterPosition can be
     * RecyclerView.NO_POSITION (-1) while the adapter is updating.
     */
    fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
        addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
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
     * Callback for addOnItemClickListener, given the adapter position at the moment of the tap and
     * the tapped row view.
     */
    interface OnItemClickListener {
        fun onItemClicked(position: Int, view: View)
    }
}
