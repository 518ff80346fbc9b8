/*
 * Holds the chart state as a single shared object: the candle list and the current chart symbol's
 * name, model and id. getChartDta fetches candles over Retrofit, replaces candleList in place,
 * posts a notification and then calls the callback. The chart symbol comes from the current
 * server's chart script, else the first saved symbol id, else "Gold Gram". getSymbolJsonData
 * serializes the symbols with currencyTypeId 1, sorted by name.
 */
package com.quarilor.bbatrade.data.repository

import com.google.gson.GsonBuilder
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.AppManager
import com.quarilor.bbatrade.data.api.RequestCallBack
import com.quarilor.bbatrade.data.api.RetrofitClient
import com.quarilor.bbatrade.data.model.Candle
import com.quarilor.bbatrade.data.model.ChartSymbol
import com.quarilor.bbatrade.data.model.ChartSymbols
import com.quarilor.bbatrade.data.model.Symbol
import com.quarilor.bbatrade.data.model.response.GetChartResponse
import com.quarilor.bbatrade.utils.NotificationService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ChartDataRepository {
    // callbacks
    private lateinit var mGetChartCall: Call<GetChartResponse>

    //vars
    var chartSymbolName: String = ""
    var candleList: ArrayList<Candle> = ArrayList()
    var chartSymbol: Symbol = Symbol()
    var chartSymbolId = "532"

    //functions
    fun getChartDta(currencyId: String, period: String, offsetDate: String, limit: String, withCandle: Boolean, callBack: RequestCallBack) {

        // The price side is always "bid", and each call replaces mGetChartCall.
        mGetChartCall = RetrofitClient.getApiInterface().getChartData(currencyId, "bid", period, offsetDate, limit, withCandle)

        mGetChartCall.enqueue(object : Callback<GetChartResponse> {
            override fun onResponse(call: Call<GetChartResponse>, response: Response<GetChartResponse>) {
                if (response.code() == 201 || response.code() == 200) {
                    // The list is cleared and refilled rather than reassigned, so anyone holding
                    // its reference sees the new candles. A null body leaves it empty.
                    candleList.clear()
                    candleList.addAll(response.body()?.data ?: listOf())
                    // The notification is posted before callBack.onSuccess.
                    NotificationService.instance.postNotification("com.quarilor.bbatrade.GetChartData", "")
                    callBack.onSuccess()
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callBack)
                }
            }

            override fun onFailure(call: Call<GetChartResponse>, t: Throwable) {
                AppManager.instance.showError(t, callBack)
            }

        })

    }
    fun setChartSymbol() {
        if (ServersRepository.currentServer.chartScript.isEmpty()) {
            val symbols = SymbolsRepository.symbolsList
            val symbolIds = ATraderApp.prefs.pull("SYMBOL_IDS", "") as String
            // Splitting "" yields one empty element, so this list is never empty; the symbolIds !=
            // "" check covers that case. For example, "7|12" selects id 7.
            val symbolIdList: ArrayList<String> = ArrayList(symbolIds.split("|"))
            if (symbolIds != "" && symbolIdList.isNotEmpty()) {
                val symbol = symbols.find { it.id == symbolIdList.first().toInt() }
                setChartSymbol(symbol?.name ?: "Gold Gram")
            } else {
                setChartSymbol("Gold Gram")
            }
        } else {
            setChartSymbol(ServersRepository.currentServer.chartScript)
        }
    }
    fun setChartSymbol(name:String) {
        chartSymbolName = name
        // If the name is not found, the previous chartSymbol is kept, so chartSymbolId can refer
        // to a different symbol than chartSymbolName.
        chartSymbol = SymbolsRepository.getSymbolByName(name) ?: chartSymbol
        chartSymbolId = chartSymbol.id.toString()
    }

    fun getChartSymbol(): String {
        // The symbol is resolved lazily on first use.
        if (chartSymbolName.isEmpty()) {
            setChartSymbol()
        }
        return chartSymbolName
    }

    fun getSymbols(): ArrayList<Symbol> {
        val clientSymbols = ArrayList(SymbolsRepository.symbolsList.filter { it.currencyTypeId==1 })
        clientSymbols.sortBy { it.name }
        return clientSymbols

    }
    fun getSymbolJsonData(): String {
        val gson = GsonBuilder().create()
        val symbols = getSymbols()
        val chartSymbolList = ArrayList<ChartSymbol>().apply {
            symbols.forEach {
                add(ChartSymbol(it.name,it.decimalDigits))
            }
        }
        val symbolJson = gson.toJson(chartSymbolList)
        // The list is already a JSON string, so the wrapper holds it escaped inside the outer
        // JSON.
        return gson.toJson(ChartSymbols(symbolJson))
    }
   }
