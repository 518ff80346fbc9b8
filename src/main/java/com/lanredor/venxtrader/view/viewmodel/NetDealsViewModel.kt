package com.lanredor.venxtrader.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.data.model.NetDeal
import com.lanredor.venxtrader.utils.NotificationService

import java.util.Observable
import java.util.Observer

/**
 * Keeps the net deals (open positions summed per symbol and side) for the screen. AppManager
 * builds them; this republishes them after every price refresh and every positions update.
 */
class NetDealsViewModel : ViewModel(), Observer {
    private val mNetDealList = MutableLiveData<List<NetDeal>>()
    val netDealList: LiveData<List<NetDeal>>
        get() = mNetDealList
    private val getOpenPositionsObserver = Observer { _: Observable?, _: Any? -> setNetDealList() }

    init {
        setNetDealList()
        JedisClient.addObserver(this)
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetOpenPositions", getOpenPositionsObserver)
    }

    /**
     * Buy and sell deals in one list, sorted by symbol name; for one symbol the buy deal stays
     * before the sell deal.
     */
    fun setNetDealList() {
        val netDeals = ArrayList<NetDeal>()
        netDeals.addAll(AppManager.getInstance().getBuyNetDeals())
        netDeals.addAll(AppManager.getInstance().getSellNetDeals())
        mNetDealList.value = netDeals.sortedBy { it.getSymbolName()?.lowercase() ?: "" }
    }

    /**
     * JedisClient notifies after each price refresh, once AppManager has rebuilt the net deals.
     */
    override fun update(o: Observable?, arg: Any?) {
        setNetDealList()
    }

    override fun onCleared() {
        JedisClient.deleteObserver(this)
        NotificationService.getInstance().removeObserver("com.lanredor.venxtrader.GetOpenPositions", getOpenPositionsObserver)
        super.onCleared()
    }
}
