/*
 * Shows a searchable list of net deals and lets the user close part or all of a deal through a
 * chain of dialogs. Deals flow from the view model's netDealList LiveData into NetDealsAdapter,
 * and search text narrows the adapter's filteredList, which is what taps index into. A tap opens
 * showClosePopup, which checks the typed amount and passes it to closeConfirmAlert. On Yes,
 * closeMarketForms spreads that amount over the deal's source positions and
 * TradesRepository.closeMarket sends it, with showResponseAlert showing the reply. The
 * one-argument closeConfirmAlert instead calls closePositions, which closes every source
 * position's unclosed amount through RetrofitClient directly.
 */
package com.lanredor.moneyplant.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.api.RetrofitClient
import com.lanredor.moneyplant.data.model.DataModel
import com.lanredor.moneyplant.data.model.NetDeal
import com.lanredor.moneyplant.data.model.response.CloseMarketResponse
import com.lanredor.moneyplant.data.repository.ServersRepository
import com.lanredor.moneyplant.data.repository.TradesRepository
import com.lanredor.moneyplant.databinding.NetDealsFragmentBinding
import com.lanredor.moneyplant.databinding.PopupNetdealCloseBinding
import com.lanredor.moneyplant.interfaces.RecyclerViewTouchListener
import com.lanredor.moneyplant.view.adapter.NetDealsAdapter
import com.lanredor.moneyplant.view.viewmodel.NetDealsViewModel
import com.lanredor.BestBull.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.math.BigDecimal
import java.util.Locale

class NetDealsFragment : BaseFragment() {

