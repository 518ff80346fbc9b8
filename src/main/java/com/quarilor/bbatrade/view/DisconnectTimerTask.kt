/*
 * Timer task that ends the session when the activity's disconnect timer fires, moving the logout
 * work from the timer thread onto the handler's thread.
 */
package com.quarilor.bbatrade.view

import android.os.Handler
import com.quarilor.bbatrade.ATraderApp
import com.quarilor.bbatrade.data.JedisClient
import com.quarilor.bbatrade.data.RedisReflection
import java.util.TimerTask

internal class DisconnectTimerTask(private val handler: Handler, private val activity: MainActivity) : TimerTask() {
    override fun run() {
        handler.post {
            try {
                // Cancelling disconTimer first stops later runs; if any step throws, the remaining
                // steps are skipped and the error is only printed.
                activity.disconTimer.cancel()
                ATraderApp.prefs.push("isLogout", true)
                JedisClient.unSubscribe(true)
                RedisReflection.loggedOut = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
