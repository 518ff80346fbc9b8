package com.lanredor.venxtrader.data.api

import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.AppManager
import android.os.Handler
import android.os.Looper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executor

/**
 * Holds the Retrofit service of the selected server. The base URL is the selected server's URL
 * (pref SELECTED_SERVER_URL, else AppManager.baseUrl); the service is rebuilt when it changes.
 * After login every request carries the session token as "Authorization: Bearer <token>".
 */
object RetrofitClient {

    private var authToken: String = ""
    private var builtForUrl: String = ""
    private var service: ApiInterface? = null
    // Replies are handed on on the main thread, where the callers touch views and LiveData.
    private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

    @get:JvmName("apiInterfaceRef")
    val apiInterface: ApiInterface
        @Synchronized get() {
            val url = baseUrl()
            if (service == null || url != builtForUrl) {
                service = Retrofit.Builder()
                    .baseUrl(url)
                    .client(httpClient())
                    .callbackExecutor(mainThread)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface::class.java)
                builtForUrl = url
            }
            return service!!
        }

    fun getApiInterface(): ApiInterface = apiInterface

    fun setToken(token: String) {
        authToken = token
    }

    private fun baseUrl(): String {
        var url: String = ATraderApp.prefs.pull("SELECTED_SERVER_URL", "")
        if (url.isEmpty()) url = AppManager.getInstance().baseUrl
        if (url.isEmpty()) url = "http://127.0.0.1/"
        return if (url.endsWith("/")) url else "$url/"
    }

    private fun httpClient(): OkHttpClient {
        val auth = Interceptor { chain ->
            val request = chain.request()
            if (authToken.isEmpty()) {
                chain.proceed(request)
            } else {
                chain.proceed(request.newBuilder().header("Authorization", "Bearer $authToken").build())
            }
        }
        return OkHttpClient.Builder().addInterceptor(auth).build()
    }
}
