/*
 * Drives one trade ticket. The view model reads the launching intent's extras, setUpViews shows
 * only the rows that the action needs, and Submit validates the typed values before handing a
 * single request to the view model. Outcomes return through the view model's result and error
 * LiveData, and each is reset to null once handled. A result closes the host activity with
 * RESULT_OK, and an error re-enables Submit and shows its text on the ticket. While resumed, the
 * fragment observes JedisClient and refreshes the bid and ask labels on each tick.
 */
package com.lanredor.venxtrader.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.global.PosType
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.databinding.DoTradeFragmentBinding
import com.lanredor.venxtrader.view.BaseActivity
import com.lanredor.venxtrader.view.viewmodel.DoTradeViewModel
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * The trade ticket shown by DoTradeActivity: new market or pending trade, close, close by hedge,
 * manage SL/TP of a position, and modify an entry or SL/TP order. The action comes from the
 * activity's "ActionType" extra; live prices come from JedisClient. The ticket checks only that
 * typed values parse and are above zero (and that a close is no more than is open); the server
 * applies the symbol's policy and price rules, and its refusal is shown on the ticket.
 */
class DoTradeFragment : Fragment(), Observer {
    private lateinit var binding: DoTradeFragmentBinding
    private lateinit var viewModel: DoTradeViewModel
    /**
     * Filled once by setUpHedge. The hedge spinner's positions map one to one onto this list, and
     * submit indexes it with the selected position.
     */
    private var hedgePartners: List<Trade> = emptyList()

