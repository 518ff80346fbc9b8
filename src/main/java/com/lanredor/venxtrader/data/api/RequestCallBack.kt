package com.lanredor.venxtrader.data.api

/**
 * The result of one server request, handed back to the screen that asked for it. onSuccess gets a
 * text to show the user, or "" when there is nothing to show.
 */
interface RequestCallBack {
    fun onSuccess(message: String = "")
    fun onFailure(t: Throwable)
}
