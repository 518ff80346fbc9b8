/*
 * Shows the user's credit loan requests in a list, lets them check loans in bulk or open a popup
 * for one row, and deletes the chosen requests after a confirmation dialog. The view model
 * supplies the list and a progress flag as LiveData, which are observed on the view lifecycle.
 * Check marks live on the loan objects in CreditLoanRepository.mCreditLoans, not in the adapter.
 * Bulk and single deletes both fill mSelectedRequests and then go through deleteSelectedRequests,
 * which sends the ids to the repository and reports the result through the main activity's HUD and
 * dialogs.
 */
package com.quarilor.bbatrade.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.api.RequestCallBack
import com.quarilor.bbatrade.data.global.RequestActionType
import com.quarilor.bbatrade.data.model.CreditLoan
import com.quarilor.bbatrade.data.repository.CreditLoanRepository
import com.quarilor.bbatrade.databinding.CreditLoanFragmentBinding
import com.quarilor.bbatrade.databinding.PopupRequestBinding
import com.quarilor.bbatrade.interfaces.RequestItemClickListener
import com.quarilor.bbatrade.view.AddLoanActivity
import com.quarilor.bbatrade.view.adapter.CreditLoanAdapter
import com.quarilor.bbatrade.view.viewmodel.CreditLoanViewModel

/**
 * Row taps from the adapter arrive in onCellClickListener, and label taps arrive in onClick.
 */
class CreditLoanFragment : BaseFragment(), RequestItemClickListener, View.OnClickListener {

    companion object { fun newInstance(): CreditLoanFragment { return CreditLoanFragment() } }

    /**
     * Holds the loans about to be deleted. A bulk delete rebuilds it from the checked loans, and a
     * row delete replaces it with that one loan, so deleteSelectedRequests reads only the latest
     * choice.
     */
    private val mSelectedRequests = ArrayList<CreditLoan>()
    private lateinit var binding: CreditLoanFragmentBinding
    private lateinit var viewModel: CreditLoanViewModel
    private lateinit var mAdapter: CreditLoanAdapter
    /**
     * Records the last bulk toggle, not whether every loan is checked now. It flips on each tap.
     */
    private var isSelectedAll = false

