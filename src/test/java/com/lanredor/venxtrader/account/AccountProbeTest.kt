package com.lanredor.venxtrader.account

import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.repository.UserRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountProbeTest {
    @Test
    fun probe() {
        val main = TestHost.loginAndOpenMain()
        TestHost.waitUntil(3000) { false }
        println("PROBE accounts=" + UserRepository.accounts.size + " id=" + AppManager.getInstance().loggedInUserId +
            " terms=" + AppManager.getInstance().isTermsAccepted)
        println("PROBE items=" + main.binding.slider.itemAdapter.adapterItems.map { it.identifier })
        println("PROBE dialog=" + ShadowDialog.getLatestDialog() + " shown=" + ShadowDialog.getShownDialogs().size)
        println("PROBE frags=" + main.supportFragmentManager.fragments)
    }
}
