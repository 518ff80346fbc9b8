package com.lanredor.venxtrader.data.api

import android.util.Log
import com.google.gson.JsonParser
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the call. A 200/201 reply's body goes to onOk; any other reply's "message", or the
 * transport error, goes to callback.onFailure (only logged when there is no callback).
 */
fun <T> Call<T>.send(callback: RequestCallBack?, onOk: (T?) -> Unit) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            when (response.code()) {
                200, 201 -> onOk(response.body())
                else -> fail(Throwable(errorMessage(response.errorBody()?.string())))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            fail(t)
        }

        private fun fail(t: Throwable) {
            if (callback != null) callback.onFailure(t)
            else Log.w("ServerCall", "${this@send.request().url()}: ${t.message}")
        }
    })
}

/** The "message" of an error reply, or the generic request error text when it has none. */
fun errorMessage(errorJson: String?): String {
    try {
        if (!errorJson.isNullOrEmpty() && !errorJson.contains("html")) {
            return JsonParser.parseString(errorJson).asJsonObject.get("message").asString
        }
    } catch (e: Exception) {
        Log.w("ServerCall", "Unreadable error reply: $errorJson")
    }
    return ATraderApp.appContext.getString(R.string.request_error_msg)
}
