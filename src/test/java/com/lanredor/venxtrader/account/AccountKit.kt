package com.lanredor.venxtrader.account

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.venxtrader.TestHost
import com.lanredor.venxtrader.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** A new client of the stand-in server, signed up and verified as the sign-up screens would: (user, password). */
internal fun signUpFreshUser(): Pair<String, String> {
    TestHost.start()
    val api = TestHost.broker.serverListUrl().replace("/serials/", "/api/")
    val email = "u" + UUID.randomUUID().toString().take(8) + "@example.com"
    val password = "pw" + UUID.randomUUID().toString().take(6)
    post(api + "signUp", """{"firstName":"Fresh","lastName":"Client","email":"$email","phone":"1","country":"JO","password":"$password"}""")
    val code = TestHost.broker.verificationCode(email)!!
    post(api + "verifyEmail", """{"email":"$email","token":"$code"}""")
    return email to password
}

private fun post(url: String, json: String) {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write(json.toByteArray()) }
    check(connection.responseCode == 200) { "$url answered ${connection.responseCode}" }
    connection.disconnect()
}

/** The page of type T on screen, once its view exists. */
internal inline fun <reified T : Fragment> MainActivity.page(): T? =
    supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }

/** Taps drawer item [id] (the slider fires its wired click listener) and waits for page T. */
internal inline fun <reified T : Fragment> MainActivity.openPage(id: Long): T {
    binding.slider.setSelection(id, true)
    check(TestHost.waitUntil { page<T>() != null }) { "drawer item $id did not open ${T::class.simpleName}" }
    return page<T>()!!
}

/** Taps a toolbar menu item, which must be shown on the current page. */
internal fun MainActivity.pressMenu(itemId: Int) {
    check(TestHost.waitUntil { mMenuReady() }) { "no options menu" }
    val item = mMenu.findItem(itemId)
    check(item.isVisible) { "menu item ${item.title} is hidden on this page" }
    onOptionsItemSelected(item)
}

internal fun MainActivity.mMenuReady(): Boolean = runCatching { mMenu }.isSuccess

/** The next started activity of class [cls] (others started before it are skipped), or null. */
internal fun nextStarted(cls: Class<*>): Intent? {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    while (true) {
        val intent = app.nextStartedActivity ?: return null
        if (intent.component?.className == cls.name) return intent
    }
}

/** Starts the next started activity of class [cls] as the system would. */
internal fun <T : Activity> launchNext(cls: Class<T>): T {
    val intent = nextStarted(cls) ?: error("${cls.simpleName} was not started")
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Lays the list out so that its rows exist, and returns the view of row [position]. */
internal fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    return findViewHolderForAdapterPosition(position)?.itemView ?: error("no row $position")
}

/** The texts of every TextView under [view]. */
internal fun texts(view: View): List<String> =
    if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else if (view is TextView) listOf(view.text.toString()) else emptyList()

/** Index of the first row whose texts contain [text], or -1. */
internal fun RecyclerView.rowWith(text: String): Int {
    val count = adapter?.itemCount ?: 0
    return (0 until count).firstOrNull { position -> texts(row(position)).any { it.contains(text) } } ?: -1
}

/** The dialogs on screen now, the newest last. */
internal fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

internal fun Dialog.message(): String =
    findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

internal fun Dialog.title(): String =
    (this as? android.app.AlertDialog)?.let { shadowOf(it).title?.toString() }
        ?: findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() ?: ""

/** The showing dialog whose message contains [text]. */
internal fun dialogSaying(text: String): Dialog? = shownDialogs().lastOrNull { it.message().contains(text) }

/** Presses a dialog button (DialogInterface.BUTTON_POSITIVE, ...). */
internal fun Dialog.press(which: Int = DialogInterface.BUTTON_POSITIVE) {
    val button: Button? = when (this) {
        is android.app.AlertDialog -> getButton(which)
        is androidx.appcompat.app.AlertDialog -> getButton(which)
        else -> null
    }
    button!!.performClick()
    shadowOf(android.os.Looper.getMainLooper()).idle()
}

/** The snackbar text on [activity]'s screen, or null. */
internal fun snackbarText(activity: Activity): String? =
    findView(activity.window.decorView, com.google.android.material.R.id.snackbar_text)?.let { (it as TextView).text.toString() }

internal fun findView(view: View, id: Int): View? {
    if (view.id == id) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) findView(view.getChildAt(i), id)?.let { return it }
    return null
}

/**
 * Forgets the snackbar that an earlier test left showing: the material library queues snackbars in a
 * JVM-wide manager whose timeouts died with that test's looper, so a new one would wait behind it.
 */
internal fun forgetEarlierSnackbars() {
    Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
        .apply { isAccessible = true }.set(null, null)
}

/** Picks entry [index] of a spinner as a user would; the spinner tells its listener when the next frame lays it out. */
internal fun android.widget.Spinner.pick(index: Int) {
    setSelection(index)
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
}
