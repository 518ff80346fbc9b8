package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.model.FinancialStanding
import com.lanredor.venxtrader.utils.NotificationService

/** The financial standing (account summary) of the selected account. */
object FSRepository {

    @get:JvmName("mFsRef")
    @set:JvmName("mFsSet")
    var mFs = FinancialStanding()

    fun getMFs(): FinancialStanding = mFs

    fun setMFs(fs: FinancialStanding) {
        mFs = fs
    }

    /**
     * Loads the selected account's standing; the P/L and value totals of its open positions are
     * worked out again from the live prices.
     */
    fun getFinancialStanding(callback: RequestCallBack?) {
        val accountId = AppManager.getInstance().loggedInUserId
        RetrofitClient.apiInterface.getFinancialStanding(accountId).send(callback) { response ->
            mFs = response?.data ?: FinancialStanding()
            AppManager.getInstance().updatePLCurrentPriceForAllPositions()
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetFS", "")
            // After a switch of account its deals follow, and the generic policy (the drawer's
            // eSouk item comes back with it).
            if (TradesRepository.accountId != accountId) {
                TradesRepository.getTrades(null)
                GenericPolicyRepository.getGenericPolicy(null)
            }
            callback?.onSuccess()
        }
    }
}
