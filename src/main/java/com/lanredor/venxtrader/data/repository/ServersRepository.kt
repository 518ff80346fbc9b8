package com.lanredor.venxtrader.data.repository

import com.google.gson.Gson
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RequestCallBack
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.api.send
import com.lanredor.venxtrader.data.model.Server

/**
 * The broker's server list (a JSON array of Server at AppManager.jsonServerUrl) and the server
 * the user chose. The choice is kept in the prefs, so a later start logs in to the same server.
 */
object ServersRepository {

    private const val SELECTED_SERVER_JSON = "selectedServerJson"

    val serversList = ArrayList<Server>()
    private var selected: Server? = null

    @get:JvmName("currentServerRef")
    var currentServer: Server
        get() {
            selected?.let { return it }
            val json: String = ATraderApp.prefs.pull(SELECTED_SERVER_JSON, "")
            val restored = if (json.isEmpty()) Server() else Gson().fromJson(json, Server::class.java)
            use(restored)
            return restored
        }
        set(value) {
            use(value)
            ATraderApp.prefs.push(SELECTED_SERVER_JSON, Gson().toJson(value))
        }

    fun getCurrentServer(): Server = currentServer

    /** The session talks to the chosen server and names it in its dialogs. */
    private fun use(server: Server) {
        selected = server
        if (server.name.isNotEmpty()) AppManager.getInstance().currentServerName = server.name
        if (server.url.isNotEmpty()) AppManager.getInstance().baseUrl = server.url
    }

    /** Loads the server list; a newer entry of the chosen server replaces the kept one. */
    fun getServers(callback: RequestCallBack) {
        RetrofitClient.apiInterface.getServers(AppManager.getInstance().jsonServerUrl).send(callback) { servers ->
            serversList.clear()
            serversList.addAll(servers ?: emptyList())
            val chosen = currentServer
            if (chosen.name.isNotEmpty()) {
                serversList.firstOrNull { it.name == chosen.name }?.let { currentServer = it }
            }
            callback.onSuccess()
        }
    }
}