    companion object {
        fun newInstance() = DoTradeFragment()

        // Positions in the order type spinner of a new trade.
        private const val ORDER_MARKET = 0
        private const val ORDER_LIMIT = 1
        // Present only when the server allows stop orders. Otherwise the spinner has just the
        // market and limit entries.
        private const val ORDER_STOP = 2
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        binding = DoTradeFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(DoTradeViewModel::class.java)
        // Extras must be read before setUpViews, which reads actionType, symbol, amounts and
        // prices from the view model.
        viewModel.readExtras(activity?.intent?.extras)
        setUpViews()
        viewModel.result.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                // Resetting the value before handling it means a re-observed LiveData, for example
                // after the view is recreated, delivers null, and the null check then ignores it.
                // Without the reset, the finish or the dialog would repeat.
                viewModel.result.value = null
                onTradeDone(message)
            }
        }
        viewModel.error.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                viewModel.error.value = null
                onTradeFailed(t)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The observer is registered only while resumed and is removed in onPause. Calling
        // showPrices here catches up on ticks missed while paused.
        JedisClient.addObserver(this)
        showPrices()
    }

    override fun onPause() {
        super.onPause()
        JedisClient.deleteObserver(this)
    }

    /** JedisClient's price ticks may come from its own thread. */
    override fun update(o: Observable?, arg: Any?) {
        activity?.runOnUiThread {
            // The posted runnable can run after the view is destroyed. The check keeps showPrices
            // from touching a binding whose views are gone.
            if (view != null) showPrices()
        }
    }

    private fun setUpViews() {
        val action = viewModel.actionType
        binding.tvTradeSymbol.text = viewModel.symbolName
        // Every optional row is hidden first, so each branch turns on only what its action needs.
        // An actionType matching no branch leaves just the symbol, the prices and Submit.
        binding.rgBuySell.visibility = View.GONE
        binding.llOrderType.visibility = View.GONE
        binding.llTradePrice.visibility = View.GONE
        binding.llTradeAmount.visibility = View.GONE
        binding.llHedge.visibility = View.GONE
        binding.llSlTp.visibility = View.GONE

        when (action) {
            ActionType.NEW_TRADE.value -> setUpNewTrade()
            ActionType.CLOSE_POSITION.value -> {
                showPositionInfo()
                // The field is prefilled with the full open amount, which is also the cap that
                // readAmount applies on submit.
                showAmount(viewModel.amount)
            }
            ActionType.CLOSE_BY_HEDGE.value -> {
                showPositionInfo()
                setUpHedge()
            }
            ActionType.MANAGE_POSITION.value -> {
                showPositionInfo()
                binding.llSlTp.visibility = View.VISIBLE
                // A stop-loss or take-profit of zero or less leaves its field empty, and
                // submitSlTp reads an empty field back as 0.0.
                if (viewModel.sl > 0) binding.etTradeSl.setText(formatPrice(viewModel.sl))
                if (viewModel.tp > 0) binding.etTradeTp.setText(formatPrice(viewModel.tp))
            }
            ActionType.UPDATE_ENTRY.value -> {
                showOrderInfo()
                binding.llTradePrice.visibility = View.VISIBLE
                binding.etTradePrice.setText(formatPrice(viewModel.openPrice))
                showAmount(viewModel.amount)
                showAmountLimits()
            }
            ActionType.UPDATE_SLTP.value -> {
                showOrderInfo()
                binding.llTradePrice.visibility = View.VISIBLE
                binding.etTradePrice.setText(formatPrice(viewModel.openPrice))
            }
        }
        binding.btnTradeSubmit.setOnClickListener { submit() }
        // Without the symbol (unknown id, or symbols not loaded) there is no price to trade at.
        if (viewModel.symbol.id == 0) {
            showError(getString(R.string.act_no_symbol))
            binding.btnTradeSubmit.isEnabled = false
        }
        showPrices()
    }

    private fun setUpNewTrade() {
        binding.rgBuySell.visibility = View.VISIBLE
        binding.llOrderType.visibility = View.VISIBLE
        // Any buySell value other than SELL preselects Buy.
        if (viewModel.buySell == PosType.SELL.value) binding.rbSell.isChecked = true
        else binding.rbBuy.isChecked = true

        val types = arrayListOf(getString(R.string.act_market), getString(R.string.act_limit))
        // Some servers offer no stop orders.
        if (!ServersRepository.currentServer.hideBuyStopSellStop) {
            types.add(getString(R.string.act_stop))
        }
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, types)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spOrderType.adapter = adapter
        binding.spOrderType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Limit and stop both show the price field. The price is prefilled only while the
                // field is empty, with the ask for Buy or the bid for Sell. Changing the side
                // later does not refill it.
                val pending = position != ORDER_MARKET
                binding.llTradePrice.visibility = if (pending) View.VISIBLE else View.GONE
                if (pending && binding.etTradePrice.text.isEmpty()) {
                    val price = if (binding.rbBuy.isChecked) viewModel.symbol.askShown
                    else viewModel.symbol.bidShown
                    binding.etTradePrice.setText(formatPrice(price))
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // A caller's amount (e.g. what a cart still needs) wins over the one-click default.
        val amount = if (viewModel.amount > 0) viewModel.amount
        else ATraderApp.prefs.pull("oneClickDefaultAmount", 1.0)
        // The stored default is used only when the caller passed no positive amount. It falls back
        // to 1.0 when the preference is unset.
        showAmount(amount)
        showAmountLimits()
    }

    private fun setUpHedge() {
        hedgePartners = viewModel.hedgePartners()
        binding.llHedge.visibility = View.VISIBLE
        // With no partner, Submit is disabled and the spinner stays empty. The hedge branch of
        // submit also returns early on an empty list.
        if (hedgePartners.isEmpty()) {
            showError(getString(R.string.act_no_hedge_position))
            binding.btnTradeSubmit.isEnabled = false
            return
        }
        // Each label shows the ticket, the side and the amount still open. For example, 5.0 opened
        // with 2.0 already closed shows 3.0.
        val labels = hedgePartners.map {
            getString(
                R.string.act_ticket_info, it.ticketID.toString(), sideText(it.posType),
                formatAmount(it.posAmount - it.posClosedAmount)
            )
        }
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, labels)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spHedge.adapter = adapter
        binding.spHedge.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The hedge closes the smaller of the two open amounts.
                val partner = hedgePartners[position]
                // Worked case: this position has 2.0 open and the partner has 3.0 remaining, so
                // the field shows 2.0.
                showAmount(minOf(viewModel.amount, partner.posAmount - partner.posClosedAmount))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // The spinner starts at position 0, so the first partner's amount is prefilled without
        // waiting for a selection callback.
        val first = hedgePartners[0]
        showAmount(minOf(viewModel.amount, first.posAmount - first.posClosedAmount))
    }

    private fun showPositionInfo() {
        binding.tvTradeInfo.visibility = View.VISIBLE
        binding.tvTradeInfo.text = getString(
            R.string.act_ticket_info, viewModel.ticketId.toString(),
            sideText(viewModel.buySell), formatAmount(viewModel.amount)
        )
    }

    private fun showOrderInfo() {
        binding.tvTradeInfo.visibility = View.VISIBLE
        // A managed (SL/TP) order carries its position's side; an entry order its order type.
        val type = if (viewModel.isManagedOrder) sideText(viewModel.buySell)
        else orderTypeText(viewModel.buySell)
        binding.tvTradeInfo.text = getString(
            R.string.act_order_info, viewModel.orderId.toString(), type,
            formatAmount(viewModel.amount)
        )
    }

    private fun showAmount(amount: Double) {
        binding.llTradeAmount.visibility = View.VISIBLE
        binding.etTradeAmount.setText(formatAmount(amount))
    }

    private fun showAmountLimits() {
        // Nothing is shown without a currency policy, or when its maximum is zero or less. The
        // limits are display only, since readAmount caps new and entry amounts at
        // Double.MAX_VALUE.
        val policy = viewModel.symbol.currencyPolicy ?: return
        if (policy.maximumAmountPerDeal > 0) {
            binding.tvAmountLimits.visibility = View.VISIBLE
            binding.tvAmountLimits.text = getString(
                R.string.act_amount_limits,
                formatAmount(policy.minimumAmountPerDeal), formatAmount(policy.maximumAmountPerDeal)
            )
        }
    }

    private fun showPrices() {
        val symbol = viewModel.symbol
        // Reads the symbol's current shown prices. It runs at setup, on resume and on every
        // JedisClient tick.
        binding.tvTradeBid.text = getString(R.string.act_bid_price, formatPrice(symbol.bidShown))
        binding.tvTradeAsk.text = getString(R.string.act_ask_price, formatPrice(symbol.askShown))
    }

    private fun submit() {
        // Clears the previous error. Each failed check then writes its own message and returns
        // before send, so nothing is requested.
        showError("")
        when (viewModel.actionType) {
            ActionType.NEW_TRADE.value -> submitNewTrade()
            ActionType.CLOSE_POSITION.value -> {
                val amount = readAmount(viewModel.amount) ?: return
                send { viewModel.closePosition(amount) }
            }
            ActionType.CLOSE_BY_HEDGE.value -> {
                if (hedgePartners.isEmpty()) return
                // The same cap as at setup is applied again. A typed amount above the smaller of
                // the two open amounts is refused.
                val partner = hedgePartners[binding.spHedge.selectedItemPosition]
                val amount =
                    readAmount(minOf(viewModel.amount, partner.posAmount - partner.posClosedAmount))
                        ?: return
                send { viewModel.closeByHedge(partner, amount) }
            }
            ActionType.MANAGE_POSITION.value -> submitSlTp()
            ActionType.UPDATE_ENTRY.value -> {
                val price = readPrice() ?: return
                // Double.MAX_VALUE sets no local upper bound, leaving amount limits to the server.
                val amount = readAmount(Double.MAX_VALUE) ?: return
                send { viewModel.updateEntry(price, amount) }
            }
            ActionType.UPDATE_SLTP.value -> {
                val price = readPrice() ?: return
                send { viewModel.updateSltp(price) }
            }
        }
    }

    private fun submitNewTrade() {
        val isBuy = binding.rbBuy.isChecked
        // The amount is checked before the order kind, so a bad amount is reported even on a
        // pending order with a bad price.
        val amount = readAmount(Double.MAX_VALUE) ?: return
        val orderKind = binding.spOrderType.selectedItemPosition
        if (orderKind == ORDER_MARKET) {
            send { viewModel.newMarket(isBuy, amount) }
            return
        }
        val price = readPrice() ?: return
        // Limit maps to 1 for buy and 2 for sell, and stop maps to 3 for buy and 4 for sell. These
        // are the codes that orderTypeText decodes. For example, Sell with Stop sends 4.
        val orderType = if (orderKind == ORDER_LIMIT) (if (isBuy) 1 else 2) else (if (isBuy) 3 else 4)
        send { viewModel.newEntry(orderType, price, amount) }
    }

    private fun submitSlTp() {
        // Empty or unparsable text counts as 0.0, and only negative values are refused.
        val sl = binding.etTradeSl.text.toString().toDoubleOrNull() ?: 0.0
        val tp = binding.etTradeTp.text.toString().toDoubleOrNull() ?: 0.0
        if (sl < 0 || tp < 0) {
            showError(getString(R.string.act_invalid_price))
            return
        }
        send { viewModel.manageSlTp(sl, tp) }
    }

    /** The typed amount, if it is above zero and at most [max]; otherwise shows why not. */
    private fun readAmount(max: Double): Double? {
        val amount = binding.etTradeAmount.text.toString().toDoubleOrNull()
        // Empty text, "0" and negative numbers all fail here with the same message.
        if (amount == null || amount <= 0) {
            showError(getString(R.string.act_invalid_amount))
            return null
        }
        // Example: a close with 2.0 open and 2.5 typed is refused, and the message quotes 2.0
        // formatted to the lot decimals.
        if (amount > max) {
            showError(getString(R.string.act_amount_too_big, formatAmount(max)))
            return null
        }
        return amount
    }

    private fun readPrice(): Double? {
        val price = binding.etTradePrice.text.toString().toDoubleOrNull()
        if (price == null || price <= 0) {
            showError(getString(R.string.act_invalid_price))
            return null
        }
        return price
    }

    /**
     * Submit stays disabled after the request starts. Only onTradeFailed enables it again, while
     * success finishes the activity, so one ticket sends one request at a time.
     */
    private fun send(request: () -> Unit) {
        (activity as? BaseActivity)?.hideKeyboard()
        (activity as? BaseActivity)?.showProgressHUD()
        binding.btnTradeSubmit.isEnabled = false
        request()
    }

    private fun onTradeDone(message: String) {
        val host = activity as? BaseActivity ?: return
        host.hideProgressHUD()
        // RESULT_OK is set in both branches. When a message is present, finishing waits for its OK
        // button.
        host.setResult(Activity.RESULT_OK)
        if (message.isEmpty()) {
            host.finish()
        } else {
            host.commonOkDialog(AppManager.getInstance().currentServerName, message) { _, _ ->
                host.finish()
            }!!.show()
        }
    }

    private fun onTradeFailed(t: Throwable) {
        (activity as? BaseActivity)?.hideProgressHUD()
        binding.btnTradeSubmit.isEnabled = true
        // With a callback AppManager only cleans the text and hands it back.
        AppManager.getInstance().showError(t, object : RequestCallBack {
            override fun onSuccess(message: String) {}

            override fun onFailure(t: Throwable) {
                showError(t.message!!)
            }
        })
    }

    private fun showError(message: String) {
        binding.tvTradeError.text = message
        // An empty message hides the row, which is how submit clears the previous error.
        binding.tvTradeError.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Only the SELL value gives the sell label, and any other value is shown as buy.
     */
    private fun sideText(posType: Int): String =
        if (posType == PosType.SELL.value) getString(R.string.act_sell) else getString(R.string.act_buy)

    /**
     * Uses the same codes that submitNewTrade sends. Any other value yields an empty label.
     */
    private fun orderTypeText(orderType: Int): String = when (orderType) {
        1 -> getString(R.string.act_buy_limit)
        2 -> getString(R.string.act_sell_limit)
        3 -> getString(R.string.act_buy_stop)
        4 -> getString(R.string.act_sell_stop)
        else -> ""
    }

    private fun formatPrice(price: Double): String =
        String.format(Locale.US, "%." + viewModel.symbol.decimalDigits + "f", price)

    /**
     * The lot decimals come from AppManager's validLotsLocation, again with a '.' separator so
     * readAmount can parse the prefilled text.
     */
    private fun formatAmount(amount: Double): String =
        String.format(Locale.US, "%." + AppManager.getInstance().validLotsLocation + "f", amount)
}
