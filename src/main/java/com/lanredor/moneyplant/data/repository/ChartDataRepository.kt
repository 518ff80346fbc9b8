/*
 * Keeps the chart's state in one singleton: it fetches candles over Retrofit, chooses which symbol
 * the chart shows, and turns the symbol list into JSON. On a 200 or 201 response, getChartDta
 * replaces candleList and posts a "GetChartData" notification before calling onSuccess, so
 * listeners see the new candles. The three symbol fields are shared state that
 * setChartSymbol(name) updates together, and getChartSymbol resolves them the first time it is
 * used. Symbol lookups read SymbolsRepository, so its list must be loaded before a symbol is
 * chosen.
 */
package com.lanredor.moneyplant.data.repository

import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.AppManager
import com.lanredor.moneyplant.data.api.RequestCallBack
import com.lanredor.moneyplant.data.api.RetrofitClient
import com.lanredor.moneyplant.data.model.Candle
import com.lanredor.moneyplant.data.model.ChartSymbol
import com.lanredor.moneyplant.data.model.ChartSymbols
import com.lanredor.moneyplant.data.model.Symbol
import com.lanredor.moneyplant.data.model.response.GetChartResponse
import com.lanredor.moneyplant.utils.NotificationService
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ChartDataRepository {
    /**
     * Holds only the latest request, because each getChartDta call replaces it.
     */
    private lateinit var mGetChartCall    : Call<GetChartResponse>

    var candleList: ArrayList<Candle> = ArrayList()
    var chartSymbolName: String = ""
    var chartSymbol: Symbol = Symbol()
    var chartSymbolId: String = "532"

    fun getChartDta(currencyId: String ,period: String, offsetDate: String, limit: String, withCandle: Boolean, callBack: RequestCallBack) {
        mGetChartCall = RetrofitClient.apiInterface.getChartData(currencyId = currencyId, side = "bid", period = period, offsetDate = offsetDate, limit = limit, withCandle = withCandle)
        mGetChartCall?.enqueue(object: Callback<GetChartResponse> {
            override fun onFailure(call: Call<GetChartResponse>, t: Throwable) {
                AppManager.instance.showError(t, callBack)
            }

            override fun onResponse(call: Call<GetChartResponse>, response: Response<GetChartResponse>) {
                when (response.code()) {
                    200, 201 -> {
                        // Clearing first means a success with a null body or null data leaves the
                        // list empty instead of keeping the old candles.
                        candleList.clear()
                        response.body()?.data?.let {
                            candleList.addAll(it)
                        }

                        NotificationService.instance.postNotification("com.lanredor.moneyplant.GetChartData", "")
                        callBack.onSuccess()
                    }
                    else -> {
                        // Any other status code passes the error body text, which may be null, to
                        // showError.
                        AppManager.instance.showError(response.errorBody()?.string(), callBack)
                    }
                }
            }

        })
    }

    // Uses the server's chart script, else the first saved symbol id, else the default symbol.
    fun setChartSymbol() {
        if(ServersRepository.currentServer.chartScript.isEmpty()) {
            val symbols = SymbolsRepository.symbolsList
            val symbolIds = ATraderApp.prefs.pull("SYMBOL_IDS", "")
            // Splitting "" gives one empty element, so this list is never empty and the symbolIds
            // != "" check is what detects that no ids are saved; for example, "12|7" gives
            // ["12","7"] and id 12 is used.
            val currentSymbolIds = ArrayList<String>(symbolIds.split("|"))
            if(symbolIds != "" && currentSymbolIds.isNotEmpty()) {
                val firstSymbolId = Integer.parseInt(currentSymbolIds.first())
                val firstSymbol = symbols.find { symbol -> symbol.id == firstSymbolId }!!
                setChartSymbol(firstSymbol.name)
            } else {
                setChartSymbol("Gold Gram")
            }
        } else {
            setChartSymbol(ServersRepository.currentServer.chartScript)
        }
    }

    fun setChartSymbol(name: String) {
        chartSymbolName = name
        // If no symbol has this name, the name is still stored, but chartSymbol and the id keep
        // their earlier values.
        val tempSymbol = SymbolsRepository.getSymbolByName(name)
        if(tempSymbol != null) {
            chartSymbol = tempSymbol
        }
        chartSymbolId = chartSymbol.id.toString()
    }

    fun getChartSymbol(): String {
        // An empty name means the symbol is not chosen yet, so the first call sets all three
        // symbol fields.
        if(chartSymbolName.isEmpty()) {
            setChartSymbol()
        }

        return chartSymbolName
    }

    fun getSymbols(): ArrayList<Symbol> {
        val allSymbols = SymbolsRepository.symbolsList
        val symbols = ArrayList<Symbol>()

        allSymbols.forEach { symbol ->
            if(symbol.currencyTypeId == 1) {
                symbols.add(symbol)
            }
        }

        symbols.sortBy { it.name }

        return symbols
    }

    fun getSymbolJsonData(): String {
        val symbols = getSymbols()
        val gson = GsonBuilder().create()
        val chartSymbols = ArrayList<ChartSymbol>()
        symbols.forEach {
            chartSymbols.add(ChartSymbol(it.name, it.decimalDigits))
        }
        // The list is turned into a JSON string first, and that string is wrapped in ChartSymbols.
        // The final JSON therefore holds the list as an escaped string inside an outer object.
        val symbolListData = gson.toJson(chartSymbols)
        return gson.toJson(ChartSymbols(symbolListData))
    }
}
