package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.global.SoukItemType
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.data.model.SoukItem
import com.lanredor.venxtrader.utils.NotificationService

/**
 * The eSouk catalogue and the cart. An item in the cart has itemType TYPE_CART and leaves the
 * catalogue; taking it out of the cart puts it back in its place.
 */
object SoukItemRepository {

    private val soukItems = ArrayList<SoukItem>()
    val catalogueItems: MutableList<SoukItem> = ArrayList()

    fun getCartItems(): List<SoukItem> = soukItems.filter { it.itemType == SoukItemType.TYPE_CART }

    /** Loads the catalogue (after login, when the policy enables the eSouk); items already in the cart stay there. */
    fun getSoukItems(callback: RequestCallBack?) {
        RetrofitClient.apiInterface.getSoukItems().send(callback) { response ->
            val inCart = getCartItems().associateBy { it.id }
            soukItems.clear()
            (response?.data ?: emptyList()).forEach { item ->
                SymbolsRepository.getSymbolById(item.currency.id)?.let { item.currency = it }
                val cartItem = inCart[item.id]
                item.itemType = if (cartItem != null) SoukItemType.TYPE_CART else SoukItemType.TYPE_ITEM
                item.itemCount = cartItem?.itemCount ?: 0
                item.selectedBranch = cartItem?.selectedBranch ?: 0
                soukItems.add(item)
            }
            rebuildCatalogue()
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetSoukItems", "")
            callback?.onSuccess()
        }
    }

    /** Moves catalogue item index into the cart, one piece of it. */
    fun addToCart(index: Int) {
        val item = catalogueItems.removeAt(index)
        item.itemType = SoukItemType.TYPE_CART
        if (item.itemCount < 1) item.itemCount = 1
    }

    /** Takes cart item index out of the cart, back into the catalogue. */
    fun removeFromCart(index: Int) {
        val item = getCartItems()[index]
        item.itemType = SoukItemType.TYPE_ITEM
        item.itemCount = 0
        rebuildCatalogue()
    }

    /** Empties the cart. */
    fun resetSoukItems() {
        soukItems.forEach {
            it.itemType = SoukItemType.TYPE_ITEM
            it.itemCount = 0
            it.selectedBranch = 0
        }
        rebuildCatalogue()
    }

    /**
     * Buys the cart for the selected account. The reply's message is "" when the order went
     * through; the account's standing and deals are then loaded again.
     */
    fun checkout(forms: ArrayList<DataModel.CheckoutForm>, callback: RequestCallBack) {
        RetrofitClient.apiInterface.checkout(AppManager.getInstance().loggedInUserId, forms).send(callback) { response ->
            val message = response?.message ?: ""
            if (message.isEmpty()) TradesRepository.refresh()
            callback.onSuccess(message)
        }
    }

    private fun rebuildCatalogue() {
        catalogueItems.clear()
        catalogueItems.addAll(soukItems.filter { it.itemType != SoukItemType.TYPE_CART })
    }
}
