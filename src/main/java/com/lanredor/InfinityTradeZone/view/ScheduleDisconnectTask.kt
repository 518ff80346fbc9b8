/*
 * A TimerTask whose run() hands every logout step to the supplied Handler rather than running them
 * on the timer's own thread: it cancels the activity's disconnect timer, stores the logout flag in
 * prefs, unsubscribes the Redis client, sets RedisReflection.loggedOut and stops the heartbeat.
 */
package com.lanredor.InfinityTradeZone.view

import android.os.Handler
import com.lanredor.InfinityTradeZone.ATraderApp
import com.lanredor.InfinityTradeZone.data.JedisClient
import com.lanredor.InfinityTradeZone.data.RedisReflection
import com.lanredor.InfinityTradeZone.data.repository.UserRepository
import java.util.TimerTask

// Marks the session as logged out on the handler's thread once the disconnect timer fires.
class ScheduleDisconnectTask(private val handler: Handler, private var activity: MainActivity) : TimerTask() {
    override fun run() {
        handler.post {
            // A single try wraps all five steps, so an exception stops the rest; for example, if
            // unSubscribe throws, loggedOut stays unset and the heartbeat is not stopped, and the
            // error is only printed.
            try {
                activity.disconTimer.cancel()
                ATraderApp.prefs.push("isLogout", true)
                JedisClient.unSubscribe(true)
                RedisReflection.loggedOut = true
                UserRepository.stopHeartBeat()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
