/*
 * Shows history entries for a chosen period, using a tab strip for today, the last 7 days, the
 * last 30 days, a custom range, or everything since 2000. Each tab choice builds a "yyyy-MM-dd
 * HH:mm:ss" start string and passes it, with an end string, to HistoryViewModel.getHistory. The
 * view model's LiveData then fills HistoryAdapter, and its progress LiveData toggles a spinner and
 * blocks touches. fromDate and toDate are shared by the date pickers, the tabs and the OK button,
 * which is the only path that fetches a custom range. onActivityCreated must run setUpViews before
 * initObservers because the observers use mAdapter.
 */
package com.lanredor.moneyplant.view.fragment

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.BestBull.R
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.model.History
import com.lanredor.moneyplant.databinding.HistoryFragmentBinding
import com.lanredor.moneyplant.view.adapter.HistoryAdapter
import com.lanredor.moneyplant.view.viewmodel.HistoryViewModel
import com.gigamole.navigationtabstrip.NavigationTabStrip
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class HistoryFragment : BaseFragment(), NavigationTabStrip.OnTabStripSelectedIndexListener, View.OnClickListener {
    companion object {
        fun newInstance() = HistoryFragment()
    }

    private lateinit var binding: HistoryFragmentBinding
    private lateinit var viewModel: HistoryViewModel
    lateinit var mAdapter: HistoryAdapter
    /**
     * Date-only formatter with no time zone set, so it uses the device's default zone. It formats
     * the picker text and the starts for tabs 1 and 2.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private var mHistoryList: List<History> = emptyList()
    /**
     * Shared by both date pickers, so whichever picker opens next starts at the day last picked in
     * either one.
     */
    var cal = Calendar.getInstance()
    /**
     * An empty string means no start was picked, and onClick refuses to fetch.
     */
    var fromDate : String = ""
    /**
     * An empty string means an open end, which becomes "9999-12-31 23:59:59" when fetched.
     */
    var toDate : String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        toolBar()?.text = activity?.getString(R.string.header_recent_servers)
        binding = HistoryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        binding.bOK.setOnClickListener(this)
        setUpViews()
        initObservers()

        binding.tabPeriod.setOnTabStripSelectedIndexListener(this)
        binding.tabPeriod.setTabIndex(0, true)

        var cal = Calendar.getInstance()
        // Today's boundary follows GMT+3, not the device zone. At 22:00 UTC it is already 01:00
        // the next day in GMT+3, so fromDate becomes that next day's 00:00:00.
        cal.timeZone = TimeZone.getTimeZone("GMT+3")
        val today = cal.time
        val todayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        todayFormat.timeZone = cal.timeZone
        fromDate = todayFormat.format(today) + " 00:00:00"
        fetchHistories(fromDate)
    }

    override fun onResume() {
        super.onResume()
        // Hides the keyboard the search view may have left open when the fragment returns.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchHistory)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen puts the tab strip back on "today".
        binding.tabPeriod.setTabIndex(0, true)
    }

    fun setUpViews() {
        mAdapter = HistoryAdapter()
        binding.rvHistory.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            ))
        }
        binding.searchHistory.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Filters the adapter's current rows on every keystroke, without a new fetch.
                // Returning false lets SearchView keep its default handling.
                mAdapter.filter.filter(newText)
                return false
            }
        })

        // set custom date
        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // updateStartDate reads the year, month and day just written into cal, then sets the
            // time to 00:00:00.
            updateStartDate()
        }
        binding.etStartDate.setOnClickListener {
            // The picker opens on cal's current date, which is today until the first pick.
            DatePickerDialog(ATraderApp.mainActivity,
                date,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)).show()
        }

        val endDate = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // Same shared cal as the start picker, but updateEndDate sets the time to 23:59:59 so
            // the whole end day is included.
            updateEndDate()
        }
        binding.etEndDate.setOnClickListener {
            DatePickerDialog(ATraderApp.mainActivity,
                endDate,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    private fun initObservers() {
        viewModel.mShowProgressBar.observe(viewLifecycleOwner, Observer {
            // While loading, FLAG_NOT_TOUCHABLE makes the window ignore all touches, so no tab or
            // button can start a second request.
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                binding.progressBar.visibility = View.GONE
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        })

        viewModel.mShowApiError.observe(viewLifecycleOwner, Observer {
            // The error value is not read. An error only hides the spinner.
            binding.progressBar.visibility = View.GONE
        })

        viewModel.historyList().observe(viewLifecycleOwner, Observer {
            // Replaces the adapter's rows with each list the view model publishes.
            mAdapter.setData(it)
        })
    }

    private fun fetchHistories(from: String, to: String = "") {
        var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("GMT+3")
        // Without an end, the far-future time acts as an open upper bound. For example,
        // fetchHistories(fromDate) queries from that start up to "9999-12-31 23:59:59". This also
        // overwrites the toDate field.
        toDate = "9999-12-31 23:59:59"
        if (to.length>0) {
         toDate = to
        }
        viewModel.getHistory(from, toDate)
    }

    fun refreshHistoryList() {
        viewModel.setHistoryList()
    }

    override fun onStartTabSelected(title: String?, index: Int) {
        // Every tab change hides the custom row, clears the search and empties the list, so old
        // rows never show beside the new period.
        binding.llCustomDay.visibility = View.GONE
        binding.searchHistory.setQuery("", false)
        mAdapter.setData(emptyList())
        when(index) {
            0-> {
                var cal = Calendar.getInstance()
                cal.timeZone = TimeZone.getTimeZone("GMT+3")
                val today = cal.time
                val todayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                todayFormat.timeZone = cal.timeZone
                fromDate = todayFormat.format(today) + " 00:00:00"
                fetchHistories(fromDate)
            }
            1-> {
                var cal = Calendar.getInstance()
                // Unlike tab 0, this uses the device zone. It steps back 7 days from now and then
                // starts at 00:00:00 of that day.
                cal.add(Calendar.DAY_OF_MONTH, -7)
                val today = cal.time
                fromDate = dateFormat.format(today) + " 00:00:00"
                fetchHistories(fromDate)
            }
            2-> {
                var cal = Calendar.getInstance()
                cal.add(Calendar.DAY_OF_MONTH, -30)
                val today = cal.time
                fromDate = dateFormat.format(today) + " 00:00:00"
                fetchHistories(fromDate)
            }
            3-> {
                // The custom tab fetches nothing. It clears both dates so the OK button needs a
                // fresh start pick.
                binding.llCustomDay.visibility = View.VISIBLE
                fromDate = ""
                toDate = ""
                binding.etStartDate.setText("")
                binding.etEndDate.setText("")
            }
            4-> {
                // A fixed early start with an open end loads the full history.
                fetchHistories("2000-01-01 00:00:00")
            }
        }
    }

    override fun onEndTabSelected(title: String?, index: Int) {

    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.bOK-> {
                var trimmedToDate = toDate.trim()
                // The end date is optional. If it is empty, the fetch runs up to the far-future
                // bound.
                if (toDate.length==0) trimmedToDate = "9999-12-31 23:59:59"

                // Without a start date, the user gets a dialog and no request is sent.
                if (fromDate.length==0) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(AppManager.instance.getCurrentServerName())
                    builder.setMessage("Please input the start and end date.")
                    builder.setNegativeButton(
                        getString(R.string.btn_ok),
                        null
                    )
                    builder.show()
                    return
                }
                fetchHistories(fromDate.trim(), trimmedToDate)
            }
        }
    }

    fun updateStartDate() {
        var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        // The six-argument set changes the time to 00:00:00 but keeps the picked day. fromDate
        // gets the full timestamp, while the field shows only the date.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        fromDate = format.format(cal.time)
        binding.etStartDate.setText(dateFormat.format(cal.time))
    }

    fun updateEndDate() {
        var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        // Setting 23:59:59 keeps entries from the whole chosen end day inside the range.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59)
        toDate = format.format(cal.time)
        binding.etEndDate.setText(dateFormat.format(cal.time))
    }

    fun clickFilter() {
        // Skipped while the fragment is detached, since the dialog needs the activity.
        activity?.let { viewModel.showFilterDialog(layoutInflater, it) }
    }
}
