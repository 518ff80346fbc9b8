/*
 * Copies credit loans from CreditLoanRepository into one list and exposes it to the view as
 * LiveData. Construction registers for the loan-request notification and calls setLoans. setLoans
 * serves the repository cache at once, or goes through getRequests when the cache is empty or not
 * yet fetched. Each post hands out the same mRequests instance, and onCleared must unregister the
 * observer.
 */
package com.lanredor.moneyplant.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.model.CreditLoan
import com.lanredor.moneyplant.data.repository.CreditLoanRepository
import com.lanredor.moneyplant.utils.NotificationService
import java.util.Observable
import java.util.Observer

class CreditLoanViewModel : ViewModel() {
    /**
     * Starts as an empty list, so observers get a value before any load finishes.
     */
    private var mLoanList: MutableLiveData<List<CreditLoan>> =
        MutableLiveData<List<CreditLoan>>().apply { value = listOf() }
    val mShowProgressBar: MutableLiveData<Boolean> = MutableLiveData(false)
    var mRequests: ArrayList<CreditLoan> = ArrayList()

    private val getRequestsObserver =
        Observer { observable: Observable?, arg: Any? -> setLoans() }

    init {
        NotificationService.getInstance()
            .addObserver("com.lanredor.moneyplant.GetLoanReq", getRequestsObserver)
        setLoans()
    }

    fun setLoans() {
        // After the first post, mLoanList holds this same list, so clearing it also empties what
        // observers see until the next post.
        mRequests.clear()
        if (CreditLoanRepository.mCreditLoans.isEmpty() || !CreditLoanRepository.isFetched())
            getRequests()
        else {
            mRequests.addAll(CreditLoanRepository.mCreditLoans)
            mLoanList.setValue(mRequests)
        }
    }
    fun getRequests() {
        // The progress flag is cleared on both outcomes, and a failure leaves the list untouched.
        mShowProgressBar.value = true
        CreditLoanRepository.getCreditLoans(object : RequestCallBack {
            override fun onSuccess(message: String) {
                mRequests.clear()
                mShowProgressBar.value = false
                mRequests.addAll(CreditLoanRepository.mCreditLoans)
                mLoanList.value = mRequests
            }

            override fun onFailure(th: Throwable) {
                mShowProgressBar.value = false
            }

        })
    }

    fun requestList(): MutableLiveData<List<CreditLoan>> {
        return mLoanList
    }

    override fun onCleared() {
        NotificationService.getInstance().removeObserver("com.lanredor.moneyplant.GetLoanReq", getRequestsObserver)
        super.onCleared()
    }
}
