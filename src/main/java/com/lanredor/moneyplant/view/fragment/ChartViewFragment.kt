/*
 * Hosts a WebView charting page and acts as the bridge between it and the app's chart data. After
 * the activity is created, setUpView loads the page and, once it finishes, calls the page's
 * InitParams with the chosen symbol, the symbol list, the theme and the GMT offset. The page then
 * calls back through TradingWebInterface. onChartDragged fetches a full candle batch, which is
 * posted with postChartData and sets isPostedChart. getLiveData and the NotificationService
 * observer push incremental data only after that first post. isLiveCall and currentInterval are
 * shared across these calls and decide how each response is shaped and sent.
 */
package com.lanredor.moneyplant.view.fragment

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
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.global.AppConfig
import com.lanredor.moneyplant.data.model.SymbolPrice
import com.lanredor.moneyplant.data.repository.ChartDataRepository
import com.lanredor.moneyplant.data.repository.ServersRepository
import com.lanredor.moneyplant.data.repository.SymbolsRepository
import com.lanredor.moneyplant.databinding.ChartViewFragmentBinding
import com.lanredor.moneyplant.utils.NotificationService
import com.google.gson.GsonBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Observable
import java.util.Observer
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

class ChartViewFragment : BaseFragment() {
    companion object {
        fun newInstance(): ChartViewFragment {
            return ChartViewFragment()
        }
    }

    lateinit var binding: ChartViewFragmentBinding

    /**
     * When true, getChartData sends results to postLiveChartData instead of postChartData, and
     * getPriceData shifts each candle 1000 ms earlier; getLiveData sets it and onChartDragged
     * clears it.
     */
    var isLiveCall = false
    /**
     * Gate for all live updates: false until a full history batch has been posted, and reset to
     * false on every onChartDragged.
     */
    var isPostedChart = false
    var webViewBundle: Bundle? = null

    private var chartUrl = "https://charts.example/prices_charting_library/index.html"

    private var chartDarkUrl = "https://charts.example/prices_charting_library/index.html"

    /**
     * Maps offset strings such as "5:30" to time zone IDs; filled by setUpTimezone.
     */
    var timeZone = HashMap<String, String>()

    /**
     * Interval code reported by the chart page, "1" to "9"; used for the live tick timestamp and
     * to drop live requests made for an older interval.
     */
    var currentInterval = "1"

    /**
     * Runs on every "UpdateChartData" notification, but only while registered between onResume and
     * onPause.
     */
    private val updateChartObserver =
        Observer { o: Observable, arg: Any? ->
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

    /**
     * loadChartURL must run before setUpView, because setUpView builds the page URL from chartUrl.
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

    override fun onResume() {
        super.onResume()
        NotificationService.getInstance().addObserver("com.lanredor.moneyplant.UpdateChartData",
            updateChartObserver);
    }

    override fun onPause() {
        super.onPause()
        // Matches the registration in onResume, so ticks stop reaching the WebView while the
        // fragment is paused.
        NotificationService.getInstance().removeObserver("com.lanredor.moneyplant.UpdateChartData",
            updateChartObserver);
    }

    /**
     * Keeps the built-in chartUrl unless the current server supplies a non-empty prices chart URL.
     */
    fun loadChartURL() {
        if (ServersRepository.currentServer.pricesChartURL.isNotEmpty()) {
            chartUrl =  ServersRepository.currentServer.pricesChartURL
        }
    }

    /*View setup must be called after Activiy Created
     *View Load URL*/
    fun setUpView() {
        // Built once here and captured by onPageFinished, giving a shape like
        // {"symbols":[{"symbol":"ABC","pipLocation":5}]}.
        val symbolJsnobject = JSONObject()
        val symbolJsonArray = JSONArray()
        val list = SymbolsRepository.getSymbolsList()
            .filter { it.currencyTypeId == 1 }.sortedBy { it.getName() }
        try {
            for (model in list) {
                if (model.currencyTypeId == 1) {
                    val obj = JSONObject()
                    // Locale.ROOT keeps the uppercasing the same whatever the device language is.
                    val modifiedName = model.getName().uppercase(Locale.ROOT)
                    obj.put("symbol", modifiedName)
                    obj.put("pipLocation", model.decimalDigits)
                    symbolJsonArray.put(obj)
                }
            }
            symbolJsnobject.put("symbols", symbolJsonArray)
        } catch (e: JSONException) {
            // On a JSON error the object keeps whatever was added before the failure, and the page
            // still loads.
            e.printStackTrace()
        }

        binding.webViewChart.settings.javaScriptEnabled = true
        binding.webViewChart.settings.allowFileAccess = true
        binding.webViewChart.settings.textZoom = 100
        binding.webViewChart.settings.defaultTextEncodingName = "utf-8"
        // The page reaches TradingWebInterface as the JavaScript object Android; only its
        // @JavascriptInterface methods are callable from it.
        binding.webViewChart.addJavascriptInterface(
            TradingWebInterface(ATraderApp.appContext),
            "Android")
        binding.webViewChart.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e("status","message from console : "+consoleMessage.message())
                return super.onConsoleMessage(consoleMessage)
            }
        }
        // Seconds since the epoch are appended as a query parameter, so each load has a distinct
        // URL.
        val timestamp = ((System.currentTimeMillis() / 1000).toString()).orEmpty()
        val updatedUrl = "${chartUrl}?timestamp=${timestamp}"
        binding.webViewChart.loadUrl(updatedUrl)

