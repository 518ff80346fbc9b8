/*
 * Hosts a WebView charting page and moves price data between the app's repositories and the page's
 * JavaScript. setUpView passes the symbol list and display settings into the page through
 * InitParams once it has loaded. The page then calls TradingWebInterface, which fetches candles
 * through ChartDataRepository. getPriceData and getPriceJsonData turn those candles into JSON,
 * which is sent back with postChartData or postLiveChartData. isPostedChart, isLiveCall and
 * currentInterval are shared by the page callbacks, the fetch replies and the tick observer, and
 * they decide which replies are posted and when live ticks are forwarded.
 */
package com.lanredor.firstfx.view.fragment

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
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.AppManager
import com.lanredor.firstfx.data.api.RequestCallBack
import com.lanredor.firstfx.data.global.AppConfig
import com.lanredor.firstfx.data.model.SymbolPrice
import com.lanredor.firstfx.data.repository.ChartDataRepository
import com.lanredor.firstfx.data.repository.ServersRepository
import com.lanredor.firstfx.data.repository.SymbolsRepository
import com.lanredor.firstfx.databinding.ChartViewFragmentBinding
import com.lanredor.firstfx.utils.NotificationService
import com.google.gson.GsonBuilder

import java.text.ParseException
import java.text.SimpleDateFormat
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


    /**
     * Assigned in onCreateView, so every method that reaches the WebView must run after the view
     * has been created.
     */
    lateinit var binding: ChartViewFragmentBinding

    /**
     * Set true by getLiveData and false by onChartDragged; it decides whether a fetch reply goes
     * to postLiveChartData and whether candle times are shifted back one second.
     */
    var isLiveCall = false

    /**
     * Becomes true only after a full history is posted through postChartData; live fetches, tick
     * updates and the reload skip in onHiddenChanged all depend on it.
     */
    var isPostedChart = false

    var webViewBundle: Bundle? = null

    private var chartUrl = "https://web.charts.example:441/chart_files/prices_charting_library/index.html"

    private var chartDarkUrl = "https://web.charts.example:441/chart_files/prices_charting_library/index.html"

    /**
     * Keys are GMT offset strings such as "5:30", and each maps to a zone ID with that offset.
     */
    var timeZone: HashMap<String, String> = hashMapOf<String, String>()

    /**
     * Interval codes run from "1" to "9" and are decoded by getPeriodFromInterval; getLiveData
     * only fetches while the page's interval equals this value.
     */
    var currentInterval = "1"

    companion object {
        fun newInstance(): ChartViewFragment {
            return ChartViewFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (activity != null) {
            setTitle(activity!!.getString(R.string.chart))
        }

        toolBar()?.text = activity?.getString(R.string.chart)
        // Created here and kept for the fragment's lifetime, because the WebView setup and every
        // later JavaScript call go through it.
        binding = ChartViewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: loadChartURL must replace chartUrl before setUpView loads it, or the page
     * opens at the built-in default.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        setUpTimezone()
        loadChartURL()
        setUpView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Ticks are observed only while the fragment is resumed; onPause removes the same observer
     * instance, so registrations don't pile up.
     */
    override fun onResume() {
        super.onResume()
        NotificationService.getInstance()
            .addObserver("com.lanredor.firstfx.UpdateChartData", updateChartObserver)
    }

    override fun onPause() {
        super.onPause()
        NotificationService.getInstance()
            .removeObserver("com.lanredor.firstfx.UpdateChartData", updateChartObserver)
    }

    /**
     * Each "UpdateChartData" notification pushes the chart symbol's current bid to the page; the
     * notification payload itself is ignored.
     */
    private val updateChartObserver = Observer { _, _ ->
        run {

            updateLiveTickData()

        }
    }

    /**
     * When the fragment is shown again before any history has been posted, the page is reloaded,
     * which runs onPageFinished and InitParams again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            toolBar()?.text = activity?.getString(R.string.chart)
        }
        if (!hidden && !isPostedChart) {
            binding.webViewChart.loadUrl(chartUrl)
        }
    }

    /**
     * Returns the flags and interval to their starting values without touching the WebView; the
     * next history post sets isPostedChart again.
     */
    fun resetChart() {
        webViewBundle = null
        isPostedChart = false
        isLiveCall = false
        currentInterval = "1"
    }

    /**
     * An empty server chart URL keeps the current chartUrl rather than clearing it.
     */
    fun loadChartURL() {

        if (ServersRepository.currentServer.pricesChartURL.count() > 0) {

            chartUrl = ServersRepository.currentServer.pricesChartURL

        }

    }

    /**
     * The symbols JSON is built first because onPageFinished captures it. For example, a symbol
     * "eurusd" with decimalDigits 5 becomes {"symbol":"EURUSD","pipLocation":5} inside the
     * "symbols" array.
     */
    fun setUpView() {
        var jsonObject = JSONObject()
        var jsonSymArray = JSONArray()

        // Only currencyTypeId 1 symbols are kept, and they are sorted by name, so the page
        // receives them in alphabetical order.
        var symbolList = SymbolsRepository.getSymbolsList().filter { it.currencyTypeId == 1 }
            .toCollection(ArrayList())
        symbolList.sortBy { it.name }

        try {
            for (symbol in symbolList) {

                val cType = symbol.currencyTypeId
                if (cType == 1) {
                    val jsonSymObject = JSONObject().apply {
                        put("symbol", "${symbol.name.uppercase(Locale.ROOT)}")
                        put("pipLocation", symbol.decimalDigits)
                    }
                    jsonSymArray.put(jsonSymObject)
                }
            }
            jsonObject.put("symbols", jsonSymArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }



        binding.webViewChart.getSettings().setJavaScriptEnabled(true)
        binding.webViewChart.getSettings().setAllowFileAccess(true)

        binding.webViewChart.getSettings().setTextZoom(100) // this will set the font size of the html content of webview when font size has been changed in the phones settings
        binding.webViewChart.getSettings().setDefaultTextEncodingName("utf-8")
        binding.webViewChart.clearCache(true)
        // Exposes TradingWebInterface to the page's scripts as the global object "Android".
        binding.webViewChart.addJavascriptInterface(
            TradingWebInterface(ATraderApp.appContext),
            "Android"
        )

        binding.webViewChart.setWebChromeClient(object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e("status", "message from console : " + consoleMessage.message())

                return super.onConsoleMessage(consoleMessage)
            }
        })

        binding.webViewChart.loadUrl(chartUrl)

        binding.webViewChart.setWebViewClient(object : WebViewClient() {
            // Runs after each page load and hands the page its starting state: the chart symbol in
            // upper case, the symbol JSON, the theme and the GMT offset.
            override fun onPageFinished(view: WebView, url: String) {

                val symbolName = ChartDataRepository.getChartSymbol2().uppercase(Locale.ROOT)
                val isNigthMode =
                    if (ATraderApp.prefs.pull<Boolean>("is_night_mode", false)) "dark" else "light"
                val gmtFactor = AppManager.instance.gmtOffSet
                // The inner "','" pieces end one JavaScript string literal and open the next, so
                // InitParams receives five separate string arguments instead of one.
                val chartData = "$symbolName','$jsonObject','$isNigthMode','$gmtFactor','3"
                binding.webViewChart.loadUrl("javascript:InitParams('$chartData')")


                ATraderApp.currentActivity()?.let {
                    AppConfig.setActivityModes(it)
                }


            }
        })
    }

    /**
     * Does nothing until a history has been posted and a chart symbol is set. The JavaScript call
     * is queued on the current activity's UI thread because observer notifications may arrive on
     * other threads.
     */
    fun updateLiveTickData() {
        if (isPostedChart && ChartDataRepository.getChartSymbolName().count() > 0) {

            var bid = ChartDataRepository.getChartSymbol().bid.toString()

            var parentActivity = ATraderApp.currentActivity()

            parentActivity!!.runOnUiThread(Runnable {
                binding.webViewChart.loadUrl("javascript:updateLiveTickData('$bid')")
            })
        }


    }

    /**
     * Sorts the repository's candle list in place, newest first, then converts each candle into a
     * SymbolPrice holding open, close, low, high and an epoch-millisecond time. Candles whose time
     * can't be parsed are logged and skipped.
     */
    fun getPriceData(): ArrayList<SymbolPrice> {

        ChartDataRepository.getCandleList().sortByDescending { it.localDateTime }

        var priceArray = ArrayList<SymbolPrice>()

        for (candle in ChartDataRepository.getCandleList()) {

            // Picks the pattern by length: "yyyy-MM-dd HH:mm:ss" text has 19 characters, and with
            // ".SSS" it has 23.
            val isMillisecODs = candle.localDateTime.length > 20

            val dateFormat = if (isMillisecODs) {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            } else
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

            //GMT set according to server tiime

            dateFormat.timeZone = serverTimeZone()

            var dateObj: Date

            try {

                dateObj = dateFormat.parse(candle.localDateTime) as Date

                val gmtFactor = AppManager.instance.gmtOffSet

                // live candles are shifted back by one second
                val cTime = if (isLiveCall) (dateObj.time - 1000) else dateObj.time

                // Every field is stored as a string, and the time is epoch milliseconds read in
                // the server's time zone.
                var priceData = SymbolPrice(
                    candle.openPrice.toString(), candle.closePrice.toString(),
                    candle.lowPrice.toString(), candle.highPrice.toString(), cTime.toString()
                )

                priceArray.add(priceData)


            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }

        // Re-sorted before it is returned, so the order sent to the page doesn't depend on the
        // descending sort above.
        priceArray.sortBy { it.candleDate }

        return priceArray

    }

    /**
     * Serializes the list to a JSON array string with Gson, for example [{...},{...}] for two
     * candles; the empty-string fallback is returned only when the catch block runs.
     */
    fun getPriceJsonData(priceArray: ArrayList<SymbolPrice>): String {

        try {

            val gson = GsonBuilder().create()
            val priceData = gson.toJson(priceArray)

            return priceData

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Builds a fixed-offset zone from the server's offset in hours: 5.5 gives Math.round(5.5 ×
     * 3600000) = 19800000 ms, which is GMT+5:30 with no daylight saving.
     */
    private fun serverTimeZone(): TimeZone {
        val offsetMs = Math.round(AppManager.instance.serverGmtOffset.toDouble() * 3600000.0)
        return SimpleTimeZone(offsetMs.toInt(), "GMT")
    }

    /**
     * Maps the page's interval code to the server's period name; an unknown code falls back to
     * "1DAY".
     */
    private fun getPeriodFromInterval(interval: String): String {
        var period = ""
        when (interval) {
            "1" -> {
                period = "1MIN"
            }
            "2" -> {
                period = "5MIN"
            }
            "3" -> {
                period = "15MIN"
            }
            "4" -> {
                period = "30MIN"
            }
            "5" -> {
                period = "1HR"
            }
            "6" -> {
                period = "4HR"
            }
            "7" -> {
                period = "1DAY"
            }
            "8" -> {
                period = "1WEEK"
            }
            "9" -> {
                period = "1MON"
            }
            else -> {
                period = "1DAY"
            }
        }
        return period
    }

    /**
     * Parses the text as GMT and then subtracts the device's gmtOffSet in hours. With an offset of
     * 3, "… 10:00" becomes 07:00 GMT. A parse failure returns the current time instead of
     * throwing.
     */
    private fun stringToUtcDate(fromDateStr: String, pattern: String): Date {
        try {
            val formatter = SimpleDateFormat(pattern, Locale.ENGLISH)
            formatter.timeZone = TimeZone.getTimeZone("GMT")
            val toDvalue = formatter.parse(fromDateStr) as Date
            val gmtFactor = -1 * AppManager.instance.gmtOffSet
            val miliseconds = gmtFactor * 60.0 * 60.0 * 1000
            val updateTime = toDvalue.time + miliseconds.toLong()
            toDvalue.time = updateTime
            return toDvalue
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return Date()
    }


    /**
     * Formats a Date as wall-clock text in the server's zone; with a server offset of 2, 07:00 GMT
     * becomes "… 09:00:00".
     */
    private fun getDateStringByServerGMT(date: Date): String {
        val fDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        fDate.timeZone = serverTimeZone()
        val dateStr = fDate.format(date)
        return dateStr
    }

    /**
     * Same code table as getPeriodFromInterval, expressed in milliseconds; "5" gives 60000 × 60 =
     * 3600000. An unknown code falls back to one minute here, not one day.
     */
    private fun getMilliSecondsFromInterval(interval: String): Long {
        var seconds: Long

        when (interval) {
            "1" -> {
                seconds = 60000L
            }
            "2" -> {
                seconds = 60000L * 5
            }
            "3" -> {
                seconds = 60000L * 15
            }
            "4" -> {
                seconds = 60000L * 30
            }
            "5" -> {
                seconds = 60000L * 60
            }
            "6" -> {
                seconds = 60000L * 60 * 4
            }
            "7" -> {
                seconds = 60000L * 60 * 24
            }
            "8" -> {
                seconds = 60000L * 60 * 24 * 7
            }
            "9" -> {
                seconds = 2629800000L
            }
            else -> {
                seconds = 60000L
            }
        }

        return seconds

    }

    /**
     * Fills the offset-to-zone table; entries are added on every call, and repeated calls
     * overwrite the same keys.
     */
    private fun setUpTimezone() {
        timeZone["0"] = "UTC"
        timeZone["1"] = "Africa/Lagos"
        timeZone["2"] = "Africa/Cairo"
        timeZone["3"] = "Asia/Bahrain"
        timeZone["3:30"] = "Asia/Tehran"
        timeZone["4"] = "Asia/Dubai"
        timeZone["5"] = "Asia/Ashkhabad"
        timeZone["5:30"] = "Asia/Kolkata"
        timeZone["5:45"] = "Asia/Kathmandu"
        timeZone["6 "] = "Asia/Almaty"
        timeZone["7"] = "Asia/Bangkok"
        timeZone["8"] = "Asia/Chongqing"
        timeZone["9"] = "Asia/Seoul"
        timeZone["10"] = "Australia/Brisbane"
        timeZone["10:30"] = "Australia/Adelaide"
        timeZone["11"] = "Australia/Sydney"
        timeZone["12"] = "Pacific/Auckland"
        timeZone["-3"] = "America/Argentina/Buenos_Aires"
        timeZone["-4"] = "America/Caracas"
        timeZone["-5"] = "America/Bogota"
        timeZone["-6"] = "America/Chicago"
        timeZone["-7"] = "America/Phoenix"
        timeZone["-8"] = "America/Los_Angeles"
        timeZone["-9"] = "America/Juneau"
        timeZone["-10"] = "Pacific/Honolulu"
    }


    inner class TradingWebInterface(private var mContext: Context) {


        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }


        /**
         * Handles a scroll back or an interval or symbol change. It records the new symbol and
         * interval, drops the posted and live state, and requests a full history ending at
         * beforeDate, converted to server time.
         */
        @JavascriptInterface
        fun onChartDragged(
            interval: String,
            symbolInfo: String,
            beforeDate: String,
            rows: Long
        ) {
            val period = getPeriodFromInterval(interval)

            val date = stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm")
            val dateString = getDateStringByServerGMT(date)
            // The page sends symbol names URL-encoded, so "%20" is turned back into a space before
            // the repository lookup.
            val currencyName = symbolInfo.replace("%20", " ", true)

            ChartDataRepository.setChartSymbolName(currencyName)

            currentInterval = interval
            isLiveCall = false

            // Clearing this blocks getLiveData and tick updates until the new history has been
            // posted.
            isPostedChart = false

            getChartData(
                ChartDataRepository.getChartSymbolId(),
                period,
                dateString,
                rows.toString(),
                true
            )

        }

        @JavascriptInterface
        fun getNewTickData(currencyId: String) {

        }


        /**
         * Polls recent candles while a history is shown. Requests for an interval or symbol other
         * than the current ones are ignored, because their replies would go onto the wrong series.
         */
        @JavascriptInterface
        fun getLiveData(
            interval: String,
            symbolInfo: String,
            beforeDate: String,
            rows: Long
        ) {

            if(!isPostedChart) return

            val period = getPeriodFromInterval(interval)

            val date = stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm")
            val dateString = getDateStringByServerGMT(date)
            val currencyName = symbolInfo.replace("%20", " ", true)

            isLiveCall = true


            if (interval == currentInterval && ChartDataRepository.getChartSymbolName()
                    .equals(currencyName, true)
            ) {
                val delay = 500 // delay for 0.5 sec.
                val timer = Timer()
                // The fetch runs once, 500 ms later, on the Timer's own thread; cancel releases
                // that thread after the single run.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        getChartData(
                            ChartDataRepository.getChartSymbolId(),
                            period,
                            dateString,
                            rows.toString(),
                            false
                        )
                    }
                }, delay.toLong())

            }

        }


        /**
         * withCandle is true for full-history requests and false for live polls. On success the
         * reply data is read from the repository's candle list, not from the message.
         */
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


                        // A live reply overtaken by a drag is dropped.
                        if (!withCandle && !isLiveCall) return
                        // A full-history reply always posts. A live reply posts only while
                        // isLiveCall is still true, so a drag that arrived during the request
                        // discards it.
                        var priceList = getPriceJsonData(getPriceData())

                        if (isLiveCall) {
                            binding.webViewChart.loadUrl("javascript:postLiveChartData('" + priceList + "')")
                        } else {
                            binding.webViewChart.loadUrl("javascript:postChartData('" + priceList + "')")
                            // Set only after postChartData, which enables live polling and tick
                            // forwarding for the new series.
                            isPostedChart = true
                        }


                    }

                    // Failures in both the history and the live path are reported through
                    // AppManager, and the flags are left unchanged.
                    override fun onFailure(throwable: Throwable) {
                        AppManager.instance.showError(throwable, null)
                    }
                })
        }
    }


}
