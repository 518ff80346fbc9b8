/*
 * Holds the selected account's cash-delivery requests in a shared list; loads and adds are made
 * against the logged-in account id. Adds and updates turn the reply into a message, reload the
 * list, post GetCashReq and only then report. Deletes trim the list by requestId and post
 * GetCashReq without reloading. reset empties the list and clears the fetched flag.
 */
package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.model.CashRequest
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.utils.NotificationService

/** The selected account's cash-delivery requests. */
object CashRequestRepository {

    val mCashRequests = ArrayList<CashRequest>()
    /**
     * The setter is renamed on the JVM so that it does not clash with the explicit setFetched
     * function below.
     */
    @set:JvmName("isFetchedProp")
    var isFetched = false

    fun setFetched(fetched: Boolean) {
        isFetched = fetched
    }

    /**
     * After this, isFetched reads false and the list is empty until the next load.
     */
    fun reset() {
        mCashRequests.clear()
        isFetched = false
    }

    /** Loads the requests; the caller shows them (no "GetCashReq" here, whose observers reload). */
    fun getCashRequests(callback: RequestCallBack?) {
        // The logged-in account's requests replace the list; a null body leaves it empty.
        RetrofitClient.apiInterface.getCashRequests(AppManager.getInstance().loggedInUserId).send(callback) { response ->
            mCashRequests.clear()
            mCashRequests.addAll(response?.data ?: emptyList())
            isFetched = true
            callback?.onSuccess()
        }
    }

    fun newCashRequest(amount: Double, address: String, callback: RequestCallBack) {
        val form = DataModel.CashRequestForm(amount, address, "")
        RetrofitClient.apiInterface.addCashRequests(AppManager.getInstance().loggedInUserId, arrayListOf(form))
            .send(callback) { response ->
                reloadThen(callback, AppManager.getInstance().parseResponse(response?.data ?: emptyList()))
            }
    }

    fun updateCashRequest(requestId: Long, amount: Double, address: String, callback: RequestCallBack) {
        val form = DataModel.UpdateCashRequestForm(requestId, amount, address, "")
        // An update names the request by requestId alone and sends no account id.
        RetrofitClient.apiInterface.updateCashRequests(arrayListOf(form)).send(callback) { response ->
            reloadThen(callback, AppManager.getInstance().parseResponse(response?.data ?: emptyList()))
        }
    }

    fun deleteCashRequests(ids: ArrayList<Long>, callback: RequestCallBack) {
        RetrofitClient.apiInterface.deleteCashRequests(ids).send(callback) { response ->
            mCashRequests.removeAll { it.requestId in ids }
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetCashReq", "")
            callback.onSuccess(response?.message ?: "")
        }
    }

    /**
     * GetCashReq is posted only when the reload succeeds; if the reload fails, the caller still
     * gets the change's message but observers are not told.
     */
    private fun reloadThen(callback: RequestCallBack, message: String) {
        getCashRequests(object : RequestCallBack {
            override fun onSuccess(message2: String) {
                NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetCashReq", "")
                callback.onSuccess(message)
            }

            override fun onFailure(t: Throwable) {
                callback.onSuccess(message)
            }
        })
    }
}
