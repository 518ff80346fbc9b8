/*
 * A timer task that, when fired, posts one logout sequence to the given Handler. The sequence
 * cancels the activity's disconnect timer, stores isLogout in prefs, unsubscribes JedisClient,
 * marks RedisReflection logged out and stops the heartbeat.
 */
package com.lanredor.BestBull.view

import android.os.Handler
import com.lanredor.BestBull.ATraderApp
import com.lanredor.BestBull.data.JedisClient
import com.lanredor.BestBull.data.RedisReflection
import com.lanredor.BestBull.data.repository.UserRepository
import java.util.TimerTask

/**
 * Handles timed disconnection from server
 */

class DisconnectTask internal constructor(private val handler: Handler, private val activity: MainActivity) : TimerTask() {

    override fun run() {
        // run() executes on the Timer's thread, so the work is posted to run on the Handler's
        // thread.
        handler.post {
            try {
                activity.disconTimer.cancel()
                ATraderApp.prefs.push("isLogout", true)
                JedisClient.unSubscribe(true)
                RedisReflection.setLoggedOut(true)
                UserRepository.stopHeartBeat()
            } catch (e: Exception) {
                // All steps share one try, so a failing step skips every step after it.
                e.printStackTrace()
            }

        }
    }
}
