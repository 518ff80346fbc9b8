package com.lanredor.venxtrader.data.repository

import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.model.Symbol
import com.lanredor.venxtrader.utils.NotificationService
import java.util.concurrent.ConcurrentHashMap

object SymbolsRepository {

    @get:JvmName("symbolsListRef")
    val symbolsList = ArrayList<Symbol>()
    // The same symbols by id, safe to read from the live price thread.
    private val symbolsById = ConcurrentHashMap<Int, Symbol>()

    fun getSymbolsList(): ArrayList<Symbol> = symbolsList

    fun getSymbolById(id: Int): Symbol? = symbolsById[id]

    fun getSymbolByName(name: String): Symbol? = symbolsList.firstOrNull { it.name.equals(name, true) }

    /**
     * Loads the symbols (each with its currency policy), then the generic policy, the selected
     * account's positions, orders and financial standing, and finally reports success; the
     * alerts and mails load alongside. This is the last step of logging in.
     */
    fun getSymbols(callback: RequestCallBack) {
        RetrofitClient.apiInterface.getSymbols().send(callback) { response ->
            val symbols = response?.data ?: emptyList()
            symbols.forEach {
                // Until the first live tick the shown prices are the prices the list came with.
                if (it.bidShown == 0.0) it.bidShown = it.bid
                if (it.askShown == 0.0) it.askShown = it.ask
            }
            symbolsList.clear()
            symbolsList.addAll(symbols)
            symbolsById.clear()
            symbols.forEach { symbolsById[it.id] = it }
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetAllSymbols", "")
            NotificationService.getInstance().postNotification("com.lanredor.venxtrader.GetCurrencyPolicies", "")

            AlertRepository.getAlerts(null)
            MailRepository.getMails(null)
            GenericPolicyRepository.getGenericPolicy(object : RequestCallBack {
                override fun onSuccess(message: String) {
                    TradesRepository.getTrades(object : RequestCallBack {
                        override fun onSuccess(message: String) {
                            FSRepository.getFinancialStanding(callback)
                        }

                        override fun onFailure(t: Throwable) {
                            callback.onFailure(t)
                        }
                    })
                }

                override fun onFailure(t: Throwable) {
                    callback.onFailure(t)
                }
            })
        }
    }
}
