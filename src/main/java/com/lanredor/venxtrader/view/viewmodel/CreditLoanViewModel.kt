/*
 * Exposes the credit loan list as LiveData, taken from CreditLoanRepository's cache when that is
 * fetched and non-empty, and otherwise by a repository request that raises a progress flag while
 * it runs. An observer registered with NotificationService under the loan-request key reruns
 * setLoans each time that key fires, and onCleared removes it.
 */
package com.lanredor.venxtrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.model.CreditLoan
import com.lanredor.venxtrader.data.repository.CreditLoanRepository
import com.lanredor.venxtrader.utils.NotificationService

import java.util.Observable
import java.util.Observer

class CreditLoanViewModel : ViewModel() {
    private var mLoanList = MutableLiveData<List<CreditLoan>>()
    private val getRequestsObserver = Observer { _: Observable?, _: Any? -> setLoans() }
    val mShowProgressBar: MutableLiveData<Boolean> = MutableLiveData(false)
    var mRequests = ArrayList<CreditLoan>()

    init {
        mLoanList.value = emptyList()
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetLoanReq",getRequestsObserver)
        setLoans()
    }

    fun setLoans() {
        mRequests.clear()
        // Both conditions must hold: a fetched but empty cache still sends a new request, and so
        // does a non-empty cache that is not marked fetched.
        if (!CreditLoanRepository.mCreditLoans.isEmpty() && CreditLoanRepository.isFetched) {
            mRequests.addAll(CreditLoanRepository.mCreditLoans)
            // mRequests itself is published, so a later clear and addAll change the list that
            // observers already hold.
            mLoanList.value = mRequests
        } else {
            getRequests()
        }
    }

    fun getRequests(){
        mShowProgressBar.value = true
        CreditLoanRepository.getCreditLoans(object : RequestCallBack {
            override fun onSuccess(message: String) {
                mRequests.clear()
                mShowProgressBar.value = false
                mRequests.addAll(CreditLoanRepository.mCreditLoans)
                mLoanList.value = mRequests
            }

            override fun onFailure(throwable: Throwable) {
                mShowProgressBar.value = false
            }

        })
    }
    fun requestList(): MutableLiveData<List<CreditLoan>> {
        return mLoanList
    }

    override fun onCleared() {
        NotificationService.getInstance().removeObserver("com.lanredor.venxtrader.GetLoanReq", getRequestsObserver)
        super.onCleared()
    }
}
