/*
 * Shows a list of credit loan requests and lets the user select them all, delete them in bulk, or
 * update or delete a single request. onCreateView inflates the binding. onActivityCreated then
 * gets the view model and calls setupViews before setupObservers. Checked state lives on the loan
 * objects in the shared CreditLoanRepository.mCreditLoans list. mSelectedRequests is filled just
 * before each deletion and read by deleteSelectedRequests. Loading state from the view model shows
 * a spinner and blocks touches, and deletion results arrive through a RequestCallBack.
 */
package com.lanredor.moneyplant.view.fragment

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
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.global.RequestActionType
import com.lanredor.moneyplant.data.model.CreditLoan
import com.lanredor.moneyplant.data.repository.CreditLoanRepository
import com.lanredor.moneyplant.databinding.CreditLoanFragmentBinding
import com.lanredor.moneyplant.databinding.PopupRequestBinding
import com.lanredor.moneyplant.interfaces.RequestItemClickListener
import com.lanredor.moneyplant.view.AddLoanActivity
import com.lanredor.moneyplant.view.adapter.CreditLoanAdapter
import com.lanredor.moneyplant.view.viewmodel.CreditLoanViewModel

class CreditLoanFragment : BaseFragment(),
    RequestItemClickListener, View.OnClickListener {
    private lateinit var binding: CreditLoanFragmentBinding
    private lateinit var viewModel: CreditLoanViewModel
    /**
     * Current select-all state; it flips on each tap and is copied into every loan's isChecked.
     */
    private var isSelectedAll = false
    /**
     * Loans to delete next; both the bulk and the single delete paths fill it before calling
     * deleteSelectedRequests, which reads nothing else.
     */
    private val mSelectedRequests = ArrayList<CreditLoan>()
    private lateinit var mAdapter: CreditLoanAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // toolBar() is nullable here, so when it returns null no title is set.
        toolBar()?.text = activity?.getString(R.string.credit_amount_invalid)
        binding = CreditLoanFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Passing this fragment as the owner scopes the view model to the fragment rather than to
        // the activity.
        viewModel = ViewModelProvider(this).get(CreditLoanViewModel::class.java)

        // setupViews must come first, because the list observer calls mAdapter.setData and
        // mAdapter is lateinit until then.
        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        // The adapter starts empty and gets this fragment as its cell click listener; rows arrive
        // later from the requestList observer.
        mAdapter = CreditLoanAdapter(ArrayList(), this@CreditLoanFragment, binding.rvRequests)

        binding.rvRequests.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            // With no item animator, rows change without animation, for example when select-all
            // rechecks every row.
            itemAnimator = null
        }

        binding.tvSelect.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)
    }


    private fun setupObservers() {
        viewModel.mShowProgressBar.observe(viewLifecycleOwner) { isLoadingNeed ->
            if (isLoadingNeed) {
                binding.progressBar.visibility = View.VISIBLE
                // While loading, FLAG_NOT_TOUCHABLE makes the whole activity window ignore
                // touches; the else branch must clear it, or the screen stays unresponsive.
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                binding.progressBar.visibility = View.GONE
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }

        viewModel.requestList().observe(viewLifecycleOwner) {
            mAdapter.setData(it)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_scriptLabel -> {
                isSelectedAll = !isSelectedAll
                // The flags are set on the shared repository objects themselves, and the
                // bulk-delete branch later reads them back by filtering on isChecked.
                CreditLoanRepository.mCreditLoans.forEach {
                    it.isChecked = isSelectedAll
                }
                viewModel.setLoans()

                if (isSelectedAll) {
                    binding.tvSelect.text =
                        ATraderApp.appContext.getString(R.string.transfer_position_alert)
                } else {
                    binding.tvSelect.text =
                        ATraderApp.appContext.getString(R.string.search_server)
                }
            }
            R.id.tv_dateTime -> {
                mSelectedRequests.clear()
                // The list is rebuilt from the checked flags on each tap, so a selection left from
                // an earlier delete does not carry over.
                mSelectedRequests.addAll(CreditLoanRepository.mCreditLoans.filter { it.isChecked })
                if (mSelectedRequests.isNotEmpty()) {
                    var reqIds = ""

                    for (r in mSelectedRequests) {
                        // For ids 5 and 9 this builds "#5, #9, " with the trailing separator kept,
                        // and that text is then formatted into the confirmation string.
                        reqIds += "#" + r.requestId + ", "
                    }
                    reqIds = String.format(getString(R.string.mtrl_picker_toggle_to_text_input_mode), reqIds)
                    activity?.let {
                        val builder = AlertDialog.Builder(it)
                        builder.setTitle(getString(R.string.btn_confirmation))
                            .setMessage(reqIds)
                            .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                                dialog.cancel()
                                // Deletion runs only after the positive button; the negative
                                // button just closes the dialog.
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
        // The ids are copied into a new list, so later changes to mSelectedRequests do not touch
        // what the repository received.
        val mIDs = ArrayList(mSelectedRequests.map { it.requestId })

        ATraderApp.mainActivity.showProgressHUD()
        CreditLoanRepository.deleteLoanRequests(mIDs, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()

                // The server message is shown only when it is non-empty and the fragment is still
                // attached to an activity; failures go to AppManager's error display instead.
                if (message.isNotEmpty() && activity != null) {
                    val dialog = ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)
                    dialog!!.show()
                }
            }

            override fun onFailure(th: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(th, null)
            }
        })
    }

    override fun onCellClickListener(position: Int) {
        // If the list has no value yet, a default CreditLoan is passed to the menu instead.
        val request = viewModel.requestList().value?.get(position) ?: CreditLoan()
        showRequestMenu(request)
    }

    private fun showRequestMenu(request: CreditLoan) {
        val dialogBinding: PopupRequestBinding = PopupRequestBinding.inflate(layoutInflater)
        val dialog = activity?.let {
            AlertDialog.Builder(it)
                .setView(dialogBinding.root)
                .show()
        }
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        setupMenuColor(dialogBinding)

        dialogBinding.llUpdate.setOnClickListener {
            dialog?.dismiss()

            // Update opens only for a positive request id; AddLoanActivity gets the action as the
            // enum ordinal plus the id, under string keys it must read back the same way.
            if (request.requestId > 0) {
                val i = Intent(activity, AddLoanActivity::class.java)
                try {
                    i.putExtra("RequestActionType", RequestActionType.UPDATE_REQUEST.ordinal)
                    i.putExtra("RequestId",  request.requestId)
                    startActivity(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        dialogBinding.llDelete.setOnClickListener {
            dialog?.dismiss()

            val reqId = request.requestId
            val reqDesc = String.format(
                getString(R.string.settings_oneClickDefaultAmountDescription),
                "#$reqId"
            )
            activity?.let {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(getString(R.string.btn_confirmation))
                    .setMessage(reqDesc)
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                        dialog.cancel()

                        // Any bulk selection is replaced by this one loan, because
                        // deleteSelectedRequests deletes whatever mSelectedRequests holds.
                        mSelectedRequests.clear()
                        mSelectedRequests.add(request)
                        deleteSelectedRequests()
                    }
                    .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                    .show()
            }
        }
    }

    /**
     * Styles the popup: both arrow images switch to arrow_left when the language is "ar", matched
     * case-insensitively. When the stored is_night_mode preference is true (default false), it
     * uses the night background with white icons.
     */
    private fun setupMenuColor(dialogBinding: PopupRequestBinding) {
        // Mirror the arrows for right-to-left Arabic layout
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            dialogBinding.imgDelete.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgUpdate.setImageResource(R.drawable.arrow_left)
        }

        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)

            dialogBinding.imgDelete.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgUpdate.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; its data comes from the view model and the
         * repository.
         */
        fun newInstance(): CreditLoanFragment {
            return CreditLoanFragment()
        }
    }
}
