/*
 * Shows the user's alerts in a searchable list, lets them mark alerts and delete them in bulk, and
 * opens a popup on each row for editing or deleting that one alert. The binding is inflated in
 * onCreateView. After the activity is created, the fragment gets AlertViewModel, wires the
 * RecyclerView adapter and search box, and pushes every list the view model emits into the
 * adapter. Check state is stored on the Alert objects in AlertRepository.mAlerts, and the fragment
 * copies the checked ones into mSelectedAlerts before deleteSelectedAlerts sends their ids to the
 * repository, split by symbolType. Editing hands off to AddAlertActivity through intent extras.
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
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.api.RequestCallBack
import com.quarilor.bbatrade.data.global.AlertActionType
import com.quarilor.bbatrade.data.global.AlertConditionType
import com.quarilor.bbatrade.data.global.AlertPriceType
import com.quarilor.bbatrade.data.model.Alert
import com.quarilor.bbatrade.data.repository.AlertRepository
import com.quarilor.bbatrade.databinding.AlertFragmentBinding
import com.quarilor.bbatrade.databinding.PopupAlertsBinding
import com.quarilor.bbatrade.interfaces.AlertItemClickListener
import com.quarilor.bbatrade.view.AddAlertActivity
import com.quarilor.bbatrade.view.adapter.AlertAdapter
import com.quarilor.bbatrade.view.viewmodel.AlertViewModel

/**
 * Acts as the click listener for its own views and as the AlertItemClickListener that the adapter
 * calls when a row is tapped.
 */
class AlertFragment : BaseFragment(), View.OnClickListener, AlertItemClickListener {
    private lateinit var binding: AlertFragmentBinding
    private lateinit var viewModel: AlertViewModel
    private lateinit var mAdapter: AlertAdapter
    /**
     * Working set passed to deleteSelectedAlerts; before each deletion it is either rebuilt from
     * the checked alerts or replaced with a single alert.
     */
    private val mSelectedAlerts = ArrayList<Alert>()
    /**
     * Flipped on each select-all click, and the new value is written to every alert, so a click
     * after some manual checks marks all alerts rather than inverting each one.
     */
    private var isSelectedAll = false

