package com.lanredor.venxtrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.model.Alert
import com.lanredor.venxtrader.data.repository.AlertRepository
import com.lanredor.venxtrader.utils.NotificationService

import java.util.Observable
import java.util.Observer

/**
 * Keeps the alert list for the screen. It fetches the alerts when the repository has not loaded
 * them yet, and republishes the repository's list whenever a GetAlerts notification arrives.
 */
class AlertViewModel : ViewModel() {
    private var mAlertList = MutableLiveData<List<Alert>>()
    private val mAlerts = ArrayList<Alert>()
    private val getAlertsObserver = Observer { _: Observable?, _: Any? -> setAlertList() }

    init {
        mAlertList.value = emptyList()
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.GetAlerts", getAlertsObserver)
        if (AlertRepository.isFetched) {
            setAlertList()
        } else {
            getAlerts()
        }
    }

    /**
     * Publishes a copy of the repository's alerts, so the check states written there reach the
     * observers.
     */
    fun setAlertList() {
        mAlerts.clear()
        mAlerts.addAll(AlertRepository.mAlerts)
        mAlertList.value = ArrayList(mAlerts)
    }

    fun getAlerts() {
        AlertRepository.getAlerts(object : RequestCallBack {
            override fun onSuccess(message: String) {
                setAlertList()
            }

            override fun onFailure(t: Throwable) {
                AppManager.getInstance().showError(t, null)
            }
        })
    }

    fun alertList(): MutableLiveData<List<Alert>> {
        return mAlertList
    }

    override fun onCleared() {
        NotificationService.getInstance().removeObserver("com.lanredor.venxtrader.GetAlerts", getAlertsObserver)
        super.onCleared()
    }
}
