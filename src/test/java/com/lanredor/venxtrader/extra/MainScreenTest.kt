/*
 * Checks three behaviours of MainActivity under Robolectric: that bottom-navigation items show
 * their fragments, that a physical account's summary bar shows only its free money, and that going
 * to the background logs the session out and coming back logs it in again. Tests log in through
 * TestHost with fixed users and credentials. aMinuteInTheBackground makes the app see another app
 * on top, pauses the activity, pulls the DisconnectTimerTask out of the activity's Timer and runs
 * it at once, so no real minute has to pass. The @After step clears the screens a test left
 * behind.
 */
package com.lanredor.venxtrader.extra

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.platform.app.InstrumentationRegistry
import com.lanredor.BestBull.R
import com.lanredor.venxtrader.ATraderApp
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.data.AppManager
import com.lanredor.venxtrader.data.RedisReflection
import com.lanredor.venxtrader.view.DisconnectTimerTask
import com.lanredor.venxtrader.view.MainActivity
import com.lanredor.venxtrader.view.fragment.DealsFragment
import com.lanredor.venxtrader.view.fragment.HistoryFragment
import com.lanredor.venxtrader.view.fragment.NetDealsFragment
import com.lanredor.venxtrader.view.fragment.QuotesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/** The main screen's bottom tabs, a physical account's summary, and the logout a minute after the app went to the background. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @After
    fun leaveNoScreenBehind() = TestHost.forgetEarlierScreens()

    /**
     * Selects a bottom-nav item, then polls until the fragment in the container with id
     * R.id.confirm_button is of type T and resumed; reified T lets both the is check and the
     * failure message use the type.
     */
    private inline fun <reified T : Fragment> MainActivity.tab(itemId: Int) {
        binding.bottomNav.selectedItemId = itemId
        assertTrue("tab opens ${T::class.simpleName}", TestHost.waitUntil {
            supportFragmentManager.findFragmentById(R.id.confirm_button).let { it is T && it.isResumed }
        })
    }

    @Test
    fun theBottomTabsOpenTheirPages() {
        val main = TestHost.loginAndOpenMain("sam", "sam456")
        // Each item id is paired with the fragment type the test expects that item to open.
        main.tab<DealsFragment>(com.hbb20.R.id.italic)
        main.tab<NetDealsFragment>(R.id.item_history)
        main.tab<HistoryFragment>(R.id.item_deals)
        main.tab<QuotesFragment>(R.id.item_net_deals)
    }

    @Test
    fun aPhysicalAccountsSummaryShowsOnlyItsFreeMoney() {
        val bar = TestHost.loginAndOpenMain("gina", "gina789").binding.summaryInclude
        // The value is formatted as the summary does: "%,12.2f" turns 20000.0 into "   20,000.00",
        // padded to 12 characters, and Locale.US fixes the comma grouping and decimal point;
        // endsWith allows any text before it.
        assertTrue("free money shown", TestHost.waitUntil { bar.lblBalance.text.endsWith(String.format(Locale.US, "%,12.2f", 20000.0)) })
        // For a physical account the second balance field and the first summary row are removed
        // from layout (GONE, not INVISIBLE).
        assertEquals(View.GONE, bar.tvBalance.visibility)
        assertEquals(View.GONE, bar.layoutSummary1.visibility)
    }

    /** The task the app scheduled on its Timer (the Timer's own queue: it runs only after a real minute). */
    private fun scheduledTask(timer: Timer): TimerTask? {
        // Reads private fields of java.util classes through sun.misc.Unsafe field offsets, which
        // does not need setAccessible on those fields.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val getObject = unsafe.javaClass.getMethod("getObject", Any::class.java, Long::class.javaPrimitiveType)
        val offset = unsafe.javaClass.getMethod("objectFieldOffset", java.lang.reflect.Field::class.java)
        fun field(owner: Any, name: String) = getObject.invoke(unsafe, owner, offset.invoke(unsafe, owner.javaClass.getDeclaredField(name)))
        // The Timer's queue object keeps its tasks in an array heap whose next task sits at index
        // 1, so slot 1 is the scheduled task, or null when none is pending.
        val tasks = field(field(timer, "queue")!!, "queue") as Array<*>
        return tasks[1] as TimerTask?
    }

    /** Another app's screen comes on top, and the minute that the app then waits runs out. */
    private fun aMinuteInTheBackground(main: MainActivity) {
        // The price subscription must be running first, since the caller's checks show the
        // disconnect stops it.
        check(TestHost.waitUntil { AppManager.getInstance().isJedisRunning })
        val home = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName("com.android.launcher", "Home") }
        // The task list is set before the pause so the pause sees a launcher screen on top;
        // isInBackground must then be true.
        shadowOf(main.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(home))
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        assertTrue(main.isInBackground)

        // Taken before the cancel below, because cancelling a Timer clears its queue.
        val task = scheduledTask(main.disconTimer)
        main.disconTimer.cancel() // its real minute must not end in a later test
        assertTrue("a disconnect is scheduled", task is DisconnectTimerTask)
        // Runs the disconnect at once instead of after the minute; idling the main looper then
        // runs any work the task posted to the main thread.
        task!!.run()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aMinuteInTheBackgroundLogsTheSessionOut() {
        val main = TestHost.loginAndOpenMain("sam", "sam456")
        // The default true makes this fail if login never stored isLogout, so a fresh login must
        // write false.
        assertFalse(ATraderApp.prefs.pull("isLogout", true))
        aMinuteInTheBackground(main)
        // The disconnect must set isLogout, mark the Redis session as logged out and stop the
        // price subscription.
        assertTrue(ATraderApp.prefs.pull("isLogout", false))
        assertTrue(RedisReflection.loggedOut)
        assertFalse("prices unsubscribed", AppManager.getInstance().isJedisRunning)
    }

    @Test
    fun comingBackLogsInAgainWithTheSavedUserAndPassword() {
        val main = TestHost.loginAndOpenMain("sam", "sam456")
        aMinuteInTheBackground(main)
        // Resuming after that logout must log in again by itself; the three conditions are polled
        // together because they change after the resume returns.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        assertTrue("logged in again", TestHost.waitUntil {
            !ATraderApp.prefs.pull("isLogout", true) && !RedisReflection.loggedOut && AppManager.getInstance().isJedisRunning
        })
        // The account id that sam's login gives, showing the saved user was used.
        assertEquals("6001", AppManager.getInstance().loggedInUserId)
    }
}
