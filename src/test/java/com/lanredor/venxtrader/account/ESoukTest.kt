/*
 * Drives the eSouk catalogue and cart pages of a freshly signed-up client through the app's own
 * screens and repositories. cartWithOneGoldBar puts one catalogue item in the cart and moves to
 * the cart page. Each test then picks a payment with payWith, reads figures from the summary row
 * with summary and money, presses checkout, and checks the snackbar, the FSRepository balance and
 * the emptied cart. The repositories are shared singletons, so the balance is read just before
 * checkout, and the setup resets SoukItemRepository once loading has finished.
 */
package com.lanredor.venxtrader.account

import com.lanredor.venxtrader.Reply
import android.content.DialogInterface
import android.widget.Button
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.repository.FSRepository
import com.lanredor.venxtrader.data.repository.TradesRepository
import com.lanredor.venxtrader.data.repository.SoukItemRepository
import com.lanredor.venxtrader.databinding.SoukCartItemBinding
import com.lanredor.venxtrader.databinding.SoukItemBinding
import com.lanredor.venxtrader.databinding.SoukSummaryItemBinding
import android.view.View
import com.lanredor.venxtrader.view.DoTradeActivity
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.fragment.ESoukCartFragment
import com.lanredor.venxtrader.view.fragment.ESoukFragment
import com.lanredor.venxtrader.view.fragment.HistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** eSouk: the catalogue, adding to the cart (badge), and checkout by fund balance or against opened deals. */
@RunWith(RobolectricTestRunner::class)
class ESoukTest {

    /**
     * JUnit runs this after every test, a failed one included, so TestHost forgets the screens
     * that test opened before the next one starts.
     */
    @After
    fun leaveNoScreenBehind() = TestHost.forgetEarlierScreens()

    /** A fresh client on the eSouk page with the first catalogue item (Gold bar 10 g) in the cart, on the cart page. */
    private fun cartWithOneGoldBar(): Pair<MainActivity, ESoukCartFragment> {
        val (user, password) = signUpFreshUser()
        val main = TestHost.loginAndOpenMain(user, password)
        // Catalogue and cart are counted together, so the wait ends once the items have loaded,
        // wherever an earlier test left them; resetSoukItems runs only after that.
        assertTrue("catalogue loaded", TestHost.waitUntil { SoukItemRepository.catalogueItems.size + SoukItemRepository.getCartItems().size >= 2 })
        SoukItemRepository.resetSoukItems()
        val souk = main.openPage<ESoukFragment>(6)
        val list = souk.requireView().findViewById<RecyclerView>(R.id.rv_souk_items)
        assertTrue("items listed", TestHost.waitUntil { list.rowWith("Gold bar 10 g") > 0 })
        // Adding the item takes its row out of the catalogue, so the next wait looks for a
        // negative index, and the cart badge must then read 1.
        SoukItemBinding.bind(list.row(list.rowWith("Gold bar 10 g"))).btnAdd.performClick()
        assertTrue("left the catalogue", TestHost.waitUntil { list.rowWith("Gold bar 10 g") < 0 })
        assertEquals("cart badge", 1, main.badge.number)

        // The cart fragment is looked up again after the wait, so the returned pair holds the
        // instance that is actually shown.
        main.pressMenu(R.id.cardViewRoot)
        assertTrue(TestHost.waitUntil { main.page<ESoukCartFragment>() != null })
        return main to main.page<ESoukCartFragment>()!!
    }

    /**
     * The click only starts the checkout; its results arrive later, so callers wait on a snackbar,
     * a dialog or the repository.
     */
    private fun checkout(cart: ESoukCartFragment) =
        cart.requireView().findViewById<Button>(R.id.btn_cart_checkout).performClick()

    /**
     * The summary is the adapter's last row, at position itemCount - 1, and it is bound again on
     * every call so it reflects the current figures.
     */
    private fun summary(cart: ESoukCartFragment): SoukSummaryItemBinding {
        val list = cart.requireView().findViewById<RecyclerView>(R.id.rv_cart_items)
        return SoukSummaryItemBinding.bind(list.row(list.adapter!!.itemCount - 1))
    }

    /** The amount of money a summary figure shows, e.g. "797.50($)". */
    private fun money(text: CharSequence) = Regex("[\\d.]+").find(text)!!.value.toDouble()

    /**
     * Example: index 0 waits until the total price row is VISIBLE, and index 1 waits until it is
     * not; check throws IllegalStateException if the wait returns false.
     */
    private fun payWith(cart: ESoukCartFragment, index: Int) {
        cart.requireView().findViewById<Spinner>(R.id.sp_cart_payment).pick(index)
        // The total price row shows only for the fund balance.
        check(TestHost.waitUntil { (summary(cart).llTotalPrice.visibility == View.VISIBLE) == (index == 0) })
    }

