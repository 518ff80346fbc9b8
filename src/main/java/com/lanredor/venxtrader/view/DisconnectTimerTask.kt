/*
 * When the timer fires, a logout routine is posted to the handler's thread. The routine cancels
 * the activity's disconnect timer, stores the "isLogout" preference, unsubscribes the Redis
 * client, marks RedisReflection as logged out and stops the heartbeat.
 */
package com.lanredor.venxtrader.view

import android.os.Handler
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.data.JedisClient
import com.lanredor.venxtrader.data.RedisReflection
import com.lanredor.venxtrader.data.repository.UserRepository
import java.util.TimerTask

class DisconnectTimerTask(private val handler: Handler, private val activity: MainActivity) : TimerTask() {

    override fun run() {
        // run executes on the Timer's background thread, so the work is posted to the handler's
        // looper instead of being done here.
        handler.post { logoutOnDisconnect(activity) }
    }

    private fun logoutOnDisconnect(activity: MainActivity) {
        try {
            // unSubscribe all subscriptions
            activity.disconTimer.cancel()
            ATraderApp.prefs.push("isLogout", true)
            JedisClient.unSubscribe(true)
            RedisReflection.loggedOut = true
            UserRepository.stopHeartBeat()
        }
        catch(e: Exception) {
            e.printStackTrace()
        }
    }

}
