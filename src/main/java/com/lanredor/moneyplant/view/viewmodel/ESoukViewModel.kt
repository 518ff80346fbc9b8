/*
 * Shows the catalogue from SoukItemRepository as a LiveData list, with a header row first and an
 * empty marker when the catalogue has no items. setSoukList rebuilds the list at construction, on
 * the souk-items notification, and after getSoukItems succeeds. getSoukItems also drives the
 * progress and error LiveData. addToCart takes a row index from the built list, removes that item
 * from the catalogue and rebuilds.
 */
package com.lanredor.moneyplant.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.global.SoukItemType
import com.lanredor.moneyplant.data.model.SoukItem
import com.lanredor.moneyplant.data.repository.SoukItemRepository
import com.lanredor.moneyplant.utils.NotificationService
import java.util.Observable
import java.util.Observer

class ESoukViewModel : ViewModel() {
    private var mSoukList: MutableLiveData<List<SoukItem>> =
        MutableLiveData<List<SoukItem>>().apply { value = listOf() }
    private var totalItems: ArrayList<SoukItem> = ArrayList()
    /**
     * Starts true, and only the callbacks of getSoukItems set it false; construction does not
     * fetch.
     */
    val mShowProgressBar: MutableLiveData<Boolean> = MutableLiveData(true)
    val mShowApiError: MutableLiveData<String> = MutableLiveData()

    private val getSoukItemsObserver =
        Observer { observable: Observable?, arg: Any? -> setSoukList() }

    init {
        NotificationService.getInstance()
            .addObserver("com.lanredor.moneyplant.GetSoukItems", getSoukItemsObserver)
        setSoukList()
    }

    fun getSoukItems() {
        mShowProgressBar.value = true
        SoukItemRepository.getSoukItems(object : RequestCallBack {
            override fun onSuccess(message: String) {
                mShowProgressBar.value = false
                setSoukList()
            }
            override fun onFailure(th: Throwable) {
                mShowProgressBar.value = false
                // The throwable's message may be null, and it is posted as is.
                mShowApiError.value = th.message
            }
        })
    }

    fun setSoukList() {
        totalItems.clear()
        totalItems.add(SoukItem(itemType = SoukItemType.TYPE_HEADER))
        totalItems.addAll(SoukItemRepository.getCatalogueItems())
        if (SoukItemRepository.getCatalogueItems().isEmpty())
            totalItems.add(SoukItem(itemType = SoukItemType.TYPE_EMPTY_ITEM))
        mSoukList.value = totalItems
    }

    /**
     * position indexes totalItems, where row 0 is the header, so position 1 is the first catalogue
     * item. An index past the end throws IndexOutOfBoundsException.
     */
    fun addToCart(position: Int) {
        val item : SoukItem = totalItems[position]
        // The item is changed in place before removal, so anything else holding this object sees
        // TYPE_CART and a count of 1.
        item.itemType = SoukItemType.TYPE_CART
        item.itemCount = 1
        SoukItemRepository.getCatalogueItems().remove(item)
        setSoukList()
    }



    fun getSoukList(): MutableLiveData<List<SoukItem>> {
        return mSoukList
    }

    override fun onCleared() {
        NotificationService.getInstance().removeObserver("com.lanredor.moneyplant.GetSoukItems", getSoukItemsObserver)
        super.onCleared()
    }
}
