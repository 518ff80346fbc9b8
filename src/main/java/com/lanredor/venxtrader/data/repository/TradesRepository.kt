package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.model.response.BaseResponse
import com.lanredor.venxtrader.utils.NotificationService
import retrofit2.Call

/**
 * The selected account's open positions and pending orders, and the trading requests on them.
 * Every request that changes them reloads them (and the financial standing) when it succeeds, and
 * hands the server's refusals to the callback as one text ("" when all went through).
 */
object TradesRepository {

    val mPositions = ArrayList<Trade>()
    val mEntryOrders = ArrayList<Trade>()
    val mSltpOrders = ArrayList<Trade>()
    /** A position opened by the last market deal, for AppManager.showNewPositionAlert; 0 = none. */
    var newTicketId: Long = 0
    /** The position last closed at market, for AppManager.showClosePositionAlert; 0 = none. */
    var closeTicketId: Long = 0
    var closedPosition = Trade()
    /** The account whose deals are loaded. */
    var accountId: String = ""
        private set
    private var waitingForNewPosition = false

    /** Positions by symbol name (pref isSortByName), else newest first. */
    val sortedPositions: Collection<Trade>
        get() = if (ATraderApp.prefs.pull("isSortByName", false))
            mPositions.sortedBy { it.symbol1.name }
        else
            mPositions.sortedByDescending { it.ticketID }

    /** Entry and SL/TP orders together, by symbol name (pref isSortByName), else newest first. */
    val sortedOrders: Collection<Trade>
        get() = if (ATraderApp.prefs.pull("isSortByName", false))
            (mEntryOrders + mSltpOrders).sortedBy { it.symbol1.name }
        else
            (mEntryOrders + mSltpOrders).sortedByDescending { it.orderId }

    fun getPositionById(ticketId: Long): Trade? = mPositions.firstOrNull { it.ticketID == ticketId }

    fun parseResponse(data: List<Any>): String = AppManager.getInstance().parseResponse(data)

    /** Loads the positions and then the orders of the selected account. */
    fun getTrades(callback: RequestCallBack?) {
        val account = AppManager.getInstance().loggedInUserId
        RetrofitClient.apiInterface.getPositions(account).send(callback) { positions ->
            val previousIds = mPositions.map { it.ticketID }.toSet()
            mPositions.clear()
            mPositions.addAll(positions?.data ?: emptyList())
            accountId = account
            linkSymbols(mPositions)
            AppManager.getInstance().updatePLCurrentPriceForAllPositions(true)
            AppManager.getInstance().initNetDeals()
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetOpenPositions", "")
            if (waitingForNewPosition) {
                waitingForNewPosition = false
                newTicketId = mPositions.firstOrNull { it.ticketID !in previousIds }?.ticketID ?: 0
                if (newTicketId != 0L && ATraderApp.currentActivity() != null) {
                    AppManager.getInstance().showNewPositionAlert()
                }
            }
            if (closeTicketId != 0L) {
                if (AppManager.getInstance().showCloseAlert && ATraderApp.currentActivity() != null)
                    AppManager.getInstance().showClosePositionAlert()
                else
                    closeTicketId = 0
            }
            RetrofitClient.apiInterface.getOrders(account).send(callback) { orders ->
                val all = orders?.data ?: emptyList()
                mEntryOrders.clear()
                mEntryOrders.addAll(all.filter { it.orderType != 5 })
                mSltpOrders.clear()
                mSltpOrders.addAll(all.filter { it.orderType == 5 })
                linkSymbols(mEntryOrders)
                linkSymbols(mSltpOrders)
                AppManager.getInstance().updatePLCurrentPriceForAllEntryOrders(true)
                AppManager.getInstance().updatePLCurrentPriceForAllSltpOrders(true)
                NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetOrders", "")
                callback?.onSuccess()
            }
        }
    }

    /** Trades follow the live prices of the repository's symbols. */
    private fun linkSymbols(trades: List<Trade>) {
        trades.forEach { trade ->
            SymbolsRepository.getSymbolById(trade.symbolId)?.let { trade.symbol = it }
        }
    }

    /** Reloads the deals and the financial standing after a change. */
    fun refresh() {
        getTrades(null)
        FSRepository.getFinancialStanding(null)
    }

    fun newMarket(
        price: Double, serverTime: String?, comment: String, amount: Double, expiry: String,
        symbolId: Int, type: Int, userId: Int, callback: RequestCallBack
    ) {
        val forms = arrayListOf(DataModel.MarketForm(price, serverTime, comment, amount, expiry, symbolId, type, userId))
        RetrofitClient.apiInterface.newMarket(forms).send(callback) { response ->
            val message = parseResponse(response?.data ?: emptyList())
            if (message.isEmpty()) waitingForNewPosition = true
            refresh()
            callback.onSuccess(message)
        }
    }

