/*
 * Hosts a web-based price chart in a WebView and connects it to the app's candle and tick data.
 * When the page finishes loading, onPageFinished passes the symbol list, theme and GMT offset to
 * the page's InitParams. The page then calls back through TradingWebInterface. A drag request
 * fetches candles and posts them with postChartData, which sets isPostedChart. Only after that do
 * getLiveData polls and notification-driven bid ticks reach the page. Times arrive from the page
 * as device-offset text and are rewritten at the server's offset for requests. Candle times come
 * back as server-local text and are turned into epoch milliseconds.
 */
package com.lanredor.InfinityTradeZone.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.util.Log
import android.webkit.ConsoleMessage
import android.widget.Toast

import com.lanredor.BestBull.R
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.AppManager
import com.lanredor.InfinityTradeZone.data.api.RequestCallBack
import com.lanredor.InfinityTradeZone.data.global.AppConfig
import com.lanredor.InfinityTradeZone.data.model.SymbolPrice
import com.lanredor.InfinityTradeZone.data.repository.ChartDataRepository
import com.lanredor.InfinityTradeZone.data.repository.ServersRepository
import com.lanredor.InfinityTradeZone.data.repository.SymbolsRepository
import com.lanredor.InfinityTradeZone.databinding.ChartViewFragmentBinding
import com.lanredor.InfinityTradeZone.utils.NotificationService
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

    private lateinit var binding: ChartViewFragmentBinding
    /**
     * Set only after a full candle set was posted with postChartData. Until then getLiveData
     * returns at once, updateLiveTickData does nothing, and showing the fragment again reloads the
     * page.
     */
    var isPostedChart = false
    var webViewBundle: Bundle? = null
    /**
     * Read by getPriceData: when true, every candle time is moved back one second. getChartData
     * sets it from the request kind before converting, so it always matches the response being
     * converted.
     */
    var isLiveCall = false
    /**
     * Default page; loadChartURL replaces it with the current server's chart URL when that URL is
     * not empty.
     */
    private var chartUrl: String = "https://web.chartvendor.example:441/chart_files/prices_charting_library/index.html"
    private var chartDarkUrl: String = "https://web.chartvendor.example:441/chart_files/prices_charting_library/index.html"
    var timeZone: HashMap<String, String> = HashMap()
    /**
     * Interval code of the last drag request. getLiveData polls are dropped unless they ask for
     * this same code, and getPeriodFromInterval maps the codes to periods.
     */
    var currentInterval = "1"

    /**
     * Registered in onResume and removed in onPause, so UpdateChartData notifications push bid
     * ticks only while the fragment is resumed.
     */
    private val updateChartObserver = Observer { _, _ ->
        updateLiveTickData()
    }

    public inner class TradingWebInterface(private val mContext: Context) {

        /** Show a toast from the web page  */
        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }


        @JavascriptInterface
        fun getNewTickData(currencyId: String) {
        }

        @JavascriptInterface
        fun onChartDragged(interval: String, symbolInfo: String, beforeDate: String, rows: Long) {
            // The page sends beforeDate as device-offset text. stringToUtcDate turns it into an
            // instant, and getDateStringByServerGMT writes that instant back as server-local text.
            // With a device offset of 3 and a server offset of 2, 10:00 becomes 07:00 GMT and is
            // sent as 09:00:00.
            val period = getPeriodFromInterval(interval)
            val utcTme = stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm")

            val serverDate = getDateStringByServerGMT(utcTme)

            // The page encodes spaces in the symbol name. The decoded name is stored so later
            // getLiveData calls can compare against it.
            val currencyName = symbolInfo.replace("%20", " ", true)
            ChartDataRepository.chartSymbolName = currencyName

            currentInterval = interval

            // With withCandle true the response goes through postChartData. That posting sets
            // isPostedChart again and re-enables live polling.
            isLiveCall = false
            isPostedChart = false
            getChartData(ChartDataRepository.chartSymbolId, period, serverDate, rows.toString(), true)
        }

        @JavascriptInterface
        fun getLiveData(interval: String, symbolInfo: String, beforeDate: String, rows: Long) {

            // No live poll runs until a full chart has been posted, so live data never reaches the
            // page before its base candles.
            if (!isPostedChart) {
                return
            }
            val period = getPeriodFromInterval(interval)
            val utcTme = stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm")

            val serverDate = getDateStringByServerGMT(utcTme)
            val currencyName = symbolInfo.replace("%20", " ", true)

            isLiveCall = true
            // Polls for a different interval or symbol than the last drag are ignored, which drops
            // requests left over after the user switches.
            if (interval == currentInterval && ChartDataRepository.chartSymbolName.equals(currencyName, true)) {
                // A one-shot Timer delays the request by 500 ms. run cancels the timer, so its
                // thread ends after the single call.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        getChartData(ChartDataRepository.chartSymbolId, period, serverDate, rows.toString(), false)
                    }
                }, 500)
            }


        }

        /**
         * withCandle selects the request kind: true for a full load after a drag, false for a live
         * poll. On success the repository's candleList is converted and handed to the page;
         * failures are shown through AppManager.
         */
        fun getChartData(currencyId: String, period: String, offsetDate: String, limit: String, withCandle: Boolean) {

            ChartDataRepository.getChartDta(currencyId, period, offsetDate, limit, withCandle, object : RequestCallBack {
                override fun onSuccess(message: String) {

                    val liveCall = !withCandle
                    // Must be set before getPriceData, which reads isLiveCall to decide on the
                    // one-second shift.
                    isLiveCall = liveCall
                    val priceData = getPriceData()
                    val chartData = getPriceJsonData(priceData)

                    // Each response is routed by its own request kind: live polls pass
                    // withCandle as false, drags pass it as true.
                    if (liveCall) {
                        binding.webViewChart.evaluateJavascript("postLiveChartData(${jsString(chartData)})", null)
                    } else {
                        binding.webViewChart.evaluateJavascript("postChartData(${jsString(chartData)})", null)
                        // Marks the base chart as present, which opens the gate for live polls and
                        // tick updates.
                        isPostedChart = true
                    }

                }

                override fun onFailure(th: Throwable) {
                    AppManager.getInstance().showError(th, null)
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        activity?.let { setTitle(it.getString(R.string.chart)) }
        toolBar()?.text = activity?.getString(R.string.chart)

        binding = ChartViewFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    companion object {
        fun newInstance(): ChartViewFragment {
            return ChartViewFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // loadChartURL must resolve the server's chart URL before setUpView loads it into the
        // WebView.
        setUpTimezone()
        loadChartURL()
        setUpView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        NotificationService.getInstance().addObserver("com.lanredor.InfinityTradeZone.UpdateChartData", updateChartObserver)
    }

    override fun onPause() {
        super.onPause()
        NotificationService.getInstance().removeObserver("com.lanredor.InfinityTradeZone.UpdateChartData", updateChartObserver)
    }

      override fun onHiddenChanged(hidden: Boolean) {
          super.onHiddenChanged(hidden)
          if (!hidden) {
              toolBar()?.text = activity?.getString(R.string.chart)
          }

          // If no chart was posted yet, showing the fragment reloads the page. The reload runs
          // onPageFinished and InitParams again.
          if (!hidden && !isPostedChart) {
              binding.webViewChart.loadUrl(chartUrl)
          }
      }

    /**
     * Clears the chart state. The next time the fragment is shown the page reloads, and live
     * updates stay blocked until a new full chart is posted.
     */
    fun resetChart() {
        webViewBundle = null
        isPostedChart = false
        isLiveCall = false
        currentInterval = "1"

    }

    fun loadChartURL() {
        if (ServersRepository.currentServer.pricesChartURL.isNotEmpty()) {
            chartUrl = ServersRepository.currentServer.pricesChartURL
        }
    }

    /**
     * Builds the symbol payload once, configures the WebView and starts loading. onPageFinished
     * captures the payload and resends it unchanged on every later page load.
     */
    fun setUpView() {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        // Only symbols with currencyTypeId 1 are charted, sorted by name. Each becomes an entry
        // with the upper-cased name as symbol and decimalDigits as pipLocation, inside a "symbols"
        // array.
        var symbolsList = SymbolsRepository.symbolsList.filter { symbol -> symbol.currencyTypeId == 1 }
        symbolsList = ArrayList(symbolsList.sortedBy { it.name })


        try {
            for (symbol in symbolsList) {

                if (symbol.currencyTypeId == 1) {
                    val jsonSymbol = JSONObject()
                    val name = symbol.name.uppercase()
                    jsonSymbol.put("symbol", name)
                    jsonSymbol.put("pipLocation", symbol.decimalDigits)
                    jsonArray.put(jsonSymbol)
                }
            }

            jsonObject.put("symbols", jsonArray)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        binding.webViewChart.settings.javaScriptEnabled = true
        binding.webViewChart.settings.allowFileAccess = true
        binding.webViewChart.settings.textZoom = 100
        binding.webViewChart.settings.defaultTextEncodingName = "utf-8"

        // Passing true also clears disk-cached files, so the chart page is fetched afresh.
        binding.webViewChart.clearCache(true)

        // Added before loadUrl because a WebView exposes a newly added interface only to pages
        // loaded afterwards.
        binding.webViewChart.addJavascriptInterface(TradingWebInterface(ATraderApp.getAppContext()), "Android")

        binding.webViewChart.setWebChromeClient(object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e("status", "message from console : " + consoleMessage.message())
                return super.onConsoleMessage(consoleMessage)
            }
        })

        binding.webViewChart.loadUrl(chartUrl)

        binding.webViewChart.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {

                val symbolName = ChartDataRepository.chartSymbol.name.uppercase()
                val mode = if (ATraderApp.getPrefs().pull("is_night_mode", false)) {
                    "dark"
                } else {
                    "light"
                }
                val timeZone = AppManager.getInstance().gmtOffSet
               // InitParams receives five JavaScript string literals: the upper-cased symbol name,
               // the symbols JSON, "dark" or "light" from the is_night_mode preference, the device
               // GMT offset as text, and the constant "3".
               val param = jsString(symbolName) + "," + jsString(jsonObject.toString()) + "," + jsString(mode) + "," + jsString(timeZone.toString()) + "," + jsString("3")
               binding.webViewChart.evaluateJavascript("InitParams($param)", null)

              ATraderApp.currentActivity()?.let { activity ->
                  AppConfig.setActivityModes(activity)
              }
            }
        }
    }

    fun updateLiveTickData() {
        // Ticks are sent only after a base chart exists and a symbol name was stored by a drag.
        if (isPostedChart && ChartDataRepository.chartSymbolName.isNotEmpty()) {
            val symbolValue = ChartDataRepository.chartSymbol.bid.toString()

            // The page is updated through runOnUiThread because WebView calls must be made on the
            // UI thread.
            ATraderApp.currentActivity()!!.runOnUiThread(Runnable {
                binding.webViewChart.evaluateJavascript("updateLiveTickData(${jsString(symbolValue)})", null)
            })
        }
    }

    /**
     * JSONObject.quote returns a double-quoted literal with quotes, backslashes and control
     * characters escaped. U+2028 and U+2029 are escaped too, because older JavaScript engines
     * treat them as line breaks inside string literals, which would break the evaluated script.
     */
    private fun jsString(value: String): String {
        return JSONObject.quote(value)
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
    }

    fun getPriceData(): ArrayList<SymbolPrice> {
        // This sort reorders the shared candleList in the repository as well. The output order is
        // set again by the sort at the end.
        ChartDataRepository.candleList.sortByDescending { it.localDateTime }

        var priceArray: ArrayList<SymbolPrice> = ArrayList()

        for (candle in ChartDataRepository.candleList) {
            // Timestamps longer than 20 characters carry milliseconds; for example, "yyyy-MM-dd
            // HH:mm:ss.SSS" text has 23. Shorter timestamps are parsed without milliseconds.
            var sdf: SimpleDateFormat = if (candle.localDateTime.length > 20) {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            } else
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

            // Candle times are server-local text, so they are parsed at the server's offset to get
            // the right epoch milliseconds.
            sdf.timeZone = serverTimeZone()
            try {
                val date1 = sdf.parse(candle.localDateTime) as Date
                val gmt = AppManager.getInstance().gmtOffSet
                var dateMillie: Long = date1.time

                if (isLiveCall) {
                    dateMillie -= 1000
                }
                val candleDate: String = dateMillie.toString()

                priceArray.add(SymbolPrice(candle.openPrice.toString(), candle.closePrice.toString(), candle.lowPrice.toString(), candle.highPrice.toString(), candleDate))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        // candleDate holds epoch milliseconds as text, so this sort compares text.
        priceArray = ArrayList(priceArray.sortedBy { it.candleDate })
        return priceArray
    }

    /**
     * Gson turns the list into a JSON array of SymbolPrice objects. getChartData then wraps that
     * array with jsString as a string argument for the page.
     */
    fun getPriceJsonData(priceArray: ArrayList<SymbolPrice>): String {
        return try {
            GsonBuilder().create().toJson(priceArray)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Maps the page's interval codes to the request's period tokens; for example, "3" becomes
     * "15MIN". Any unknown code asks for "1DAY".
     */
    private fun getPeriodFromInterval(interval: String): String {
        return when (interval) {
            "1" -> "1MIN"
            "2" -> "5MIN"
            "3" -> "15MIN"
            "4" -> "30MIN"
            "5" -> "1HR"
            "6" -> "4HR"
            "7" -> "1DAY"
            "8" -> "1WEEK"
            "9" -> "1MON"
            else -> "1DAY"
        }
    }

    /**
     * Reads the text as if it were GMT, then subtracts the device offset in hours, so the text is
     * treated as wall-clock time at gmtOffSet. With an offset of 5.5, 10:00 becomes 04:30 GMT. If
     * parsing fails, the current time is returned.
     */
    private fun stringToUtcDate(fromDateStr: String, pattern: String): Date {
        try {

            var dateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")
            val toDate = dateFormat.parse(fromDateStr) as Date
            val gmt = AppManager.getInstance().gmtOffSet

            toDate.time = toDate.time + (-1 * gmt * 60.0 * 60 * 1000).toLong()
            return toDate
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return Date()
    }


    private fun getDateStringByServerGMT(date: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        // The same instant is rendered as wall-clock text at the server's offset, because the
        // server expects its own local time.
        sdf.timeZone = serverTimeZone()

        return sdf.format(date)
    }

    /**
     * Builds a fixed-offset zone with no daylight saving from serverGmtOffset hours, rounded to
     * whole milliseconds. An offset of 5.5 hours gives 19,800,000 ms.
     */
    private fun serverTimeZone(): TimeZone {
        val offsetMillis = Math.round(
            AppManager.getInstance().serverGmtOffset * 60 * 60 * 1000
        ).toInt()
        return SimpleTimeZone(offsetMillis, "GMT")
    }

    /**
     * Gives the length of one bar for each interval code. "9" uses an average month of 30.4375
     * days, which is 2,629,800,000 ms. Unknown codes fall back to one minute, whereas
     * getPeriodFromInterval falls back to a day.
     */
    private fun getMilliSecondsFromInterval(interval: String): Long {
        return when (interval) {
            "1" -> 60000L
            "2" -> 60000L * 5
            "3" -> 60000L * 15
            "4" -> 60000L * 30
            "5" -> 60000L * 60
            "6" -> 60000L * 60 * 4
            "7" -> 60000L * 60 * 24
            "8" -> 60000L * 60 * 24 * 7
            "9" -> 2629800000L
            else -> 60000L
        }
    }

    /**
     * Maps GMT offset text to zone IDs, including half-hour and quarter-hour offsets such as
     * "5:30" and "5:45".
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
