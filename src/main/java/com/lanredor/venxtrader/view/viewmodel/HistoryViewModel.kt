package com.lanredor.venxtrader.view.viewmodel

import android.app.AlertDialog
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.HistoryType
import com.lanredor.venxtrader.data.model.History
import com.lanredor.venxtrader.data.repository.HistoryRepository
import com.lanredor.venxtrader.databinding.DialogHistoryFilterBinding

/**
 * Loads the account history for a date range and publishes it filtered by row kind (see
 * showFilterDialog) and sorted by the "isSortByName" preference: by symbol name, or newest first.
 */
class HistoryViewModel : ViewModel() {
    private val mHistoryList = MutableLiveData<List<History>>()
    val mShowProgressBar: MutableLiveData<Boolean> = MutableLiveData(false)
    val mShowApiError: MutableLiveData<String?> = MutableLiveData()

    /**
     * The HistoryType values whose rows are shown; all kinds until the filter dialog changes it.
     */
    private val mShownTypes: MutableSet<Int> = HistoryType.values().map { it.value }.toMutableSet()

    init {
        mHistoryList.value = emptyList()
    }

    fun historyList(): LiveData<List<History>> {
        return mHistoryList
    }

    /**
     * from and to are "yyyy-MM-dd HH:mm:ss" in server time. The list is replaced when the reply
     * arrives.
     */
    fun getHistory(from: String, to: String) {
        mShowProgressBar.value = true
        HistoryRepository.getHistory(from, to, object : RequestCallBack {
            override fun onSuccess(message: String) {
                mShowProgressBar.value = false
                setHistoryList()
            }

            override fun onFailure(t: Throwable) {
                mShowProgressBar.value = false
                mShowApiError.value = t.message
                AppManager.getInstance().showError(t, null)
            }
        })
    }

    fun setHistoryList() {
        val shown = HistoryRepository.mHistories.filter { mShownTypes.contains(it.historyType) }
        mHistoryList.value = if (ATraderApp.prefs.pull("isSortByName", false)) {
            // Same symbol rows stay newest first.
            shown.sortedWith(compareBy<History> { it.currencyName.lowercase() }.thenByDescending { it.dateTime })
        } else {
            // "yyyy-MM-dd HH:mm:ss" text sorts in time order.
            shown.sortedByDescending { it.dateTime }
        }
    }

    /**
     * Lets the user tick which row kinds (open, close, money, entry and SL/TP orders) are listed.
     * OK applies the choice to the current list; Cancel keeps the previous one.
     */
    fun showFilterDialog(inflater: LayoutInflater, activity: FragmentActivity) {
        val dialogBinding = DialogHistoryFilterBinding.inflate(inflater)
        val boxes = mapOf(
            HistoryType.OPEN.value to dialogBinding.chbOpen,
            HistoryType.CLOSE.value to dialogBinding.chbClose,
            HistoryType.MONEY.value to dialogBinding.chbMoney,
            HistoryType.ENTRY.value to dialogBinding.chbEntry,
            HistoryType.SLTP.value to dialogBinding.chbSltp
        )
        boxes.forEach { (type, box) -> box.isChecked = mShownTypes.contains(type) }

        val dialog = AlertDialog.Builder(activity).setView(dialogBinding.root).show()

        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        dialogBinding.btnApply.setOnClickListener {
            mShownTypes.clear()
            boxes.filter { it.value.isChecked }.forEach { mShownTypes.add(it.key) }
            dialog.dismiss()
            setHistoryList()
        }
    }
}
