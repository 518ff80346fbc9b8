/*
 * Shows a price chart in a WebView that runs a JavaScript charting page, and feeds it candle data
 * fetched through ChartDataRepository. When the page finishes loading, InitParams passes it the
 * current symbol, the forex symbol list, the theme and a GMT offset. The page then calls back
 * through the "Android" bridge: onChartDragged asks for history and getLiveData asks for
 * refreshes. A posted history reply sets isPostedChart, which must be set before live refreshes or
 * tick pushes happen, and each drag clears it. Times move between the AppManager GMT offset, UTC
 * and the server offset.
 */
package com.lanredor.venxtrader.view.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.model.SymbolPrice
import com.lanredor.venxtrader.data.repository.ChartDataRepository
import com.lanredor.venxtrader.data.repository.ServersRepository
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.databinding.ChartViewFragmentBinding
import com.lanredor.venxtrader.data.global.AppConfig
import com.lanredor.venxtrader.utils.NotificationService
import com.google.gson.GsonBuilder

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Observer
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ChartViewFragment : BaseFragment() {
    lateinit var binding: ChartViewFragmentBinding
    /**
     * True while the most recent bridge request was a live refresh; it picks the JavaScript
     * function a reply goes to.
     */
    var isLiveCall = false
    /**
     * Set only after a history reply has been posted to the page; until then getLiveData and
     * updateLiveTickData do nothing.
     */
    var isPostedChart = false
    var webViewBundle: Bundle? = null
    /**
     * Default page, replaced in loadChartURL when the current server supplies its own URL.
     */
    private var chartUrl = "https://charts.example/prices_charting_library/index.html"
    private var chartDarkUrl = "https://charts.example/prices_charting_library/index.html"
    var timeZone = HashMap<String, String>()
    /**
     * Interval code last chosen by a drag; "1" maps to 1MIN in getPeriodFromInterval.
     */
    var currentInterval = "1"

    /**
     * A single stored instance, so the same reference added in onResume can be removed in onPause.
     */
    private val updateChartObserver = Observer { _, _ ->
        updateLiveTickData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        toolBar()?.text = activity?.getString(R.string.chart)
        binding = ChartViewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpTimezone()
        loadChartURL()
        setUpView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Ticks are pushed only between onResume and onPause, while the fragment is visible.
        NotificationService.getInstance().addObserver("com.lanredor.venxtrader.UpdateChartData", updateChartObserver)
    }

    override fun onPause() {
        super.onPause()
        NotificationService.getInstance()
            .removeObserver("com.lanredor.venxtrader.UpdateChartData", updateChartObserver)
    }

    /**
     * Must run before setUpView, which reads chartUrl when it picks the page to load.
     */
    fun loadChartURL() {
        if (ServersRepository.currentServer.pricesChartURL.length > 0) {
            chartUrl = ServersRepository.currentServer.pricesChartURL
        }
    }

    /**
     * Prepares the bridge, picks the page URL and sends the start parameters once the page has
     * loaded.
     */
    fun setUpView() {
        val json = JSONObject()
        var symbolJsonArray = JSONArray()

        // Only symbols with currencyTypeId 1 go into the list, sorted by name; pipLocation carries
        // decimalDigits.
        val forexSymbols = SymbolsRepository.symbolsList.filter { it.currencyTypeId == 1 }
        val sortedSymbols = forexSymbols.sortedWith(compareBy { it.name })
        try {
            for (symbol in sortedSymbols) {
                if (symbol.currencyTypeId == 1) {
                    var symbolJSON = JSONObject()
                    symbolJSON.put("symbol", symbol.name.uppercase())
                    symbolJSON.put("pipLocation", symbol.decimalDigits)
                    symbolJsonArray.put(symbolJSON)
                }
            }
            json.put("symbols", symbolJsonArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }



        binding.webViewChart.settings.javaScriptEnabled = true
        binding.webViewChart.settings.allowFileAccess = true
        binding.webViewChart.settings.textZoom = 100
        binding.webViewChart.settings.defaultTextEncodingName = "utf-8"

        // Injected objects appear only after the next page load, so the bridge is added before
        // loadUrl below.
        binding.webViewChart.addJavascriptInterface(
            TradingWebInterface(ATraderApp.getAppContext()),
            "Android"
        )

        binding.webViewChart.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e("status", "message from console : " + consoleMessage.message())
                return super.onConsoleMessage(consoleMessage)
            }
        }

        var currentURL = chartUrl

        // A saved "chartUrl" preference wins over everything; the dark URL is used only when there
        // is none and night mode is on.
        if (ATraderApp.prefs.pull("chartUrl", "").length > 0) {
            if (ATraderApp.prefs.pull("chartUrl", "").length > 0)
                currentURL = ATraderApp.prefs.pull("chartUrl", "")
        } else {
            if (ATraderApp.prefs.pull("is_night_mode", false)) {
                currentURL = chartDarkUrl
            }
        }

        binding.webViewChart.loadUrl(currentURL)


        binding.webViewChart.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                val currentSymbol = ChartDataRepository.getChartSymbol().uppercase()
                val themeValue = if (ATraderApp.prefs.pull("is_night_mode", false))  "dark" else  "light"
                val gmtOffset = AppManager.getInstance().getGmtOffSet()
                // Each value is quoted with JSONObject.quote, so the page gets five JavaScript
                // string literals, and quotes inside the symbols JSON are escaped.
                var params = listOf(currentSymbol, json.toString(), themeValue, gmtOffset.toString(), "3")
                    .joinToString(",") { JSONObject.quote(it) }
                binding.webViewChart.evaluateJavascript("InitParams(${params})", null)

                var currentActivity  = ATraderApp.currentActivity()
                if (currentActivity !=  null )
                    AppConfig.setActivityModes(currentActivity)
            }
        }
    }

    inner class TradingWebInterface(private val mContext: Context) {
        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }

        @JavascriptInterface
        fun getNewTickData(currencyId: String) {
        }

        /**
         * Loads history ending at beforeDate and resets both flags, so live requests stop until
         * the new history is posted.
         */
        @JavascriptInterface
        fun onChartDragged(
            interval: String,
            symbolInfo: String, beforeDate: String, rows: Long
        ) {
            var period = getPeriodFromInterval(interval)
            // Example: "… 10:00" with getGmtOffSet 3 becomes 07:00 UTC; with serverGmtOffset 2 it
            // is formatted as "… 09:00:00".
            var offsetDate = getDateStringByServerGMT(stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm"))
            isLiveCall = false
            isPostedChart = false
            currentInterval = interval
            // The page sends spaces as "%20"; they are restored before the symbol name is compared
            // or stored.
            var symbolName = symbolInfo.replace("%20", " ", true)
            ChartDataRepository.setChartSymbol(symbolName)
            getChartData(ChartDataRepository.chartSymbolId, period, offsetDate, rows.toString(), true)
        }

        @JavascriptInterface
        fun getLiveData(
            interval: String,
            symbolInfo: String, beforeDate: String, rows: Long
        ) {
            // Live refreshes are ignored until history for the current symbol has been posted.
            if (!isPostedChart)
                return
            var period = getPeriodFromInterval(interval)
            var offsetDate = getDateStringByServerGMT(stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm"))
            var symbolName = symbolInfo.replace("%20", " ", true)
            isLiveCall = true
            // A request for another interval or symbol is not fetched, although isLiveCall is
            // still set above.
            if (interval == currentInterval && ChartDataRepository.chartSymbolName.equals(
                    symbolName,
                    true
                )
            ) {
                // One-shot timer that cancels itself inside run and fetches 500 ms later without
                // candle history.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        getChartData(
                            ChartDataRepository.chartSymbolId,
                            period,
                            offsetDate,
                            rows.toString(),
                            false
                        )
                    }
                }, 500)
            }
        }

        fun getChartData(
            currencyId: String,
            period: String,
            offsetDate: String,
            limit: String,
            withCandle: Boolean
        ) {
            ChartDataRepository.getChartDta(
                currencyId,
                period,
                offsetDate,
                limit,
                withCandle,
                object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        // A live reply that comes after a drag has reset isLiveCall is stale; it
                        // is dropped instead of being posted as history.
                        if (!withCandle && !isLiveCall)
                            return
                        // The reply body is not used; candles are read from
                        // ChartDataRepository.candleList, which the request fills.
                        var candleData = getPriceData()
                        var json = getPriceJsonData(candleData)
                        if (isLiveCall)
                            binding.webViewChart.evaluateJavascript("postLiveChartData(" + JSONObject.quote(json) + ")", null)
                        else {
                            binding.webViewChart.evaluateJavascript("postChartData(" + JSONObject.quote(json) + ")", null)
                            // The flag that opens getLiveData and tick pushes is set only after
                            // history reaches the page.
                            isPostedChart = true
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        AppManager.getInstance().showError(throwable, null)
                    }
                })
        }
    }

    /**
     * Sends the selected symbol's bid and a time one interval before now in UTC; for interval "3"
     * that is now minus 900,000 ms.
     */
    fun updateLiveTickData() {
        if (isPostedChart && ChartDataRepository.chartSymbolName.length > 0) {
            var currencyIdString = ChartDataRepository.chartSymbol!!
                .bid.toString()
            var milliSecondsFromInterval = getMilliSecondsFromInterval(currentInterval)
            val date = (Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                .timeInMillis - milliSecondsFromInterval).toString()
            var currentActivity = ATraderApp.currentActivity()
            // The observer may be notified off the main thread, and the WebView must be used on
            // the UI thread.
            currentActivity!!.runOnUiThread() {
                binding.webViewChart
                    .loadUrl("javascript:updateLiveTickData('" + currencyIdString + "','" + date + "')")
            }
        }

    }

    /**
     * Turns the repository candles into SymbolPrice items in epoch milliseconds, with the oldest
     * first.
     */
    fun getPriceData(): ArrayList<SymbolPrice> {
        ChartDataRepository.candleList!!.sortByDescending {
            it.localDateTime
        }

        var symbolPriceList = ArrayList<SymbolPrice>()
        for (currentCandle in ChartDataRepository.candleList) {
            var date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            // Timestamps longer than 20 characters carry milliseconds and need the ".SSS" pattern.
            if (currentCandle.localDateTime.length > 20) {
                date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            }
            // The server offset may be negative or fractional; 3.5 gives GMT+03:30.
            date.timeZone = serverTimeZone()
            try {
                // Candles that fail to parse are left out of the result instead of stopping the
                // loop.
                var servertDate = date.parse(currentCandle.localDateTime) as Date
                AppManager.getInstance().getGmtOffSet()
                // Live candles are moved one second earlier than the parsed server time.
                val millis = if (isLiveCall) (servertDate.time - 1000 ) else servertDate.time
                var candleSymbol = SymbolPrice(
                    currentCandle.openPrice.toString(),
                    currentCandle.closePrice.toString(),
                    currentCandle.lowPrice.toString(),
                    currentCandle.highPrice.toString(), millis.toString()
                )
                symbolPriceList.add(candleSymbol)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        symbolPriceList.sortBy { it.candleDate }
        return symbolPriceList
    }

    /**
     * Create json from candle list
     */
    fun getPriceJsonData(priceArray: ArrayList<SymbolPrice>): String {
        var json = ""
        try {
            val gson = GsonBuilder().create()
            json = gson.toJson(priceArray)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * Maps the chart's interval codes to server period names; "7" and any unknown code fall back
     * to "1DAY".
     */
    private fun getPeriodFromInterval(interval: String): String {
        var dataPeriod = "1DAY"
        when (interval) {
            "1" -> dataPeriod = "1MIN"
            "2" -> dataPeriod = "5MIN"
            "3" -> dataPeriod = "15MIN"
            "4" -> dataPeriod = "30MIN"
            "5" -> dataPeriod = "1HR"
            "6" -> dataPeriod = "4HR"
            "8" -> dataPeriod = "1WEEK"
            "9" -> dataPeriod = "1MON"
        }
        return dataPeriod
    }

    /**
     * Reads the string as wall time at the AppManager GMT offset and returns the UTC instant. On a
     * parse error it returns the current time.
     */
    private fun stringToUtcDate(fromDateStr: String, format: String): Date {
        try {
            val date = SimpleDateFormat(format, Locale.ENGLISH)
            date.timeZone = TimeZone.getTimeZone("GMT")
            var servertDate = date.parse(fromDateStr) as Date
            // Subtracts the offset in hours; an offset of 3 turns 10:00 into 07:00 UTC.
            servertDate.time =
                servertDate.time + (-1 * AppManager.getInstance().getGmtOffSet() * 60.0 * 60.0 * 1000).toLong()
            return servertDate
        } catch (e: ParseException) {
            e.printStackTrace()
            return Date()
        }
    }

    private fun getDateStringByServerGMT(date: Date): String {
        val dateLocal = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        dateLocal.timeZone = serverTimeZone()
        val dateString = dateLocal.format(date)
        return dateString
    }

    /**
     * Fixed-offset zone built from serverGmtOffset hours, rounded to whole milliseconds; it has no
     * daylight saving.
     */
    private fun serverTimeZone(): TimeZone = SimpleTimeZone(
        Math.round(AppManager.getInstance().serverGmtOffset * 60 * 60 * 1000).toInt(), "GMT"
    )

    /**
     * Length of one bar per interval code; "1" and unknown codes give 60,000 ms.
     */
    private fun getMilliSecondsFromInterval(interval: String): Long {
        var dataPeriod: Long = 60 * 1000
        when (interval) {
            "2" -> dataPeriod = 60 * 1000 * 5
            "3" -> dataPeriod = 60 * 1000 * 15
            "4" -> dataPeriod = 60 * 1000 * 30
            "5" -> dataPeriod = 60 * 1000 * 60
            "6" -> dataPeriod = 60 * 1000 * 240
            "7" -> dataPeriod = 60 * 1000 * 1440
            "8" -> dataPeriod = 60 * 1000 * 10080
            "9" -> dataPeriod = 60L * 1000 * 43830
        }
        return dataPeriod
    }

    /**
     * Fills timeZone with zone IDs keyed by UTC offset: whole hours as "3", other offsets as
     * "h:mm".
     */
    private fun setUpTimezone() {
        timeZone.put("0", "UTC")//UTC
        timeZone.put("1", "Africa/Lagos")//Lagos
        timeZone.put("2", "Africa/Cairo")//Cairo
        timeZone.put("3", "Asia/Bahrain")//Arabian
        timeZone.put("3:30", "Asia/Tehran")//Tehran
        timeZone.put("4", "Asia/Dubai")//Dubai
        timeZone.put("5", "Asia/Ashkhabad")//Ashgabat
        timeZone.put("5:30", "Asia/Kolkata")
        timeZone.put("5:45", "Asia/Kathmandu")//Kathmandu
        timeZone.put("6 ", "Asia/Almaty")
        timeZone.put("7", "Asia/Bangkok")//Thailand
        timeZone.put("8", "Asia/Chongqing")//Chongqing
        timeZone.put("9", "Asia/Seoul")//Korea
        timeZone.put("10", "Australia/Brisbane")//Brisbane
        timeZone.put("10:30", "Australia/Adelaide")//Adelaide
        timeZone.put("11", "Australia/Sydney")//Sydney
        timeZone.put("12", "Pacific/Auckland")//Pacific/Auckland

        timeZone.put("-3", "America/Argentina/Buenos_Aires")//Buenos Aires
        timeZone.put("-4", "America/Caracas")//Caracas
        timeZone.put("-5", "America/Bogota")//Bogota
        timeZone.put("-6", "America/Chicago")//Chicago
        timeZone.put("-7", "America/Phoenix")//Phoenix
        timeZone.put("-8", "America/Los_Angeles")//Los_Angeles
        timeZone.put("-9", "America/Juneau")//Juneau
        timeZone.put("-10", "Pacific/Honolulu")//Honolulu

    }


    companion object {

        /**
         * Creates the fragment with no arguments; all state is set up later in onActivityCreated.
         */
        fun newInstance(): ChartViewFragment {
            val ChartViewFragment = ChartViewFragment()
            return ChartViewFragment
        }
    }

}
