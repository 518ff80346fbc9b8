/*
 * Shows a price chart in a WebView that hosts a JavaScript charting page, and feeds it historical
 * candles and live ticks. Setup runs in onActivityCreated: fill the timezone table, pick the chart
 * URL from the current server, then configure the WebView, expose TradingWebInterface to the page
 * and call InitParams once the page has loaded. The page then calls back through the bridge, which
 * fetches candles from ChartDataRepository and hands them back through postChartData or
 * postLiveChartData. isPostedChart gates all live traffic: it is cleared when a full reload starts
 * and set only after the full reply is posted. Ticks from the UpdateChartData notification reach
 * the page only while the fragment is resumed.
 */
package com.quarilor.bbatrade.view.fragment

import android.app.Activity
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
import android.widget.TextView
import android.widget.Toast
import com.lanredor.BestBull.R
import com.google.gson.GsonBuilder
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.api.RequestCallBack
import com.quarilor.bbatrade.data.global.AppConfig
import com.quarilor.bbatrade.data.model.Symbol
import com.quarilor.bbatrade.data.model.SymbolPrice
import com.quarilor.bbatrade.data.repository.ChartDataRepository
import com.quarilor.bbatrade.data.repository.ServersRepository
import com.quarilor.bbatrade.data.repository.SymbolsRepository
import com.quarilor.bbatrade.databinding.ChartViewFragmentBinding
import com.quarilor.bbatrade.utils.NotificationService
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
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
     * Replaced by loadChartURL when the current server supplies a non-empty URL; setUpView appends
     * a timestamp query before loading it.
     */
    private var chartUrl = "https://charts.example/prices_charting_library/index.html";
    private var chartDarkUrl = "https://charts.example/prices_charting_library/index.html"

    lateinit var binding: ChartViewFragmentBinding
    /**
     * True while replies are incremental; getPriceData then shifts each candle 1000 ms earlier.
     * getChartData resets it from withCandle before parsing each reply.
     */
    var isLiveCall:Boolean = false
    /**
     * False until a full candle set has been posted to the page; getLiveData and
     * updateLiveTickData do nothing while it is false.
     */
    var isPostedChart = false;
    var webViewBundle: Bundle? = null;
    /**
     * Filled by setUpTimezone, mapping hour offsets written as strings (half hours as "h:mm") to
     * zone IDs.
     */
    var timeZone:HashMap<String, String> = HashMap()
    /**
     * Interval code "1" to "9" last set by onChartDragged; it sizes the live candle and filters
     * out stale live requests.
     */
    var currentInterval = "1"


    companion object {
        fun newInstance(): ChartViewFragment {
            return ChartViewFragment()
        }
    }

    /**
     * Ignores both arguments; each notification just pushes the repository's current bid to the
     * page.
     */
    private val updateChartObserver = Observer { o, arg -> updateLiveTickData() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        toolBar()?.text = activity?.getString(R.string.chart)
        binding = ChartViewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * loadChartURL must run before setUpView, because setUpView reads chartUrl when it builds the
     * load URL.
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
        // Registered only while resumed, so no ticks are pushed to a paused chart. The same
        // observer instance must be passed to removeObserver in onPause.
        NotificationService.getInstance().addObserver("com.quarilor.bbatrade.UpdateChartData", updateChartObserver)
    }

    override fun onPause() {
        super.onPause()
        NotificationService.getInstance().removeObserver("com.quarilor.bbatrade.UpdateChartData", updateChartObserver)
    }

    fun loadChartURL(){
        if(ServersRepository.currentServer.pricesChartURL.length > 0) {
            chartUrl = ServersRepository.currentServer.pricesChartURL
        }
    }

    /**
     * Builds the symbol list once and captures it, so every later onPageFinished sends the same
     * list.
     */
    fun setUpView() {

        var jsonObject = JSONObject()
        val jsonArray = JSONArray()
        // Keeps currency type 1 only and sorts by name. Each entry becomes {"symbol": upper-cased
        // name, "pipLocation": decimalDigits}, e.g.
        // {"symbols":[{"symbol":"EURUSD","pipLocation":5}]}.
        val currencyList = SymbolsRepository.symbolsList.filter 
                    { it.currencyTypeId == 1 } as ArrayList<Symbol>
        currencyList.sortWith(compareBy { it.name })
        try {
            for(currency in currencyList) {
                if(currency.currencyTypeId == 1){
                    var jsonObject1 = JSONObject();
                    val s: String = currency.name.toUpperCase(Locale.ROOT)
                    jsonObject1.put("symbol", s )
                    jsonObject1.put("pipLocation", currency.decimalDigits)
                    jsonArray.put(jsonObject1)
                }
            }
            jsonObject.put("symbols", jsonArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        binding.webViewChart.settings.javaScriptEnabled = true;
        binding.webViewChart.settings.allowFileAccess = true;
        binding.webViewChart.settings.textZoom = 100;
        binding.webViewChart.settings.defaultTextEncodingName  = "utf-8"

        // The page reaches the bridge as window.Android. Only methods marked @JavascriptInterface
        // are callable from script, so getChartData is reached only from Kotlin.
        binding.webViewChart.addJavascriptInterface(TradingWebInterface(ATraderApp.appContext), "Android")
        binding.webViewChart.webChromeClient =
            object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    Log.e("status",  "message from console : ${consoleMessage.message()}")
                    return super.onConsoleMessage(consoleMessage)
                }
            }

        // Seconds since the epoch as a query parameter make each load a distinct URL, e.g.
        // index.html?timestamp=<seconds>.
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val url = chartUrl + "?timestamp=" + timestamp

        binding.webViewChart.loadUrl(url);
        binding.webViewChart.webViewClient = object : WebViewClient() {
            // Runs whenever a page finishes loading. It passes five quoted arguments to
            // InitParams: upper-cased symbol, the symbol list as a JSON string, "dark" or "light"
            // from the night-mode preference, the GMT offset and "3".
            override fun onPageFinished(view: WebView, url: String) {
                val symbol = ChartDataRepository.chartSymbol_2.toUpperCase(Locale.ROOT)
                val theme = if(ATraderApp.prefs.pull("is_night_mode", false))  "dark" else  "light"
                val serverTimeZone = AppManager.instance.gmtOffSet
                val initData = jsString(symbol) + "," + jsString(jsonObject.toString()) + "," + jsString(theme) + "," + jsString(serverTimeZone.toString()) + "," + jsString("3")
                binding.webViewChart.evaluateJavascript("InitParams(" + initData + ")", null)
                val activity = ATraderApp.currentActivity()
                if(activity != null ){
                    AppConfig.setActivityModes(activity)
                }
            }
        }
    }

    fun updateLiveTickData(){
        // Skipped until a full set has been posted and a chart symbol is selected.
        if(isPostedChart &&  ChartDataRepository.chartSymbolName.length > 0){
            val price = ChartDataRepository.chartSymbol.bid.toString()
            val milliSeconddiff = getMilliSecondsFromInterval(currentInterval)
            // The candle time is the current epoch time minus one interval; the UTC zone does not
            // change timeInMillis. For example, interval "3" gives now minus 900000 ms.
            val candleDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis - milliSeconddiff

            var activity:Activity? = ATraderApp.currentActivity()
            // Notifications may arrive off the main thread, and the WebView must be touched on the
            // UI thread.
            activity!!.runOnUiThread {
                binding.webViewChart.loadUrl("javascript:updateLiveTickData('" + price  + "','" + candleDate + "')")
            }
        }
    }


    /**
     * Sorts the shared repository candleList newest-first in place. Each localDateTime is parsed
     * in the server's fixed offset and turned into epoch milliseconds as a string, then the output
     * is re-sorted by candleDate.
     */
    fun getPriceData(): java.util.ArrayList<SymbolPrice> {

        ChartDataRepository.candleList.sortByDescending { it.localDateTime }

        val candleListProvider = ArrayList<SymbolPrice>()
        for (candle in ChartDataRepository.candleList) {
            var sdf: SimpleDateFormat ;
            // "yyyy-MM-dd HH:mm:ss" is 19 characters; anything longer is taken to carry ".SSS"
            // milliseconds (23 characters).
            if(candle.localDateTime.length > 20)
                sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            else
                sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // The offset in hours becomes raw milliseconds, e.g. 2.5 hours gives 9000000.
            sdf.timeZone = SimpleTimeZone(Math.round(AppManager.instance.serverGmtOffset.toDouble() * 3600000.0).toInt(), "GMT")
            try {
                // A candle that fails to parse is dropped with a stack trace, and the rest are
                // still returned.
                val date = sdf.parse(candle.localDateTime) as Date
                val timeZone = AppManager.instance.gmtOffSet
                var candleDate = date.time
                if(isLiveCall){
                    // Live candles are stamped one second earlier than their parsed time.
                    candleDate = candleDate - 1000
                }
                val candleDateServer = candleDate.toString()
                val candleProvider = SymbolPrice(candle.openPrice.toString(), candle.closePrice.toString(), candle.lowPrice.toString(), candle.highPrice.toString(), candleDateServer)
                candleListProvider.add(candleProvider)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        candleListProvider.sortBy { it.candleDate }
        return candleListProvider
    }


    /**
     * Serializes the list with a default Gson into a JSON array of SymbolPrice fields, which is
     * then quoted for JavaScript.
     */
    internal fun getPriceJsonData(priceArray: java.util.ArrayList<SymbolPrice>): String {
        try {
            val gson = GsonBuilder()
                .create()
            return gson.toJson(priceArray)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Maps the page's interval codes to the period names sent with the candle request; unknown
     * codes fall back to "1DAY".
     */
    private fun getPeriodFromInterval(period: String): String {
        var periodStr = "1DAY"
        when (period) {
            "1" -> periodStr = "1MIN"
            "2" -> periodStr = "5MIN"
            "3" -> periodStr = "15MIN"
            "4" -> periodStr = "30MIN"
            "5" -> periodStr = "1HR"
            "6" -> periodStr = "4HR"
            "7" -> periodStr = "1DAY"
            "8" -> periodStr = "1WEEK"
            "9" -> periodStr = "1MON"
        }
        return periodStr
    }

    /**
     * Parses the page's time as if it were GMT, then subtracts the local gmtOffSet hours. For
     * example, 10:00 with offset 3 becomes 07:00 UTC. On a parse failure it returns the current
     * time, so the fetch starts from now.
     */
    private fun stringToUtcDate(fromDateStr: String, strFormat: String): Date {
        var dateString: Date?
        try {
            val format = SimpleDateFormat(strFormat, Locale.ENGLISH)
            format.setTimeZone(TimeZone.getTimeZone("GMT"))
            val utcDate = format.parse(fromDateStr) as Date
            val timeZone = AppManager.instance.gmtOffSet * -1.0
            utcDate.time = utcDate.time + (timeZone * 60.0 * 60.0 * 1000).toLong()
            dateString = utcDate
            return dateString
        } catch (exception: ParseException) {
            exception.printStackTrace()
            return Date()
        }
    }

    /**
     * Renders an instant in the server's fixed offset, e.g. 07:00 UTC with serverGmtOffset 2 gives
     * "... 09:00:00". Together with stringToUtcDate, this converts the page's local time to server
     * time.
     */
    private fun getDateStringByServerGMT(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        format.timeZone = SimpleTimeZone(Math.round(AppManager.instance.serverGmtOffset.toDouble() * 3600000.0).toInt(), "GMT")
        val dateString = format.format(date)
        return dateString
    }



    /**
     * An inner class, so bridge calls can read and write the fragment's interval and posting flags
     * directly.
     */
    inner class TradingWebInterface(private val mContext: Context) {

        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }

        /**
         * A pan or a symbol/interval change starts a full reload. Clearing isPostedChart holds off
         * live ticks and live fetches until the full reply, posted through postChartData, lands.
         */
        @JavascriptInterface
        fun onChartDragged(interval: String, symbolInfo: String, beforeDate: String, rows: Long) {
            val period = getPeriodFromInterval(interval)
            var offsetDate = stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm");
            val fromDate = getDateStringByServerGMT(offsetDate)
            // Only %20 is decoded; other escapes reach setChartSymbol unchanged.
            val symbolName = symbolInfo.replace("%20", " ", true);
            // Must run before chartSymbolId is read below, so the request uses the new symbol's
            // id.
            ChartDataRepository.setChartSymbol(symbolName)
            currentInterval = interval
            isLiveCall = false;
            isPostedChart = false
            getChartData(ChartDataRepository.chartSymbolId, period, fromDate, rows.toString(), true)
        }


        @JavascriptInterface
        fun getLiveData(interval: String, symbolInfo: String, beforeDate: String, rows: Long) {
            // Live fetches are ignored until the full set from onChartDragged has been posted.
            if(!isPostedChart){
                return
            }
            val period = getPeriodFromInterval(interval)
            var offsetDate = stringToUtcDate(beforeDate, "dd/MM/yyyy HH:mm");
            val fromDate =  getDateStringByServerGMT(offsetDate)
            val symbolName = symbolInfo.replace("%20", " ", true);
            isLiveCall = true;

            // Fetches only if the interval and the symbol (compared case-insensitively) still
            // match the current chart. Otherwise the request is dropped after isLiveCall has
            // already been set.
            if(interval == currentInterval && ChartDataRepository.chartSymbolName.equals(symbolName,true) ){
                // A one-shot timer delays the fetch by 500 ms; cancelling it inside run ends the
                // timer's thread.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        getChartData(ChartDataRepository.chartSymbolId, period, fromDate, rows.toString(), false)
                    }
                }, 500)
            }
        }

        fun getChartData(currencyId: String, period: String, offsetDate: String, limit:String, withCandle:Boolean) {

            ChartDataRepository.getChartDta(currencyId, period, offsetDate, limit, withCandle, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    // Derived from withCandle so that getPriceData, called next, knows whether to
                    // apply the one-second shift.
                    isLiveCall = !withCandle
                    val arrayList = getPriceData()
                    val jsonData = getPriceJsonData(arrayList)
                    if(isLiveCall){
                        binding.webViewChart.evaluateJavascript("postLiveChartData(" + jsString(jsonData) + ")", null)
                    }else{
                        binding.webViewChart.evaluateJavascript("postChartData(" + jsString(jsonData) + ")", null)
                        // Set only after the full set is posted, which unblocks live fetches and
                        // ticks.
                        isPostedChart = true;
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    // After a failed full fetch, isPostedChart stays false, so live updates stay
                    // blocked until the page requests another full reload.
                    AppManager.instance.showError(throwable, null)
                }
            })
        }

        @JavascriptInterface
        fun getNewTickData(currencyId: String){
        }

    }


    /**
     * JSONObject.quote wraps the value in double quotes and escapes quotes and backslashes, making
     * it a JavaScript string literal.
     */
    private fun jsString(value: String): String {
        return JSONObject.quote(value)
    }

    /**
     * Converts an interval code to its length in milliseconds; unknown codes default to one
     * minute.
     */
    private fun getMilliSecondsFromInterval(interval:String): Long {
        var milliSeconds = 1000L * 60 * 1
        when (interval) {
            "1" -> milliSeconds = 1000L * 60 * 1
            "2" -> milliSeconds = 1000L * 60 * 5
            "3" -> milliSeconds = 1000L * 60 * 15
            "4" -> milliSeconds = 1000L * 60 * 30
            "5" -> milliSeconds = 60L * 60 * 1000
            "6" -> milliSeconds = 60L * 60 * 4 * 1000
            "7" -> milliSeconds = 60L * 60 * 24 * 1000
            "8" -> milliSeconds = 60L * 60 * 24 * 7 * 1000
            // average month length (365.25 / 12 days)
            "9" -> milliSeconds = 2629800000L
        }
        return milliSeconds
    }

    /**
     * Keys are UTC offsets in hours; negative offsets carry a leading minus sign, e.g. "-5".
     */
    private fun setUpTimezone(){
        timeZone.put("0", "UTC")
        timeZone.put("1", "Africa/Lagos")
        timeZone.put("2", "Africa/Cairo")
        timeZone.put("3", "Asia/Bahrain")
        timeZone.put("3:30", "Asia/Tehran")
        timeZone.put("4", "Asia/Dubai")
        timeZone.put("5", "Asia/Ashkhabad")
        timeZone.put("5:30", "Asia/Kolkata")
        timeZone.put("5:45", "Asia/Kathmandu")
        timeZone.put("6 ", "Asia/Almaty")
        timeZone.put("7", "Asia/Bangkok")
        timeZone.put("8", "Asia/Chongqing")
        timeZone.put("9", "Asia/Seoul")
        timeZone.put("10", "Australia/Brisbane")
        timeZone.put("10:30", "Australia/Adelaide")
        timeZone.put("11", "Australia/Sydney")
        timeZone.put("12", "Pacific/Auckland")
        timeZone.put("-3", "America/Argentina/Buenos_Aires")
        timeZone.put("-4", "America/Caracas")
        timeZone.put("-5", "America/Bogota")
        timeZone.put("-6", "America/Chicago")
        timeZone.put("-7", "America/Phoenix")
        timeZone.put("-8", "America/Los_Angeles")
        timeZone.put("-9", "America/Juneau")
        timeZone.put("-10", "Pacific/Honolulu")

    }
}
