/*
 * Shows the user's open positions and pending orders in a searchable list with sticky headers, and
 * turns taps on them into trading actions. The view model's tradesList feeds DealsAdapter, and the
 * adapter sends row and header events back here through the three listener interfaces. A row tap
 * opens a popup for a position or an order; the header close buttons ask for confirmation, then
 * close or cancel every checked row. Edits go to DoTradeActivity as intent extras, while closing,
 * hedging, cancelling and going to market call TradesRepository directly, with a progress HUD
 * shown until the callback. mSelectedPositions and mSelectedOrders carry the chosen trades from a
 * confirmation dialog into the request methods, so they must be filled before those methods run.
 */
package com.quarilor.bbatrade.view.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.api.RequestCallBack
import com.quarilor.bbatrade.data.global.ActionType
import com.quarilor.bbatrade.data.global.DealsItemType
import com.quarilor.bbatrade.data.model.DataModel
import com.quarilor.bbatrade.data.model.Trade
import com.quarilor.bbatrade.data.repository.ServersRepository
import com.quarilor.bbatrade.data.repository.TradesRepository
import com.quarilor.bbatrade.databinding.DealsFragmentBinding
import com.quarilor.bbatrade.databinding.PopupOrdersBinding
import com.quarilor.bbatrade.databinding.PopupPositionsBinding
import com.quarilor.bbatrade.interfaces.DealsItemClickListener
import com.quarilor.bbatrade.interfaces.OrderHeaderClickListener
import com.quarilor.bbatrade.interfaces.PositionHeaderClickListener
import com.quarilor.bbatrade.view.DoTradeActivity
import com.quarilor.bbatrade.view.adapter.CustomPositionItemDecoration
import com.quarilor.bbatrade.view.adapter.DealsAdapter
import com.quarilor.bbatrade.view.viewmodel.DealsViewModel
import java.util.Locale

/**
 * Acts as its own item, position-header and order-header click listener, so the adapter can route
 * every row and header event back to this fragment.
 */
