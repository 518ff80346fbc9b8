/*
 * Shows a history list filtered by period tabs (today, last 7 days, last 30 days, a custom range,
 * and everything from 2000-01-01) and by a text search. Each tab selection clears the list and the
 * search, builds a "yyyy-MM-dd HH:mm:ss" start string, and asks HistoryViewModel for entries
 * between that start and an end bound. The view model's LiveData then pushes the results into
 * HistoryAdapter. For the custom range, two date pickers share one Calendar and write fromDate and
 * toDate, which the OK button passes on. setUpViews must run before initObservers and before any
 * tab selection, because both use mAdapter.
 */
package com.lanredor.venxtrader.view.fragment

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
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.model.History
import com.lanredor.venxtrader.databinding.HistoryFragmentBinding
import com.lanredor.venxtrader.view.adapter.HistoryAdapter
import com.lanredor.venxtrader.view.viewmodel.HistoryViewModel
import com.gigamole.navigationtabstrip.NavigationTabStrip
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class HistoryFragment : BaseFragment(), NavigationTabStrip.OnTabStripSelectedIndexListener, View.OnClickListener {

    private lateinit var binding: HistoryFragmentBinding
    /**
     * Date-only format used for the week and month start strings and for the text shown in the
     * date fields; it uses the device's default time zone, while todayStart uses GMT+3.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    lateinit var mAdapter: HistoryAdapter
    private lateinit var viewModel: HistoryViewModel

    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }

    private var mHistoryList: List<History> = listOf()
    /**
     * One calendar shared by both date pickers, so each picker opens on whatever date the other
     * last set. updateStartDate and updateEndDate overwrite its time of day before formatting it.
     */
    var cal = Calendar.getInstance()
    /**
     * Start bound sent to the view model; an empty value means no start was chosen, and onClick
     * refuses to fetch in that case.
     */
    var fromDate: String = ""
    /**
     * End bound; fetchHistories sets it to the open-ended value whenever no end is passed, so it
     * is not empty after a fetch.
     */
    var toDate: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        toolBar()?.text = activity?.getString(R.string.header_recent_servers)
        binding = HistoryFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to this fragment, so it survives configuration changes for as
        // long as the fragment does.
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)

        binding.bOK.setOnClickListener(this)

        setUpViews()
        initObservers()

        binding.tabPeriod.setOnTabStripSelectedIndexListener(this)
        binding.tabPeriod.setTabIndex(0, true)

        // Loads today's entries from midnight GMT+3 with no end bound, the same request tab 0
        // makes.
        fromDate = todayStart()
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
            addItemDecoration(
                DividerItemDecoration(
                    context, DividerItemDecoration.VERTICAL
                )
            )
        }


        binding.searchHistory.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke runs the adapter's Filter over its current data; returning false
                // leaves SearchView's default handling in place.
                mAdapter.filter.filter(newText)
                return false
            }
        })

        // The chosen date goes into the shared cal before updateStartDate formats it; monthOfYear
        // is zero-based, which matches Calendar.MONTH.
        val fromDateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DATE, dayOfMonth)
                updateStartDate()
            }
        binding.etStartDate.setOnClickListener {
            // The picker opens on cal's current date, so after an end date has been picked, the
            // start picker opens on that same date.
            DatePickerDialog(
                ATraderApp.mainActivity,
                fromDateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE)
            ).show()
        }

        val endDateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DATE, dayOfMonth)
                updateEndDate()
            }
        binding.etEndDate.setOnClickListener {
            DatePickerDialog(
                ATraderApp.mainActivity,
                endDateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE)
            ).show()
        }

    }

    private fun initObservers() {
        // While loading, the progress bar is shown and FLAG_NOT_TOUCHABLE blocks touches on the
        // whole window until this LiveData reports false.
        viewModel.mShowProgressBar.observe(viewLifecycleOwner, Observer {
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

        // An API error only hides the progress bar; the touch block is cleared only when
        // mShowProgressBar becomes false.
        viewModel.mShowApiError.observe(viewLifecycleOwner, Observer {
            binding.progressBar.visibility = View.GONE
        })

        // Every list emitted by the view model replaces the adapter's data, including any filtered
        // view.
        viewModel.historyList().observe(viewLifecycleOwner, Observer {
            mAdapter.setData(it)
        })
    }

    /**
     * Passes from and an end bound to the view model; for example, fetchHistories("2000-01-01
     * 00:00:00") queries from 2000-01-01 00:00:00 to 9999-12-31 23:59:59.
     */
    private fun fetchHistories(from: String, to: String = "") {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT+3")

        // No end date given: query without an upper bound
        toDate = "9999-12-31 23:59:59"
        if (to.isNotEmpty()) {
            toDate = to
        }
        viewModel.getHistory(from, toDate)
    }

    /** Midnight of today's date in GMT+3, as "yyyy-MM-dd 00:00:00". */
    private fun todayStart(): String {
        // Because the format is in GMT+3, 22:30 UTC is already the next day there, and the
        // returned date is that next day.
        val todayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        todayFormat.timeZone = TimeZone.getTimeZone("GMT+3")
        return todayFormat.format(Calendar.getInstance().time) + " 00:00:00"
    }

    /**
     * Asks the view model to refresh its list; the new data arrives through the historyList
     * observer.
     */
    fun refreshHistoryList() {
        viewModel.setHistoryList()
    }

    override fun onStartTabSelected(title: String?, index: Int) {
        // Every tab switch first hides the custom-range row, clears the search text and empties
        // the list; the fetch below then refills it.
        binding.llCustomDay.visibility = View.GONE
        binding.searchHistory.setQuery("", false)
        mAdapter.setData(listOf())

        when (index) {

            0 -> {
                fromDate = todayStart()
                fetchHistories(fromDate)
            }
            1 -> {
                val todayCal: Calendar = Calendar.getInstance()
                // Seven days back from now in the device time zone, cut to that day's 00:00:00.
                todayCal.add(Calendar.DATE, -7)
                val weekAgoDate = todayCal.time
                fromDate = dateFormat.format(weekAgoDate) + " 00:00:00"
                fetchHistories(fromDate)
            }
            2 -> {
                val todayCal: Calendar = Calendar.getInstance()
                // Thirty days back rather than one calendar month, also cut to midnight.
                todayCal.add(Calendar.DATE, -30)
                val monthAgoDate = todayCal.time
                fromDate = dateFormat.format(monthAgoDate) + " 00:00:00"
                fetchHistories(fromDate)
            }
            3 -> {
                binding.llCustomDay.visibility = View.VISIBLE
                // Both bounds are cleared, so the user has to pick a start date before OK will
                // fetch anything.
                fromDate = ""
                toDate = ""
                binding.etStartDate.setText("")
                binding.etEndDate.setText("")
            }
            4 -> {
                // Fixed early start with no end bound, so it returns every entry from that date
                // on.
                fetchHistories("2000-01-01 00:00:00")
            }
        }
    }

    override fun onEndTabSelected(title: String?, index: Int) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bOK -> {
                var end = toDate.trim()
                // An empty end is replaced with the open-ended bound here, so fetchHistories
                // always gets an explicit end from this button.
                if (toDate.isEmpty()) end = "9999-12-31 23:59:59"

                // Only the start date is required. The dialog is titled with the current server
                // name.
                if (fromDate.isEmpty()) {
                    val builder: AlertDialog.Builder =
                        AlertDialog.Builder(getActivity())
                    builder.setTitle(AppManager.instance.currentServerName)
                    builder.setMessage("Please input the start and end date.")
                    builder.setNegativeButton(getString(R.string.btn_ok), null)
                    builder.show()
                } else {
                    fetchHistories(fromDate.trim(), end)
                }
            }
        }
    }

    fun updateStartDate() {
        val myFormat = "yyyy-MM-dd HH:mm:ss"
        val sdf = SimpleDateFormat(myFormat, Locale.ENGLISH)
        // Sets the time to 00:00:00 so the start bound covers the whole chosen day; the text field
        // shows only the date.
        cal.set(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DATE),
            0,
            0,
            0
        );
        fromDate = sdf.format(cal.time)
        binding.etStartDate.setText(dateFormat.format(cal.time))
    }

    fun updateEndDate() {
        val myFormat = "yyyy-MM-dd HH:mm:ss"
        val sdf =
            SimpleDateFormat(myFormat, Locale.ENGLISH)
        // Sets the time to 23:59:59 so the end bound includes every entry on the chosen day.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 23, 59, 59);
        toDate = sdf.format(cal.time)
        binding.etEndDate.setText(dateFormat.format(cal.time))
    }

    fun clickFilter() {
        // Needs an attached activity; the view model builds the filter dialog with this fragment's
        // layout inflater.
        activity?.let {
            val inflater = layoutInflater
            viewModel.showFilterDialog(inflater, it)

        }
    }
}
