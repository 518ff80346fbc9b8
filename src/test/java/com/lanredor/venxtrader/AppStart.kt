/*
 * Drives the real login and main screens under Robolectric and prints what they show instead of
 * asserting on it. It starts TestHost, waits for the server list, logs in once with a wrong
 * password and once with the right one, then builds MainActivity from the intent the login screen
 * started. Each wait goes through TestHost.waitUntil, which runs the main looper, so replies
 * posted back from network and Redis threads get handled.
 */
package com.lanredor.venxtrader

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.view.LoginActivity
import com.lanredor.venxtrader.view.fragment.QuotesFragment
import com.mikepenz.materialdrawer.model.interfaces.Nameable
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): runs the app's launcher under Robolectric against Redis and the stand-in server, logs in as a
 * user would — first with a wrong password, then with the right one — and prints what the screens show.
 * Not part of `mvn test` (no "Test" in its name); run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    /**
     * Collects visible text depth first. A hidden view drops its whole subtree. The EditText test
     * must come before the TextView one, since an EditText is a TextView, so typed input stays
     * out. Blank texts are dropped too.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is EditText -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun run() {
        TestHost.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        TestHost.waitUntil { login.findViewById<Spinner>(R.id.sp_server).count > 0 && login.findViewById<Button>(R.id.btn_login).isEnabled }
        println("== Login screen: ${texts(login.window.decorView).joinToString(" | ")}")

        fun attempt(password: String) {
            login.findViewById<EditText>(R.id.et_username).setText("demo")
            login.findViewById<EditText>(R.id.et_password).setText(password)
            println("-- typed user 'demo', password '$password', pressed the login button")
            login.findViewById<Button>(R.id.btn_login).performClick()
        }
        attempt("wrong")
        val error = login.findViewById<TextView>(R.id.tv_login_error)
        // The wrong password is expected to leave the login screen up and make its error view
        // visible.
        TestHost.waitUntil { error.visibility == View.VISIBLE }
        println("== Still on the login screen; error shown: ${error.text}")

        attempt("demo123")
        // Robolectric only records started activities. Peek waits without consuming the intent,
        // and nextStartedActivity below takes it so MainActivity can be built by hand.
        TestHost.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(com.lanredor.venxtrader.view.MainActivity::class.java,
            shadowOf(login).nextStartedActivity).setup().get()
        // A lambda, because the fragment and its view may not exist yet; it is looked up again on
        // every poll.
        val quotes = { main.supportFragmentManager.fragments.filterIsInstance<QuotesFragment>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.rv_souk) }
        TestHost.waitUntil { (quotes()?.adapter?.itemCount ?: 0) > 0 }
        // The condition is never true, so this just runs the looper for three seconds, and the
        // false result is ignored.
        TestHost.waitUntil(3_000) { false } // a few price ticks

        println("== Main screen")
        println("Toolbar title: ${main.findViewById<TextView>(R.id.toolbar_title).text}")
        val slider = main.findViewById<MaterialDrawerSliderView>(R.id.slider)
        val items = slider.itemAdapter.adapterItems.mapNotNull { (it as? Nameable)?.name?.getText(main) }
        println("Drawer: ${items.joinToString(", ")}")
        println("Quotes:")
        val list = quotes()!!
        // Rows are only created by measure and layout. At 1080 by 1920 just the rows that fit
        // exist, so childCount can be less than the adapter's item count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        for (i in 0 until list.childCount) println("  ${texts(list.getChildAt(i)).joinToString(" | ")}")
        println("Account summary: ${texts(main.findViewById(R.id.ll_sltp)).joinToString(" | ")}")
    }
}
