/*
 * Robolectric tests of the alerts page; each logs in through TestHost.loginAndOpenMain and opens
 * drawer item 7, the AlertFragment. Alerts are added or edited in AddAlertActivity, which is
 * started from the toolbar menu or from a row's dialog. They are then looked for both in
 * AlertRepository.mAlerts and as list rows holding "#id". Prices and frequencies are random, so
 * lookups by value are unlikely to hit an alert that another test made on the same server.
 */
package com.lanredor.venxtrader.account

import com.lanredor.venxtrader.Reply
import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.model.Alert
import com.lanredor.venxtrader.data.repository.AlertRepository
import com.lanredor.venxtrader.view.AddAlertActivity
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.fragment.AlertFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.random.Random

/** Alerts page: add a price or frequency alert, update it through its row menu, delete checked alerts. */
@RunWith(RobolectricTestRunner::class)
class AlertsTest {

    /**
     * Drops the screens this test registered, so the next test's updates reach only its own
     * screens.
     */
    @After
    fun leaveNoScreenBehind() = TestHost.forgetEarlierScreens()

    private fun alertsList(main: MainActivity): RecyclerView =
        main.page<AlertFragment>()!!.requireView().findViewById(R.id.rv_alert_list)

    /** Adds a Bid-above price alert on the first symbol through the add screen; returns it as the server lists it. */
    private fun addAlert(main: MainActivity, price: String): Alert {
        main.pressMenu(R.id.add_item)
        // Robolectric doesn't launch the screen the menu started; launchNext builds it from the
        // recorded intent.
        val add = launchNext(AddAlertActivity::class.java)
        add.findViewById<android.widget.EditText>(R.id.et_alert_price).setText(price)
        add.findViewById<android.widget.Button>(R.id.btn_save_alert).performClick()
        assertTrue("the add screen closed", TestHost.waitUntil { add.isFinishing })
        // The repository is polled rather than the list. The alert is matched by price because its
        // id is not known until the server lists it.
        assertTrue("listed", TestHost.waitUntil { AlertRepository.mAlerts.any { it.price == price.toDouble() } })
        return AlertRepository.mAlerts.first { it.price == price.toDouble() }
    }

    @Test
    fun addsAPriceAlertAndUpdatesItThroughItsRowMenu() {
        val main = TestHost.loginAndOpenMain()
        main.openPage<AlertFragment>(7)
        // Gives a four-decimal price such as 1.4821.
        val price = "1.%04d".format(Random.nextInt(1000, 9999))
        val alert = addAlert(main, price)

        val list = alertsList(main)
        assertTrue("row shown", TestHost.waitUntil { list.rowWith("#${alert.id}") >= 0 })
        // rowWith lays the whole list out and scans each row's texts; row then lays it out again
        // and returns the matching view.
        val row = list.row(list.rowWith("#${alert.id}"))
        assertEquals("EURUSD", row.findViewById<TextView>(R.id.tv_alert_name).text.toString())
        // For 1.4821 the description must end with " 1.48210", since EURUSD is shown with five
        // decimals.
        assertTrue("EURUSD's 5 decimals", row.findViewById<TextView>(R.id.tv_alert_description).text.endsWith(" ${price}0"))

        row.performClick()
        // Tapping the row shows a dialog, with the newest dialog last. Its update entry starts
        // AddAlertActivity again for this alert.
        shownDialogs().last().findViewById<android.view.View>(R.id.ll_alert_update).performClick()
        val edit = launchNext(AddAlertActivity::class.java)
        val priceField = edit.findViewById<android.widget.EditText>(R.id.et_alert_price)
        // Compared as numbers with a tolerance, so only the value must match, not how the field
        // writes it.
        assertEquals(price.toDouble(), priceField.text.toString().toDouble(), 1e-9)
        assertFalse("symbol fixed", edit.findViewById<android.widget.Spinner>(R.id.sp_alert_symbol).isEnabled)
        priceField.setText("1.5")
        edit.findViewById<android.widget.Button>(R.id.btn_save_alert).performClick()
        assertTrue(TestHost.waitUntil { edit.isFinishing })
        // singleOrNull gives null for none or several matches. So this holds only once exactly one
        // alert keeps the id and carries the new price.
        assertTrue("updated in place", TestHost.waitUntil {
            AlertRepository.mAlerts.singleOrNull { it.id == alert.id }?.price == 1.5
        })
    }

