/*
 * Displays net deals from NetDealsViewModel in a searchable RecyclerView and lets the user close
 * them. LiveData from the view model feeds NetDealsAdapter, and search text filters the adapter's
 * list. When the current server allows it, tapping a filtered row opens an amount popup. The
 * amount is then checked, confirmed in an alert and spread by closeMarketForms into per-position
 * forms sent through TradesRepository. A second path, closePositions, closes the whole remaining
 * amount of each source position in one Retrofit call. Both paths show the main activity's
 * progress HUD, set AppManager's close-alert flag, and end by hiding the HUD and showing a result
 * or error dialog.
 */
package com.quarilor.bbatrade.view.fragment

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
import com.lanredor.BestBull.R
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.api.RequestCallBack
import com.quarilor.bbatrade.data.api.RetrofitClient
import com.quarilor.bbatrade.data.model.DataModel.CloseMarketForm
import com.quarilor.bbatrade.data.model.DataModel.CloseMarketForm2
import com.quarilor.bbatrade.data.model.DataModel.CloseMarketRequest2
import com.quarilor.bbatrade.data.model.NetDeal
import com.quarilor.bbatrade.data.model.response.CloseMarketResponse
import com.quarilor.bbatrade.data.repository.ServersRepository
import com.quarilor.bbatrade.data.repository.TradesRepository
import com.quarilor.bbatrade.databinding.NetDealsFragmentBinding
import com.quarilor.bbatrade.databinding.PopupNetdealCloseBinding
import com.quarilor.bbatrade.interfaces.RecyclerViewTouchListener
import com.quarilor.bbatrade.view.adapter.NetDealsAdapter
import com.quarilor.bbatrade.view.viewmodel.NetDealsViewModel
import java.math.BigDecimal
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NetDealsFragment : BaseFragment()  {

    companion object {
        fun newInstance(): NetDealsFragment {
            return NetDealsFragment()
        }
    }

    private lateinit var viewModel: NetDealsViewModel
    /**
     * Its filteredList is what the click handler indexes, so row positions refer to the filtered
     * view, not the full deal list.
     */
    private lateinit var mAdapter: NetDealsAdapter
    /**
     * Set in onCreateView, so any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: NetDealsFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        toolBar()?.text = activity?.getString(me.ibrahimsn.lib.R.string.nav_app_bar_navigate_up_description)
        binding = NetDealsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so binding already exists.
        viewModel = ViewModelProvider(this).get(NetDealsViewModel::class.java)
        setUpViews()
        // Must follow setUpViews, because the observer calls mAdapter.setDeals and mAdapter is
        // only assigned there.
        setUpObservers()
    }

    override fun onResume() {
        super.onResume()
        // Clears any keyboard left open for the search field when the screen returns to the
        // foreground.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchNetDeals)
    }
    fun setUpViews() {
        mAdapter = NetDealsAdapter(ArrayList(), binding.rvNetDeals)
        binding.let {
            it.rvNetDeals.setHasFixedSize(true)
            it.rvNetDeals.layoutManager = LinearLayoutManager(activity)
            it.rvNetDeals.adapter = mAdapter
            it.rvNetDeals.addItemDecoration(DividerItemDecoration(it.rvNetDeals.context, DividerItemDecoration.VERTICAL))
            // With no animator, rows update in place without change animations on each refresh.
            it.rvNetDeals.itemAnimator = null

            it.searchNetDeals.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // The query is stored only for non-null text, but the filter still runs on
                    // null.
                    newText?.let {
                        mAdapter.query = it
                    }
                    mAdapter.filter.filter(newText)
                    // Returning false leaves the SearchView to apply its default handling as well.
                    return false
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }
            })


            it.rvNetDeals.addOnItemTouchListener(
                RecyclerViewTouchListener(ATraderApp.appContext, it.rvNetDeals,
                    object : RecyclerViewTouchListener.ClickListener {
                        override fun onClick(view: View, position: Int, e: MotionEvent) {
                            // The close popup is gated per server, so on servers without this flag
                            // a tap does nothing.
                            if (!ServersRepository.getCurrentServer().showNetDealsCloseItems) {
                                return
                            }
                            // Guards against taps that do not land on a row (for example a
                            // position of -1) and against a stale index after the filtered list
                            // shrinks.
                            if (position >= 0 && position < mAdapter.filteredList.size) {
                                showClosePopup(mAdapter.filteredList[position] as NetDeal)
                            }
                        }

                        override fun onLongClick(view: View, position: Int) {
                            Log.e("Long Click", position.toString())
                            mAdapter.onLongClickItem(it.rvNetDeals, position)
                        }
                    }))
        }
    }

    fun setUpObservers() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and restart with
        // a new view.
        viewModel.getNetDealList().observe(viewLifecycleOwner, { netDealList ->
            mAdapter.setDeals(netDealList)
        })
    }

    fun closePositions(deal: NetDeal) {
        val secForwards = mutableListOf<CloseMarketForm2>()
        for (t in deal.sourcePositions) {
            // Only the still-open part is sent. For example, a posAmount of 2.0 with 0.5 already
            // closed sends 1.5.
            val amount = t.posAmount - t.posClosedAmount
            secForwards.add(CloseMarketForm2(amount, "", t.ticketID))
        }
        val request = CloseMarketRequest2(secForwards)
        val call: Call<CloseMarketResponse> =
            RetrofitClient.getApiInterface().closeMarket(request)
        ATraderApp.mainActivity.showProgressHUD()
        AppManager.getInstance().setShowCloseAlert(true)
        call.enqueue(object : Callback<CloseMarketResponse?> {
            override fun onResponse(
                call: Call<CloseMarketResponse?>,
                response: Response<CloseMarketResponse?>){

                // Both 200 and 201 count as success. On success, the parsed message decides
                // whether any dialog appears, and an empty message shows nothing.
                if (response.code() == 200 || response.code() == 201) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    val body = response.body()
                    var msg = ""
                    body?.data?.let {
                        msg = TradesRepository.parseResponse(it)
                    }
                    // Checks activity because getString needs an attached context and would throw
                    // after the fragment is detached.
                    if (msg.isNotEmpty() && activity != null) {
                        // The match is case-insensitive. That reply is replaced by a localized
                        // title with no message body.
                        if (msg.contains("No sell at loss", true)) {
                            ATraderApp.mainActivity.commonOkDialog(getString(R.string.no_position_for_transfer), "", null)!!.show()
                        } else {
                            ATraderApp.mainActivity.commonOkDialog(AppManager.getInstance().currentServerName, msg, null)!!.show()
                        }
                    }
                } else {
                    // The raw error body text is handed to AppManager to display. The HUD is
                    // hidden after the error is shown here, but before it in onFailure.
                    AppManager.getInstance().showError(response.errorBody()?.string(), null)
                    ATraderApp.mainActivity.hideProgressHUD()
                }
            }

            override fun onFailure(call: Call<CloseMarketResponse?>, t: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.getInstance().showError(t, null)
            }
        })
    }

    private fun closeConfirmAlert(netDeal: NetDeal) {
        var alertTxt = getString(R.string.net_deal_empty_amount)
        // Builds the message from the number of source positions, the deal type, the symbol and
        // the amount. The amount is formatted with validLotsLocation decimals, so 1.5 with 2
        // decimals reads "1.50".
        alertTxt = "$alertTxt (${netDeal.sourcePositions.size} ${netDeal.type.toString()}) ${getString(R.string.net_deals)} (${netDeal.symbolName.toString()}) ${getString(R.string.nettrade_alert_btn_confirm)} (${String.format(Locale.US, "%." + AppManager.getInstance().validLotsLocation + "f", netDeal.amount)}). ${getString(R.string.nettrade_dialogue_error)}"
        activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.nettrade_alert_btn_deliver))
                .setMessage(alertTxt)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, id ->
                    dialog.cancel()
                    // Confirming closes every source position in full through closePositions. The
                    // cancel button does nothing.
                    closePositions(netDeal)
                }
                .setNegativeButton(getString(R.string.btn_no)){ id, a -> }
            builder.show()
        }
    }

    private fun closeConfirmAlert(netDeal: NetDeal, amount: Double) {
        // The format string receives type, symbol and the formatted requested amount, in that
        // order.
        var alertTxt = String.format(getString(R.string.multi_alert_delete_confirmation), netDeal.type, netDeal.symbolName, String.format(Locale.US, "%." + AppManager.getInstance().validLotsLocation + "f", amount))

        activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.nettrade_alert_btn_deliver))
                .setMessage(alertTxt)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, id ->
                    dialog.cancel()

                    ATraderApp.mainActivity.showProgressHUD()
                    AppManager.getInstance().setShowCloseAlert(true)

                    // The forms come from closeMarketForms. A success with an empty message only
                    // hides the HUD.
                    TradesRepository.closeMarket(closeMarketForms(netDeal, amount),
                        object : RequestCallBack {
                            override fun onSuccess(mssg: String) {
                                ATraderApp.mainActivity.hideProgressHUD()
                                if (mssg.isNotEmpty()) {
                                    showResponseAlert(mssg)
                                }
                            }

                            override fun onFailure(t: Throwable) {
                                ATraderApp.mainActivity.hideProgressHUD()
                                AppManager.getInstance().showError(t, null)
                            }
                        })
                }
                .setNegativeButton(getString(R.string.btn_no)){ id, a -> }
            builder.show()
        }
    }

    private fun showClosePopup(netDeal: NetDeal) {
        val pBinding = PopupNetdealCloseBinding.inflate(layoutInflater)
        val popup = activity?.let {
            AlertDialog.Builder(it)
                .setView(pBinding.root)
        }

        // If the fragment has no activity, popup and dialog are null. The bindings below are still
        // filled in, but nothing is shown.
        val dialog = popup?.show()

        val maxAmount = String.format(Locale.US, "%." + AppManager.getInstance().validLotsLocation + "f", netDeal.amount)

        pBinding.tvMaxAmount.text = String.format(ATraderApp.appContext.getString(R.string.close_amount_tip), maxAmount)

        pBinding.etAmount.setText(maxAmount)

        pBinding.bClose.setOnClickListener {
            hideKeyboardFrom(ATraderApp.appContext, pBinding.etAmount)
            // An empty or non-numeric field leaves the popup open behind the alert. Otherwise the popup is
            // dismissed first, so the over-maximum alert appears with the popup already closed.
            if (pBinding.etAmount.text.toString().toDoubleOrNull() == null) {
                val strMsg = ATraderApp.appContext.getString(R.string.multi_requests_delete_confirmation)
                val builder = AlertDialog.Builder(ATraderApp.mainActivity)
                    .setTitle(AppManager.getInstance().currentServerName)
                    .setMessage(strMsg)
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        dialog.cancel()
                    }
                builder.show()
            } else {
                dialog?.dismiss()
                val closeAmount = pBinding.etAmount.text.toString().toDouble()
                // Compares against the unrounded deal amount, not the formatted maxAmount string.
                if (closeAmount > netDeal.amount.toDouble()) {
                    val msg = String.format(ATraderApp.appContext.getString(R.string.close_amount_error), maxAmount)
                    val mB = AlertDialog.Builder(ATraderApp.mainActivity)
                        .setTitle(AppManager.getInstance().currentServerName)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.cancel()
                        }
                    mB.show()
                } else {
                    closeConfirmAlert(netDeal, closeAmount)
                }
            }
        }
    }

    // Spreads the close amount over the source positions, lowest ticket first
    private fun closeMarketForms(netDeal: NetDeal, closeAmount: Double): ArrayList<CloseMarketForm> {
        val rValue = arrayListOf<CloseMarketForm>()
        val positions = netDeal.sourcePositions
        if (positions.size > 1) {
            // sortBy sorts the deal's own list in place. The loop below reads
            // netDeal.sourcePositions, which is that same sorted list.
            positions.sortBy {it.ticketID}
        }
        // BigDecimal keeps the remainder exact. For example, 0.3 minus 0.1 gives 0.2 rather than
        // the double result 0.19999999999999998.
        var amount = BigDecimal.valueOf(closeAmount)

        // The range includes positions.size, so the index check in the next line is what stops the
        // loop before reading past the end.
        for (i in 0..positions.size) {
            if (amount.compareTo(BigDecimal.ZERO) <= 0 || i >= netDeal.sourcePositions.size) {
                break
            }
            // Example: closing 1.5 against tickets 101 (remaining 1.0) and 102 (remaining 2.0)
            // yields 1.0 on 101 and 0.5 on 102, and the loop then ends at zero.
            val pos = netDeal.sourcePositions[i]

            pos.symbol?.let {
                var final = amount

                if (final.compareTo(BigDecimal.valueOf(pos.remainingAmount.toDouble())) > 0) { // cap at the position's remaining amount
                    final = BigDecimal.valueOf(pos.remainingAmount.toDouble())
                }

                var price = 0.0
                // posType 1 closes at the shown bid and posType 2 at the shown ask. Any other type
                // keeps a price of 0.0.
                when (pos.posType) {
                    1 -> {
                        price = it.getBidShown()
                    }
                    2 -> {
                        price = it.getAskShown()
                    }
                }
                rValue.add(CloseMarketForm(final.toDouble(), price, "Net Deal Close", it.serverTime, pos.ticketID))
                amount = amount.subtract(final)
            } ?: continue
        }
        return rValue
    }

    /**
     * Shared result dialog for the amount-based close. It uses the platform AlertDialog on the
     * main activity rather than the fragment's activity.
     */
    fun showResponseAlert(msg: String) {
        var mssg = msg
        // The match is case-insensitive. A message containing the connection-failure text is
        // replaced by a fixed string resource before the checks below.
        if (mssg.contains("failed to connect to", true)) {
            mssg = ATraderApp.appContext.getString(R.string.exposed_dropdown_menu_content_description)
        }
        if (mssg.contains("No sell at loss", true)) {
            ATraderApp.mainActivity.commonOkDialog(ATraderApp.appContext.getString(R.string.no_position_for_transfer), "", null)!!.show()
        } else {
            val mBuilder = android.app.AlertDialog.Builder(ATraderApp.mainActivity)
                .setTitle(AppManager.getInstance().currentServerName)
                .setMessage(mssg)
                .setPositiveButton(android.R.string.ok) { dialog, id ->
                    dialog.cancel()
                }
            mBuilder.show()
        }
    }

}
