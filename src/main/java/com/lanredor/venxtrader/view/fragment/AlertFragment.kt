/*
 * Shows the user's alerts in a searchable list and lets them check, update or delete them. The
 * view model's alert list feeds the adapter, and search text goes to the adapter's filter. Checked
 * state is kept on each Alert's isChecked flag in AlertRepository.mAlerts. Before
 * deleteSelectedAlerts runs, the checked alerts are copied into mSelectedAlerts, or a single alert
 * is put there from the row popup. Deletion splits alerts by symbolType into up to two repository
 * requests that share one progress HUD.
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
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.global.AlertActionType
import com.lanredor.venxtrader.data.global.AlertConditionType
import com.lanredor.venxtrader.data.global.AlertPriceType
import com.lanredor.venxtrader.data.model.Alert
import com.lanredor.venxtrader.data.repository.AlertRepository
import com.lanredor.venxtrader.databinding.AlertFragmentBinding
import com.lanredor.venxtrader.databinding.PopupAlertsBinding
import com.lanredor.venxtrader.interfaces.AlertItemClickListener
import com.lanredor.venxtrader.view.AddAlertActivity
import com.lanredor.venxtrader.view.adapter.AlertAdapter
import com.lanredor.venxtrader.view.viewmodel.AlertViewModel

class AlertFragment : BaseFragment(), View.OnClickListener, AlertItemClickListener {

    companion object {
        fun newInstance() = AlertFragment()
    }

    private lateinit var binding: AlertFragmentBinding
    private lateinit var viewModel: AlertViewModel
    private lateinit var mAdapter: AlertAdapter
    /**
     * The alerts deleteSelectedAlerts acts on. It is refilled just before each delete: with every
     * checked alert from the bulk delete handler, or with one alert from the popup menu.
     */
    private val mSelectedAlerts: ArrayList<Alert> = ArrayList()
    /**
     * Starts false, so the first tap on the select-all label checks every alert and the next tap
     * clears them.
     */
    private var isSelectedAll: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        toolBar()?.text = activity?.getString(R.string.alerts)
        binding = AlertFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ViewModel is scoped to this fragment. setupViews must run before setupObserver
        // because the observer callback uses the lateinit mAdapter that setupViews creates.
        viewModel = ViewModelProvider(this).get(AlertViewModel::class.java)
        setupViews()
        setupObserver()
    }

    override fun onResume() {
        super.onResume()
        // Clears the soft keyboard that the search view may have left open when the fragment
        // returns to the foreground.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchAlert)
    }

    private fun setupViews() {
        // The adapter starts with an empty list and gets its rows from the LiveData observer.
        mAdapter = AlertAdapter(arrayListOf(), this, binding.rvAlerts)
        binding.rvAlerts.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            // With no item animator, rows replaced by setData or by filtering redraw at once with
            // no change animation.
            itemAnimator = null
        }

        binding.tvSelect.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)
        binding.searchAlert.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // setQuery only gets non-null text, but the filter is still run when the text is
                // null. Returning false leaves the search view's default handling in place.
                newText?.let {
                    mAdapter.setQuery(it)
                }
                mAdapter.filter.filter(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
    }

    private fun setupObserver() {
        // Each emission replaces the adapter's data wholesale. Binding to viewLifecycleOwner stops
        // delivery once the view is destroyed.
        viewModel.alertList().observe(viewLifecycleOwner, Observer { it ->
            mAdapter.setData(it)
        })

    }


    /**
     * Callers fill mSelectedAlerts with at least one alert first. For example, alerts with
     * symbolType 0, 2 and 3 give freqAlertIds with one id, priceAlertIds with two ids and
     * pendingRequests 2. The HUD then hides on the second reply, in whichever order the two
     * replies arrive.
     */
    fun deleteSelectedAlerts() {

        // symbolType 0 marks frequency alerts; all others are price alerts
        val priceAlertIds =
            ArrayList<Int>(mSelectedAlerts.filter { it.symbolType != 0 }.map { it.id })
        val freqAlertIds =
            ArrayList<Int>(mSelectedAlerts.filter { it.symbolType == 0 }.map { it.id })

        // Each non-empty group sends its own request, and the HUD is hidden once the last reply
        // arrives.
        var pendingRequests = (if (priceAlertIds.isNotEmpty()) 1 else 0) +
                (if (freqAlertIds.isNotEmpty()) 1 else 0)
        // The HUD is shown before either request starts, and each callback decrements the shared
        // counter, success or failure.
        ATraderApp.mainActivity.showProgressHUD()

        if (priceAlertIds.isNotEmpty()) {
            AlertRepository.deletePriceAlerts(priceAlertIds, object :
                RequestCallBack {
                override fun onSuccess(result: String) {
                    if (--pendingRequests == 0) ATraderApp.mainActivity.hideProgressHUD()
                    // A non-empty result string is shown in an OK dialog titled with the current
                    // server name. An empty result shows nothing, and the dialog is skipped if the
                    // fragment has lost its activity.
                    if (result.isNotEmpty()) {
                        if (activity != null) {
                            val dialog = ATraderApp.mainActivity.commonOkDialog(
                                AppManager.instance.currentServerName,
                                result,
                                null
                            )
                            dialog!!.show()
                        }
                    }
                }

                override fun onFailure(t: Throwable) {
                    if (--pendingRequests == 0) ATraderApp.mainActivity.hideProgressHUD()
                    // Failures are passed to AppManager's error display. The counter is still
                    // decremented so the HUD does not stay up.
                    AppManager.instance.showError(t, null)
                }
            })
        }
        if (freqAlertIds.isNotEmpty()) {
            AlertRepository.deleteFreqAlerts(freqAlertIds, object :
                RequestCallBack {
                override fun onSuccess(result: String) {
                    if (--pendingRequests == 0) ATraderApp.mainActivity.hideProgressHUD()
                    if (result.isNotEmpty()) {
                        if (activity != null) {
                            val dialog = ATraderApp.mainActivity.commonOkDialog(
                                AppManager.instance.currentServerName,
                                result,
                                null
                            )
                            dialog!!.show()
                        }
                    }
                }

                override fun onFailure(t: Throwable) {
                    if (--pendingRequests == 0) ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(t, null)
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Writes the new flag into every alert in the repository, not just the rows the search
            // filter leaves visible. setAlertList then republishes the list so the observer
            // redraws the checkboxes. The label swaps between two string resources to match the
            // state.
            R.id.tv_scriptLabel -> {
                isSelectedAll = !isSelectedAll
                for (alert in AlertRepository.mAlerts) {
                    alert.isChecked = isSelectedAll
                }
                viewModel.setAlertList()
                if (isSelectedAll) {
                    binding.tvSelect.text =
                        ATraderApp.appContext.getString(R.string.transfer_position_alert)
                } else {
                    binding.tvSelect.text =
                        ATraderApp.appContext.getString(R.string.search_server)
                }

            }
            R.id.tv_dateTime -> {
                // Reads checked alerts from the full repository list, so checked alerts hidden by
                // the current search are deleted too. Nothing happens when none are checked.
                mSelectedAlerts.clear()
                mSelectedAlerts.addAll(AlertRepository.mAlerts.filter { it.isChecked })
                if (mSelectedAlerts.isNotEmpty()) {
                    var alertIds = ""
                    for (alert in mSelectedAlerts) {
                        // For ids 12 and 15 this builds "#12, #15, ", and the trailing separator
                        // is kept in the message.
                        alertIds += "#" + alert.id + ", "
                    }
                    val message = String.format(
                        getString(R.string.mtrl_picker_toggle_to_day_selection),
                        alertIds
                    )
                    // The confirmation appears only while attached to an activity. "Yes" closes
                    // the dialog, then deletes; "No" only closes it.
                    activity?.let {
                        AlertDialog.Builder(it)
                            .setTitle(getString(R.string.btn_confirmation))
                            .setMessage(message)
                            .setPositiveButton(
                                getString(R.string.btn_yes)
                            ) { dialog, which ->
                                dialog.cancel()
                                deleteSelectedAlerts()
                            }
                            .setNegativeButton(
                                getString(R.string.btn_no)
                            ) { dialog, which ->

                            }
                            .show()
                    }
                }
            }
        }

    }


    /**
     * Any row tap opens the per-alert popup; the position is not used.
     */
    override fun onCellClickListener(alert: Alert, position: Int) {
        showAlertMenu(alert)
    }

    fun showAlertMenu(alert: Alert) {
        // This local binding shadows the fragment's binding field within this method. If the
        // activity is null, no dialog is shown, and the listeners below are attached to views that
        // never appear.
        val binding = PopupAlertsBinding.inflate(layoutInflater)
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(binding.root).show()
        }
        // A transparent window lets the rounded background set in setupAlertMenuColor show its
        // corners.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setupAlertMenuColor(binding)

        binding.llUpdate.setOnClickListener {
            dialog?.dismiss()
            // Both branches call updateAlert with UPDATE_ALERT after the popup is dismissed.
            if (alert.symbolType > 0) updateAlert(
                AlertActionType.UPDATE_ALERT,
                alert
            ) else updateAlert(AlertActionType.UPDATE_ALERT, alert)
        }

        binding.llDelete.setOnClickListener {
            dialog?.dismiss()
            var info = ""
            // A positive symbolType is described as a price alert: currency name, price type,
            // condition and formatted price. Otherwise the alert's frequency is formatted into a
            // string resource.
            if (alert.symbolType > 0) run {
                info =
                    alert.currency.name + ", " + AlertPriceType.priceTypeFrom(alert.symbolType).type +
                            " " + AlertConditionType.conditionTypeFrom(alert.alertConditionType).type +
                            " " + AppManager.instance.formatPrice(alert.price, alert.currency)
            }
            else {
                info = alert.currency.name + ", " +
                        String.format(
                            ATraderApp.appContext.getString(R.string.error_unknown),
                            alert.frequency
                        )

            }

            val message = String.format(
                getString(R.string.settings_night_mode), info
            )
            activity?.let { it1 ->
                AlertDialog.Builder(it1)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(message)
                    .setPositiveButton(
                        getString(R.string.btn_yes)
                    ) { dialog, which ->
                        dialog.cancel()
                        // Replaces any earlier bulk selection with only this alert, so other
                        // checked alerts are not deleted along with it.
                        mSelectedAlerts.clear()
                        mSelectedAlerts.add(alert)
                        deleteSelectedAlerts()
                    }
                    .setNegativeButton(
                        getString(R.string.btn_no)
                    ) { dialog, which ->

                    }
                    .show()
            }
        }
    }


    private fun setupAlertMenuColor(dialogBinding: PopupAlertsBinding) {
        // When the app language is Arabic, both menu arrows use the left-pointing drawable.
        if (AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)) {
            dialogBinding.imgDelete.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgUpdate.setImageResource(R.drawable.arrow_left)
        }
        // The night-mode preference, false by default, picks the night background and tints both
        // icons white. Day mode sets the default background and leaves the icon tints as they are.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgDelete.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgUpdate.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    fun updateAlert(actionType: AlertActionType, alert: Alert) {
        val intent = Intent(activity, AddAlertActivity::class.java)
        try {
            // A currency id of 0 only shows a toast and does not open the editor.
            if (alert.currency.id == 0) {
                Toast.makeText(activity, "You have no privilege on this alert", Toast.LENGTH_SHORT)
                    .show()
            } else {
                // The action type is sent as its enum ordinal, so the receiver has to read it with
                // the same AlertActionType order. AlertId is added only for a positive currency
                // id, so a negative id opens the editor without it.
                intent.putExtra("AlertActionType", actionType.ordinal)
                if (alert.currency.id > 0) {
                    intent.putExtra("AlertId", alert.id)
                }
                startActivity(intent)
            }

        } catch (e: Exception) {
            // Any exception while building or starting the intent is printed and swallowed,
            // leaving the fragment as it was.
            e.printStackTrace()
        }
    }


}
