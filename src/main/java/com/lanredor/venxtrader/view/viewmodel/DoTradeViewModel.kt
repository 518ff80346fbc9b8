package com.lanredor.venxtrader.view.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.ActionType
import com.lanredor.venxtrader.data.global.PosType
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.data.repository.TradesRepository

/**
 * The trade ticket's state: what DoTradeActivity was started with (the extras DealsFragment,
 * ESoukCartFragment, TransferMoneyFragment and AppManager pass) and the requests the ticket sends
 * through TradesRepository. Each request ends in [result] (the server text, "" = nothing to show)
 * or [error].
 */
class DoTradeViewModel : ViewModel() {
    var actionType = ActionType.NEW_TRADE.value
    var symbolId = 0
    var symbolName = ""
    var ticketId = 0L
    var buySell = PosType.BUY.value
    var amount = 0.0
    var orderId = 0L
    var sl = 0.0
    var tp = 0.0
    var isManagedOrder = false
    var openPrice = 0.0
    var symbol = Symbol()
    private var extrasRead = false

    val result = MutableLiveData<String?>()
    val error = MutableLiveData<Throwable?>()

    private val callback = object : RequestCallBack {
        override fun onSuccess(message: String) {
            result.postValue(message)
        }

        override fun onFailure(t: Throwable) {
            error.postValue(t)
        }
    }

    /** Reads the launch extras once; a recreated fragment keeps what the user already changed. */
    fun readExtras(extras: Bundle?) {
        if (extrasRead || extras == null) return
        extrasRead = true
        actionType = extras.getInt("ActionType", ActionType.NEW_TRADE.value)
        symbolId = extras.getInt("SymbolId", 0)
        symbolName = extras.getString("SymbolName") ?: ""
        ticketId = number(extras, "TicketId").toLong()
        buySell = extras.getInt("BuySell", PosType.BUY.value)
        // "Trade more" after a close hands the closed position: a new trade on it takes its side.
        @Suppress("DEPRECATION")
        extras.getParcelable<Trade>("Index")?.let { buySell = it.posType }
        amount = number(extras, "Amount").toDouble()
        orderId = number(extras, "OrderId").toLong()
        sl = number(extras, "SL").toDouble()
        tp = number(extras, "TP").toDouble()
        isManagedOrder = extras.getBoolean("IsManagedOrder", false)
        openPrice = number(extras, "OpenPrice").toDouble()
        symbol = SymbolsRepository.getSymbolById(symbolId) ?: Symbol()
        if (symbolName.isEmpty()) symbolName = symbol.name
    }

    // Ids and prices arrive as whatever numeric type the caller's model holds (Int or Long,
    // Float or Double); a missing extra reads as 0.
    @Suppress("DEPRECATION")
    private fun number(extras: Bundle, key: String): Number = extras.get(key) as? Number ?: 0

    /** A market deal: a buy opens at the ask, a sell at the bid. */
    fun newMarket(isBuy: Boolean, amount: Double) {
        val type = if (isBuy) PosType.BUY.value else PosType.SELL.value
        val price = if (isBuy) symbol.askShown else symbol.bidShown
        TradesRepository.newMarket(
            price, symbol.serverTime, "", amount, "N/A",
            symbolId, type, userId(), callback
        )
    }

    /** A pending order; [orderType] is 1 Buy Limit, 2 Sell Limit, 3 Buy Stop, 4 Sell Stop. */
    fun newEntry(orderType: Int, price: Double, amount: Double) {
        TradesRepository.newEntry(price, amount, "", symbolId, orderType, userId(), callback)
    }

    /** Closes [amount] of the position: a buy closes at the bid, a sell at the ask. */
    fun closePosition(amount: Double) {
        val price = if (buySell == PosType.BUY.value) symbol.bidShown else symbol.askShown
        // One position is closed, so the after-close alert is wanted (as in DealsFragment).
        AppManager.getInstance().showCloseAlert = true
        TradesRepository.closeMarket(
            arrayListOf(DataModel.CloseMarketForm(amount, price, "", symbol.serverTime, ticketId)),
            callback
        )
    }

    /** Open positions of the same symbol on the other side, which this one can be hedged with. */
    fun hedgePartners(): List<Trade> = TradesRepository.mPositions.filter {
        it.symbol1.id == symbolId && it.posType != buySell && it.ticketID != ticketId &&
                it.posAmount - it.posClosedAmount > 0
    }

    fun closeByHedge(partner: Trade, amount: Double) {
        val sellId = if (buySell == PosType.SELL.value) ticketId else partner.ticketID
        val buyId = if (buySell == PosType.SELL.value) partner.ticketID else ticketId
        TradesRepository.closeByHedge(
            arrayListOf(
                DataModel.CloseByHedgeForm(amount, "close by hedge", "close by hedge", sellId, buyId)
            ),
            callback
        )
    }

    /** Sets the position's stop loss and take profit; 0.0 leaves that side without an order. */
    fun manageSlTp(slPrice: Double, tpPrice: Double) {
        TradesRepository.newSltp(ticketId, slPrice, tpPrice, callback)
    }

    fun updateEntry(price: Double, amount: Double) {
        TradesRepository.updateEntry(orderId, price, amount, callback)
    }

    fun updateSltp(price: Double) {
        TradesRepository.updateSltp(orderId, price, callback)
    }

    private fun userId(): Int = AppManager.getInstance().loggedInUserId.toIntOrNull() ?: 0
}
