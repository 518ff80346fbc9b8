/*
 * Tests the session heartbeat against the server and the logout path. The first test breaks the
 * heartbeat twice: with a token the server refuses, then with a server address where nothing
 * listens. Each failure is expected to stop the heartbeat job. The second test checks that logout
 * clears the session state in AppManager, TradesRepository and the prefs.
 */
package com.lanredor.venxtrader.rules

import com.lanredor.venxtrader.Reply
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.RetrofitClient
import com.lanredor.venxtrader.data.model.Trade
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import com.lanredor.venxtrader.view.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The session's heartbeat and its end. */
@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {

    @Before
    fun host() = TestHost.start()

    @Test
    fun aRefusedHeartbeatReportsTheServersMessageAndAnUnreachableOneLogsOut() {
        val main = session()
        val token = UserRepository.loginResponse.value!!.data.token
        UserRepository.startHeartBeat()
        // The server refuses this token. The real one is restored in finally so the rest of the
        // test talks to the server as the logged-in user.
        RetrofitClient.setToken("a stale token")
        try {
            UserRepository.callHeartBeat()
            assertTrue("the user is told", TestHost.waitUntil {
                ShadowToast.getTextOfLatestToast() == "Session expired, please log in again"
            })
            assertNull("the heartbeat stopped", UserRepository.job)
        } finally {
            RetrofitClient.setToken(token)
        }

        // Nothing answers: the user is logged out and sent to the login screen.
        UserRepository.startHeartBeat()
        // Nothing listens on loopback port 1, so the heartbeat gets no answer at all instead of a
        // refusal.
        ATraderApp.prefs.push("SELECTED_SERVER_URL", "http://127.0.0.1:1/api/")
        UserRepository.callHeartBeat()
        assertTrue("login screen opened", TestHost.waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(UserRepository.job)
    }

    @Test
    fun loggingOutForgetsTheSession() {
        session()
        // Adding a position first means the later isEmpty check shows that logout cleared the
        // list.
        TradesRepository.mPositions += Trade(ticketID = 1, symbolId = 101, posType = 1, posAmount = 1.0)
        UserRepository.startHeartBeat()
        val reply = Reply()
        UserRepository.logout(reply)
        assertEquals("", reply.await().success)

        val app = AppManager.getInstance()
        assertEquals("", app.redisKey)
        assertEquals("", app.loggedInUserId)
        assertTrue(TradesRepository.mPositions.isEmpty())
        assertFalse("prices stopped", app.isJedisRunning)
        assertNull("heartbeat stopped", UserRepository.job)
        // Logout records "logout" under checkSession in the prefs.
        assertEquals("logout", ATraderApp.prefs.pull("checkSession", ""))
    }
}
