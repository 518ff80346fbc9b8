/*
 * Hosts a WebView charting page and feeds it candle and tick data taken from the repositories.
 * Once the activity exists, the chart address is taken from the current server and a JSON symbol
 * list is built; when the page finishes loading, it receives the symbol, that list, the theme and
 * the GMT offset through InitParams. The page then calls back through TradingWebInterface: a drag
 * requests history, which is turned into epoch-millisecond candles and sent with postChartData.
 * After that, isPostedChart lets live candle requests (postLiveChartData) and bid ticks from
 * NotificationService reach the page.
 */
package com.quarilor.bbatrader.view.fragment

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
import com.google.gson.GsonBuilder
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.AppManager
import com.quarilor.bbatrader.data.api.RequestCallBack
import com.quarilor.bbatrader.data.global.AppConfig
import com.quarilor.bbatrader.data.model.SymbolPrice
import com.quarilor.bbatrader.data.repository.ChartDataRepository
import com.quarilor.bbatrader.data.repository.ServersRepository
import com.quarilor.bbatrader.data.repository.SymbolsRepository
import com.quarilor.bbatrader.databinding.ChartViewFragmentBinding
import com.quarilor.bbatrader.utils.NotificationService
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observer
import java.util.TimeZone
import java.util.Timer
import kotlin.concurrent.schedule
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ChartViewFragment : BaseFragment() {

    lateinit var binding: ChartViewFragmentBinding

    /**
     * True while a live refresh is in flight: getPriceData shifts candle times back by one second
     * and onSuccess posts with postLiveChartData instead of postChartData.
     */
    var isLiveCall = false
    /**
     * Set only after a full history post succeeds; until then getLiveData and updateLiveTickData
     * return early, and showing the fragment again reloads the page.
     */
    var isPostedChart = false
    var webViewBundle: Bundle? = null
    private var chartUrl: String = "https://web.trading-platform.example:441/chart_files/prices_charting_library/index.html"
    private var chartDarkUrl: String = "https://web.trading-platform.example:441/chart_files/prices_charting_library/index.html"
    /**
     * Filled by setUpTimezone with keys such as "5:30" or "-3", which are hour offsets written as
     * strings, mapped to zone IDs.
     */
    var timeZone: HashMap<String, String> = hashMapOf()
    /**
     * Interval code last requested by a drag; getLiveData fetches only while the page asks for
     * this same interval.
     */
    var currentInterval: String = "1"

    /**
     * Runs on whatever thread posts the notification, which is why updateLiveTickData hops to the
     * UI thread.
     */
    private val updateChartObserver = Observer { _, _ ->
        updateLiveTickData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.let { setTitle(it.getString(R.string.chart)) }
        toolBar()?.text = activity?.getString(R.string.chart)
        binding = ChartViewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * loadChartURL must run before setUpView, because setUpView loads chartUrl straight away.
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
     * The observer is registered only while the fragment is resumed, and onPause removes the same
     * instance; both calls must use the same key and object or ticks would keep arriving after
     * pause.
     */
    override fun onResume() {
        super.onResume()
        NotificationService.instance.addObserver("com.quarilor.bbatrader.UpdateChartData", updateChartObserver)
    }

    override fun onPause() {
        super.onPause()
        NotificationService.instance.removeObserver("com.quarilor.bbatrader.UpdateChartData", updateChartObserver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            toolBar()?.text = activity?.getString(R.string.chart)
            // A page that never received history is reloaded, so InitParams runs again and the
            // page can request data afresh.
            if (!isPostedChart) binding.webViewChart.loadUrl(chartUrl)
        }
    }

    /**
     * Returns the fields to their start state, so the next drag is treated as a fresh history load
     * rather than a live update.
     */
    fun resetChart() {
        webViewBundle = null
        isPostedChart = false
        isLiveCall = false
        currentInterval = "1"
    }

    fun loadChartURL() {
        // An empty server value keeps the built-in address.
        if (ServersRepository.getCurrentServer().pricesChartURL.isNotEmpty())
            chartUrl = ServersRepository.getCurrentServer().pricesChartURL
    }

    fun setUpView() {
        // Builds {"symbols":[{"symbol":"EURUSD","pipLocation":5},...]} from symbols of currency
        // type 1, sorted by name; on a JSONException the object keeps whatever was added before
        // the failure.
        val symbolJsonObject = JSONObject()
        val symbolNamesArray = JSONArray()
        val symbolList = SymbolsRepository.symbolsList
                .filter { it.currencyTypeId == 1 }
                .sortedBy { it.name }

        try {

            for (sym in symbolList) {
                if (sym.currencyTypeId == 1) {
                    val singleObj = JSONObject()
                    val name: String = sym.name.uppercase(Locale.ROOT)
                    singleObj.put("symbol", name)
                    singleObj.put("pipLocation", sym.decimalDigits)
                    symbolNamesArray.put(singleObj)
                }
            }
            symbolJsonObject.put("symbols", symbolNamesArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }



        binding.webViewChart.settings.javaScriptEnabled = true
        binding.webViewChart.settings.allowFileAccess = true
        binding.webViewChart.settings.textZoom = 100

        binding.webViewChart.settings.defaultTextEncodingName = "utf-8"
        binding.webViewChart.clearCache(true)
        // Exposes TradingWebInterface to page scripts as the global object Android, so the page
        // calls Android.onChartDragged, Android.getLiveData and so on.
        binding.webViewChart.addJavascriptInterface(
                TradingWebInterface(ATraderApp.appContext!!),
                "Android"
        )
        val finalSymbolJsonObject = symbolJsonObject
        binding.webViewChart.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e("status", "message from console : " + consoleMessage.message())
                return super.onConsoleMessage(consoleMessage)
            }
        }
        binding.webViewChart.loadUrl(chartUrl)
        binding.webViewChart.webViewClient = object : WebViewClient() {
            // Runs after every page load. The args string is joined with "','" so the final call
            // reads InitParams('EURUSD','{"symbols":[...]}','dark','2','3') with five string
            // arguments.
            override fun onPageFinished(view: WebView, url: String) {
                val symbolName = ChartDataRepository.chartSymbol_2.uppercase(Locale.ROOT)
                val modes = if (ATraderApp.prefs.pull("is_night_mode", false)) "dark" else "light"
                val timeZone = (AppManager.instance.gmtOffSet)
                val args = symbolName + "','" + finalSymbolJsonObject + "','" + modes + "','" + timeZone + "','3"
                binding.webViewChart.loadUrl("javascript:InitParams('$args')")
                ATraderApp.currentActivity()?.let { AppConfig.setActivityModes(it) }
            }
        }
    }

    /**
     * Sends only the current bid, not the symbol name, to the page. WebView calls must run on the
     * UI thread, so the call is posted through the current activity.
     */
    fun updateLiveTickData() {
        if (!isPostedChart || ChartDataRepository.chartSymbolName.isEmpty()) return
        val symbolName = ChartDataRepository.chartSymbol.bid.toString()
        val activity = ATraderApp.currentActivity()!!
        activity.runOnUiThread {
            binding.webViewChart.loadUrl("javascript:updateLiveTickData('$symbolName')")
        }
    }

    fun getPriceData(): ArrayList<SymbolPrice> {
        // Sorting in place reorders the shared repository list itself; the result is sorted again
        // by candleDate before it is returned.
        ChartDataRepository.candleList.sortByDescending { it.localDateTime }
        val finalList: ArrayList<SymbolPrice> = arrayListOf()
        for (candle in ChartDataRepository.candleList) {
            // Strings longer than 20 characters carry milliseconds: "yyyy-MM-dd HH:mm:ss" is 19
            // characters and the ".SSS" form is 23. Every candle gets its own formatter.
            val format: SimpleDateFormat =
                    if (candle.localDateTime.length > 20) SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
                    else SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            // Candle times are read as server-local time. With serverGmtOffset 2 the zone is
            // "GMT+2", so a stamp of 12:00:00 becomes the epoch milliseconds of 10:00:00 UTC.
            format.timeZone = TimeZone.getTimeZone("GMT+${AppManager.instance.serverGmtOffset.toInt()}")
            try {
                val date = format.parse(candle.localDateTime) as Date
                AppManager.instance.gmtOffSet
                val candleTime = date.time
                // Live candles are moved one second earlier than history candles with the same
                // stamp.
                val candleUnixTime = if (isLiveCall) candleTime - 1000 else candleTime
                finalList.add(SymbolPrice(candle.openPrice.toString(),
                        candle.closePrice.toString(),
                        candle.lowPrice.toString(),
                        candle.highPrice.toString(),
                        candleUnixTime.toString()))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        finalList.sortBy { it.candleDate }
        return finalList
    }

    /**
     * Gson turns the list into a JSON array string, which callers embed inside a single-quoted
     * JavaScript string literal.
     */
    fun getPriceJsonData(finalList: ArrayList<SymbolPrice>): String {
        var priceData = ""
        try {
            val gson = GsonBuilder().create()
            priceData = gson.toJson(finalList)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return priceData
    }

    /**
     * Maps the page's interval codes to the period names the data request uses; code "7" and any
     * unknown code fall to "1DAY".
     */
    private fun getPeriodFromInterval(period: String): String {
        return when (period) {
            "1" -> "1MIN"
            "2" -> "5MIN"
            "3" -> "15MIN"
            "4" -> "30MIN"
            "5" -> "1HR"
            "6" -> "4HR"
            "8" -> "1WEEK"
            "9" -> "1MON"
            else -> "1DAY"
        }
    }

    /**
     * Reads the string as GMT, then subtracts gmtOffSet hours. For example, "10:30" with an offset
     * of 3 yields 07:30 GMT. On a parse failure the current time is returned.
     */
    private fun stringToUtcDate(fromDateStr: String, stringFormat: String): Date {
        val format = SimpleDateFormat(stringFormat, Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("GMT")
        var date = Date()
        try {
            date = format.parse(fromDateStr) as Date
            // gmtOffSet is in hours
            val secondsFromGmt = -1 * AppManager.instance.gmtOffSet
            date.time = date.time + (secondsFromGmt * 60 * 60 * 1000).toLong()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    /**
     * Formats the instant in the server's zone, matching the zone getPriceData uses to read candle
     * times back.
     */
    private fun getDateStringByServerGMT(date: Date): String
    {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("GMT+${AppManager.instance.serverGmtOffset.toInt()}")
        return format.format(date)
    }

    /**
     * Interval code to candle length in milliseconds; unknown codes fall back to one minute.
     */
    private fun getMilliSecondsFromInterval(interval: String): Long {
        return when (interval) {
            "1" -> 1000 * 60
            "2" -> 1000 * 60 * 5
            "3" -> 1000 * 60 * 15
            "4" -> 1000 * 60 * 30
            "5" -> 1000 * 60 * 60
            "6" -> 1000 * 60 * 60 * 4
            "7" -> 1000 * 60 * 60 * 24 * 1
            "8" -> 1000 * 60 * 60 * 24 * 7
            // average month: 365.25 days / 12
            "9" -> 2629800000L
            else -> 1000 * 60
        }
    }

    inner class TradingWebInterface(private val mContext: Context) {
        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }

        @JavascriptInterface
        fun onChartDragged(interval: String, symbolInfo: String, beforeDate: String, rows: Long) {
            // The page sends beforeDate as "dd/MM/yyyy HH:mm" in local time; it is converted to
            // UTC and then to server-time text for the request.
            val period = getPeriodFromInterval(interval)
            val date = stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm")
            val finalDate = getDateStringByServerGMT(date)
            val symbolName = symbolInfo.replace("%20", " ", true)
            // The symbol name is stored, but the request below uses the chartSymbolId already held
            // in the repository.
            ChartDataRepository.chartSymbolName = symbolName
            currentInterval = interval
            isLiveCall = false
            // Clearing both flags makes onSuccess take the postChartData branch, which sets
            // isPostedChart again.
            isPostedChart = false

            getChartData(ChartDataRepository.chartSymbolId, period, finalDate, rows.toString(), true)
        }

        fun getChartData(currencyId: String, period: String, offsetDate: String, limit: String, withCandle: Boolean) {
            ChartDataRepository.getChartDta(currencyId, period, offsetDate, limit, withCandle, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    // Rebuilds the whole candle list from the repository on each success and
                    // chooses the page function from isLiveCall as it stands at that moment.
                    val priceData = getPriceJsonData(getPriceData())
                    if (isLiveCall) binding.webViewChart.loadUrl("javascript:postLiveChartData('$priceData')") else {
                        binding.webViewChart.loadUrl("javascript:postChartData('$priceData')")
                        isPostedChart = true
                    }
                }

                override fun onFailure(th: Throwable) {
                    AppManager.instance.showError(th, null)
                }
            })
        }

        @JavascriptInterface
        fun getLiveData(interval: String, symbolInfo: String, beforeDate: String, rows: Long) {
            if (!isPostedChart) return
            val period = getPeriodFromInterval(interval)
            val date = stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm")
            val finalDate = getDateStringByServerGMT(date)
            val symbolName = symbolInfo.replace("%20", " ", true)
            // isLiveCall is set before the check below, so it stays true even when no request is
            // made.
            isLiveCall = true
            if (interval == currentInterval && ChartDataRepository.chartSymbolName.equals(symbolName, true)) {
                // The fetch runs on the timer thread 500 ms later, and cancel ends the timer after
                // its single run.
                val timer = Timer()
                timer.schedule(500L) {
                    timer.cancel()
                    getChartData(ChartDataRepository.chartSymbolId, period, finalDate, rows.toString(), false)
                }
            }
        }

        @JavascriptInterface
        fun getNewTickData(currencyId: String) {
        }
    }

    /**
     * Keys are offsets in hours, with half and quarter hours written as "h:mm"; negative offsets
     * are listed from -3 to -10.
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

    companion object {
        /**
         * Takes no arguments, so the fragment needs nothing in its Bundle.
         */
        fun newInstance(): ChartViewFragment = ChartViewFragment()
    }
}
