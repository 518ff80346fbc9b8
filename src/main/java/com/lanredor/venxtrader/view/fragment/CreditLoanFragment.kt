/*
 * Lists credit loan requests, lets the user check some or all of them, and deletes either the
 * checked ones or a single tapped one after a yes/no confirmation. CreditLoanViewModel supplies
 * the list as LiveData together with a progress flag, and every list change is passed to the
 * adapter. Check state lives on the CreditLoan objects in CreditLoanRepository.mCreditLoans. The
 * select-all branch writes to those objects and calls viewModel.setLoans(), and the delete branch
 * filters them. Deletes go through CreditLoanRepository.deleteLoanRequests, whose callback hides
 * the main activity's progress HUD and then shows the returned message or error.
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
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.RequestActionType
import com.lanredor.venxtrader.data.model.CreditLoan
import com.lanredor.venxtrader.data.repository.CreditLoanRepository
import com.lanredor.venxtrader.databinding.CreditLoanFragmentBinding
import com.lanredor.venxtrader.databinding.PopupRequestBinding
import com.lanredor.venxtrader.interfaces.RequestItemClickListener
import com.lanredor.venxtrader.view.AddLoanActivity
import com.lanredor.venxtrader.view.adapter.CreditLoanAdapter
import com.lanredor.venxtrader.view.viewmodel.CreditLoanViewModel

class CreditLoanFragment : BaseFragment(), RequestItemClickListener, View.OnClickListener {
    private lateinit var binding: CreditLoanFragmentBinding
    private lateinit var viewModel: CreditLoanViewModel
    private lateinit var mAdapter: CreditLoanAdapter
    /**
     * Holds exactly what the next deleteSelectedRequests() call will delete. It is cleared and
     * refilled either from the checked rows or from the one request picked in the row menu.
     */
    private val mSelectedRequests = ArrayList<CreditLoan>()
    /**
     * Records only the last select-all toggle, not the real check state of the rows. It flips on
     * every press, whatever the rows were individually set to.
     */
    private var isSelectedAll: Boolean = false

    companion object {
        fun newInstance() = CreditLoanFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        toolBar()?.text = activity?.getString(R.string.credit_amount_invalid)
        binding = CreditLoanFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // setupViews must run before setupObservers, because the list observer calls
        // mAdapter.setData and mAdapter is a lateinit created in setupViews.
        viewModel = ViewModelProvider(this).get(CreditLoanViewModel::class.java)
        setupViews()
        setupObservers()
    }

    private fun setupViews() {
        // The adapter starts empty, and real rows arrive through the requestList observer. Passing
        // this fragment as the listener routes row taps back to onCellClickListener.
        mAdapter = CreditLoanAdapter(ArrayList<CreditLoan>(), this, binding.rvRequests)
        with(binding.rvRequests) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            // With no item animator, each setData redraws rows without change animations.
            itemAnimator = null
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        binding.tvSelect.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)
    }

    private fun setupObservers() {
        //Progress loader
        viewModel.mShowProgressBar.observe(viewLifecycleOwner, Observer { showProgress ->
            if (showProgress) {
                binding.progressBar.visibility = View.VISIBLE
                // FLAG_NOT_TOUCHABLE blocks touches on the whole window while loading. Only the
                // false branch clears it, so every true must later be followed by a false or the
                // screen stays untouchable.
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                binding.progressBar.visibility = View.GONE
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        })

        viewModel.requestList().observe(viewLifecycleOwner, Observer<List<CreditLoan>> {
            mAdapter.setData(it)
        })

    }

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.tv_scriptLabel -> {
                isSelectedAll = !isSelectedAll
                // Every loan in the repository is set to the same value. Pressing checks all or
                // unchecks all, regardless of the checks the user made by hand.
                CreditLoanRepository.mCreditLoans.forEach { it.isChecked = isSelectedAll }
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

                //Get selected items list
                mSelectedRequests.clear()
                // The selection is taken from the repository objects, where the check state is
                // stored, not from the adapter's copy of the list.
                mSelectedRequests.addAll(CreditLoanRepository.mCreditLoans.filter { it.isChecked })

                if (mSelectedRequests.isNotEmpty()) {
                    var ids = ""
                    // Builds the id list for the message. For example, ids 5 and 9 give "#5, #9,
                    // ", keeping the trailing separator.
                    mSelectedRequests.forEach { ids = ids + "#" + it.requestId + ", " }
                    val message = String.format(
                        getString(R.string.mtrl_picker_toggle_to_text_input_mode),
                        ids
                    );
                    activity?.let {
                        android.app.AlertDialog.Builder(it)
                            .setTitle(getString(R.string.btn_confirmation))
                            .setMessage(message)
                            .setPositiveButton(
                                getString(R.string.btn_yes)
                            ) { dialog, which ->
                                dialog.cancel()
                                deleteSelectedRequests()

                            }
                            .setNegativeButton(
                                getString(R.string.btn_no)
                            ) { _, _ -> }
                            .show()
                    }
                }
            }
        }
    }

    private fun deleteSelectedRequests() {
        val requestIds = mSelectedRequests.map { t -> t.requestId }
        ATraderApp.mainActivity.showProgressHUD()

        // The progress HUD is shown before the request and hidden in both callbacks, so it stays
        // up until the server answers.
        CreditLoanRepository.deleteLoanRequests(requestIds as ArrayList<Long>, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                // An empty message shows nothing. The dialog is also skipped when the fragment has
                // no activity by the time the reply arrives.
                if (message.isNotEmpty() && activity != null) {
                    val dialog = ATraderApp.mainActivity.commonOkDialog(
                        AppManager.getInstance().currentServerName,
                        message,
                        null
                    )
                    dialog!!.show()
                }
            }

            override fun onFailure(t: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.getInstance().showError(
                    t, null
                )
            }
        })
    }

    override fun onCellClickListener(position: Int) {
        // The position indexes the view model's current list. If that list has not been delivered
        // yet, the value is null and a blank CreditLoan is used instead.
        val request: CreditLoan? = viewModel.requestList().value?.get(position)
        showRequestMenu(request ?: CreditLoan())
    }

    private fun showRequestMenu(request: CreditLoan) {
        ///Custom Dialog Binding
        val dialogBinding = PopupRequestBinding.inflate(layoutInflater)

        //Create Alert Object
        val dialogBuilder = activity?.let { AlertDialog.Builder(it).setView(dialogBinding.root) }
        //Finally show alert
        val alertDialog = dialogBuilder?.show()
        // A transparent window background lets the popup layout's own rounded drawable show as the
        // dialog shape.
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setupMenuColor(dialogBinding)

        dialogBinding.llUpdate.setOnClickListener {
            alertDialog?.dismiss()
            // Only a positive requestId opens AddLoanActivity, so the blank fallback loan from
            // onCellClickListener just closes the menu.
            if (request.requestId > 0) {
                val intent = Intent(activity, AddLoanActivity::class.java)
                try {
                    intent.putExtra(
                        "RequestActionType",
                        RequestActionType.UPDATE_REQUEST.ordinal
                    )
                    intent.putExtra("RequestId", request.requestId)
                    startActivity(intent)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


        dialogBinding.llDelete.setOnClickListener {
            alertDialog?.dismiss()

            val message = String.format(
                getString(R.string.settings_oneClickDefaultAmountDescription),
                "#" + request.requestId
            )
            activity?.let {
                android.app.AlertDialog.Builder(it)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(message)
                    .setPositiveButton(
                        getString(R.string.btn_yes)
                    ) { dialog, _ ->
                        dialog.cancel()
                        // A single delete replaces any checked selection with just this request,
                        // so checked rows are not deleted along with it.
                        mSelectedRequests.clear()
                        mSelectedRequests.add(request)
                        deleteSelectedRequests()
                    }
                    .setNegativeButton(
                        getString(R.string.btn_no)
                    ) { _, _ -> }
                    .show()
            }
        }
    }

    private fun setupMenuColor(dialogBinding: PopupRequestBinding) {

        // The language code is compared ignoring case. For Arabic, both menu icons are switched to
        // the left arrow.
        if (AppManager.getInstance().currentLanguage().equals("ar", true)) {
            dialogBinding.imgDelete.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgUpdate.setImageResource(R.drawable.arrow_left)
        }

        // The night flag defaults to false when unset. Night mode swaps the background and tints
        // both icons white, while day mode keeps the icons' own colors.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgDelete.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgUpdate.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }


    }
}
