/*
 * Shows a searchable list of net deals and lets the user close all or part of the positions behind
 * a deal. The view model's netDealList feeds the adapter. The search box narrows the adapter's
 * filtered list. A tap on a filtered row opens an amount popup, but only if the current server
 * allows it. The amount is checked, confirmed, split across source positions by closeMarketForms
 * and sent through TradesRepository.closeMarket, with results shown as dialogs. closePositions and
 * the one-argument closeConfirmAlert instead close every source position in full through a direct
 * Retrofit call; setUpViews must run before setUpObservers because the observer writes into
 * mAdapter.
 */
package com.lanredor.venxtrader.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.NetDeal
import com.lanredor.venxtrader.data.model.response.CloseMarketResponse
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.databinding.NetDealsFragmentBinding
import com.lanredor.venxtrader.databinding.PopupNetdealCloseBinding
import com.lanredor.venxtrader.interfaces.RecyclerViewTouchListener
import com.lanredor.venxtrader.view.adapter.NetDealsAdapter
import com.lanredor.venxtrader.view.viewmodel.NetDealsViewModel
import java.math.BigDecimal
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NetDealsFragment : BaseFragment() {

    /**
     * binding is set in onCreateView, while viewModel and mAdapter are set in onActivityCreated;
     * reading any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: NetDealsFragmentBinding
    private lateinit var viewModel: NetDealsViewModel
    private lateinit var mAdapter: NetDealsAdapter

    companion object {
        fun newInstance() = NetDealsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // toolBar() may return null, in which case the title is not set.
        toolBar()?.text = this.activity?.getString(me.ibrahimsn.lib.R.string.nav_app_bar_navigate_up_description)
        binding = NetDealsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same view model instance is returned for the fragment's
        // lifetime.
        viewModel = ViewModelProvider(this).get(NetDealsViewModel::class.java)
        setUpViews()
        setUpObservers()
    }

    override fun onResume() {
        super.onResume()
        // Hides the soft keyboard tied to the search field each time the fragment returns to the
        // foreground.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchNetDeals)
    }

    //region SETUP FUNCTIONS
    fun setUpViews() {

        // Starts empty; rows arrive only when the netDealList observer calls setDeals.
        mAdapter = NetDealsAdapter(ArrayList(), binding.rvNetDeals)
        binding.rvNetDeals.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            // With no item animator, list updates redraw rows without change animations.
            itemAnimator = null
        }

        binding.searchNetDeals.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // The adapter's query is stored only for non-null text, yet the filter runs even
                // for null; returning false leaves default SearchView handling in place.
                newText?.let {
                    mAdapter.setQuery(it)
                }
                mAdapter.filter.filter(newText)
                return false
            }
        })
        binding.rvNetDeals.addOnItemTouchListener(
            RecyclerViewTouchListener(ATraderApp.appContext,
                binding.rvNetDeals,
                object : RecyclerViewTouchListener.ClickListener {

                    override fun onClick(view: View, position: Int, e: MotionEvent) {
                        // Taps do nothing unless the current server has showNetDealsCloseItems
                        // set.
                        if (!ServersRepository.getCurrentServer().showNetDealsCloseItems)
                            return
                        // The position indexes the filtered list, because that is what the rows
                        // show; a negative or out-of-range position is ignored.
                        if (position < 0 || position >= mAdapter.filteredList.size)
                            return
                        val deal = mAdapter.filteredList[position]
                        showClosePopup(deal)
                    }

                    override fun onLongClick(view: View, position: Int) {
                        Log.e("Long Click", position.toString())
                        mAdapter.onLongClickItem(binding.rvNetDeals, position)
                    }
                }
            )
        )
    }

    fun setUpObservers() {
        // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        viewModel.netDealList.observe(viewLifecycleOwner, Observer {
            mAdapter.setDeals(it)
        })
    }
    //endregion


    fun closePositions(deal: NetDeal) {
        // One form per source position, each asking for its remaining amount; for example,
        // posAmount 5 with posClosedAmount 2 requests 3.
        val close = ArrayList<DataModel.CloseMarketForm2>()
        for (trade in deal.sourcePositions) {
            close.add(
                DataModel.CloseMarketForm2(
                    trade.posAmount - trade.posClosedAmount, "", trade.ticketID
                )
            )
        }

        val request = DataModel.CloseMarketRequest2(close)
        val service = RetrofitClient.getApiInterface()
        val call = service.closeMarket(request)

        // The HUD is shown before the request, and each response and failure branch hides it
        // again.
        ATraderApp.mainActivity.showProgressHUD()
        AppManager.getInstance().setShowCloseAlert(true)
        call.enqueue(
            object : Callback<CloseMarketResponse> {
                override fun onResponse(
                    call: Call<CloseMarketResponse>,
                    response: Response<CloseMarketResponse>
                ) {

                    // Only 200 and 201 count as success; any other code passes the raw error body
                    // text to showError.
                    when (response.code()) {
                        200, 201 -> {
                            ATraderApp.mainActivity.hideProgressHUD()

                            var msg = ""
                            // Shadows the Response parameter with the parsed body, which may be
                            // null; then msg stays empty and no dialog appears.
                            val response: CloseMarketResponse? = response.body()
                            if (response?.data != null) {
                                msg = TradesRepository.parseResponse(response.data!!)
                            }

                            // A dialog appears only for a non-empty message while the fragment is
                            // still attached to an activity.
                            if (msg.count() > 0 && activity != null) {
                                // A case-insensitive match replaces the server text with the
                                // localized no_position_for_transfer string.
                                if (msg.contains(
                                        "No sell at loss",
                                        true
                                    )
                                ) {
                                    val dialog =
                                        ATraderApp.mainActivity.commonOkDialog(
                                            getString(R.string.no_position_for_transfer),
                                            "",
                                            null
                                        )
                                    // The !! throws if commonOkDialog returns null.
                                    dialog!!.show()
                                } else {
                                    val dialog = ATraderApp.mainActivity.commonOkDialog(
                                        AppManager.getInstance().getCurrentServerName(),
                                        msg,
                                        null
                                    )
                                    dialog!!.show()
                                }
                            }

                        }
                        else -> {
                            AppManager.getInstance().showError(response.errorBody()?.string(), null)
                            ATraderApp.mainActivity.hideProgressHUD()
                        }
                    }
                }

                // Reached when the call cannot complete, for example through a network error,
                // rather than on an HTTP error code.
                override fun onFailure(call: Call<CloseMarketResponse>, throwable: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.getInstance().showError(throwable, null)
                }
            }
        )
    }

    private fun closeConfirmAlert(deal: NetDeal) {
        // Joins several string resources with the count of source positions, type, symbol and
        // amount. The amount uses getValidLotsLocation decimals, so with 2 decimals an amount of
        // 1.5 reads "1.50", and Locale.US keeps a dot separator.
        val message = "${getString(R.string.net_deal_empty_amount)} (" +
                "${deal.sourcePositions.size} ${deal.type.toString()}) " +
                "${getString(R.string.net_deals)} (${deal.symbolName.toString()}) " +
                "${getString(R.string.nettrade_alert_btn_confirm)} " +
                "(${
                    String.format(
                        Locale.US,
                        "%." + AppManager.getInstance().getValidLotsLocation() + "f",
                        deal.amount
                    )
                }). " +
                getString(R.string.nettrade_dialogue_error)
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.nettrade_alert_btn_deliver))
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                    dialog.cancel()
                    // Closes every source position in full instead of using the amount shown in
                    // the message.
                    closePositions(deal)

                }
                .setNegativeButton(getString(R.string.btn_no)) { dialog, which ->

                }.show()
        }
    }

    private fun closeConfirmAlert(
        deal: NetDeal,
        amount: Double
    ) {
        // The resource is used as a format string taking type, symbol and formatted amount, in
        // that order.
        val text = getString(R.string.multi_alert_delete_confirmation)
        val message = String.format(
            text,
            deal.type,
            deal.symbolName,
            String.format(
                Locale.US,
                "%." + AppManager.getInstance().getValidLotsLocation() + "f",
                amount
            )
        )
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.nettrade_alert_btn_deliver))
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                    dialog.cancel()
                    ATraderApp.mainActivity.showProgressHUD()
                    AppManager.getInstance().setShowCloseAlert(true)
                    // The entered amount is split across positions by closeMarketForms before
                    // sending.
                    TradesRepository.closeMarket(
                        closeMarketForms(deal, amount),
                        object : RequestCallBack {
                            override fun onSuccess(message: String) {
                                ATraderApp.mainActivity.hideProgressHUD()
                                // An empty success message shows no alert.
                                if (message.isNotEmpty()) {
                                    showResponseAlert(message)
                                }
                            }

                            override fun onFailure(throwable: Throwable) {
                                ATraderApp.mainActivity.hideProgressHUD()
                                AppManager.getInstance().showError(throwable, null)
                            }
                        })
                }
                .setNegativeButton(getString(R.string.btn_no)) { dialog, which ->

                }.show()
        }
    }

    private fun showClosePopup(deal: NetDeal) {
        val dialogueBinding =
            PopupNetdealCloseBinding.inflate(layoutInflater)
        // With no activity attached, builder and dialog stay null, so the ?.dismiss() below does
        // nothing.
        val builder = activity?.let { AlertDialog.Builder(it).setView(dialogueBinding.root) }
        val dialog = builder?.show()

        // Formatted once, this string serves as the tip, the prefilled value and the over-limit
        // error text.
        val amount = String.format(
            Locale.US,
            "%." + AppManager.getInstance().getValidLotsLocation() + "f",
            deal.amount
        )
        dialogueBinding.tvMaxAmount.text = String.format(
            ATraderApp.appContext.getString(R.string.close_amount_tip),
            amount
        )
        // Prefilling the full amount means a full close needs only the Close tap.
        dialogueBinding.etAmount.setText(amount)

        dialogueBinding.bClose.setOnClickListener {

            hideKeyboardFrom(ATraderApp.appContext, dialogueBinding.etAmount)
            // Blank or non-numeric input shows an error dialog and keeps the popup open.
            if (dialogueBinding.etAmount.text.toString().toDoubleOrNull() == null) {
                val dialogue =
                    ATraderApp.appContext.getString(R.string.multi_requests_delete_confirmation)
                AlertDialog
                    .Builder(ATraderApp.mainActivity)
                    .setTitle(AppManager.getInstance().getCurrentServerName())
                    .setMessage(dialogue)
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        dialog.cancel()
                    }.show()
            } else {
                // The popup closes before the range check, so an over-limit entry leaves it closed
                // and the row must be tapped again.
                dialog?.dismiss()
                val d = dialogueBinding.etAmount.text.toString().toDouble()
                // Amounts equal to the deal total are allowed. With a total of 2.0, entering 2.5
                // shows the error, while 2.0 goes on to confirmation.
                if (d > deal.amount.toDouble()) {
                    val dialogue = String.format(
                        ATraderApp.appContext.getString(R.string.close_amount_error),
                        amount
                    )

                    AlertDialog
                        .Builder(ATraderApp.mainActivity)
                        .setTitle(AppManager.getInstance().getCurrentServerName())
                        .setMessage(dialogue)
                        .setPositiveButton(android.R.string.ok) { dialog, which ->
                            dialog.cancel()
                        }.show()
                } else
                    closeConfirmAlert(deal, d)
            }
        }
    }

    // Spreads the amount over the source positions, lowest ticket first
    private fun closeMarketForms(
        deal: NetDeal,
        amount: Double
    ): ArrayList<DataModel.CloseMarketForm> {
        // BigDecimal keeps repeated subtractions exact; for example, 0.3 minus 0.1 twice leaves
        // exactly 0.1, where Double would drift.
        var count = BigDecimal.valueOf(amount)
        val closeMarketForms: ArrayList<DataModel.CloseMarketForm> = ArrayList()
        if (deal.sourcePositions.size > 1) {
            // Sorts the deal's own list in place, so the new ticket order persists on the deal
            // object.
            deal.sourcePositions.sortBy { it.ticketID }
        }
        var i = 0

        while (count > BigDecimal.ZERO && i < deal.sourcePositions.size) {
            val trade = deal.sourcePositions[i]
            val item = trade.symbol
            // Positions without a symbol are skipped and consume none of the amount.
            if (item == null) {
                i++
                continue
            }

            // c is the smaller of what is left to close and this position's remaining amount.
            // Closing 2.5 over positions with 1.0 and 2.0 remaining yields forms of 1.0 and 1.5.
            var c = if (count > BigDecimal.valueOf(trade.getRemainingAmount().toDouble()))
                BigDecimal.valueOf(trade.getRemainingAmount().toDouble()) else count
            var cp = 0.0
            // posType 1 takes bidShown and 2 takes askShown; any other type keeps a price of 0.0.
            when (trade.posType) {
                1 -> cp = item.bidShown.toDouble()
                2 -> cp = item.askShown.toDouble()
            }
            closeMarketForms.add(
                DataModel.CloseMarketForm(
                    c.toDouble(),
                    cp,
                    "Net Deal Close",
                    item.serverTime,
                    trade.ticketID
                )
            )
            // The loop stops once count reaches zero or the positions run out; a zero or negative
            // amount produces an empty list.
            count -= c
            i++
        }
        return closeMarketForms
    }

    fun showResponseAlert(msg: String) {

        // A case-insensitive "failed to connect to" is swapped for a string resource.
        val alertMsg = if (msg.contains(
                "failed to connect to",
                true
            )
        ) {
            ATraderApp.appContext.getString(R.string.exposed_dropdown_menu_content_description)
        } else
            msg
        // Same substitution as in closePositions, this time matched on the possibly swapped text.
        if (alertMsg.contains("No sell at loss", true)) {
            val dialog =
                ATraderApp.mainActivity.commonOkDialog(
                    ATraderApp.appContext.getString(R.string.no_position_for_transfer),
                    "",
                    null
                )
            dialog!!.show()
        } else
            android.app.AlertDialog.Builder(ATraderApp.mainActivity)
                .setTitle(AppManager.getInstance().getCurrentServerName())
                .setMessage(alertMsg)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    dialog.cancel()
                }.show()
    }
}