class DealsFragment : BaseFragment(), DealsItemClickListener,
    PositionHeaderClickListener,
    OrderHeaderClickListener {
    /**
     * Set in onCreateView; every later access to the search field or list assumes the view has
     * been created.
     */
    private lateinit var binding: DealsFragmentBinding
    private lateinit var viewModel : DealsViewModel
    /**
     * Created in setUpViews; the tradesList observer and the search listener both use it, so
     * setUpViews must run before setUpObservers.
     */
    private lateinit var mAdapter: DealsAdapter

    /**
     * Filled with the checked positions just before the close confirmation is shown;
     * closeSelectedPositions reads it after the user confirms.
     */
    private val mSelectedPositions = arrayListOf<Trade>()
    /**
     * Holds the orders to cancel: either every checked entry and SL/TP order, or the single order
     * picked in the order popup. Both cancelSelectedOrders and the success path of newPosition
     * read it.
     */
    private val mSelectedOrders = arrayListOf<Trade>()

    companion object {
        fun newInstance() =
            DealsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Sets the host toolbar's title before the layout is inflated; nothing is set when
        // toolBar() or the activity is null.
        toolBar()?.text = activity?.getString(R.string.current_password)
        binding = DealsFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the view model outlives configuration changes but not the
        // fragment's removal.
        viewModel =
            ViewModelProvider(this).get(DealsViewModel::class.java)
        // Views come first because the observers registered next write into the adapter created
        // there.
        setUpViews()
        setUpObservers()
    }

    override fun onResume() {
        super.onResume()
        // Hides the soft keyboard tied to the search field each time the fragment returns to the
        // foreground.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchDeals)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun setUpViews() {
        mAdapter = DealsAdapter(
            rvDeals = binding.rvDeals,
            dealsItemClickListener = this,
            positionHeaderClickListener = this,
            orderHeaderClickListener = this
        )
        val layoutManager: StickyHeadersLinearLayoutManager<DealsAdapter> =
            StickyHeadersLinearLayoutManager(activity)
        binding.rvDeals.apply {
            // Tells RecyclerView that adapter changes never resize the list itself, so item
            // updates can skip a full relayout.
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = mAdapter
            // No item animator, so refreshed rows are redrawn in place without change animations.
            itemAnimator = null
            addItemDecoration(CustomPositionItemDecoration(context, 1))
        }

        binding.searchDeals.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Stores the query on the adapter first, then runs the adapter's filter with the same
            // text. A null text skips setQuery but is still passed to the filter. Returning false
            // keeps the SearchView's default handling.
            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let { mAdapter.setQuery(it) }
                mAdapter.filter.filter(newText)
                return false
            }
        })
    }

    fun setUpObservers() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; each emitted
        // list replaces the adapter's deals.
        viewModel.tradesList.observe(viewLifecycleOwner) {
            mAdapter.setDeals(it)
        }
    }

    /**
     * Only asks the view model to rebuild its list; the result reaches the adapter through the
     * tradesList observer.
     */
    fun refreshDeals() {
        viewModel.setDealsList()
    }


    interface OnItemClickListener {
        fun onItemClicked(position: Int, view: View)
    }

    /**
     * Attaches a click listener to each row when it is attached and removes it on detach. The
     * listener reports the row's adapter position, which RecyclerView gives as NO_POSITION (-1)
     * while that row's data awaits an update.
     */
    fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
        this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener { v ->
                    onClickListener.onItemClicked(this@addOnItemClickListener.getChildViewHolder(view).adapterPosition, v)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnClickListener(null)
            }
        })
    }

    /**
     * A positive ticketID marks an open position; zero or negative is treated as an order.
     * dealsAction picks its branch with the same test.
     */
    override fun onCellClickListener(trade: Trade) {
        if (trade.ticketID > 0) showPositionMenu(trade)
        else showOrderMenu(trade)
    }

    /**
     * Collects checked rows from all of TradesRepository.mPositions rather than from the passed
     * list, so checked positions hidden by the search filter are included. With nothing checked,
     * no dialog appears.
     */
    override fun onCloseClickListener(filteredPositions : List<Trade>) {
        mSelectedPositions.clear()
        mSelectedPositions.addAll(TradesRepository.mPositions.filter { it.isChecked })

        if (mSelectedPositions.isEmpty()) {
            return
        }

        val message = getString(R.string.close_positions_confirm)
        activity?.let {
            android.app.AlertDialog.Builder(it).setTitle(getString(R.string.btn_confirmation)).setMessage(message)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                    dialog.cancel()
                    closeSelectedPositions()
                }.setNegativeButton(getString(R.string.btn_no)) { dialog, which -> }.show()
        }
    }

    /**
     * Gathers checked entry orders and checked SL/TP orders into one list; cancelSelectedOrders
     * later splits them again by orderType.
     */
    override fun onOrderCloseClickListener(filteredPositions: List<Trade>) {
        mSelectedOrders.clear()
        mSelectedOrders.addAll(TradesRepository.mEntryOrders.filter { it.isChecked })
        mSelectedOrders.addAll(TradesRepository.mSltpOrders.filter { it.isChecked })

        if (mSelectedOrders.isEmpty()) {
            return
        }

        val message = getString(R.string.cancel_orders_confirm)
        activity?.let {
            android.app.AlertDialog.Builder(it).setTitle(getString(R.string.btn_confirmation)).setMessage(message)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                    dialog.cancel()
                    cancelSelectedOrders()
                }.setNegativeButton(getString(R.string.btn_no)) { dialog, which -> }.show()
        }
    }

    /**
     * True when the row at this index of the adapter's filtered list is a position or order
     * header; an index outside that list throws.
     */
    fun isHeader(position: Int): Boolean {
        return mAdapter.filteredTrades[position].itemType == DealsItemType.TYPE_POSITION_HEADER || mAdapter.filteredTrades[position].itemType == DealsItemType.TYPE_ORDER_HEADER
    }

    /**
     * Builds the popup for one open position. Rows are hidden according to server flags and
     * account type, then each remaining row dismisses the popup and starts its own action.
     */
    private fun showPositionMenu(position: Trade) {

        val dialogBinding = PopupPositionsBinding.inflate(layoutInflater)
        // When the server hides SL/TP, the manage row and its divider are removed, leaving no way
        // to reach MANAGE_POSITION from here.
        val hideSLTP = ServersRepository.getCurrentServer().hideSLTP
        if (hideSLTP) {
            dialogBinding.llManage.visibility = View.GONE
            dialogBinding.dividerThird.visibility = View.GONE
        } else {
            dialogBinding.llManage.visibility = View.VISIBLE
            dialogBinding.dividerThird.visibility = View.VISIBLE
        }

        // Hiding the close tab removes all three close rows, so only the manage row can remain.
        val hideCloseTab = ServersRepository.getCurrentServer().hideMarketTradingCloseTab
        if (hideCloseTab){
            dialogBinding.llClose.visibility = View.GONE
            dialogBinding.llCloseAll.visibility = View.GONE
            dialogBinding.llCloseHedge.visibility = View.GONE
        }

        // Needs a logged-in user whose isPhysical is set; a null anywhere in this chain makes !!
        // throw. Physical accounts lose the close-all and hedge rows but keep the single close.
        val isPhysicalAccount = AppManager.instance.currentUser()?.isPhysical!!

        if (isPhysicalAccount){
            dialogBinding.llCloseHedge.visibility = View.GONE
            dialogBinding.llCloseAll.visibility = View.GONE
        }

        // show() returns the dialog, so the click handlers below can dismiss it. With no activity,
        // nothing is shown and dialog stays null.
        val dialog = activity?.let { ctx -> AlertDialog.Builder(ctx).setView(dialogBinding.root).show() }
        // A transparent window background lets the rounded drawable set in setupPositionMenuColor
        // act as the popup's shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupPositionMenuColor(dialogBinding)

        dialogBinding.llClose.setOnClickListener {
            dialog?.dismiss()
            dealsAction(ActionType.CLOSE_POSITION.value, position)
        }

        // Close-all asks a second confirmation naming the symbol, then pairs buys against sells in
        // closeAllByHedge.
        dialogBinding.llCloseAll.setOnClickListener {
            dialog?.dismiss()
            val message = String.format(getString(R.string.total_values), position.symbol1.name)
            activity?.let {
                AlertDialog.Builder(it).setTitle(getString(R.string.btn_confirmation)).setMessage(message)
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                        dialog.cancel()
                        closeAllByHedge(position)
                    }.setNegativeButton(getString(R.string.btn_no)) { dialog, which -> }.show()
            }
        }

        dialogBinding.llCloseHedge.setOnClickListener {
            dialog?.dismiss()
            dealsAction(ActionType.CLOSE_BY_HEDGE.value, position)
        }

        dialogBinding.llManage.setOnClickListener {
            dialog?.dismiss()
            dealsAction(ActionType.MANAGE_POSITION.value, position)
        }
    }

    /**
     * Points the row arrows left when the language is "ar" (compared case-insensitively) and
     * switches the background and icon tint for night mode. The stored night-mode flag is read
     * with a false default, then forced non-null.
     */
    private fun setupPositionMenuColor(dialogBinding : PopupPositionsBinding){
        val lang = AppManager.instance.currentLanguage()
        if (lang.equals("ar", true)) {
            dialogBinding.imgHedge.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgManage.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgClose.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgCloseAll.setImageResource(R.drawable.arrow_left)
        }

        val isNightModeOn = ATraderApp.prefs.pull("is_night_mode", false)!!
        if (isNightModeOn) {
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
     * Builds the popup for one pending order. Cancel and go-to-market each ask for confirmation
     * and put only this order into mSelectedOrders before running.
     */
    private fun showOrderMenu(position : Trade){
        val dialogBinding = PopupOrdersBinding.inflate(layoutInflater)

        val dialog =
            activity?.let { ctx -> AlertDialog.Builder(ctx).setView(dialogBinding.root) }
        // Order type 5 is a managed (SL/TP) order, which cannot go to market
        if (position.orderType == 5){ dialogBinding.llGoMarket.visibility = View.GONE }
        else {
            dialogBinding.llGoMarket.visibility = View.VISIBLE
            dialogBinding.dividerSecond.visibility = View.VISIBLE
        }

        // The builder is shown only here, after row visibility is set; the shown dialog is the one
        // the handlers dismiss.
        val createdDialog = dialog?.show()
        createdDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupOrderMenuColor(dialogBinding)

        dialogBinding.llCancel.setOnClickListener {
            createdDialog?.dismiss()
            val type = position.stringFromLimitType
            // Managed orders name their parent position ticket, other orders name the order price.
            // The amount uses validLotsLocation decimals, so with 2 and an orderAmount of 1.5 the
            // text reads 1.50. The price uses the symbol's decimalDigits, so 5 digits turns 1.2345
            // into 1.23450.
            val confirmation =
                if (position.orderType == 5) {
                    val str = getString(R.string.trade_hedge_ticket) + "%s, %s, %s, %s " + getString(R.string.open_premium_no_colon) + " %s"
                    String.format(str, position.orderId, position.symbol1.name, type, String.format(Locale.US, "%." + AppManager.instance.validLotsLocation + "f", position.orderAmount), position.posTicketID)
                } else {
                    val str = getString(R.string.trade_hedge_ticket) + "%s, %s, %s, %s " + getString(R.string.trade_Buy_Now) + " %s"
                    val openPrice = String.format(Locale.US, "%." + AppManager.instance.validLotsLocation + "f", position.orderAmount)
                    String.format(str, position.orderId, position.symbol1.name, type, openPrice, String.format(Locale.US, "%." + position.symbol1.decimalDigits + "f", position.orderPrice))
                }
            activity?.let { it ->
                AlertDialog.Builder(it).setTitle(getString(R.string.btn_confirmation)).setMessage(confirmation)
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                        dialog.cancel()
                        mSelectedOrders.clear()
                        mSelectedOrders.add(position)
                        cancelSelectedOrders()
                    }.setNegativeButton(getString(R.string.btn_no)) { dialog, which -> }.show()
            }
        }

        dialogBinding.llModify.setOnClickListener {
            createdDialog?.dismiss()
            // A linked position ticket marks an SL/TP order, which is edited through UPDATE_SLTP;
            // any other order is edited as an entry.
            if (position.posTicketID > 0) dealsAction(ActionType.UPDATE_SLTP.value, position)
            else dealsAction(ActionType.UPDATE_ENTRY.value, position)
        }

        dialogBinding.llGoMarket.setOnClickListener {
            createdDialog?.dismiss()

            val type = position.stringFromLimitType
            // The message lists the symbol, order type, amount and order price for the user to
            // confirm.
            val str = getString(R.string.trade_market) + " %s, %s, %s " + getString(R.string.trade_Buy_Now) + " %s"
            val openPrice = String.format(Locale.US, "%." + AppManager.instance.validLotsLocation + "f", position.orderAmount)
            val buyPrice = String.format(Locale.US, "%." + position.symbol1.decimalDigits + "f", position.orderPrice)
            val confirmation =
                String.format(str, position.symbol1.name, type, openPrice, buyPrice)

            activity?.let { it ->
                AlertDialog.Builder(it).setTitle(getString(R.string.btn_confirmation)).setMessage(confirmation)
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                        dialog.cancel()
                        mSelectedOrders.clear()
                        mSelectedOrders.add(position)
                        // mSelectedOrders is filled before newPosition so its success callback can
                        // cancel this order once the market trade opens.
                        newPosition(position)
                    }.setNegativeButton(getString(R.string.btn_no)) { dialog, which -> }.show()
            }
        }
    }

    /**
     * Applies the same language and night-mode styling as setupPositionMenuColor, to the three
     * order rows.
     */
    private fun setupOrderMenuColor(dialogBinding : PopupOrdersBinding){
        val lang = AppManager.instance.currentLanguage()
        if (lang.equals("ar", true)) {
            dialogBinding.imgCancel.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgModify.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgGoMarket.setImageResource(R.drawable.arrow_left)
        }

        val isNightModeOn = ATraderApp.prefs.pull("is_night_mode", false)!!
        if (isNightModeOn) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgCancel.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgModify.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgGoMarket.setColorFilter(ATraderApp.appContext.getColor(R.color.white))

        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    /**
     * Packs a trade into extras for DoTradeActivity, which is started with request code 1.
     * Positions send their remaining open amount, and edited orders send their own price and
     * amount. Any other action on an order carries only ActionType, SL and TP. Exceptions raised
     * while building or starting the intent are printed and swallowed.
     */
    private fun dealsAction(actionType: Int, trade: Trade) {
        val intent = Intent(activity, DoTradeActivity::class.java)
        try {
            // A symbol id of 0 stops here with a toast, and no activity is started.
            if (trade.symbol1.id == 0) {
                Toast.makeText(activity, "You have no privilege on this script", Toast.LENGTH_SHORT).show()
                return
            }

            intent.putExtra("ActionType", actionType)
            intent.putExtra("SL", trade.sl)
            intent.putExtra("TP", trade.tp)
            if (trade.ticketID > 0) {
                intent.putExtra("TicketId", trade.ticketID)
                intent.putExtra("SymbolId", trade.symbol1.id)
                intent.putExtra("SymbolName", trade.symbol1.name)
                intent.putExtra("BuySell", trade.posType)
                // Sends the remaining open amount: a posAmount of 5.0 with 2.0 already closed
                // sends 3.0.
                intent.putExtra("Amount", trade.posAmount - trade.posClosedAmount)
            } else if (actionType == ActionType.UPDATE_ENTRY.value || actionType == ActionType.UPDATE_SLTP.value)
            {
                // Managed orders take their direction from the parent position found by
                // posTicketID. If no such position exists, the !! below throws, the catch swallows
                // it and nothing starts.
                val position = TradesRepository.getPositionById(trade.posTicketID)
                intent.putExtra("OrderId", trade.orderId)
                if (trade.orderType == 5) {
                    intent.putExtra("IsManagedOrder", true)
                    intent.putExtra("BuySell", position!!.posType)
                } else {
                    intent.putExtra("IsManagedOrder", false)
                    // Entry orders pass their orderType itself as the direction.
                    intent.putExtra("BuySell", trade.orderType)
                }
                intent.putExtra("OpenPrice", trade.orderPrice)
                intent.putExtra("Amount", trade.orderAmount)
                intent.putExtra("SymbolName", trade.symbol1.name)
                intent.putExtra("SymbolId", trade.symbol1.id)
            }

            startActivityForResult(intent, 1)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Pairs every sell with every buy of the same symbol, netting the amounts so that each pair
     * closes the smaller side. Example: one sell of 3.0 against buys of 1.0 and 1.0 yields two
     * forms of 1.0 each and leaves the sell at 1.0. Equal amounts zero both sides.
     */
    fun closeAllByHedge(position: Trade) {
        val symbolId = position.symbol1.id
        val allPosition = TradesRepository.mPositions

        // Position type 2 is sell, 1 is buy
        val sell = allPosition.filter { it.posType == 2 && it.symbol1.id == position.symbol1.id }
        val buy = allPosition.filter { it.posType == 1 && it.symbol1.id == position.symbol1.id }

        if (sell.isNotEmpty() && buy.isNotEmpty()) {
            val mCloseHedgeList = arrayListOf<DataModel.CloseByHedgeForm>()
            for (sellItem in sell) {
                for (buyItem in buy) {
                    // A fully matched sell ends its inner loop, and an already zeroed buy is
                    // skipped, so no pair of size 0 is sent.
                    if (sellItem.posAmount == 0.0) break
                    if (buyItem.posAmount == 0.0) continue
                    val amount: Double; val sellTicket = sellItem.ticketID; val buyTicket = buyItem.ticketID
                    if (sellItem.posAmount > buyItem.posAmount) {
                        amount = buyItem.posAmount
                        // setAmount changes the Trade objects held in TradesRepository.mPositions
                        // before the server replies, because filter keeps the same references.
                        sellItem.setAmount(sellItem.posAmount - buyItem.posAmount, true)
                        buyItem.setAmount(0.0, true)
                    } else {
                        amount = sellItem.posAmount
                        buyItem.setAmount(buyItem.posAmount - sellItem.posAmount, true)
                        sellItem.setAmount(0.0, true)
                    }

                    //Create the close by hedge item.
                    mCloseHedgeList.add(DataModel.CloseByHedgeForm(amount, "close all by hedge", "close all by hedge", sellTicket, buyTicket))
                }
            }

            // Whichever callback runs hides the HUD; a success shows no message.
            ATraderApp.mainActivity.showProgressHUD()
            TradesRepository.closeByHedge(mCloseHedgeList, object : RequestCallBack{
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                }

                override fun onFailure(th: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(th, null);
                }

            })
        } else {
            // Reached when the symbol lacks one side, for example when it has only buys.
            activity?.let {
                androidx.appcompat.app.AlertDialog.Builder(it).setMessage("There are no hedged positions")
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, which -> }.show()
            }
        }
    }

    /**
     * Turns each selected position into a market close form for its remaining amount at the
     * current shown price, then sends them all in one request.
     */
    fun closeSelectedPositions(){
        val positions = arrayListOf<DataModel.CloseMarketForm>()
        for (position in mSelectedPositions) {
            val symbol = position.symbol1!!
            // Stays 0.0 for any posType other than 1 or 2.
            var price = 0.0
            // A buy (1) closes at the bid, a sell (2) at the ask
            when (position.posType) {
                1 -> price = symbol.bidShown
                2 -> price = symbol.askShown
            }

            positions.add(DataModel.CloseMarketForm(position.posAmount - position.posClosedAmount, price, "", symbol.serverTime, position.ticketID))
        }

        ATraderApp.mainActivity.showProgressHUD()
        // The close alert flag is on only when at most one position is being closed.
        AppManager.instance.setShowCloseAlert(if (mSelectedPositions.size <= 1) true else false)
        TradesRepository.closeMarket(positions, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()

                //check operation from array
                if (message.isNotEmpty() && activity != null) {
                    // A message containing "No sell at loss" is replaced by a fixed localized
                    // text; any other non-empty message is shown under the server's name. Nothing
                    // is shown once the fragment has left its activity.
                    if (message.contains("No sell at loss", true)) {
                        val dialog = ATraderApp.mainActivity.commonOkDialog(getString(R.string.no_position_for_transfer), "", null)
                        dialog!!.show()
                    } else {
                        val dialog = ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)
                        dialog!!.show()
                    }
                }
            }

            override fun onFailure(th: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(th, null)
            }
        })
    }

    /**
     * Splits the selected orders by orderType: type 5 goes to cancelSltp and all others go to
     * cancelEntry. The two requests run independently, and each hides the shared HUD in its own
     * callbacks.
     */
    fun cancelSelectedOrders(){
        val entryOrderids = ArrayList(mSelectedOrders.filter { it.orderType != 5 }.map { it.orderId })
        val managedOrderids = ArrayList(mSelectedOrders.filter { it.orderType == 5 }.map { it.orderId })

        ATraderApp.mainActivity.showProgressHUD()
        if (entryOrderids.isNotEmpty()){
            TradesRepository.cancelEntry(entryOrderids, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    if (message.isNotEmpty() && activity != null) {
                        val dialog = ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)
                        dialog!!.show()
                    }
                }

                override fun onFailure(th: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(th, null)
                }
            })
        }

        if (managedOrderids.isNotEmpty()){
            TradesRepository.cancelSltp(managedOrderids, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    if (message.isNotEmpty() && activity != null) {
                        val dialog = ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)
                        dialog!!.show()
                    }
                }

                override fun onFailure(th: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(th, null)
                }
            })
        }
    }

    /**
     * Opens a market trade in the order's direction and amount at the current quote, then cancels
     * the orders held in mSelectedOrders once the server accepts.
     */
    fun newPosition(order: Trade) {
        // 1 = buy, 2 = sell; anything not recognised as a sell is treated as a buy
        var buyOrSell = 1
        val symbol = order.symbol1
        val orderType = order.stringFromLimitType
        if (orderType.equals("Buy Limit", true)
            || orderType.equals("Buy Stop", true)
        ) {
            buyOrSell = 1
        } else if (orderType.equals("Sell Limit", true)
            || orderType.equals("Sell Stop", true)
        ) {
            buyOrSell = 2
        }

        var price = 0.0
        when (buyOrSell) {
            // Opening uses the opposite side from closing: a buy takes the ask and a sell takes
            // the bid.
            1 -> price = symbol.askShown
            2 -> price = symbol.bidShown
        }

        ATraderApp.mainActivity.showProgressHUD()
        val userId = AppManager.instance.loggedInUserId.toInt()
        TradesRepository.newMarket(price, symbol.serverTime, "", order.orderAmount, "N/A", symbol.id, buyOrSell, userId, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                if (message.isNotEmpty() && activity != null) {
                    val dialog = ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)
                    dialog!!.show()
                }

                // Runs only on success, after any message dialog; a failed market request leaves
                // the pending order in place.
                cancelSelectedOrders()
            }

            override fun onFailure(th: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(th, null)
            }
        })
    }
}
