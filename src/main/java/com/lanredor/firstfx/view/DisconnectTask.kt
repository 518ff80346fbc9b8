/*
 * Runs a logout sequence when the timer fires: cancels the activity's disconnect timer, saves an
 * isLogout flag, unsubscribes, marks the session logged out and stops the heartbeat.
 */
package com.lanredor.firstfx.view

import android.os.Handler
import com.lanredor.firstfx.ATraderApp
import com.lanredor.firstfx.data.JedisClient
import com.lanredor.firstfx.data.RedisReflection
import com.lanredor.firstfx.data.repository.UserRepository
import java.util.TimerTask

internal class DisconnectTask(private val handler: Handler, private val activity: MainActivity) : TimerTask() {
    override fun run() {
        // Posting moves the work from the timer's thread to the Handler's thread, and if any step
        // throws, the steps after it are skipped.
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
