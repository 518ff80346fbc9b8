/*
 * Shows the user's alerts in a searchable list, lets them select alerts and delete them, and opens
 * a per-alert menu for updating or deleting one alert. The alert list comes from AlertViewModel's
 * LiveData and is pushed into AlertAdapter. Select-all works by setting isChecked on every alert
 * in AlertRepository.mAlerts and asking the view model to publish the list again. Deletion gathers
 * the chosen alerts into mSelectedAlerts and splits them by symbolType into price and frequency
 * requests, which share one progress HUD.
 */
package com.lanredor.moneyplant.view.fragment

import android.app.AlertDialog
import android.content.Intent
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
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.global.AlertActionType
import com.lanredor.moneyplant.data.global.AlertConditionType
import com.lanredor.moneyplant.data.global.AlertPriceType
import com.lanredor.moneyplant.data.model.Alert
import com.lanredor.moneyplant.data.repository.AlertRepository
import com.lanredor.moneyplant.databinding.AlertFragmentBinding
import com.lanredor.moneyplant.databinding.PopupAlertsBinding
import com.lanredor.moneyplant.interfaces.AlertItemClickListener
import com.lanredor.moneyplant.view.AddAlertActivity
import com.lanredor.moneyplant.view.adapter.AlertAdapter
import com.lanredor.moneyplant.view.viewmodel.AlertViewModel

class AlertFragment : BaseFragment(), View.OnClickListener, AlertItemClickListener {
    private lateinit var binding: AlertFragmentBinding
    private lateinit var mAdapter: AlertAdapter

    private lateinit var viewModel: AlertViewModel

    /**
     * Alerts that the next deleteSelectedAlerts call will send. The delete button fills it with
     * the checked repository alerts, and the menu's delete action fills it with just the tapped
     * alert.
     */
    private val mSelectedAlerts = arrayListOf<Alert>()
    /**
     * Flipped on each select-all tap; its new value is copied into every repository alert's
     * isChecked and decides the label text.
     */
    private var isSelectedAll: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // toolBar() may return null, in which case no title is set.
        toolBar()?.text = activity?.getString(R.string.alerts)

        binding = AlertFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The provider is scoped to this fragment, so the view model outlives this call and is
        // shared by later lookups with the same owner.
        viewModel = ViewModelProvider(this).get(AlertViewModel::class.java)