    // <editor-fold> ---------- MARK:- Initialization Methods ----------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // toolBar() may return null, in which case the title is not set.
        toolBar()?.text = activity?.getString(R.string.credit_amount_invalid)
        binding = CreditLoanFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same view model instance is kept across configuration
        // changes.
        viewModel = ViewModelProvider(this).get(CreditLoanViewModel::class.java)
        // setupViews must come first, because the list observer calls mAdapter.setData on the
        // lateinit adapter.
        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        // Starts empty and is filled by the requestList observer. This fragment is passed in to
        // receive row clicks.
        mAdapter = CreditLoanAdapter(arrayListOf(), this, binding.rvRequests)
        binding.rvRequests.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            // Rows are redrawn without change animations when their check marks change.
            itemAnimator = null
        }
        binding.tvSelect.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)
    }

    private fun setupObservers() {
        viewModel.mShowProgressBar.observe(
            viewLifecycleOwner, { showProgressBar ->
                if (showProgressBar) {
                    binding.progressBar.visibility = View.VISIBLE
                    activity?.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                } else {
                    binding.progressBar.visibility = View.GONE
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            }
        )
        // Each emitted list replaces the adapter data. Because the owner is viewLifecycleOwner,
        // updates stop once the view is destroyed.
        viewModel.requestList().observe(
            viewLifecycleOwner, { mAdapter.setData(it) }
        )
    }
    // </editor-fold> ---------- MARK:- Initialization Methods ----------


    // <editor-fold> ---------- MARK:- Click Events & Listeners ----------
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_scriptLabel -> {
                // For example, the first tap sets this to true and checks every loan, and the
                // second tap unchecks them all.
                isSelectedAll = !isSelectedAll
                CreditLoanRepository.mCreditLoans.forEach { it.isChecked = isSelectedAll }
                viewModel.setLoans()
                if (isSelectedAll) {
                    binding.tvSelect.text = ATraderApp.appContext.getString(R.string.transfer_position_alert)
                } else {
                    binding.tvSelect.text = ATraderApp.appContext.getString(R.string.search_server)
                }
            }
            R.id.tv_dateTime -> {
                mSelectedRequests.clear()
                // Selection is read from the repository's loans rather than from the adapter,
                // since the check flags are stored there.
                CreditLoanRepository.mCreditLoans.filter { it.isChecked }.also { mSelectedRequests.addAll(it) }
                if (mSelectedRequests.isNotEmpty()) {
                    var requestIds = ""
                    // For loans with ids 5 and 7, this builds "#5, #7, " for the confirmation
                    // text. If nothing is checked, no dialog appears.
                    mSelectedRequests.forEach { requestIds += "#${it.requestId}, " }
                    val message = String.format(getString(R.string.mtrl_picker_toggle_to_text_input_mode), requestIds)
                    /* Show Alert */
                    activity?.let { act ->
                        AlertDialog.Builder(act)
                            .setTitle(getString(R.string.btn_confirmation))
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                                dialog.cancel()
                                // The confirmation dialog is closed before the request starts, so
                                // the progress HUD is not covered.
                                deleteSelectedRequests()
                            }
                            .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                            .show()
                    }
                }
            }
        }
    }

    private fun deleteSelectedRequests() {
        // Copies only the ids at call time. For example, selected loans 5 and 7 give [5, 7].
        val requestIds = ArrayList(mSelectedRequests.map { it.requestId })
        ATraderApp.mainActivity.showProgressHUD()
        CreditLoanRepository.deleteLoanRequests(
            requestIds, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    // An empty message shows nothing, and no dialog is shown once this fragment
                    // has lost its activity.
                    if (message.isNotEmpty() && this@CreditLoanFragment.activity != null) {
                        ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)!!.show()
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    // The HUD is hidden on both success and failure, so it is never left spinning.
                    AppManager.instance.showError(throwable, null)
                }
            }
        )
    }
    // </editor-fold> ---------- MARK:- Click Events & Listeners ----------


    // <editor-fold> ---------- MARK:- Interface Methods ----------
    override fun onCellClickListener(position: Int) {
        // If the list has no value yet, a fresh CreditLoan is shown instead, and the update branch
        // below checks its id.
        val creditLoan = viewModel.requestList().value?.get(position)
        showRequestMenu(creditLoan ?: CreditLoan())
    }
    // </editor-fold> ---------- MARK:- Interface Methods ----------


    // <editor-fold> ---------- MARK:- Logical Methods ----------
    private fun showRequestMenu(request: CreditLoan) {
        val dialogBinding = PopupRequestBinding.inflate(layoutInflater)
        val builder = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root)
        }
        // When the fragment has no activity, the builder is null, so no popup is shown and the
        // later dialog calls do nothing.
        val dialog = builder?.show()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupMenuColor(dialogBinding)
        // Click
        dialogBinding.llUpdate.setOnClickListener {
            dialog?.dismiss()
            // Only a positive id opens the edit screen. A blank fallback loan just closes the
            // popup.
            if (request.requestId > 0L) {
                val intent = Intent(this.activity, AddLoanActivity::class.java)
                try {
                    // The action is sent as the enum's ordinal, so the receiving activity reads an
                    // Int.
                    intent.putExtra("RequestActionType", RequestActionType.UPDATE_REQUEST.ordinal)
                    intent.putExtra("RequestId", request.requestId)
                    startActivity(intent)
                } catch(e: Exception) { e.printStackTrace() }
            }
        }
        // Click
        dialogBinding.llDelete.setOnClickListener {
            dialog?.dismiss()
            val requestId = request.requestId
            val formatTxt = getString(R.string.settings_oneClickDefaultAmountDescription)
            val message = String.format(formatTxt, "#$requestId")
            /* Show Alert */
            activity?.let { act ->
                AlertDialog.Builder(act)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                        dialog.cancel()
                        // Replaces any bulk selection with only this loan, so the shared delete
                        // path sends just its id.
                        mSelectedRequests.clear()
                        mSelectedRequests.add(request)
                        deleteSelectedRequests()
                    }
                    .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                    .show()
            }
        }
    }

    private fun setupMenuColor(dialogBinding: PopupRequestBinding) {
        // The language code is compared without regard to case.
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            dialogBinding.imgDelete.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgUpdate.setImageResource(R.drawable.arrow_left)
        }
        // The night mode preference defaults to false when unset, which gives the light
        // background.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgDelete.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgUpdate.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }
    // </editor-fold> ---------- MARK:- Logical Methods ----------
}
