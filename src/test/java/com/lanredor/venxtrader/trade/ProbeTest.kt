package com.lanredor.venxtrader.trade

import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.repository.SymbolsRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.UserRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProbeTest {
    @Test
    fun probe() {
        val main = TestHost.loginAndOpenMain()
        TestHost.waitUntil(5000) { SymbolsRepository.symbolsList.isNotEmpty() && FSRepository.mFs.accountId != 0L }
        println("PROBE user=" + AppManager.getInstance().loggedInUserId + " accounts=" + UserRepository.accounts.size +
            " symbols=" + SymbolsRepository.symbolsList.size + " fs=" + FSRepository.mFs.accountId + " positions=" + TradesRepository.mPositions.size)
        println("PROBE frags=" + main.supportFragmentManager.fragments)
    }
}