        // setupViews must run first because the observer's callback uses the lateinit mAdapter
        // that setupViews assigns.
        setupViews()
        setupObserver()
    }

    override fun onResume() {
        super.onResume()
        hideKeyboardFrom(ATraderApp.appContext, binding.searchAlert)
    }

    private fun setupViews() {
        // The adapter starts empty; rows arrive when the observer delivers the list.
        mAdapter = AlertAdapter(arrayListOf(), this, binding.rvAlerts)
        binding.rvAlerts.apply {
            this.setHasFixedSize(true)
            this.layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            this.addItemDecoration(DividerItemDecoration(this.context, LinearLayoutManager.VERTICAL))
            // With no item animator, rows re-bound after setData change in place without change
            // animations.
            itemAnimator = null
        }

        var tvSelect = binding.tvSelect
        tvSelect.setOnClickListener(this)


        binding.tvDelete.setOnClickListener(this)

        binding.searchAlert.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // The query is passed to the adapter before filtering; a null text skips setQuery
                // but is still passed to the filter.
                newText?.let { mAdapter.setQuery(it) }
                mAdapter.filter.filter(newText)
                return false
            }
        })

    }

    private fun setupObserver() {
        // Tied to viewLifecycleOwner so updates stop once the fragment's view is destroyed; each
        // emission replaces the adapter's data.
        viewModel.alertList().observe(viewLifecycleOwner, Observer {
            mAdapter.setData(it)
        })

    }

    fun deleteSelectedAlerts(){

        // Non-zero symbolType marks a price alert and zero marks a frequency alert; for example,
        // selected ids 5 (symbolType 2) and 7 (symbolType 0) give price [5], frequency [7] and
        // pendingRequests 2.
        val priceAlertIds = ArrayList<Int>(mSelectedAlerts.filter { it.symbolType != 0 }.map { it.id })
        val frequencyAlertIds = ArrayList<Int>(mSelectedAlerts.filter { it.symbolType == 0 }.map { it.id })

        // One progress HUD covers both requests, and it is hidden by whichever request finishes
        // last.
        var pendingRequests = (if (priceAlertIds.isNotEmpty()) 1 else 0) + (if (frequencyAlertIds.isNotEmpty()) 1 else 0)
        // The HUD is shown before either request is sent.
        ATraderApp.mainActivity.showProgressHUD()
        if(priceAlertIds.isNotEmpty())
        {
            AlertRepository.deletePriceAlerts(priceAlertIds,object : RequestCallBack {
                override fun onSuccess(message: String) {
                    // With two requests, the first completion takes the count from 2 to 1 and the
                    // second from 1 to 0, which hides the HUD. A non-empty server message is shown
                    // in an OK dialog titled with the current server name, but only while the
                    // fragment is still attached.
                    if (--pendingRequests <= 0) ATraderApp.mainActivity.hideProgressHUD()
                    if(message.isNotEmpty() && activity != null)
                    {
                        val mainAlert = ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)
                        mainAlert!!.show()
                    }
                }

                override fun onFailure(th: Throwable) {
                    if (--pendingRequests <= 0) ATraderApp.mainActivity.hideProgressHUD()
                    // Failures still count toward hiding the HUD before the error is passed to
                    // AppManager.
                    AppManager.instance.showError(th, null)
                }

            })
        }

        if(frequencyAlertIds.isNotEmpty())
        {
            // Same counting and message handling as the price request, so the two callbacks may
            // finish in either order.
            AlertRepository.deleteFreqAlerts(frequencyAlertIds,object : RequestCallBack {
                override fun onSuccess(message: String) {
                    if (--pendingRequests <= 0) ATraderApp.mainActivity.hideProgressHUD()
                    if(message.isNotEmpty() && activity != null)
                    {
                        val mainAlert = ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)
                        mainAlert!!.show()
                    }
                }

                override fun onFailure(th: Throwable) {
                    if (--pendingRequests <= 0) ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(th, null)
                }
            })
        }
    }

    companion object {
        fun newInstance(): AlertFragment = AlertFragment()
    }

    override fun onClick(v: View?) {
        // Branches on the clicked view's id: the first branch toggles select-all, the second asks
        // to delete the checked alerts.
        if (v?.id == R.id.tv_scriptLabel) {
            isSelectedAll = !isSelectedAll
            // Marks every repository alert, then setAlertList re-publishes so the observer
            // refreshes the adapter.
            AlertRepository.mAlerts.forEach { x -> x.isChecked = isSelectedAll }
            viewModel.setAlertList()
            if(isSelectedAll)
                binding.tvSelect.text = ATraderApp.appContext.getString(R.string.transfer_position_alert)
            else
                binding.tvSelect.text =  ATraderApp.appContext.getString(R.string.search_server)
        }else if(v?.id == R.id.tv_dateTime){
            mSelectedAlerts.clear()
            // Rebuilds the selection from the repository's checked flags rather than from the
            // adapter.
            mSelectedAlerts.addAll(AlertRepository.mAlerts.filter { s-> s.isChecked })
            if(mSelectedAlerts.isNotEmpty()){
                // Builds the id list for the message; ids 5 and 7 give "#5, #7, ".
                var ids:String =""
                mSelectedAlerts.forEach {s->
                    ids = "$ids#${s.id}, "
                }
                val msg = String.format(getString(R.string.mtrl_picker_toggle_to_day_selection), ids)
                activity?.let {
                    AlertDialog.Builder(it)
                        .setTitle(getString(R.string.btn_confirmation))
                        .setMessage(msg)
                        .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                            dialog.cancel()
                            // The prompt closes before the requests are sent.
                            deleteSelectedAlerts()
                        }
                        .setNegativeButton(getString(R.string.btn_no)) { _, _ ->
                        }
                        .show()
                }
            }
        }
    }

    /**
     * A row tap opens the menu for that alert.
     */
    override fun onCellClickListener(alert: Alert, position: Int) {
        showAlertMenu(alert);
        return
    }

    fun showAlertMenu(alert:Alert){
        // A new layout and dialog are built for each tap; the window is made transparent so the
        // layout's own rounded background shows.
        val dialogBinding = PopupAlertsBinding.inflate(layoutInflater)
        var alertDialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root)
        }
        var dialog = alertDialog?.show()
        dialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        setupAlertMenuColor(dialogBinding)

        dialogBinding.llUpdate.setOnClickListener{
            dialog?.dismiss()

            if(alert.symbolType > 0)
                updateAlert(AlertActionType.UPDATE_ALERT, alert)
            else{
                updateAlert(AlertActionType.UPDATE_ALERT, alert)
            }
        }

        dialogBinding.llDelete.setOnClickListener{
            dialog?.dismiss()

            var msg = ""
            // Price alerts describe currency, price type, condition and formatted price; frequency
            // alerts describe currency and frequency. The result is then placed into the
            // confirmation string.
            if(alert.symbolType > 0)
                msg = "${alert.currency.name}, ${AlertPriceType.priceTypeFrom(alert.symbolType).type} ${AlertConditionType.conditionTypeFrom(alert.alertConditionType).type} ${AppManager.instance.formatPrice(alert.price)}"
            else{
                msg = "${alert.currency.name}, ${String.format(ATraderApp.appContext.getString(R.string.error_unknown), alert.frequency)}"
            }
            msg = String.format(getString(R.string.settings_night_mode), msg)

            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                        dialog.cancel()
                        // Single-alert deletion reuses deleteSelectedAlerts by replacing the
                        // selection with just this alert.
                        mSelectedAlerts.clear()
                        mSelectedAlerts.add(alert)
                        deleteSelectedAlerts()
                    }
                    .setNegativeButton(getString(R.string.btn_no)) { _, _ ->
                    }.show()

            }

        }
    }

    private fun setupAlertMenuColor(dialogBinding: PopupAlertsBinding){

        // The language code is compared ignoring case; for "ar" both menu icons switch to left
        // arrows.
        if(AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)) {
            dialogBinding.imgDelete.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgUpdate.setImageResource(R.drawable.arrow_left)
        }

        // The night-mode preference defaults to false. In night mode the menu gets the night
        // background and white icon tint; otherwise only the default background is set and the
        // icons keep their colours.
        val isNightModeOn = ATraderApp.prefs.pull("is_night_mode", false)
        if(isNightModeOn!!) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgDelete.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgUpdate.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        }else{
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }

    }

    /**
     * A currency id of 0 shows a toast and returns without starting the activity. A positive id
     * adds AlertId to the intent, and a negative id starts the activity without it. The action
     * type is sent as its ordinal, so the receiver must map the number back to the enum.
     */
    fun updateAlert(actionType: AlertActionType, alert: Alert){
        var intent=Intent(activity, AddAlertActivity::class.java)
        try{
            if(alert.currency.id == 0){
                Toast.makeText(activity, "You have no privilege on this alert", Toast.LENGTH_SHORT).show();
                return
            }

            intent.putExtra("AlertActionType", actionType.ordinal);
            if(alert.currency.id > 0)
                intent.putExtra("AlertId", alert.id);
            startActivity(intent)
        }
        catch (e: Exception) {
            e.printStackTrace();
        }
    }


}
