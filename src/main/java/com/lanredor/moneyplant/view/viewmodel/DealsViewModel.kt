/*
 * Turns TradesRepository data into one flat list of typed rows, so a single adapter can show
 * positions and orders under their own headers. JedisClient updates take a lighter path through
 * update. They re-post the current rows without reading the repository again.
 */
package com.lanredor.moneyplant.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.moneyplant.data.JedisClient
import com.lanredor.moneyplant.data.global.DealsItemType
import com.lanredor.moneyplant.data.model.Trade
import com.lanredor.moneyplant.data.repository.TradesRepository
import com.lanredor.moneyplant.utils.NotificationService
import java.util.Observable
import java.util.Observer

/**
 * Builds the deals list and rebuilds it on position and order notifications; onCleared removes
 * its observers.
 */
class DealsViewModel : ViewModel(), Observer {
    private var mTradesList: MutableLiveData<List<Trade>> =
        MutableLiveData<List<Trade>>().apply { value = listOf() }
    /**
     * A reused buffer: each rebuild clears it, and it is the object posted to mTradesList.
     */
    private val trades: ArrayList<Trade> = ArrayList()

    private val getOpenPositionsObserver =
        Observer { observable: Observable?, arg: Any? -> setDealsList() }
    private val getOrdersObserver =
        object : Observer {
            override fun update(o: Observable?, arg: Any?) {
                setDealsList()
            }
        }

    init {
        setDealsList()
        JedisClient.addObserver(this)
        NotificationService.getInstance()
            .addObserver("com.lanredor.moneyplant.GetOpenPositions", getOpenPositionsObserver)
        NotificationService.getInstance()
            .addObserver("com.lanredor.moneyplant.GetOrders", getOrdersObserver)
    }

    /**
     * The row order is fixed: position header, sorted positions, an empty marker if there are no
     * positions, order header, sorted orders, then an empty marker if there are no orders. For
     * example, no positions and two orders give five rows: position header, empty marker, order
     * header, order, order.
     */
    fun setDealsList() {
        trades.clear()
        trades.add(Trade(itemType = DealsItemType.TYPE_POSITION_HEADER))
        trades.addAll(TradesRepository.getSortedPositions())
        // The empty check reads mPositions directly, not the sorted list just added.
        if (TradesRepository.mPositions.isEmpty())
            trades.add(Trade(itemType = DealsItemType.TYPE_EMPTY_ITEM))
        trades.add(Trade(itemType = DealsItemType.TYPE_ORDER_HEADER))

        trades.addAll(TradesRepository.getSortedOrders())
        // The order marker appears only when both mEntryOrders and mSltpOrders are empty.
        if (TradesRepository.mEntryOrders.isEmpty() && TradesRepository.mSltpOrders.isEmpty())
            trades.add(Trade(itemType = DealsItemType.TYPE_EMPTY_ITEM))
        mTradesList.setValue(trades)
    }

    fun getTradesList(): MutableLiveData<List<Trade>> = mTradesList

    override fun onCleared() {
        JedisClient.deleteObserver(this)
        NotificationService.getInstance()
            .removeObserver("com.lanredor.moneyplant.GetOpenPositions", getOpenPositionsObserver)
        NotificationService.getInstance()
            .removeObserver("com.lanredor.moneyplant.GetOrders", getOrdersObserver)
        super.onCleared()
    }

    /**
     * JedisClient calls this. It posts trades as last built, which notifies observers again
     * without rebuilding.
     */
    override fun update(o: Observable?, arg: Any?) {
        mTradesList.value = trades
    }

}
