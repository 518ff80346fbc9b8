package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.model.History

/** The selected account's history rows of one period. */
object HistoryRepository {

    val mHistories = ArrayList<History>()

    /**
     * from and to are "yyyy-MM-dd HH:mm:ss" in server time; "9999-12-31 23:59:59" leaves the
     * period open at the end.
     */
    fun getHistory(from: String, to: String, callback: RequestCallBack) {
        RetrofitClient.apiInterface.getHistory(AppManager.getInstance().loggedInUserId, from, to)
            .send(callback) { response ->
                mHistories.clear()
                mHistories.addAll(response?.data ?: emptyList())
                callback.onSuccess()
            }
    }
}
