/*
 * When fired, posts a logout sequence to the handler's thread: cancel the activity's disconTimer,
 * push isLogout to prefs, unsubscribe JedisClient and set RedisReflection.loggedOut.
 */
package com.lanredor.moneyplant.view

import android.os.Handler
import com.lanredor.moneyplant.ATraderApp
import com.lanredor.moneyplant.data.JedisClient
import com.lanredor.moneyplant.data.RedisReflection
import java.util.TimerTask

internal class DisconnectTimerTask(private val handler: Handler, private val activity: MainActivity) :
	TimerTask() {

	override fun run() {
		// post a runnable to the handler
		handler.post {
			// A failing step skips the steps after it.
			try {
				activity.disconTimer.cancel()
				ATraderApp.prefs.push("isLogout", true)
				JedisClient.unSubscribe(true)
				RedisReflection.loggedOut = true
			}	catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
}
