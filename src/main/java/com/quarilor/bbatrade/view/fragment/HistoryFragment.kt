/*
 * Shows a history list for a chosen period and lets the user narrow it by typed text. A tab strip
 * picks the period, and each choice builds a "yyyy-MM-dd HH:mm:ss" start string in fromDate.
 * fetchHistories pairs that start with an end bound and asks HistoryViewModel to load. The view
 * model's LiveData then pushes each resulting list into HistoryAdapter. The custom tab instead
 * reveals two date fields whose pickers share the calendar field cal and write fromDate and
 * toDate, which the OK button then sends on.
 */
package com.quarilor.bbatrade.view.fragment

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.gigamole.navigationtabstrip.NavigationTabStrip
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.model.History
import com.quarilor.bbatrade.databinding.HistoryFragmentBinding
import com.quarilor.bbatrade.view.adapter.HistoryAdapter
import com.quarilor.bbatrade.view.viewmodel.HistoryViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class HistoryFragment : BaseFragment(),
    NavigationTabStrip.OnTabStripSelectedIndexListener, View.OnClickListener {

    private lateinit var binding: HistoryFragmentBinding
    private lateinit var viewModel: HistoryViewModel
    lateinit var mAdapter: HistoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // toBar() may return null, in which case the title is simply not set.
        toolBar()?.text = activity?.getString(R.string.header_recent_servers)
        binding = HistoryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, so it outlives configuration changes together
        // with the fragment.
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        binding.bOK.setOnClickListener(this)
        setUpViews()
        initObservers()
        binding.tabPeriod.setOnTabStripSelectedIndexListener(this)
        binding.tabPeriod.setTabIndex(0, true)
        val cal = Calendar.getInstance()
        // The start is midnight of the current day as seen in GMT+3, so from 21:00 UTC onward it
        // already falls on the next calendar day.
        cal.timeZone = TimeZone.getTimeZone("GMT+3")
        val todayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        todayFormat.timeZone = cal.timeZone
        fromDate = todayFormat.format(cal.time) + " 00:00:00"
        // No end date is passed, so fetchHistories falls back to its far-future upper bound.
        fetchHistories(fromDate)
    }

    override fun onResume() {
        super.onResume()
        hideKeyboardFrom(ATraderApp.appContext, binding.searchHistory)
    }

    override fun onPause() {
        super.onPause()
        // Puts the strip back on the first tab whenever the fragment pauses.
        binding.tabPeriod.setTabIndex(0, true)
    }

    fun setUpViews() {
        mAdapter = HistoryAdapter()
        binding.rvHistory.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        binding.searchHistory.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Each keystroke runs the adapter's Filter over the loaded rows, and returning
                // false leaves default handling to the SearchView.
                mAdapter.filter.filter(newText)
                return false
            }

        })

        // Both pickers open at cal's current date, which is the last date picked in either field,
        // because dateS and dateE write the same calendar.
        binding.etStartDate.setOnClickListener {
            DatePickerDialog(
                ATraderApp.mainActivity,
                dateS,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()

        }
        binding.etEndDate.setOnClickListener {
            DatePickerDialog(
                ATraderApp.mainActivity,
                dateE,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()

        }

    }

    private var mHistoryList = listOf<History>()
    /**
     * Uses the device time zone and only the day part; it labels the date fields and builds the
     * start of the week and month tabs.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    private fun initObservers() {
        viewModel.mShowProgressBar.observe(viewLifecycleOwner,
            { show: Boolean? ->
                if (show!!) {
                    binding.progressBar.visibility = View.VISIBLE
                    // Block touches while loading
                    activity?.window?.setFlags(
                        FLAG_NOT_TOUCHABLE,
                        FLAG_NOT_TOUCHABLE
                    )
                } else {
                    binding.progressBar.visibility = View.GONE
                    activity?.window?.clearFlags(FLAG_NOT_TOUCHABLE)
                }
            })
        viewModel.mShowApiError.observe(viewLifecycleOwner,
            { binding.progressBar.visibility = View.GONE })
        viewModel.historyList().observe(
            viewLifecycleOwner,
            { historyList -> mAdapter.setData(historyList) })
    }

    private fun fetchHistories(fDate: String, tDate: String = "") {
        val formatFtr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        formatFtr.timeZone = TimeZone.getTimeZone("GMT+3")

        // toDate is overwritten on every call. After any preset tab it holds the far-future bound,
        // and an OK press later sends that bound unless a new end date was picked.
        toDate = "9999-12-31 23:59:59"
        if (tDate.isNotEmpty()){
            toDate = tDate
        }
        viewModel.getHistory(fDate, toDate)
    }

    fun refreshHistoryList() {
        viewModel.setHistoryList()
    }

    override fun onStartTabSelected(title: String, index: Int) {
        // Each tab change hides the custom row, clears the query and empties the list before
        // loading, so rows from the previous period never show under the new one.
        binding.llCustomDay.visibility = View.GONE
        binding.searchHistory.setQuery("", false)
        mAdapter.setData(emptyList())
        when (index) {
            0 -> {
                val cal = Calendar.getInstance()
                cal.timeZone = TimeZone.getTimeZone("GMT+3")
                val todayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                todayFormat.timeZone = cal.timeZone
                fromDate = todayFormat.format(cal.time) + " 00:00:00"
                fetchHistories(fromDate)
            }
            1 -> {
                val cal = Calendar.getInstance()
                // Goes back seven days from now and starts at that day's midnight in the device
                // time zone, not GMT+3.
                cal.add(Calendar.DAY_OF_MONTH, -7)
                fromDate = dateFormat.format(cal.time) + " 00:00:00"
                fetchHistories(fromDate)
            }
            2 -> {
                val cal = Calendar.getInstance()
                cal.add(Calendar.DAY_OF_MONTH, -30)
                fromDate = dateFormat.format(cal.time) + " 00:00:00"
                fetchHistories(fromDate)
            }
            3 -> {
                // The custom tab loads nothing until the OK button is pressed.
                binding.llCustomDay.visibility = View.VISIBLE
            }
            4 -> {
                // A fixed early start, combined with the default end, covers the whole history.
                fetchHistories("2000-01-01 00:00:00")
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bOK -> {

                // The end defaults to the far-future bound when no end has been stored.
                var endDate = toDate.trim()

                if(toDate.length ==
                    0){
                    endDate = "9999-12-31 23:59:59"
                }

                // onActivityCreated and every preset tab set fromDate. So after the first fetch
                // this branch is not taken, and OK without a picked start reuses the last preset
                // start.
                if (fromDate.isEmpty()){
                    val builder: AlertDialog.Builder =
                        AlertDialog.Builder(activity)
                    val preferences = AppManager.instance.currentServerName
                    builder.setTitle(preferences)
                    builder.setMessage("Please input the start and end date.")
                    builder.setNegativeButton(getString(R.string.btn_ok), null)
                }else{

                    fetchHistories(fromDate.trim(),endDate)
                }
            }
        }
    }


    /**
     * Copies the picked day into the shared cal and then derives the start from it.
     */
    private val dateS = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        updateStartDate()
    }
    private val dateE = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        updateEndDate()
    }
    var cal = Calendar.getInstance()

    var fromDate:String = ""   //from Date
    var toDate:String = ""

    fun updateStartDate() {
        var myFormat = "yyyy-MM-dd HH:mm:ss"
        var sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)
        // Zeroes the time, so picking a day gives "yyyy-MM-dd 00:00:00" for that day in the device
        // time zone.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        fromDate = sdf.format(cal.getTime())
        binding.etStartDate.setText(dateFormat.format(cal.getTime()))
    }

    fun updateEndDate() {
        val myFormat = "yyyy-MM-dd HH:mm:ss"
        val sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)
        // Sets the time to 23:59:59 so the whole picked day falls inside the range.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59)

        toDate = sdf.format(cal.getTime())
        binding.etEndDate.setText(dateFormat.format(cal.getTime()))
    }

    /**
     * Nothing runs at the end of the tab change, because loading starts in onStartTabSelected.
     */
    override fun onEndTabSelected(title: String, index: Int) {

    }

    fun clickFilter() {
        // The dialog is shown only while the fragment is attached to an activity.
        activity?.let { viewModel.showFilterDialog(layoutInflater, it) }
    }

    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }
}
