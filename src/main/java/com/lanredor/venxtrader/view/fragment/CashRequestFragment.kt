/*
 * Shows the repository's cash requests and keeps them current. onViewCreated registers an observer
 * on the GetCashReq notification, draws what CashRequestRepository already holds, then asks for a
 * new fetch; onDestroyView removes the observer. Each request keeps its own checked state on the
 * CashRequest object, so select-all and delete read and write the repository list directly.
 * mSelectedRequests is refilled before each confirmation, either from the checked rows or from the
 * one row whose menu was used, and those ids are sent on Yes. The delete success callback does not
 * redraw the list itself.
 */
package com.lanredor.venxtrader.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.Constants
import com.lanredor.venxtrader.data.global.RequestActionType
import com.lanredor.venxtrader.data.model.CashRequest
import com.lanredor.venxtrader.data.repository.CashRequestRepository
import com.lanredor.venxtrader.databinding.FragmentCashRequestBinding
import com.lanredor.venxtrader.databinding.PopupRequestBinding
import com.lanredor.venxtrader.interfaces.RequestItemClickListener
import com.lanredor.venxtrader.utils.NotificationService
import com.lanredor.venxtrader.view.AddCashRequestActivity
import com.lanredor.venxtrader.view.adapter.CashRequestAdapter
import java.util.Observable
import java.util.Observer

/**
 * The selected account's cash (delivery) requests: select all, delete the checked ones, and a row
 * menu to update or delete one. New requests come from the toolbar's add item
 * (AddCashRequestActivity); the list follows the repository's GetCashReq notification.
 */
class CashRequestFragment : BaseFragment(), RequestItemClickListener, View.OnClickListener {
    private lateinit var binding: FragmentCashRequestBinding
    private lateinit var mAdapter: CashRequestAdapter
    /**
     * Holds the requests that the pending confirmation will delete; it is cleared and refilled on
     * each delete action.
     */
    private val mSelectedRequests = ArrayList<CashRequest>()
    /**
     * Flips on each Select tap and does not follow rows ticked one by one, so after manual ticks
     * the next tap still sets every row to the opposite of this flag.
     */
    private var isSelectedAll = false
    /**
     * Moves to the UI thread before touching views; the activity check and showRequests' view
     * check cover a notification that arrives after the view is gone.
     */
    private val requestsObserver = Observer { _: Observable?, _: Any? ->
        activity?.runOnUiThread { showRequests() }
    }

    companion object {
        fun newInstance() = CashRequestFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        toolBar()?.text = activity?.getString(R.string.cash_request)
        binding = FragmentCashRequestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = CashRequestAdapter(ArrayList(), this)
        with(binding.rvRequests) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            // With no item animator, setData redraws rows without change animations.
            itemAnimator = null
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        binding.tvSelect.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)

