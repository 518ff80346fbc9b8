/*
 * Logs in, then asks the server to cancel entry order -1 and delete price alert -1, neither of
 * which exists. The test checks that each Reply ends in failure carrying the server's exact
 * message text.
 */
package com.lanredor.venxtrader.rules

import com.lanredor.venxtrader.Reply
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.repository.AlertRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the server's refusals reach the screen that asked. */
@RunWith(RobolectricTestRunner::class)
class RepositoryErrorsTest {

    @Before
    fun host() = TestHost.start()

    @Test
    fun aRefusalReachesTheCallerWithTheServersMessage() {
        session()
        val cancel = Reply()
        // Both repositories report through a Reply that the test blocks on with await.
        TradesRepository.cancelEntry(arrayListOf(-1L), cancel)
        assertEquals("Entry order not found.", cancel.await().failure?.message)
        val delete = Reply()
        AlertRepository.deletePriceAlerts(arrayListOf(-1), delete)
        assertEquals("Nothing to delete: ID not found", delete.await().failure?.message)
    }
}
