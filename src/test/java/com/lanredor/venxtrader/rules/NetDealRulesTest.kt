package com.lanredor.venxtrader.rules

import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.global.PosType
import com.lanredor.venxtrader.data.model.FinancialStanding
import com.lanredor.venxtrader.data.model.GenericPolicy
import com.lanredor.venxtrader.data.model.NetDeal
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.GenericPolicyRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A net deal's required margin moves the account's used margin by the broker's hedge rule
 * (GenericPolicy.hedgeCalculationTypeId): 1 counts |buy - sell|, 2 the larger side, 3 both sides in full.
 */
@RunWith(RobolectricTestRunner::class)
class NetDealRulesTest {

    // First, so that AppManager (created once per JVM) reads the stand-in server's address.
    @Before
    fun host() {
        TestHost.start()
        savedFs = FSRepository.mFs
        savedPolicy = GenericPolicyRepository.getMGenericPolicy()
    }

    private val app get() = AppManager.getInstance()
    private lateinit var savedFs: FinancialStanding
    private var savedPolicy: GenericPolicy? = null

    @After
    fun restore() {
        FSRepository.mFs = savedFs
        GenericPolicyRepository.mGenericPolicy = savedPolicy ?: GenericPolicy()
        app.ntBuyPositions.remove(101)
        app.ntSellPositions.remove(101)
    }

    /** The change of used margin when this side's margin goes from [old] to [new] with [opposite] on the other side. */
    private fun change(method: Int, opposite: Double, old: Double, new: Double, side: PosType = PosType.BUY): Double {
        GenericPolicyRepository.mGenericPolicy = GenericPolicy().apply { hedgeCalculationTypeId = method }
        FSRepository.mFs = FinancialStanding().apply { setMargin(1000.0) }
        val other = if (side == PosType.BUY) PosType.SELL else PosType.BUY
        val otherSide = if (side == PosType.BUY) app.ntSellPositions else app.ntBuyPositions
        otherSide.clear()
        if (opposite > 0) otherSide[101] = NetDeal(mSymbolId = 101, mType = other, mNetRequiredMargin = opposite)
        val deal = NetDeal(mSymbolId = 101, mType = side, mNetRequiredMargin = old)
        deal.netRequiredMargin = new
        assertEquals(new, deal.netRequiredMargin, 1e-9)
        return FSRepository.mFs.usedMargin - 1000.0
    }

    @Test
    fun usedMarginFollowsTheHedgeRule() {
        // 3: both sides count in full.
        assertEquals(50.0, change(3, 80.0, 100.0, 150.0), 1e-9)
        assertEquals(-40.0, change(3, 80.0, 100.0, 60.0), 1e-9)

        // 2: only the larger side counts.
        assertEquals(40.0, change(2, 80.0, 50.0, 120.0), 1e-9)
        assertEquals(-20.0, change(2, 80.0, 100.0, 60.0), 1e-9)
        assertEquals(0.0, change(2, 80.0, 50.0, 70.0), 1e-9)
        assertEquals(100.0, change(2, 0.0, 0.0, 100.0), 1e-9)

        // 1: only the difference between the sides counts.
        assertEquals(10.0, change(1, 80.0, 50.0, 120.0), 1e-9)
        assertEquals(0.0, change(1, 80.0, 100.0, 60.0), 1e-9)
        assertEquals(-20.0, change(1, 80.0, 50.0, 70.0), 1e-9)
        assertEquals(10.0, change(1, 80.0, 100.0, 50.0), 1e-9)
        assertEquals(30.0, change(1, 80.0, 120.0, 150.0), 1e-9)
        assertEquals(100.0, change(1, 0.0, 0.0, 100.0), 1e-9)
        // The sell side is weighed against the buys the same way.
        assertEquals(-20.0, change(1, 80.0, 50.0, 70.0, PosType.SELL), 1e-9)
        assertEquals(40.0, change(2, 80.0, 50.0, 120.0, PosType.SELL), 1e-9)
    }
}