        // The observer is registered before the first draw and the fetch, so a notification from
        // that fetch is not missed.
        NotificationService.getInstance().addObserver(Constants.GET_CASH_REQ_NOTIFICATION, requestsObserver)
        showRequests()
        // Cached requests show at once, and the fetch then refreshes them behind the progress bar.
        loadRequests()
    }

    override fun onDestroyView() {
        NotificationService.getInstance().removeObserver(Constants.GET_CASH_REQ_NOTIFICATION, requestsObserver)
        super.onDestroyView()
    }

    private fun showRequests() {
        if (view == null) return
        mAdapter.setData(CashRequestRepository.mCashRequests)
        // The empty text shows only after a fetch has finished with no rows, so a list that has
        // not loaded yet shows no empty message.
        binding.tvEmpty.visibility =
            if (CashRequestRepository.isFetched && CashRequestRepository.mCashRequests.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun loadRequests() {
        binding.progressBar.visibility = View.VISIBLE
        CashRequestRepository.getCashRequests(object : RequestCallBack {
            override fun onSuccess(message: String) {
                // Callbacks can come after the view is destroyed; the view check keeps them from
                // touching views that are no longer shown.
                if (view == null) return
                binding.progressBar.visibility = View.GONE
                showRequests()
            }

            override fun onFailure(t: Throwable) {
                if (view == null) return
                binding.progressBar.visibility = View.GONE
                AppManager.getInstance().showError(t, null)
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cash_request_select -> {
                isSelectedAll = !isSelectedAll
                // Every request in the repository is ticked or unticked, not only visible rows,
                // and the redraw then updates the boxes.
                CashRequestRepository.mCashRequests.forEach { it.isChecked = isSelectedAll }
                showRequests()
                binding.tvSelect.text = getString(
                    if (isSelectedAll) R.string.newfrags_deselect_all else R.string.newfrags_select_all
                )
            }

            R.id.cash_request_delete -> {
                mSelectedRequests.clear()
                mSelectedRequests.addAll(CashRequestRepository.mCashRequests.filter { it.isChecked })
                // With nothing checked, the tap does nothing.
                if (mSelectedRequests.isNotEmpty()) {
                    confirmDelete()
                }
            }
        }
    }

    private fun confirmDelete() {
        // Example: requests 12 and 15 give "#12, #15" in the confirmation message.
        val ids = mSelectedRequests.joinToString(", ") { "#" + it.requestId }
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.btn_confirmation))
                .setMessage(getString(R.string.newfrags_delete_cash_requests, ids))
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                    dialog.cancel()
                    // The dialog closes before the request starts; No only closes it.
                    deleteSelectedRequests()
                }
                .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                .show()
        }
    }

    private fun deleteSelectedRequests() {
        // The ids are read when Yes is pressed, from the list confirmDelete was shown for.
        val requestIds = ArrayList(mSelectedRequests.map { it.requestId })
        // The progress HUD belongs to the global main activity, so both callbacks hide it even if
        // this fragment is gone.
        ATraderApp.mainActivity.showProgressHUD()
        CashRequestRepository.deleteCashRequests(requestIds, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                // The server's message is shown only when it is non-empty and the fragment still
                // has an activity.
                if (message.isNotEmpty() && activity != null) {
                    ATraderApp.mainActivity.commonOkDialog(
                        AppManager.getInstance().currentServerName, message, null
                    )!!.show()
                }
            }

            override fun onFailure(t: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.getInstance().showError(t, null)
            }
        })
    }

    override fun onCellClickListener(position: Int) {
        // A position outside the adapter's range, such as a late click after the list shrank, is
        // ignored.
        if (position < 0 || position >= mAdapter.itemCount) return
        showRequestMenu(mAdapter.getItem(position))
    }

    private fun showRequestMenu(request: CashRequest) {
        val dialogBinding = PopupRequestBinding.inflate(layoutInflater)
        // Without an activity, no dialog is built and the menu is skipped.
        val alertDialog = activity?.let { AlertDialog.Builder(it).setView(dialogBinding.root).show() } ?: return
        // A transparent window lets the popup's rounded background show its corners.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBinding.tvTitle.text = "#" + request.requestId
        setupMenuColor(dialogBinding)

        dialogBinding.llUpdate.setOnClickListener {
            alertDialog.dismiss()
            val intent = Intent(activity, AddCashRequestActivity::class.java)
            // The action is passed as the enum's ordinal under "RequestActionType", together with
            // the request id.
            intent.putExtra("RequestActionType", RequestActionType.UPDATE_REQUEST.ordinal)
            intent.putExtra("RequestId", request.requestId)
            startActivity(intent)
        }

        dialogBinding.llDelete.setOnClickListener {
            alertDialog.dismiss()
            // The single row replaces any checked selection, so Yes deletes only this request.
            mSelectedRequests.clear()
            mSelectedRequests.add(request)
            confirmDelete()
        }
    }

    private fun setupMenuColor(dialogBinding: PopupRequestBinding) {
        // For Arabic, both row arrows switch to the arrow_left icon.
        if (AppManager.getInstance().currentLanguage().equals("ar", true)) {
            dialogBinding.imgDelete.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgUpdate.setImageResource(R.drawable.arrow_left)
        }
        // The night-mode preference defaults to off; when it is on, the popup gets the dark
        // rounded background and white icons, and otherwise the light background with icons left
        // untinted.
        if (ATraderApp.prefs.pull(Constants.IS_Night_Mode, false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgDelete.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgUpdate.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }
}