    @Test
    fun aFrequencyAlertsRowSaysItsFrequency() {
        val main = TestHost.loginAndOpenMain()
        main.openPage<AlertFragment>(7)
        // nextInt's upper bound is exclusive, so minutes runs from 100 to 998.
        val minutes = Random.nextInt(100, 999)
        main.pressMenu(R.id.add_item)
        val add = launchNext(AddAlertActivity::class.java)
        add.findViewById<android.widget.RadioButton>(R.id.rb_alert_frequency).performClick()
        add.findViewById<android.widget.EditText>(R.id.et_alert_frequency).setText("$minutes")
        add.findViewById<android.widget.Button>(R.id.btn_save_alert).performClick()
        assertTrue("listed", TestHost.waitUntil { AlertRepository.mAlerts.any { it.frequency == minutes } })
        val alert = AlertRepository.mAlerts.first { it.frequency == minutes }

        val list = alertsList(main)
        assertTrue("row shown", TestHost.waitUntil { list.rowWith("#${alert.id}") >= 0 })
        val row = list.row(list.rowWith("#${alert.id}"))
        // For 345 minutes the row reads "Every 345 minutes".
        assertEquals("Every $minutes minutes", row.findViewById<TextView>(R.id.tv_alert_description).text.toString())
    }

    @Test
    fun deletesTheCheckedAlerts() {
        val main = TestHost.loginAndOpenMain()
        main.openPage<AlertFragment>(7)
        val alert = addAlert(main, "1.%04d".format(Random.nextInt(1000, 9999)))
        val list = alertsList(main)
        assertTrue(TestHost.waitUntil { list.rowWith("#${alert.id}") >= 0 })
        list.row(list.rowWith("#${alert.id}")).findViewById<CheckBox>(R.id.chb_alert_select).performClick()

        // Clicking the page's tv_dateTime view opens the confirmation dialog for deleting the
        // checked rows.
        main.page<AlertFragment>()!!.requireView().findViewById<TextView>(R.id.tv_dateTime).performClick()
        val confirm = shownDialogs().last()
        assertEquals(main.getString(R.string.btn_confirmation), confirm.title())
        // press also idles the main looper, so the click's handler runs before the wait.
        confirm.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue("row gone", TestHost.waitUntil { list.rowWith("#${alert.id}") < 0 })

        val reply = Reply()
        // Fetches the alerts again, so the check below reads the server's list rather than only
        // the local one.
        AlertRepository.getAlerts(reply)
        reply.await()
        assertTrue("the server dropped it", AlertRepository.mAlerts.none { it.id == alert.id })
    }

    @Test
    fun refusesAnAlertWithoutAPositivePriceOrFrequency() {
        val main = TestHost.loginAndOpenMain()
        main.openPage<AlertFragment>(7)
        main.pressMenu(R.id.add_item)
        val add = launchNext(AddAlertActivity::class.java)
        val price = add.findViewById<android.widget.EditText>(R.id.et_alert_price)
        // A zero price must be refused with an error on the field. Frequency mode is then tried
        // with an empty field, which must be refused too.
        price.setText("0")
        add.findViewById<android.widget.Button>(R.id.btn_save_alert).performClick()
        assertEquals(add.getString(R.string.act_invalid_price), price.error?.toString())

        add.findViewById<android.widget.RadioButton>(R.id.rb_alert_frequency).performClick()
        val frequency = add.findViewById<android.widget.EditText>(R.id.et_alert_frequency)
        frequency.setText("")
        add.findViewById<android.widget.Button>(R.id.btn_save_alert).performClick()
        assertEquals(add.getString(R.string.act_invalid_frequency), frequency.error?.toString())
        assertFalse("the screen stays open", add.isFinishing)
    }
}