    fun closeMarket(forms: ArrayList<DataModel.CloseMarketForm>, callback: RequestCallBack) {
        RetrofitClient.apiInterface.closeMarketPositions(forms).send(callback) { response ->
            val message = parseResponse(response?.data ?: emptyList())
            // The first close that went through is the one the "trade more" alert tells about.
            val done = (response?.data ?: forms).firstOrNull { it.message.isEmpty() }
            val position = done?.let { getPositionById(it.ticketId) }
            if (done != null && position != null) {
                closedPosition = position
                closedPosition.closeAmount = done.amount
                closedPosition.closePrice = done.price
                closeTicketId = done.ticketId
            }
            refresh()
            callback.onSuccess(message)
        }
    }

    fun closeByHedge(forms: ArrayList<DataModel.CloseByHedgeForm>, callback: RequestCallBack) {
        RetrofitClient.apiInterface.closeByHedge(forms).send(callback) { response ->
            refresh()
            callback.onSuccess(parseResponse(response?.data ?: emptyList()))
        }
    }

    /** A new pending order; orderType 1 Buy Limit, 2 Sell Limit, 3 Buy Stop, 4 Sell Stop. */
    fun newEntry(
        price: Double, amount: Double, comment: String, symbolId: Int, orderType: Int, userId: Int,
        callback: RequestCallBack
    ) {
        val form = DataModel.EntryOrderForm(price, amount, symbolId, orderType, "N/A", userId, comment)
        RetrofitClient.apiInterface.newEntryOrders(arrayListOf(form)).send(callback) { response ->
            refresh()
            callback.onSuccess(parseResponse(response?.data ?: emptyList()))
        }
    }

    /** Moves the pending order orderId to price and amount. */
    fun updateEntry(orderId: Long, price: Double, amount: Double, callback: RequestCallBack) {
        val order = mEntryOrders.firstOrNull { it.orderId == orderId }
        if (order == null) {
            callback.onFailure(Throwable("Entry order not found."))
            return
        }
        val form = DataModel.EntryOrderForm(
            price, amount, order.symbolId, order.orderType, order.expiryDate ?: "N/A",
            order.userId.toInt(), order.comment ?: "", orderId = orderId
        )
        RetrofitClient.apiInterface.updateEntryOrders(arrayListOf(form)).send(callback) { response ->
            refresh()
            callback.onSuccess(parseResponse(response?.data ?: emptyList()))
        }
    }

    /** Sets the stop loss and take profit of the position ticketId; 0.0 removes one. */
    fun newSltp(ticketId: Long, slPrice: Double, tpPrice: Double, callback: RequestCallBack) {
        val form = DataModel.SltpOrderForm(ticketId, slPrice, tpPrice)
        RetrofitClient.apiInterface.sltpOrders(arrayListOf(form)).send(callback) { response ->
            refresh()
            callback.onSuccess(parseResponse(response?.data ?: emptyList()))
        }
    }

    /**
     * Moves the SL/TP order orderId to price. A position's stop loss and take profit are separate
     * orders (orderType 5, posTicketID = the position): the stop loss order has SL set, the take
     * profit order TP. The position's other limit stays as it is.
     */
    fun updateSltp(orderId: Long, price: Double, callback: RequestCallBack) {
        val order = mSltpOrders.firstOrNull { it.orderId == orderId }
        if (order == null) {
            callback.onFailure(Throwable("Entry order not found."))
            return
        }
        val legs = mSltpOrders.filter { it.posTicketID == order.posTicketID }
        val currentSl = legs.firstOrNull { it.SL != 0.0 }?.SL ?: 0.0
        val currentTp = legs.firstOrNull { it.TP != 0.0 }?.TP ?: 0.0
        if (order.SL != 0.0)
            newSltp(order.posTicketID, price, currentTp, callback)
        else
            newSltp(order.posTicketID, currentSl, price, callback)
    }

    fun cancelEntry(orderIds: ArrayList<Long>, callback: RequestCallBack) {
        RetrofitClient.apiInterface.cancelEntry(orderIds).sendMessage(callback)
    }

    fun cancelSltp(orderIds: ArrayList<Long>, callback: RequestCallBack) {
        RetrofitClient.apiInterface.cancelSltp(orderIds).sendMessage(callback)
    }

    fun transferMoney(form: DataModel.TransferMoneyForm, callback: RequestCallBack) {
        RetrofitClient.apiInterface.transferMoney(form).sendMessage(callback)
    }

    fun transferPosition(forms: ArrayList<DataModel.TransferPositionForm>, callback: RequestCallBack) {
        RetrofitClient.apiInterface.transferPosition(forms).sendMessage(callback)
    }

    /**
     * For replies that carry only a message: reload, then hand the message on once the financial
     * standing is in, since callers show the balance with it.
     */
    private fun Call<BaseResponse>.sendMessage(callback: RequestCallBack) {
        send(callback) { response ->
            getTrades(null)
            FSRepository.getFinancialStanding(object : RequestCallBack {
                override fun onSuccess(message: String) = callback.onSuccess(response?.message ?: "")
                override fun onFailure(t: Throwable) = onSuccess()
            })
        }
    }

    fun reset() {
        mPositions.clear()
        mEntryOrders.clear()
        mSltpOrders.clear()
        newTicketId = 0
        closeTicketId = 0
        closedPosition = Trade()
        accountId = ""
        waitingForNewPosition = false
    }
}