    @Test
    fun buysTheCartWithTheFundBalanceAndOffersTheHistory() {
        // Earlier snackbars are cleared first, so snackbarText can only match the one raised by
        // this checkout.
        forgetEarlierSnackbars()
        val (main, cart) = cartWithOneGoldBar()
        payWith(cart, 0)
        // The balance is read right before checkout. Example: before 1000.00 and a shown total of
        // 797.50 need the balance to settle within 2 of 202.50.
        val before = FSRepository.mFs.balance
        val shown = money(summary(cart).tvTotalPrice.text)
        checkout(cart)
        assertTrue("success shown", TestHost.waitUntil { snackbarText(main) == main.getString(R.string.checkout_success) })
        // The gold price moves on between the cart's figure and the server's: a little.
        assertTrue("the balance paid what the cart showed", TestHost.waitUntil { Math.abs(before - shown - FSRepository.mFs.balance) < 2 })
        assertTrue("cart emptied", SoukItemRepository.getCartItems().isEmpty())

        // The snackbar's action button is found in the window by its Material id; pressing it must
        // bring up the HistoryFragment page.
        findView(main.window.decorView, com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertTrue("history opened", TestHost.waitUntil { main.page<HistoryFragment>() != null })
    }

    @Test
    fun paysAgainstAnOpenedGoldDeal() {
        forgetEarlierSnackbars()
        val (main, cart) = cartWithOneGoldBar()
        val opened = Reply()
        // Opens a deal for symbol 106 on the logged-in account and blocks on the Reply until it
        // answers; the refusal test expects its Buy more trade for the same symbol id.
        TradesRepository.newMarket(0.0, null, "", 10.0, "", 106, 1, AppManager.getInstance().loggedInUserId.toInt(), opened)
        assertEquals("", opened.await().success)
        // The financial standing is fetched again after the deal, so before already includes the
        // deal's effect and only the checkout's charges remain in the difference.
        Reply().also { FSRepository.getFinancialStanding(it) }.await()
        val before = FSRepository.mFs.balance
        // Opened Deals is the preselected payment: the 10 g come from the deal, the charges in money.
        val charges = money(summary(cart).tvTotalCharges.text)
        checkout(cart)
        assertTrue("success shown", TestHost.waitUntil { snackbarText(main) == main.getString(R.string.checkout_success) })
        // The tolerance here is half a cent because only the charges leave the balance. Example:
        // before 500.00 and charges 12.40 need a balance between 487.595 and 487.605.
        assertTrue("the charges paid", TestHost.waitUntil { Math.abs(before - charges - FSRepository.mFs.balance) < 0.005 })
        assertTrue("cart emptied", SoukItemRepository.getCartItems().isEmpty())
    }

    @Test
    fun refusesCheckoutWithoutEnoughOpenedDealsOrFunds() {
        val (main, cart) = cartWithOneGoldBar()
        // Opened Deals is the preselected payment; the fresh client holds no gold.
        checkout(cart)
        // The refusal dialog is matched on this string resource's text, so the check follows
        // whatever that resource holds.
        val refusal = main.getString(R.string.icon_content_description)
        assertTrue("deals refusal", TestHost.waitUntil { dialogSaying(refusal) != null })
        dialogSaying(refusal)!!.press(DialogInterface.BUTTON_POSITIVE)
        // The positive button must start DoTradeActivity with a SymbolId extra of 106; 0 is only
        // the fallback when the extra is missing.
        val trade = nextStarted(DoTradeActivity::class.java)
        assertNotNull("Buy more opens a trade", trade)
        assertEquals(106, trade!!.getIntExtra("SymbolId", 0))

        // Switching to the fund balance moves the check onto money; row 1 is bound as the cart
        // item, so the test relies on the single item sitting at that position.
        payWith(cart, 0)
        val list = cart.requireView().findViewById<RecyclerView>(R.id.rv_cart_items)
        val amount = SoukCartItemBinding.bind(list.row(1)).spinnerAmount
        // Clicking the last entry of the amount spinner's drop-down selects the largest quantity
        // offered; the assertion only needs more than 13 bars, more than the fresh client can pay
        // for.
        amount.listView.performItemClick(null, amount.listView.adapter.count - 1, 0)
        assertTrue("many bars", SoukItemRepository.getCartItems()[0].itemCount > 13)
        checkout(cart)
        val noFunds = main.getString(R.string.iconics_lib_version)
        assertTrue("funds refusal", TestHost.waitUntil { dialogSaying(noFunds) != null })

        // With its only item removed, checkout must show the empty-cart dialog at once, so this
        // last check does not wait.
        SoukCartItemBinding.bind(list.row(1)).btnRemove.performClick()
        checkout(cart)
        assertNotNull("empty cart", dialogSaying(main.getString(R.string.cart_empty)))
    }
}
