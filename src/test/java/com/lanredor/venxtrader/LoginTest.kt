/*
 * Three Robolectric tests of the login screen against the broker server that TestHost starts. A
 * right password opens MainActivity and fills the quotes list. Picking the second server shows
 * that server's message dialog and keeps the user's account. A wrong password shows the server's
 * error and starts nothing. Each later screen is built from the intent the previous one started,
 * since Robolectric records started activities instead of launching them.
 */
package com.lanredor.venxtrader

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.account.dialogSaying
import com.lanredor.venxtrader.account.title
import com.lanredor.venxtrader.view.LoginActivity
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.fragment.QuotesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start job: from the launcher, a user logs in against the stand-in server and sees the quotes (and the server's message). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Runs before each test. The host starts only once per JVM, and observers left by earlier
     * tests' screens are dropped so they don't react to this test's updates.
     */
    @Before
    fun host() {
        TestHost.start()
        TestHost.forgetEarlierScreens()
    }

    private fun openLogin(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // waitUntil returns false after its default 15 seconds, which fails the test with this
        // message.
        assertTrue("server list loaded", TestHost.waitUntil {
            login.findViewById<Spinner>(R.id.sp_server).count > 0 && login.findViewById<Button>(R.id.btn_login).isEnabled
        })
        return login
    }

    private fun typeAndPress(login: LoginActivity, user: String, password: String) {
        login.findViewById<EditText>(R.id.et_username).setText(user)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<Button>(R.id.btn_login).performClick()
    }

    @Test
    fun logsInAndShowsTheQuotes() {
        val login = openLogin()
        typeAndPress(login, "demo", "demo123")
        assertTrue("main screen opened", TestHost.waitUntil { shadowOf(login).peekNextStartedActivity() != null })
        val intent = shadowOf(login).nextStartedActivity
        // The started intent must name MainActivity, not just any activity.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue("quotes listed", TestHost.waitUntil {
            val quotes = main.supportFragmentManager.fragments.filterIsInstance<QuotesFragment>().firstOrNull()
            val list = quotes?.view?.findViewById<RecyclerView>(R.id.rv_souk)
            (list?.adapter?.itemCount ?: 0) > 0
        })
    }

    @Test
    fun theChosenServersMessageShowsAfterLogin() {
        val login = openLogin()
        // Index 1 is the second entry of the server list the broker server hands out.
        login.findViewById<Spinner>(R.id.sp_server).setSelection(1)
        typeAndPress(login, "sam", "sam456")
        assertTrue("main screen opened", TestHost.waitUntil { shadowOf(login).peekNextStartedActivity() != null })
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // The dialog is found by its message text among the showing dialogs; the !! makes a
        // missing dialog fail the test.
        assertEquals("Venx Live", dialogSaying("Deals on Venx Live are made with real money.")!!.title())
        // Venx Live doesn't group accounts by office: the user's account is kept all the same.
        assertEquals("VX6001", main.binding.summaryInclude.tvAccount.text.toString())
    }

    @Test
    fun aWrongPasswordStaysOnTheLoginScreenWithTheServersError() {
        val login = openLogin()
        typeAndPress(login, "demo", "wrong")
        val error = login.findViewById<TextView>(R.id.tv_login_error)
        // Both visibility and a non-empty text are awaited, so the check below doesn't read an
        // empty view.
        assertTrue("error shown", TestHost.waitUntil { error.visibility == View.VISIBLE && error.text.isNotEmpty() })
        assertEquals("Invalid user name or password", error.text.toString())
        // Null means the login screen started no activity after the failed attempt.
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