        binding.webViewChart.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {

                val selectedSymbol =
                    ChartDataRepository.chartSymbol.uppercase(Locale.ROOT)
                var currentTheme = "light"
                // The theme follows the stored "is_night_mode" preference and defaults to light.
                val isDarkModeEnable: Boolean = ATraderApp.prefs.pull("is_night_mode", false)
                if (isDarkModeEnable) {
                    currentTheme = "dark"
                }
                // The pieces are joined with quote-comma-quote so that, wrapped in
                // InitParams('…'), they arrive as five string arguments: symbol, symbol JSON,
                // theme, gmtOffSet and "3".
                val param = "${selectedSymbol}','${symbolJsnobject}','${currentTheme}','${AppManager.getInstance().gmtOffSet}','3"
                val initParam = "javascript:InitParams('" + param + "')"
                binding.webViewChart.loadUrl(initParam)
                // Activity modes are reapplied after each page load when a current activity
                // exists.
                val tActivity = ATraderApp.currentActivity()
                if (tActivity != null) {
                    AppConfig.setActivityModes(tActivity)
                }
            }
        }
    }

    /**
     * Pushes the chart symbol's latest bid to the page, but only after a full batch has been
     * posted and a symbol name is set.
     */
    fun updateLiveTickData() {
        if (isPostedChart) {
            if (ChartDataRepository.chartSymbolName.isNotEmpty()) {
                val currentPrice = ChartDataRepository.getChartSymbol().bid.toString()
                val milliSeconds = getMilliSecondsFromInterval(currentInterval)
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                // The timestamp is the current UTC time minus one interval; for interval "3" that
                // is now minus 900000 ms.
                val timestamp = calendar.timeInMillis - (milliSeconds)
                val tActivity = ATraderApp.currentActivity()
                // The WebView call is posted to the UI thread of the current activity; the !!
                // throws if ATraderApp reports no current activity.
                tActivity!!.runOnUiThread {
                    binding.webViewChart.loadUrl("javascript:updateLiveTickData('${currentPrice}','${timestamp}')")
                }
            }
        }
    }

    inner class TradingWebInterface(private val mContext: Context) {
        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }

        /**
         * Called by the page when it needs history. It converts the interval and date, stores the
         * symbol and interval, clears both flags, and requests a full batch with withCandle true.
         */
        @JavascriptInterface
        fun onChartDragged(interval: String,
                           symbolinfo: String,
                           beforeDate: String,
                           rows: Long) {

            val modifiedInterval = getPeriodFromInterval(interval)

            // A "dd/MM/yyyy HH:mm" value of 10:00 with gmtOffSet 3 becomes 07:00 GMT, which is
            // then written out in the server's GMT offset.
            val requestDate = stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm")

            val modifiedDate = getDateStringByServerGMT(requestDate)

            // Only "%20" is decoded; no other URL escapes are handled.
            val modifiedSymbol = symbolinfo.replace("%20", " ", true)
            ChartDataRepository.setChartSymbol(modifiedSymbol)

            currentInterval = interval

            isLiveCall = false

            isPostedChart = false
            //Call Chart_Data_Api
            getChartData(ChartDataRepository.chartSymbolId,
                modifiedInterval,
                modifiedDate,
                rows.toString(),
                true)
        }

        /**
         * Called by the page to refresh the latest candles. It has no effect until a full batch
         * has been posted.
         */
        @JavascriptInterface
        fun getLiveData(interval: String,
                        symbolinfo: String,
                        beforeDate: String,
                        rows: Long) {

            /* If chart data not posted then not calling live data api*/
            if (!isPostedChart)
                return

            val modifiedInterval = getPeriodFromInterval(interval)

            val requestDate = stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm")

            val modifiedDate = getDateStringByServerGMT(requestDate)

            val decodedSymbol = symbolinfo.replace("%20", " ", true)

            // isLiveCall is set before the stale check, so a live request that is then dropped
            // still leaves the flag true.
            isLiveCall = true

            /* If interval or Symbol changed then return*/
            if (interval != currentInterval || !ChartDataRepository.chartSymbolName.equals(decodedSymbol, true))
                // Requests made for an interval or symbol other than the current one are ignored,
                // which stops late answers from replacing the active chart.
                return
            // A one-shot Timer fires the request after 500 ms and then cancels itself, which ends
            // its thread.
            val liveTimer = Timer()
            liveTimer.schedule(object : TimerTask() {
                override fun run() {
                    //Call Chart_Data_Api
                    getChartData(ChartDataRepository.chartSymbolId,
                        modifiedInterval,
                        modifiedDate,
                        rows.toString(),
                        false)
                    liveTimer.cancel()
                }
            }, 500)
        }

        /**
         * When the request succeeds, the repository's candleList is converted and sent to the
         * page; isLiveCall, as it stands when the answer arrives, picks the JavaScript function.
         */
        fun getChartData(currencyId: String,
                         period: String,
                         offsetDate: String,
                         limit: String,
                         withCandle: Boolean) {
            ChartDataRepository.getChartDta(currencyId, period, offsetDate, limit, withCandle, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    // getPriceData reads ChartDataRepository.candleList, which the request is
                    // expected to have filled before onSuccess runs.
                    val priceArray = getPriceData()
                    val priceData = getPriceJsonData(priceArray)

                    if (isLiveCall) {
                        binding.webViewChart.loadUrl("javascript:postLiveChartData('" + priceData + "')")
                    } else {
                        binding.webViewChart.loadUrl("javascript:postChartData('" + priceData + "')")
                        // Only a full batch opens the gate for live updates.
                        isPostedChart = true
                    }
                }

                override fun onFailure(th: Throwable) {
                    // Failures are shown through AppManager, and neither flag changes.
                    AppManager.getInstance().showError(th, null)
                }
            })
        }

        @JavascriptInterface
        fun getNewTickData(currencyId: String) {

        }
    }

    /**
     * Turns repository candles into SymbolPrice rows whose date is epoch milliseconds as a string,
     * sorted oldest first.
     */
    fun getPriceData(): ArrayList<SymbolPrice> {
        ChartDataRepository.candleList.sortByDescending { it.getLocalDateTime() }
        val priceArray = ArrayList<SymbolPrice>()
        var modifiedString: String
        for (model in ChartDataRepository.candleList) {
            // "yyyy-MM-dd HH:mm:ss" text is 19 characters long; with ".SSS" it is 23, so anything
            // over 20 is parsed with milliseconds.
            modifiedString = if (model.getLocalDateTime().length > 20)
                "yyyy-MM-dd HH:mm:ss.SSS"
            else
                "yyyy-MM-dd HH:mm:ss"
            val chartObj = SimpleDateFormat(modifiedString, Locale.ENGLISH)
            // The offset is truncated to a whole hour; for example, 2.5 becomes "GMT+2" and -5
            // becomes "GMT-5".
            chartObj.timeZone = TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", AppManager.getInstance()
                .serverGmtOffset.toInt()))

            try {
                val chartDate = chartObj.parse(model.getLocalDateTime())

                val timeZone = AppManager.getInstance().gmtOffSet

                var candleTime = chartDate!!.time
                if (isLiveCall){
                    // Live candles are moved back one second, as isLiveCall decides.
                    candleTime -= 1000
                }
                val currentTime = candleTime.toString()

                val state = SymbolPrice(model.getOpenPrice().toString(),
                    model.getClosePrice().toString(),
                    model.getLowPrice().toString(),
                    model.getHighPrice().toString(),
                    currentTime)
                priceArray.add(state)
            } catch (e: ParseException) {
                // A row that cannot be parsed is left out, and the rest are still returned.
                e.printStackTrace()
            }
        }
        // The sort compares candleDate, whose type is not shown here; if it is a String, digit
        // strings of equal length order the same way as the times they hold.
        priceArray.sortBy { it.candleDate }
        return priceArray
    }

    /**
     * Gson serializes the list into a JSON array string that is embedded inside single quotes in a
     * javascript: URL.
     */
    fun getPriceJsonData(priceArray: ArrayList<SymbolPrice>): String {
        try {
            val gson = GsonBuilder().create()
            return gson.toJson(priceArray)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Maps the page's interval codes to API period names; any unknown code falls back to "1DAY".
     */
    private fun getPeriodFromInterval(interval: String): String {
        when(interval){
            "1" -> return "1MIN"
            "2" -> return "5MIN"
            "3" -> return "15MIN"
            "4" -> return "30MIN"
            "5" -> return "1HR"
            "6" -> return "4HR"
            "7" -> return "1DAY"
            "8" -> return "1WEEK"
            "9" -> return "1MON"
        }
        return "1DAY"
    }

    /**
     * Parses the text as GMT, then subtracts gmtOffSet hours; for example, 10:00 with offset 3
     * becomes 07:00. If parsing fails, the current time is returned unchanged.
     */
    private fun stringToUtcDate(fromDateStr: String, format: String): Date {
        var toDate: Date = Date()
        try {
            val formatter = SimpleDateFormat(format, Locale.ENGLISH)
            formatter.timeZone = TimeZone.getTimeZone("GMT")
            toDate = formatter.parse(fromDateStr)!!
            toDate.time += ((-1 * AppManager.getInstance().gmtOffSet) * 60.0 * 60.0 * 1000).toLong()
            return toDate
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return toDate
    }

    /**
     * Formats the date in the server's whole-hour GMT offset, the same zone getPriceData uses to
     * parse candle times.
     */
    private fun getDateStringByServerGMT(date: Date): String {
        var modifiedString = "yyyy-MM-dd HH:mm:ss"

        val chartObj = SimpleDateFormat(modifiedString, Locale.ENGLISH)
        chartObj.timeZone = TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", AppManager.getInstance()
            .serverGmtOffset.toInt()))
        return chartObj.format(date)
    }

    /**
     * Length of one candle for each interval code; "9" is 30.4375 days, and unknown codes fall
     * back to one minute.
     */
    private fun getMilliSecondsFromInterval(interval: String): Long {
        when(interval){
            "1" -> return 60000
            "2" -> return 300000
            "3" -> return 900000
            "4" -> return 1800000
            "5" -> return 3600000
            "6" -> return 14400000
            "7" -> return 86400000
            "8" -> return 604800000
            "9" -> return 2629800000
        }
        return 60000
    }

    /**
     * Fills the offset-to-zone table; negative offsets start at -3.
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
}
