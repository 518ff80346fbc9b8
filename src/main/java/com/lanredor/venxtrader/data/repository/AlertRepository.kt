/*
 * Keeps the client's alerts in one shared list. A load replaces the list and posts GetAlerts. Adds
 * and updates send a one-form list, turn the reply's data into a message via
 * AppManager.parseResponse, and reload the list before reporting. Deletes trim the list locally by
 * id and kind, post GetAlerts and do not reload.
 */
package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.model.Alert
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.utils.NotificationService

/** The client's price alerts (symbolType = price type id) and frequency alerts (symbolType 0). */
object AlertRepository {

    val mAlerts = ArrayList<Alert>()
    /**
     * Set true by the first load that gets a reply; nothing in this object resets it.
     */
    var isFetched = false

    /**
     * A null body leaves the list empty; callback is null for background loads such as the one
     * SymbolsRepository.getSymbols starts at login.
     */
    fun getAlerts(callback: RequestCallBack?) {
        RetrofitClient.apiInterface.getAlerts().send(callback) { response ->
            mAlerts.clear()
            mAlerts.addAll(response?.data ?: emptyList())
            isFetched = true
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetAlerts", "")
            callback?.onSuccess()
        }
    }

    /**
     * The reply's data, empty if absent, becomes the message that is handed on after the reload.
     */
    fun newPriceAlert(symbolId: Int, priceType: Int, conditionType: Int, price: Double, callback: RequestCallBack) {
        val form = DataModel.PriceAlertForm(symbolId, priceType, conditionType, price)
        RetrofitClient.apiInterface.addPriceAlerts(arrayListOf(form)).send(callback) { response ->
            reloadThen(callback, AppManager.getInstance().parseResponse(response?.data ?: emptyList()))
        }
    }

    fun updatePriceAlert(alertId: Int, priceType: Int, conditionType: Int, price: Double, callback: RequestCallBack) {
        val form = DataModel.UpdatePriceForm(alertId, priceType, conditionType, price)
        RetrofitClient.apiInterface.updatePriceAlerts(arrayListOf(form)).send(callback) { response ->
            reloadThen(callback, AppManager.getInstance().parseResponse(response?.data ?: emptyList()))
        }
    }

    /** A notice on symbolId every frequency minutes. */
    fun newFreqAlert(symbolId: Int, frequency: Int, callback: RequestCallBack) {
        val form = DataModel.FrequentAlertForm(symbolId, frequency)
        RetrofitClient.apiInterface.addFreqAlerts(arrayListOf(form)).send(callback) { response ->
            reloadThen(callback, AppManager.getInstance().parseResponse(response?.data ?: emptyList()))
        }
    }

    /**
     * Only price alerts (symbolType not 0) with these ids leave the list, so a frequency alert
     * with the same id stays.
     */
    fun deletePriceAlerts(ids: ArrayList<Int>, callback: RequestCallBack) {
        RetrofitClient.apiInterface.deletePriceAlerts(ids).send(callback) { response ->
            dropAlerts(ids) { it.symbolType != 0 }
            callback.onSuccess(response?.message ?: "")
        }
    }

    fun deleteFreqAlerts(ids: ArrayList<Int>, callback: RequestCallBack) {
        RetrofitClient.apiInterface.deleteFreqAlerts(ids).send(callback) { response ->
            dropAlerts(ids) { it.symbolType == 0 }
            callback.onSuccess(response?.message ?: "")
        }
    }

    /**
     * Removes alerts whose id is in ids and which match ofKind, then tells observers the list
     * changed.
     */
    private fun dropAlerts(ids: List<Int>, ofKind: (Alert) -> Boolean) {
        mAlerts.removeAll { it.id in ids && ofKind(it) }
        NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetAlerts", "")
    }

    /** After a change the list is loaded again before the change's message is handed on. */
    private fun reloadThen(callback: RequestCallBack, message: String) {
        getAlerts(object : RequestCallBack {
            override fun onSuccess(message2: String) {
                callback.onSuccess(message)
            }

            // A failed reload still reports success with the change's message, since the server
            // already took the change; the list keeps its old contents.
            override fun onFailure(t: Throwable) {
                callback.onSuccess(message)
            }
        })
    }
}
