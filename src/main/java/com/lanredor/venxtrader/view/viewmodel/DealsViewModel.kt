/*
 * Builds the flat row list for the deals screen. The order is a positions header, the sorted
 * positions, an empty row when there are no positions, an orders header, the sorted orders, and an
 * empty row when there are neither entry nor SL/TP orders. The list is rebuilt whenever
 * NotificationService fires the open-positions or orders key. When JedisClient notifies this
 * ViewModel as an Observer, the list is republished without a rebuild. onCleared undoes all three
 * registrations.
 */
package com.lanredor.venxtrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.data.global.DealsItemType
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.utils.NotificationService

import java.util.Observable
import java.util.Observer

class DealsViewModel : ViewModel(), Observer {
    private var mTradesList = MutableLiveData<List<Trade>>()
    private val trades = ArrayList<Trade>()
    private val getOpenPositionsObserver = Observer { _: Observable?, _: Any? -> setDealsList() }
    private val getOrdersObserver: Observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            setDealsList()
        }
    }

    init {
        mTradesList.value = emptyList()
        setDealsList()
        JedisClient.addObserver(this)
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetOpenPositions", getOpenPositionsObserver)
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetOrders", getOrdersObserver)
    }

    fun setDealsList() {
        trades.clear()
        // Header and empty rows are Trade objects with zero or null fields; only their final
        // DealsItemType argument tells them apart.
        trades.add(Trade(0, 0, null, 0.0, 0.0,
            0.0, 0.0, 0, null, false, 0.0, 0.0, 0, null, 0.0, 0.0,
            null, false, 0.0, 0, 0, 0, null, 0.0, 0.0,
            DealsItemType.TYPE_POSITION_HEADER))

        trades.addAll(TradesRepository.sortedPositions)

        // The empty row depends on mPositions, while the rows shown come from sortedPositions.
        if (TradesRepository.mPositions.isEmpty()){
            trades.add(Trade(0, 0, null, 0.0, 0.0,
                0.0, 0.0, 0, null, false, 0.0, 0.0, 0, null, 0.0, 0.0,
                null, false, 0.0, 0, 0, 0, null, 0.0, 0.0,
                DealsItemType.TYPE_EMPTY_ITEM))
        }

        trades.add(Trade(0, 0, null, 0.0, 0.0,
            0.0, 0.0, 0, null, false, 0.0, 0.0, 0, null, 0.0, 0.0,
            null, false, 0.0, 0, 0, 0, null, 0.0, 0.0,
            DealsItemType.TYPE_ORDER_HEADER))

        trades.addAll(TradesRepository.sortedOrders)

        // One empty row stands for both order kinds, so it appears only when both repository lists
        // are empty.
        if (TradesRepository.mEntryOrders.isEmpty() && TradesRepository.mSltpOrders.isEmpty()){
            trades.add(Trade(0, 0, null, 0.0,
                0.0, 0.0, 0.0, 0, null, false, 0.0, 0.0, 0, null, 0.0, 0.0,
                null, false, 0.0, 0, 0, 0, null, 0.0, 0.0,
                DealsItemType.TYPE_EMPTY_ITEM
            ))
        }

        // The same trades instance is published on every rebuild, so clearing it at the top of
        // setDealsList also changes the list that observers currently hold.
        mTradesList.value = trades
    }

    fun getTradesList(): MutableLiveData<List<Trade>> {
        return mTradesList
    }

    override fun onCleared() {
        JedisClient.deleteObserver(this)
        NotificationService.getInstance().removeObserver("com.lanredor.venxtrader.GetOpenPositions", getOpenPositionsObserver)
        NotificationService.getInstance().removeObserver("com.lanredor.venxtrader.GetOrders", getOrdersObserver)
        super.onCleared()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Assigning the unchanged list again makes LiveData notify its observers without reading
        // the repository.
        mTradesList.value = trades
    }

}