    /**
     * The three lateinit fields are set in call order: binding in onCreateView, viewModel in
     * onActivityCreated, then mAdapter in setUpViews; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: NetDealsFragmentBinding
    private lateinit var viewModel: NetDealsViewModel
    private lateinit var mAdapter: NetDealsAdapter

    companion object {
        fun newInstance() = NetDealsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        toolBar()?.text = activity?.getString(me.ibrahimsn.lib.R.string.nav_app_bar_navigate_up_description)

        binding = NetDealsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // ViewModelProvider(this) scopes the view model to this fragment, so it is reused while
        // the fragment instance lives rather than recreated on each call.
        viewModel = ViewModelProvider(this).get(NetDealsViewModel::class.java)
        // setUpViews must run before setUpObservers, because LiveData hands an existing value to a
        // new observer at once and that observer calls mAdapter.setDeals.
        setUpViews()
        setUpObservers()
    }

    override fun onResume() {
        super.onResume()
        // Hides the soft keyboard opened for the search field each time the fragment comes back to
        // the foreground.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchNetDeals)
    }

    fun setUpViews() {
        // The adapter starts on an empty list; real deals arrive later through the netDealList
        // observer.
        val deals = ArrayList<NetDeal>()
        mAdapter = NetDealsAdapter(deals, binding.rvNetDeals)
        binding.rvNetDeals.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter

            //устанавливаем к recycler view разделитель
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // With no item animator, rows are redrawn in place on each update without change or
            // move animations.
            itemAnimator = null
        }

        // Search View
        binding.searchNetDeals.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {

                // A null query skips setQuery, but filter still runs with the raw text, so the
                // adapter's stored query and the active filter are updated separately.
                newText?.let { mAdapter.setQuery(it) }

                mAdapter.filter.filter(newText)
                // Returning false from both callbacks leaves SearchView's default handling in
                // place.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

        })

        binding.rvNetDeals.addOnItemTouchListener(
            RecyclerViewTouchListener(
                ATraderApp.appContext,
                binding.rvNetDeals,
                object : RecyclerViewTouchListener.ClickListener {
                    override fun onClick(view: View, position: Int, e: MotionEvent) {

                        // Taps do nothing at all when the current server has
                        // showNetDealsCloseItems off.
                        if (!ServersRepository.currentServer.showNetDealsCloseItems) return;
                        // The position is checked against filteredList, the list on screen after
                        // searching, so a stale or NO_POSITION index (-1) is ignored instead of
                        // throwing.
                        if (position >= 0 && position < mAdapter.filteredList.size) {
                            val deal = mAdapter.filteredList[position]
                            showClosePopup(deal)
                        }
                    }

                    override fun onLongClick(view: View?, position: Int) {
                        Log.e("Long Click", position.toString())
                        // Long press is left entirely to the adapter, which receives the
                        // RecyclerView and the tapped position.
                        mAdapter.onLongClickItem(binding.rvNetDeals, position)
                    }
                })
        )
    }

    fun setUpObservers() {
        // Observe Net Deals
        viewModel.netDealList.observe(viewLifecycleOwner) { netDeals ->
            mAdapter.setDeals(netDeals)
        }
    }

    private fun showClosePopup(deal: NetDeal) {
        val dialogView = PopupNetdealCloseBinding.inflate(layoutInflater)
        // Null when the fragment has no activity; the later dismiss call is then skipped.
        val dialog = activity?.let { AlertDialog.Builder(it).setView(dialogView.root).show() }

        val amountText =
            String.format(
                Locale.US,
                "%." + AppManager.instance.validLotsLocation + "f",
                deal.amount
            )

        dialogView.tvMaxAmount.text =
            String.format(ATraderApp.appContext.getString(R.string.close_amount_tip), amountText)
        // The input starts at the full deal amount, so tapping close without editing closes the
        // whole deal.
        dialogView.etAmount.setText(amountText)

        dialogView.bClose.setOnClickListener {
            hideKeyboardFrom(ATraderApp.appContext, dialogView.etAmount)

            // Returns before the popup is dismissed, so an empty or non-numeric field shows the
            // error and leaves the popup open.
            if (dialogView.etAmount.text.toString().toDoubleOrNull() == null) {
                // show an error
                val errorMessage = ATraderApp.appContext.getString(R.string.multi_requests_delete_confirmation)
                val alertDialogBuilder = AlertDialog.Builder(ATraderApp.mainActivity)
                alertDialogBuilder
                    .setTitle(AppManager.instance.currentServerName)
                    .setMessage(errorMessage)
                    .setPositiveButton(android.R.string.ok) { dia, _ ->
                        dia.cancel()
                    }

                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
                return@setOnClickListener
            }

            // The popup is dismissed before the range check, so an amount above the deal closes it
            // and the user must tap the row again after the error.
            dialog?.dismiss()
            val amount = dialogView.etAmount.text.toString().toDouble()
            // Amounts above the deal's total are refused, e.g. deal.amount 1.5 and input 2 shows
            // the error quoting "1.50"; smaller values, including zero, pass on to confirmation.
            if (amount > deal.amount) {
                // show a error
                val errorMessage =
                    String.format(
                        ATraderApp.appContext.getString(R.string.close_amount_error),
                        amountText
                    )
                val alertDialogBuilder = AlertDialog.Builder(ATraderApp.mainActivity)
                alertDialogBuilder
                    .setTitle(AppManager.instance.currentServerName)
                    .setMessage(errorMessage)
                    .setPositiveButton(android.R.string.ok) { dia, _ ->
                        dia.cancel()
                    }
                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
                return@setOnClickListener
            }

            closeConfirmAlert(deal, amount)
        }
    }

    /**
     * Closes each source position in full: its unclosed amount is posAmount minus posClosedAmount,
     * sent with an empty second field and the position's ticketID.
     */
    fun closePositions(deal: NetDeal) {
        var positionsWithAmount = ArrayList<DataModel.CloseMarketForm2>()
        for (sourcePosition in deal.sourcePositions) {
            val amount =
                sourcePosition.posAmount - sourcePosition.posClosedAmount
            positionsWithAmount.add(
                DataModel.CloseMarketForm2(amount, "", sourcePosition.ticketID)
            )
        }

        val request = DataModel.CloseMarketRequest2(positionsWithAmount)
        val response = RetrofitClient.apiInterface.closeMarket(request)

        // Progress is shown before enqueue and hidden on every branch of both callbacks; Retrofit
        // on Android runs these callbacks on the main thread, so UI calls are allowed there.
        ATraderApp.mainActivity.showProgressHUD()
        // The same flag is set before the request in closeConfirmAlert's Yes handler too.
        AppManager.instance.showCloseAlert = true
        response.enqueue(object : Callback<CloseMarketResponse> {
            override fun onResponse(
                call: Call<CloseMarketResponse>,
                response: Response<CloseMarketResponse>
            ) {
                val code = response.code()
                // Only 200 and 201 count as success; any other code passes the error body text, or
                // null when there is none, to showError.
                if (code == 200 || code == 201) {
                    ATraderApp.mainActivity.hideProgressHUD()

                    // Shadows the outer response with the body's data; a missing body or data
                    // gives an empty message and no dialog.
                    val response = response.body()?.data
                    val msg =
                        if (response == null) "" else TradesRepository.parseResponse(response)
                    // The activity check skips the dialog when the fragment was detached while the
                    // request was pending.
                    if (msg.isNotEmpty() && activity != null) {
                        // A case-insensitive match on this phrase swaps the server text for a
                        // fixed localized title with an empty message.
                        if (msg.contains("No sell at loss", true)) {
                            ATraderApp.mainActivity.commonOkDialog(
                                getString(R.string.no_position_for_transfer), "", null
                            )!!.show()
                        } else {
                            ATraderApp.mainActivity.commonOkDialog(
                                AppManager.instance.currentServerName,
                                msg,
                                null
                            )!!.show()
                        }
                    }

                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), null)
                    ATraderApp.mainActivity.hideProgressHUD()
                }
            }

            // Reached on network or conversion errors, where there is no HTTP code to check.
            override fun onFailure(call: Call<CloseMarketResponse>, t: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(t, null)
            }

        })
    }

    /**
     * Builds a confirmation that fills the resource's format slots in order with deal type, symbol
     * name and the amount formatted like the popup; Yes sends the split produced by
     * closeMarketForms, No only lets the dialog close.
     */
    private fun closeConfirmAlert(deal: NetDeal, amount: Double) {

        val actionNetDeal = getString(R.string.multi_alert_delete_confirmation)
        val amountText =
            String.format(
                Locale.US,
                "%." + AppManager.instance.validLotsLocation + "f",
                amount
            )

        val message =
            java.lang.String.format(actionNetDeal, deal.type, deal.symbolName, amountText)

        val alertDialogBuilder = activity?.let { AlertDialog.Builder(it) }
        alertDialogBuilder?.let {
            it
                .setTitle(getString(R.string.nettrade_alert_btn_deliver))
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_yes)) { dia, _ ->
                    dia.cancel()

                    ATraderApp.mainActivity.showProgressHUD()
                    AppManager.instance.showCloseAlert = true
                    TradesRepository.closeMarket(
                        closeMarketForms(deal, amount),
                        object : RequestCallBack {
                            override fun onSuccess(msg: String) {
                                ATraderApp.mainActivity.hideProgressHUD()
                                // An empty success message means nothing to report, so only the
                                // progress indicator goes away.
                                if (msg.isNotEmpty()) {
                                    showResponseAlert(msg)
                                }
                            }

                            override fun onFailure(throwable: Throwable) {
                                ATraderApp.mainActivity.hideProgressHUD()
                                AppManager.instance.showError(throwable, null)
                            }
                        })
                }
                .setNegativeButton(getString(R.string.btn_no)) { _, _ ->
                }
            val alertDialog: AlertDialog = it.create()
            alertDialog.show()
        }
    }

    /**
     * Full-close variant: the message lists the number of source positions, the symbol and the
     * whole deal amount, and Yes calls closePositions with no amount to split.
     */
    private fun closeConfirmAlert(deal: NetDeal) {
        val actionNetDeal = getString(R.string.net_deal_empty_amount)
        val posCount = deal.sourcePositions.size

        val message = actionNetDeal.plus(" ").plus("(${posCount} ${deal.type.toString()})")
            .plus(" ")
            .plus(getString(R.string.net_deals))
            .plus(" ").plus("(${deal.symbolName.toString()})")
            .plus(" ")
            .plus(getString(R.string.nettrade_alert_btn_confirm))
            .plus(" ")
            .plus(
                "(${
                    String.format(
                        Locale.US,
                        "%." + AppManager.instance.validLotsLocation + "f",
                        deal.amount
                    )
                })"
            )
            .plus(". ").plus(getString(R.string.nettrade_dialogue_error))


        val alertDialogBuilder = activity?.let { AlertDialog.Builder(it) }
        alertDialogBuilder?.let {
            it
                .setTitle(getString(R.string.nettrade_alert_btn_deliver))
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_yes)) { dia, _ ->
                    dia.cancel()

                    closePositions(deal)
                }
                .setNegativeButton(getString(R.string.btn_no)) { _, _ ->
                }
            val alertDialog: AlertDialog = it.create()
            alertDialog.show()
        }
    }

    /**
     * Spreads amount over source positions in ascending ticketID order, taking as much as each can
     * give, e.g. 2.5 against tickets 10 (remaining 1.0), 11 (2.0), 12 (3.0) yields 1.0 on 10, 1.5
     * on 11 and nothing on 12.
     */
    private fun closeMarketForms(deal: NetDeal, amount: Double): ArrayList<DataModel.CloseMarketForm> {
        var positionsWithAmount = ArrayList<DataModel.CloseMarketForm>()

        if (deal.sourcePositions.size > 1) {
            // sortBy reorders the deal's own list in place, so the deal keeps that ticket order
            // after this call.
            deal.sourcePositions.sortBy {
                it.ticketID
            }
        }

        // BigDecimal.valueOf uses the double's shortest decimal text, so repeated subtraction does
        // not leave binary remainders such as 0.30000000000000004 that would keep the loop going.
        var remaining = BigDecimal.valueOf(amount)
        var i = 0
        // Stops once the amount is used up or positions run out; if the positions hold less than
        // amount, the leftover is not sent anywhere.
        while (remaining > BigDecimal.ZERO && i < deal.sourcePositions.size) {
            val sourcePosition = deal.sourcePositions[i]
            val symbol = sourcePosition.symbol
            // A position without a symbol has no price or server time, so it is passed over and
            // its amount is not counted against remaining.
            if (symbol == null) {
                // skip positions without a symbol
                i++
                continue
            }

            val amountToClose =
                if (remaining > BigDecimal.valueOf(sourcePosition.remainingAmount.toDouble())) {
                    BigDecimal.valueOf(sourcePosition.remainingAmount.toDouble())
                } else {
                    remaining
                }

            // posType 1 takes the symbol's shown bid, 2 its shown ask, and any other value sends a
            // price of 0.0.
            val price = when (sourcePosition.posType) {
                1 -> symbol.bidShown
                2 -> symbol.askShown
                else -> 0.0
            }

            positionsWithAmount.add(
                DataModel.CloseMarketForm(
                    amountToClose.toDouble(),
                    price,
                    "Net Deal Close",
                    symbol.serverTime,
                    sourcePosition.ticketID
                )
            )

            // Subtracting the capped amount makes remaining zero exactly when the last needed
            // position is reached, ending the loop.
            remaining -= amountToClose
            i++
        }
        return positionsWithAmount
    }

    /**
     * Connection failures whose text contains "failed to connect to" are replaced by a fixed
     * resource string before the same phrase checks used in closePositions.
     */
    fun showResponseAlert(msg: String) {
        var message = msg
        if (message.contains("failed to connect to", true)) {
            message = ATraderApp.appContext.getString(R.string.exposed_dropdown_menu_content_description)
        }

        if (message.contains("No sell at loss", true)) {
            ATraderApp.mainActivity.commonOkDialog(
                ATraderApp.appContext.getString(R.string.no_position_for_transfer), "", null
            )!!.show()
        } else {
            // This branch uses the platform android.app.AlertDialog, not the AppCompat one used
            // elsewhere in this class, titled with the current server name.
            val alertDialogBuilder = android.app.AlertDialog.Builder(ATraderApp.mainActivity)
            alertDialogBuilder
                .setTitle(AppManager.instance.currentServerName)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    dialog.cancel()
                }
            val alertDialog = alertDialogBuilder.create()
            alertDialog.show()
        }
    }
}
