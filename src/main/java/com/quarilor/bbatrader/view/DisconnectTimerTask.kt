/*
 * Runs a logout sequence when its timer fires: it cancels the activity's disconnect timer, saves
 * the logout flag, unsubscribes the Redis client, marks the logged-out state and stops the
 * heartbeat.
 */
package com.quarilor.bbatrader.view

import android.os.Handler
import com.quarilor.bbatrader.ATraderApp
import com.quarilor.bbatrader.data.JedisClient
import com.quarilor.bbatrader.data.RedisReflection
import com.quarilor.bbatrader.data.repository.UserRepository
import java.util.TimerTask

internal class DisconnectTimerTask(private val handler: Handler, private val activity: MainActivity) : TimerTask() {
    override fun run() {
        // The work is posted to the handler instead of running on the timer's own thread, and an
        // exception at any step skips the steps after it.
        handler.post {
            try {

                activity.disconTimer.cancel()
                ATraderApp.prefs.push("isLogout", true)
                JedisClient.unSubscribe(true)
                RedisReflection.setLoggedOut(true)
                UserRepository.stopHeartBeat()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
