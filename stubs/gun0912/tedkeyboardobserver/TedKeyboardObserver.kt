// A small stand-in for the library TedKeyboardObserver (gun0912.tedkeyboardobserver), which no
// registry serves: tells its listener whenever the soft keyboard shows or hides, judged from how much
// of the activity's window the keyboard covers.
package gun0912.tedkeyboardobserver

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class TedKeyboardObserver(private val activity: Activity) {

    fun listen(listener: (isShow: Boolean) -> Unit) {
        val rootView = activity.window.decorView.rootView
        // The keyboard is taken as hidden at the start, so only a change is reported.
        var lastShown = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            rootView.getWindowVisibleDisplayFrame(visible)
            val screenHeight = rootView.height
            if (screenHeight == 0) return@OnGlobalLayoutListener
            // A keyboard covers well over a seventh of the screen; bars and cut-outs stay under it.
            val isShow = screenHeight - visible.bottom > screenHeight * 0.15
            if (isShow != lastShown) {
                lastShown = isShow
                listener(isShow)
            }
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // The listener goes with the activity.
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }
}
