/*
 * Publishes the souk catalogue as a LiveData list: a header row, then SoukItemRepository's
 * catalogue items, then an empty-item row when the catalogue has none. getSoukItems fetches from
 * the repository, clears the progress flag either way and posts the error message on failure. The
 * list is also rebuilt whenever the GetSoukItems notification fires. addToCart marks an item as a
 * cart item and takes it out of the catalogue.
 */
package com.lanredor.venxtrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.SoukItemType
import com.lanredor.venxtrader.data.model.SoukItem
import com.lanredor.venxtrader.data.repository.SoukItemRepository
import com.lanredor.venxtrader.utils.NotificationService

import java.util.Observable
import java.util.Observer

class ESoukViewModel : ViewModel() {
    private var mSoukList = MutableLiveData<List<SoukItem>>()
    private var totalItems = ArrayList<SoukItem>()
    /**
     * Starts true, although init only builds the list and never calls getSoukItems.
     */
    val mShowProgressBar = MutableLiveData<Boolean>(true)
    val mShowApiError = MutableLiveData<String>()
    private val getSoukItemsObserver = Observer { _: Observable?, _: Any? -> setSoukList() }

    init {
        mSoukList.value = emptyList()
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetSoukItems", getSoukItemsObserver)
        setSoukList()
    }

    fun getSoukItems(){
        mShowProgressBar.value = true

        SoukItemRepository.getSoukItems(object : RequestCallBack {
            override fun onSuccess(message: String) {
                mShowProgressBar.value = false
                setSoukList()
            }

            override fun onFailure(throwable: Throwable) {
                mShowProgressBar.value = false
                mShowApiError.value = throwable.message
            }

        })
    }

    fun setSoukList(){
        totalItems.clear()
        totalItems.add(
            SoukItem(0, null, null,
            null,null, 0,0.0, 0.0,0.0,0.0, 0.0,
            false, null, SoukItemType.TYPE_HEADER
        ))

        totalItems.addAll(SoukItemRepository.catalogueItems)

        if (SoukItemRepository.catalogueItems.size == 0){
            totalItems.add(SoukItem(0, null, null,
                null,null, 0,0.0, 0.0,0.0,0.0, 0.0,
                false, null, SoukItemType.TYPE_EMPTY_ITEM
            ))
        }

        mSoukList.value = totalItems
    }

    fun getSoukList(): MutableLiveData<List<SoukItem>> {
        return mSoukList
    }

    fun addToCart(position: Int){
        // position indexes the published list, where the header is 0 and 1 is the first catalogue
        // item; the item object is the repository's own, so its new type and count are set on it
        // before it is removed.
        val item = totalItems[position]
        item.itemType = SoukItemType.TYPE_CART
        item.itemCount = 1
        SoukItemRepository.catalogueItems.remove(item)
        setSoukList()
    }

    override fun onCleared() {
        NotificationService.getInstance().removeObserver("com.lanredor.venxtrader.GetSoukItems", getSoukItemsObserver)
        super.onCleared()
    }
}
