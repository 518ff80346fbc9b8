/*
 * Holds the selected account's credit-loan requests in a shared list; loads and adds are made
 * against the logged-in account id. Adds and updates turn the reply into a message, reload the
 * list, post GetLoanReq and then report. Deletes remove matching requestIds locally, post
 * GetLoanReq and skip the reload. reset empties the list and sets isFetched false.
 */
package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.model.CreditLoan
import com.lanredor.venxtrader.data.model.DataModel
import com.lanredor.venxtrader.utils.NotificationService

/** The selected account's credit-loan requests. */
object CreditLoanRepository {

    val mCreditLoans = ArrayList<CreditLoan>()
    /**
     * The setter is renamed on the JVM so that it does not clash with the setFetched function.
     */
    @set:JvmName("isFetchedProp")
    var isFetched = false

    fun setFetched(fetched: Boolean) {
        isFetched = fetched
    }

    fun reset() {
        mCreditLoans.clear()
        isFetched = false
    }

    /** Loads the requests; the caller shows them (no "GetLoanReq" here, whose observers reload). */
    fun getCreditLoans(callback: RequestCallBack?) {
        // A null body leaves the list empty, and isFetched still turns true here.
        RetrofitClient.apiInterface.getCreditLoans(AppManager.getInstance().loggedInUserId).send(callback) { response ->
            mCreditLoans.clear()
            mCreditLoans.addAll(response?.data ?: emptyList())
            isFetched = true
            callback?.onSuccess()
        }
    }

    fun newLoanRequest(amount: Double, comment: String, callback: RequestCallBack) {
        val form = DataModel.CreditLoanForm(amount, comment)
        RetrofitClient.apiInterface.addCreditLoans(AppManager.getInstance().loggedInUserId, arrayListOf(form))
            .send(callback) { response ->
                reloadThen(callback, AppManager.getInstance().parseResponse(response?.data ?: emptyList()))
            }
    }

    fun updateLoanRequest(requestId: Long, amount: Double, comment: String, callback: RequestCallBack) {
        val form = DataModel.UpdateCreditLoanForm(requestId, amount, comment)
        // An update names the request by requestId and sends no account id.
        RetrofitClient.apiInterface.updateCreditLoans(arrayListOf(form)).send(callback) { response ->
            reloadThen(callback, AppManager.getInstance().parseResponse(response?.data ?: emptyList()))
        }
    }

    fun deleteLoanRequests(ids: ArrayList<Long>, callback: RequestCallBack) {
        RetrofitClient.apiInterface.deleteLoanRequests(ids).send(callback) { response ->
            mCreditLoans.removeAll { it.requestId in ids }
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetLoanReq", "")
            callback.onSuccess(response?.message ?: "")
        }
    }

    /**
     * GetLoanReq is posted only after a successful reload; if the reload fails, the caller still
     * gets the change's message but observers hear nothing.
     */
    private fun reloadThen(callback: RequestCallBack, message: String) {
        getCreditLoans(object : RequestCallBack {
            override fun onSuccess(message2: String) {
                NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetLoanReq", "")
                callback.onSuccess(message)
            }

            override fun onFailure(t: Throwable) {
                callback.onSuccess(message)
            }
        })
    }
}
