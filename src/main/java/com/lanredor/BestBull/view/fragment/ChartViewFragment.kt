/*
 * Shows a web-based price chart in a WebView and supplies it with candle and tick data from
 * ChartDataRepository. setUpView builds a JSON list of symbols, loads the chart page, and when the
 * page finishes it calls InitParams with the symbol, that list, the theme and the GMT offset. The
 * page calls back through the "Android" bridge: onChartDragged asks for full history, which is
 * sent through postChartData, and getLiveData schedules short refreshes, which are sent through
 * postLiveChartData. isPostedChart and chartGeneration decide which of these replies reach the
 * page. Ticks arrive through a NotificationService observer, which is registered only between
 * onResume and onPause.
 */
package com.lanredor.BestBull.view.fragment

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
import com.lanredor.BestBull.ATraderApp
import com.lanredor.BestBull.R
import com.lanredor.BestBull.data.AppManager
import com.lanredor.BestBull.data.api.RequestCallBack
import com.lanredor.BestBull.data.global.AppConfig
import com.lanredor.BestBull.data.model.SymbolPrice
import com.lanredor.BestBull.data.repository.ChartDataRepository
import com.lanredor.BestBull.data.repository.ServersRepository
import com.lanredor.BestBull.data.repository.SymbolsRepository
import com.lanredor.BestBull.databinding.ChartViewFragmentBinding
import com.lanredor.BestBull.utils.NotificationService
import com.google.gson.GsonBuilder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observable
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
     * Default page address; loadChartURL replaces it when the current server supplies one, and
     * both setUpView and onHiddenChanged load it.
     */
    private var chartUrl =
        "https://web.charts.example:441/chart_files/prices_charting_library/index.html"
    private var chartDarkUrl =
        "https://web.charts.example:441/chart_files/prices_charting_library/index.html"

    /**
     * Set by getLiveData and cleared by onChartDragged and resetChart; getPriceData reads it to
     * pick live timestamps. It is volatile because bridge calls and Timer runs happen off the main
     * thread.
     */
    @Volatile var isLiveCall =false
    /**
     * True only after a full-history reply has been posted; getLiveData, updateLiveTickData and
     * onHiddenChanged all check it first.
     */
    @Volatile var isPostedChart =false
    /**
     * Incremented on each drag; timers and request callbacks capture it and drop their work if it
     * has moved on.
     */
    @Volatile private var chartGeneration = 0
    var webViewBundle:Bundle? = null

    companion object {
        fun newInstance(): ChartViewFragment {
            return ChartViewFragment()
        }
    }

    /**
     * Filled by setUpTimezone; keys are hour offsets as text, with ":30" or ":45" for fractional
     * ones.
     */
    var timeZone = HashMap<String, String>()

    /**
     * Interval code, "1" to "9" as mapped in getPeriodFromInterval, taken from the last drag;
     * getLiveData fetches only when its interval matches this one.
     */
    var currentInterval ="1"

     override fun onCreateView(
         inflater: LayoutInflater,
         container: ViewGroup?,
         savedInstanceState: Bundle?
     ): View? {
         activity?.let {
             setTitle(it.getString(R.string.chart))
         }
         toolBar()?.setText(activity?.getString(R.string.chart));
         // binding is assigned here, and every later method that touches the WebView depends on
         // it.
         binding = ChartViewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpTimezone()
        // The server URL must be resolved before setUpView, because setUpView loads chartUrl
        // directly.
        loadChartURL()
        setUpView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Live ticks are pushed only while the fragment is resumed, because the observer is
        // removed again in onPause.
        NotificationService
            .getInstance()
            .addObserver("com.lanredor.BestBull.UpdateChartData", updateChartObserver)
    }

    override fun onPause() {
        super.onPause()
        NotificationService
            .getInstance()
            .removeObserver("com.lanredor.BestBull.UpdateChartData", updateChartObserver)
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            toolBar()?.setText(activity?.getString(R.string.chart));
        }
        // Reloading runs onPageFinished again, so InitParams is called with the symbol currently
        // stored in the repository.
        if (!hidden && !isPostedChart) {
            binding.webViewChart.loadUrl(chartUrl)
        }
    }

    /**
     * Puts the state back so the next onHiddenChanged reloads the page and the interval returns to
     * "1"; chartGeneration is left unchanged.
     */
    fun resetChart() {
        webViewBundle = null
        isPostedChart = false
        isLiveCall = false
        currentInterval ="1"
    }

    fun loadChartURL(){
        // An empty server URL keeps the current chartUrl.
        if (ServersRepository.getCurrentServer().getPricesChartURL().isNotEmpty()){
            chartUrl = "${ServersRepository.getCurrentServer().getPricesChartURL()}"
        }
    }

    fun setUpView() {
        // Builds {"symbols":[{"symbol":"ABC","pipLocation":5},...]} from symbols with
        // currencyTypeId 1, sorted by name; the onPageFinished closure captures jsonObject.
        val jsonObject = JSONObject()
        val array = JSONArray()
        val symbols = ArrayList(SymbolsRepository.getSymbolsList().filter {
            it.currencyTypeId == 1
        })
        symbols.sortBy { it.name }
        try {
            for(symbol in  symbols) {
                if(symbol.currencyTypeId == 1) {
                    val item = JSONObject()
                    item.put("symbol", symbol.name.uppercase())
                    item.put("pipLocation", symbol.decimalDigits)
                    array.put(item)
                }
            }
            jsonObject.put("symbols", array)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        binding.webViewChart.getSettings().javaScriptEnabled = true

        binding.webViewChart.getSettings().allowFileAccess = true
        binding.webViewChart.getSettings().apply {
            textZoom = 100
        }
        binding.webViewChart.getSettings().defaultTextEncodingName = "utf-8"

        // Clearing the cache, including disk files, makes the page load fresh on each setUpView.
        binding.webViewChart.clearCache(true)

        // Only methods marked @JavascriptInterface can be called by the page as Android.name(...);
        // getChartData is not one of them.
        binding.webViewChart.addJavascriptInterface(TradingWebInterface(ATraderApp.getAppContext()!!), "Android")

        binding.webViewChart.setWebChromeClient(object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e("status", "message from console : " + consoleMessage.message())
                return super.onConsoleMessage(consoleMessage)
            }
        })

        val url = chartUrl

        binding.webViewChart.loadUrl(url)

        // The client is attached in the same main-thread pass as loadUrl, before the page can
        // finish, so onPageFinished still fires for this load.
        binding.webViewChart.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(
                view: WebView,
                url: String
            ) { //To call after the page has finished loading.
                // Each argument is escaped with jsString, so the call looks like
                // InitParams("ABC","{\"symbols\":[...]}","dark","3",'3'), where "3" here is the
                // GMT offset.
                val params =
                        "${jsString("${ChartDataRepository.getChartSymbolName().uppercase()}")},${jsString(jsonObject.toString())},${jsString(if(
                            ATraderApp.getPrefs().pull("is_night_mode", false)
                        ) "dark" else "light")},${jsString("${AppManager.getInstance().gmtOffSet}")},'3'"
                binding.webViewChart.evaluateJavascript("InitParams($params)", null)

                ATraderApp.currentActivity()?.let { AppConfig.setActivityModes(it) }

            }

        })
    }

    /**
     * Inner, so the bridge can reach binding and the fragment's flags; WebView calls these methods
     * on its own background thread, not the main thread.
     */
    inner class TradingWebInterface(private val mContext: Context) {

        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }

        @JavascriptInterface
        fun onChartDragged(interval: String, symbolInfo: String, beforeDate: String, rows: Long) {
            val timeFrame = getPeriodFromInterval(interval)
            val offsetDate = getDateStringByServerGMT(
                stringToUtcDate(
                    beforeDate,
                    "dd/MM/yyyy HH:mm"
                )
            )

            // Turns "%20" into a space, ignoring case, before storing the name that InitParams and
            // the live check use later.
            val symbolNm = symbolInfo.replace("%20"," ",true)
            ChartDataRepository.setChartSymbolName(symbolNm)
            currentInterval = interval
            // The new generation drops any pending live reply, and this request's full history
            // goes through postChartData. Live requests are ignored until that post sets
            // isPostedChart again.
            chartGeneration++
            isLiveCall = false
            isPostedChart = false
            // The symbol id comes from the repository, not from symbolInfo.
            getChartData(
                ChartDataRepository.getChartSymbolId(),
                timeFrame,
                offsetDate,
                rows.toString(),
                true
            )

        }

        @JavascriptInterface
        fun getLiveData(interval: String, symbolInfo: String, beforeDate: String, rows: Long) {
            // No live data is fetched until the first full history for the current drag has been
            // posted.
            if(!isPostedChart)
                return
            val timeFrame = getPeriodFromInterval(interval)
            val offsetDate = getDateStringByServerGMT(
                stringToUtcDate(
                    beforeDate,
                    "dd/MM/yyyy HH:mm"
                )
            )
            val symbolNm = symbolInfo.replace("%20"," ",true)
            // isLiveCall is set even when the interval or symbol does not match and nothing is
            // fetched.
            isLiveCall = true
            if(interval == currentInterval && ChartDataRepository.getChartSymbolName().equals(symbolNm,true)) {
                // The fetch runs 500 ms later on a new Timer thread, which ends after that one
                // run. It is skipped if the chart was dragged in the meantime.
                val generation = chartGeneration
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        if (generation != chartGeneration)
                            return
                        getChartData(
                            ChartDataRepository.getChartSymbolId(),
                            timeFrame,
                            offsetDate,
                            rows.toString(),
                            false
                        )
                    }
                }, 500)
            }
        }

        @JavascriptInterface
        fun getNewTickData(currencyId: String) {
        }

        /**
         * withCandle true requests history and false requests a live refresh; the generation read
         * here is the one the reply must still match.
         */
        fun getChartData(
            currencyId: String,
            period: String,
            offsetDate: String,
            limit: String,
            withCandle: Boolean
        ) {
            val generation = chartGeneration
            ChartDataRepository.getChartDta(
                currencyId,
                period,
                offsetDate,
                limit,
                withCandle,
                object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        // The candle list is converted before the generation check, so even a
                        // stale reply re-sorts the repository's list.
                        val priceArray = getPriceData()
                        val priceDataInfo = getPriceJsonData(priceArray)
                        if(generation != chartGeneration)
                            return
                        if(!withCandle)
                            binding.webViewChart.evaluateJavascript("postLiveChartData(${jsString(priceDataInfo)})", null)
                        else {
                            binding.webViewChart.evaluateJavascript("postChartData(${jsString(priceDataInfo)})", null)
                            // Set only after a successful history post; this is what reopens
                            // getLiveData and updateLiveTickData.
                            isPostedChart = true
                        }
                    }

                    override fun onFailure(t: Throwable) {
                        // Nothing is posted on failure, so after a failed drag isPostedChart stays
                        // false until a later request succeeds.
                        AppManager.getInstance().showError(t, null)
                    }

                })
        }

    }

    /**
     * Runs on the notifier's thread; the script call is posted to the current activity's UI
     * thread.
     */
    fun updateLiveTickData() {
        if(!isPostedChart || ChartDataRepository.getChartSymbolName().isEmpty())
            return
        // Only the bid price is sent, as text.
        val data = ChartDataRepository.getChartSymbol().bid.toString()

        ATraderApp.currentActivity()!!.runOnUiThread {

            binding.webViewChart.evaluateJavascript("updateLiveTickData(${jsString(data)})", null)
        }
    }

    /**
     * JSONObject.quote adds double quotes and escapes the text, so a"b becomes "a\"b", which makes
     * it a valid JavaScript string literal.
     */
    private fun jsString(value: String): String = JSONObject.quote(value)

    fun getPriceData() : ArrayList<SymbolPrice>{
        // Sorts the repository's own list in place, newest first.
        ChartDataRepository.getCandleList().sortByDescending { it.localDateTime }
        val result = ArrayList<SymbolPrice>()
        for (candle in ChartDataRepository.getCandleList()) {
            // A timestamp with milliseconds, "yyyy-MM-dd HH:mm:ss.SSS", is 23 characters long and
            // gets that pattern; the plain 19-character form gets the pattern without
            // milliseconds.
            val dateFormat = if(candle.localDateTime.length > 20) SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH) else SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            // Candle times are read as server-offset wall-clock time, so date.time is an epoch
            // instant.
            dateFormat.timeZone = serverTimeZone()
            try {
                val date: Date = dateFormat.parse(candle.localDateTime)
                val gmtOffset = AppManager.getInstance().getGmtOffSet()
                val newDateMls = (date.time)
                // live candles are shifted back by one second
                val newDate = if(isLiveCall) newDateMls - 1000 else newDateMls
                result.add(
                    SymbolPrice(
                        candle.openPrice.toString(),
                    candle.closePrice.toString(),
                    candle.lowPrice.toString(),
                    candle.highPrice.toString(),
                    newDate.toString()
                )
                )
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        // The page receives the candles ascending by candleDate.
        result.sortBy { it.candleDate }
        return result
    }

    internal fun getPriceJsonData(
        priceArray: ArrayList<SymbolPrice>
    ): String {
        try {
            // The result is a JSON array of SymbolPrice objects, which is passed to the page
            // through jsString.
            val res = GsonBuilder()
                .create()
                .toJson(priceArray)

            return res
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    //region helper functions
    private fun getPeriodFromInterval(interval: String): String {
        // Any code outside "1" to "9" falls back to "1DAY".
        var returnValue = "1DAY"
        when (interval) {
            "1" -> returnValue = "1MIN"
            "2" -> returnValue = "5MIN"
            "3" -> returnValue = "15MIN"
            "4" -> returnValue = "30MIN"
            "5" -> returnValue = "1HR"
            "6" -> returnValue = "4HR"
            "7" -> returnValue = "1DAY"
            "8" -> returnValue = "1WEEK"
            "9" -> returnValue = "1MON"
        }
        return returnValue
    }

    // parses the date as GMT and shifts it back by the local GMT offset
    private fun stringToUtcDate(fromDateStr: String?, format: String): Date {
        var calendar: Date
        return try {
            val localDateFormat = SimpleDateFormat(format, Locale.ENGLISH)
            localDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            calendar = localDateFormat.parse(fromDateStr)
            val gmtOffset = -1 * AppManager.getInstance().getGmtOffSet()
            val newDate = calendar.time + (gmtOffset * 60 * 60 * 1000).toLong()
            calendar.time = newDate
            calendar
        } catch (e: ParseException) {
            e.printStackTrace()
            Date()
        }
    }

    private fun getDateStringByServerGMT(date: Date): String {
        // Formats the instant as wall-clock time at the server's offset, the form the chart
        // request sends as its offset date.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        dateFormat.timeZone = serverTimeZone()
        return dateFormat.format(date)
    }

    private fun serverTimeZone(): TimeZone {
        // Hours are converted to milliseconds and rounded, so an offset of 2.5 gives 9,000,000 ms;
        // SimpleTimeZone keeps this fixed offset with no daylight saving.
        val offsetMillis = Math.round(
            AppManager.getInstance().getServerGmtOffset().toDouble() * 60 * 60 * 1000
        ).toInt()
        return SimpleTimeZone(offsetMillis, "GMT")
    }

    private fun getMilliSecondsFromInterval(interval: String): Long {
        // Unknown codes fall back to one minute; codes "1" to "8" match the periods in
        // getPeriodFromInterval.
        var returnValue: Long  = ((60 * 1000) * 1).toLong()
        when (interval) {
            "1" -> returnValue = ((60 * 1000) * 1).toLong()
            "2" -> returnValue = ((60 * 1000) * 5).toLong()
            "3" -> returnValue = ((60 * 1000) * 15).toLong()
            "4" -> returnValue = ((60 * 1000) * 30).toLong()
            "5" -> returnValue = ((60 * 1000) * 60).toLong()
            "6" -> returnValue = ((60 * 1000) * 60 * 4).toLong()
            "7" -> returnValue = ((60 * 1000) * 60 * 24).toLong()
            "8" -> returnValue = ((60 * 1000) * 60 * 24 * 7).toLong()
            "9" -> returnValue = 2629800000L
        }
        return returnValue
    }

    /**
     * The notification's arguments are ignored; each notification just pushes the latest bid.
     */
    private val updateChartObserver =
        Observer { observable: Observable?, arg: Any? -> updateLiveTickData() }

   private fun setUpTimezone() {
        // Offsets are written as hours with an optional minutes part and map to the IANA zone ids
        // shown.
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
