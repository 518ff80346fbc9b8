package com.lanredor.venxtrader.rules

import com.lanredor.venxtrader.Reply
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.api.errorMessage
import com.lanredor.venxtrader.data.repository.AlertRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the server's refusals and an unreachable server reach the screen that asked. */
@RunWith(RobolectricTestRunner::class)
class RepositoryErrorsTest {

    @Before
    fun host() = TestHost.start()

    @Test
    fun aRefusalReachesTheCallerWithTheServersMessage() {
        session()
        val cancel = Reply()
        TradesRepository.cancelEntry(arrayListOf(-1L), cancel)
        assertEquals("Entry order not found.", cancel.await().failure?.message)
        val delete = Reply()
        AlertRepository.deletePriceAlerts(arrayListOf(-1), delete)
        assertEquals("Nothing to delete: ID not found", delete.await().failure?.message)
    }

    @Test
    fun anUnreachableServerIsReportedAsSuch() {
        ATraderApp.prefs.push("SELECTED_SERVER_URL", "http://127.0.0.1:1/api/")
        val reply = Reply()
        AlertRepository.getAlerts(reply)
        val shown = Reply()
        AppManager.getInstance().showError(reply.await().failure!!, shown)
        val context = ATraderApp.appContext
        assertEquals(context.getString(R.string.failed_connect_server), shown.failure?.message)
        // Error replies without a readable message give the generic text.
        assertEquals(context.getString(R.string.request_error_msg), errorMessage("<html><body>502 Bad Gateway</body></html>"))
        assertEquals(context.getString(R.string.request_error_msg), errorMessage(""))
        assertEquals("Invalid amount", errorMessage("{\"message\":\"Invalid amount\"}"))
    }
}
