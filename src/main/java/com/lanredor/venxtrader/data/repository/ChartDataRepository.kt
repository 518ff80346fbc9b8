/*
 * Keeps shared chart state in a singleton: the latest candle list and the chosen chart symbol,
 * with its name and id. getChartDta fetches bid candles through Retrofit in the background. On a
 * 200 or 201 reply it replaces candleList, posts a chart-data notification and calls the callback;
 * other replies and failures go to AppManager's error display. The symbol is picked lazily from
 * the server's chartScript, then the first saved symbol id, then "Gold Gram". getSymbolJsonData
 * turns the name-sorted symbols into JSON for the chart.
 */
package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.model.Candle
import com.lanredor.venxtrader.data.model.ChartSymbol
import com.lanredor.venxtrader.data.model.ChartSymbols
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.data.model.response.GetChartResponse
import com.lanredor.venxtrader.utils.NotificationService
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ChartDataRepository {
  /**
   * Replaced on every fetch, so only the latest call is held.
   */
  private lateinit var mGetChartCall: Call<GetChartResponse>
  var candleList=ArrayList<Candle>()
  var chartSymbol= Symbol()
  var chartSymbolId="532"
  var chartSymbolName=""

  fun getChartDta(
    currencyId:String,
    period: String,
    offsetDate: String,
    limit: String,
    withCandle : Boolean,
    callBack: RequestCallBack
  ){
    mGetChartCall=RetrofitClient.getApiInterface().getChartData(
      currencyId,  "bid",  period,  offsetDate,  limit,  withCandle)
    mGetChartCall.enqueue(object : Callback<GetChartResponse> {
      override fun onResponse(
        call: Call<GetChartResponse>,
        response: Response<GetChartResponse>
      ) {
        val responseCode=response.code()
        if (responseCode==200 || responseCode==201){
          // Cleared before adding, so a reply whose body or data is null leaves the list empty
          // rather than holding older candles.
          candleList.clear()
          response.body()?.data?.let { candleList.addAll(it) }
          // Listeners are notified before callBack.onSuccess runs.
          NotificationService.instance.postNotification("com.lanredor.venxtrader.GetChartData", "")
          callBack.onSuccess()
        }else{
          AppManager.instance.showError(  response.errorBody()?.string(),callBack)
        }
      }
      override fun onFailure(call: Call<GetChartResponse>, t: Throwable) {
        AppManager.instance.showError(t,callBack)
      }
    })
  }


  fun setChartSymbol(){
    if (ServersRepository.currentServer.chartScript.isEmpty()){
      val symbolsList=SymbolsRepository.symbolsList
      val symbolsIds=ATraderApp.prefs.pull("SYMBOL_IDS","")
      // Saved ids are pipe-separated, for example "7|12" gives ["7","12"], and only the first id,
      // 7, is looked up.
      val mSymbolsIds=symbolsIds.split("|")
      if (symbolsIds!="" && mSymbolsIds.isNotEmpty()) {
        val firstSymbol=mSymbolsIds.first()
        val symbol=symbolsList.find { it.id==firstSymbol.toInt() }
        setChartSymbol(symbol?.name ?: "Gold Gram")
      }else{
        setChartSymbol("Gold Gram")
      }
    }else{
      setChartSymbol(ServersRepository.currentServer.chartScript)
    }

  }

  /**
   * The name is stored even when no symbol matches it; chartSymbol then keeps its earlier value
   * and chartSymbolId is taken from that.
   */
  fun setChartSymbol(name:String){
    chartSymbolName=name
    val symChart=SymbolsRepository.getSymbolByName(name)
    if (symChart!=null) chartSymbol=symChart
    chartSymbolId=chartSymbol.id.toString()
  }


  fun getChartSymbol():String{
    if (chartSymbolName.isEmpty()){
      setChartSymbol()
    }
    return chartSymbolName
  }


  fun getSymbols(): ArrayList<Symbol> {
    val symbolsList=SymbolsRepository.symbolsList
    val symbols=ArrayList<Symbol>()
    // For an empty list the range 0..-1 is empty, so the loop does nothing.
    for (i in 0..symbolsList.size.minus(1)){
        if ( symbolsList[i].currencyTypeId==1){
          symbols.add(symbolsList[i])
        }
    }
    symbols.sortBy { it.name }
    return symbols
  }


  fun getSymbolJsonData():String{
    val symbols=getSymbols()

    val gson = GsonBuilder().create()
    val symList=ArrayList<ChartSymbol>()
    for (sym in symbols){
      symList.add(ChartSymbol(sym.name,sym.decimalDigits))
    }
    // The array is encoded to a JSON string, then wrapped in ChartSymbols and encoded again, so
    // the result holds the array as an escaped string.
    val eventsJson =gson.toJson(symList)
    val chartSymbolJson=ChartSymbols(eventsJson)
    return gson.toJson(chartSymbolJson)
  }

}