    companion object {
        fun newInstance() = AlertFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // toolBar() may return null, so the title is set through a safe call before the layout is
        // inflated.
        toolBar()?.text = activity?.getString(R.string.alerts)
        binding = AlertFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, not the activity, so the view model is not shared with other
        // fragments.
        viewModel = ViewModelProvider(this)[AlertViewModel::class.java]
        setupViews()
        // mAdapter is lateinit and the observer writes into it, so setupViews has to run first.
        setupObserver()
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment resumes, the soft keyboard is closed for the search field.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchAlert)
    }

    private fun setupViews() {
        // RecyclerView
        mAdapter = AlertAdapter(arrayListOf(), this, binding.rvAlerts)
        binding.rvAlerts.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // With no item animator, data changes redraw rows without animation.
            itemAnimator = null
        }
        binding.tvSelect.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)
        // Submit returns false and does nothing else; filtering happens on every text change
        // instead.
        binding.searchAlert.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    // The query is stored in the adapter only when it is non-null, but the filter
                    // below still runs, even with a null text.
                    mAdapter.setQuery(it)
                }
                mAdapter.filter.filter(newText)
                return false
            }
        })
    }

    private fun setupObserver() {
        viewModel.alertList().observe(viewLifecycleOwner, {
            // Each emission replaces the adapter's whole data set.
            mAdapter.setData(it)
        })
    }

    fun deleteSelectedAlerts() {
        // Alerts with a non-zero symbolType count as price alerts, and those with zero count as
        // frequency alerts; each group is sent as a list of ids to its own repository call.
        val priceAlerts = mSelectedAlerts.filter { it.symbolType != 0 }.map { it.id }
        val freqAlerts = mSelectedAlerts.filter { it.symbolType == 0 }.map { it.id }
        // The HUD is shown once here, and the last request's callback to finish hides it on
        // success or on failure.
        ATraderApp.mainActivity.showProgressHUD()
        // Example: two price alerts and one frequency alert give pendingRequests = 2; the first
        // callback lowers it to 1 and the second to 0, which hides the HUD, whatever order they
        // arrive in and whether they succeed or fail.
        var pendingRequests = listOf(priceAlerts, freqAlerts).count { it.isNotEmpty() }
        if (priceAlerts.isNotEmpty()) {
            AlertRepository.deletePriceAlerts(ArrayList(priceAlerts),
                object : RequestCallBack() {
                    override fun onSuccess(message: String) {
                        if (--pendingRequests == 0) ATraderApp.mainActivity.hideProgressHUD()
                        // The server message is shown only if it is non-empty and the fragment is
                        // still attached, in a dialog titled with the current server name; the !!
                        // throws if commonOkDialog returns null.
                        if (message.isNotEmpty() && activity != null) {
                            ATraderApp.mainActivity.commonOkDialog(
                                AppManager.instance.getCurrentServerName(), message, null
                            )!!.show()
                        }
                    }

                    override fun onFailure(th: Throwable) {
                        if (--pendingRequests == 0) ATraderApp.mainActivity.hideProgressHUD()
                        // Errors go to AppManager with no follow-up action.
                        AppManager.instance.showError(th, null)
                    }
                })
        }
        if (freqAlerts.isNotEmpty()) {
            AlertRepository.deleteFreqAlerts(ArrayList(freqAlerts),
                object : RequestCallBack() {
                    override fun onSuccess(message: String) {
                        if (--pendingRequests == 0) ATraderApp.mainActivity.hideProgressHUD()
                        if (message.isNotEmpty() && activity != null) {
                            ATraderApp.mainActivity.commonOkDialog(
                                AppManager.instance.getCurrentServerName(), message, null
                            )!!.show()
                        }
                    }

                    override fun onFailure(th: Throwable) {
                        if (--pendingRequests == 0) ATraderApp.mainActivity.hideProgressHUD()
                        AppManager.instance.showError(th, null)
                    }
                })
        }
    }

    override fun onClick(v: View?) {
        when {
            // Flips isSelectedAll and writes it to every cached alert, then setAlertList makes the
            // view model republish so the adapter redraws the check marks. The label then switches
            // between two string resources.
            v?.id == R.id.tv_scriptLabel -> {
                isSelectedAll = !isSelectedAll
                AlertRepository.mAlerts.forEach {
                    it.isChecked = isSelectedAll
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
            v?.id == R.id.tv_dateTime -> {
                mSelectedAlerts.clear()
                // The selection is rebuilt from the repository's isChecked flags, not from the
                // adapter's filtered rows, so checked alerts hidden by the search are included.
                mSelectedAlerts.addAll(AlertRepository.mAlerts.filter { it.isChecked })
                if (mSelectedAlerts.isNotEmpty()) {
                    var alertIds = ""
                    // Example: ids 5 and 9 give "#5, #9, ", trailing separator included, and that
                    // text is placed into the format string.
                    mSelectedAlerts.forEach { alertIds += "#${it.id}, " }
                    val message = String.format(getString(R.string.mtrl_picker_toggle_to_day_selection), alertIds)
                    // The confirmation dialog is shown only while attached, and nothing is deleted
                    // until the user answers yes.
                    if (activity != null) {
                        AlertDialog.Builder(activity!!)
                            .setTitle(getString(R.string.btn_confirmation))
                            .setMessage(message)
                            .setPositiveButton(
                                getString(R.string.btn_yes)
                            ) { dialog, _ ->
                                dialog.cancel()
                                // Closes the dialog and then deletes whatever mSelectedAlerts
                                // holds at that moment.
                                deleteSelectedAlerts()
                            }
                            .setNegativeButton(
                                getString(R.string.btn_no)
                            ) { _, _ ->
                            }.show()
                    }
                }
            }
        }
    }

    override fun onCellClickListener(alert: Alert, position: Int) {
        // Any row tap opens the popup; the position is not used.
        showAlertMenu(alert)
    }

    fun showAlertMenu(alert: Alert) {
        val dialogBinding = PopupAlertsBinding.inflate(layoutInflater)
        // When the fragment is detached, the builder is null, so the dialog is null and the
        // dismiss calls below do nothing.
        val dialogBuilder =
            if (activity == null) null else AlertDialog.Builder(
                activity!!
            ).setView(dialogBinding.root)
        val dialog = dialogBuilder?.show()
        // A transparent window background lets the popup's own rounded drawable show through.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupAlertMenuColor(dialogBinding)
        dialogBinding.llUpdate.setOnClickListener {
            dialog?.dismiss()
            if (alert.symbolType > 0) {
                updateAlert(AlertActionType.UPDATE_ALERT, alert)
            } else {
                updateAlert(AlertActionType.UPDATE_ALERT, alert)
            }
        }
        dialogBinding.llDelete.setOnClickListener {
            dialog?.dismiss()
            // Price alerts are titled with currency, price type, condition and formatted price;
            // frequency alerts are titled with currency and the frequency put into a string
            // resource.
            val title: String = if (alert.symbolType > 0) {
                "${alert.currency.name}, " +
                        "${AlertPriceType.priceTypeFrom(alert.symbolType).type} " +
                        AlertConditionType.conditionTypeFrom(alert.alertConditionType).type +
                        " " +
                        AppManager.instance.formatPrice(alert.price)
            } else {
                "${alert.currency.name}, " + String.format(
                    ATraderApp.appContext.getString(R.string.error_unknown),
                    alert.frequency
                )
            }
            val message = String.format(getString(R.string.settings_night_mode), title)
            if (activity != null) {
                AlertDialog.Builder(activity!!)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(message)
                    .setPositiveButton(
                        getString(R.string.btn_yes)
                    ) { dialog, _ ->
                        dialog.cancel()
                        // Deleting a single alert reuses the bulk path by making this alert the
                        // only entry in mSelectedAlerts.
                        mSelectedAlerts.clear()
                        mSelectedAlerts.add(alert)
                        deleteSelectedAlerts()
                    }
                    .setNegativeButton(
                        getString(R.string.btn_no)
                    ) { _, _ ->
                    }.show()
            }
        }
    }

    private fun setupAlertMenuColor(dialogBinding: PopupAlertsBinding) {
        // When the app language is Arabic, both menu icons use the arrow_left image.
        if (AppManager.instance.currentLanguage()
                .equals("ar", ignoreCase = true)
        ) {
            dialogBinding.imgDelete.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgUpdate.setImageResource(R.drawable.arrow_left)
        }
        // The night-mode preference defaults to false; the !! throws if pull returns null.
        if (ATraderApp.prefs.pull(
                "is_night_mode",
                false
            )!!
        ) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgDelete.setColorFilter(
                ATraderApp.appContext.getColor(
                    R.color.white
                )
            )
            dialogBinding.imgUpdate.setColorFilter(
                ATraderApp.appContext.getColor(
                    R.color.white
                )
            )
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    fun updateAlert(actionType: AlertActionType, alert: Alert) {
        val apIntent = Intent(activity, AddAlertActivity::class.java)
        try {
            // A currency id of 0 blocks editing with a toast. Otherwise the action's ordinal is
            // always sent, and AlertId only when the currency id is positive, so the receiving
            // activity has to map the ordinal back with the same enum order.
            if (alert.currency.id == 0) {
                Toast.makeText(
                    activity, "You have no privilege on this alert",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                apIntent.putExtra("AlertActionType", actionType.ordinal)
                if (alert.currency.id > 0) {
                    apIntent.putExtra("AlertId", alert.id)
                }
                startActivity(apIntent)
            }
        } catch (e: Exception) {
            // Any exception from building the intent or starting the activity is printed and not
            // rethrown.
            e.printStackTrace()
        }
    }
}
