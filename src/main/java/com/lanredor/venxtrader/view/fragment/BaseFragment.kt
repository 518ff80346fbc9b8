package com.lanredor.venxtrader.view.fragment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanredor.venxtrader.view.MainActivity

/**
 * Base of the content pages: the main screen's toolbar title and keyboard hiding.
 */
open class BaseFragment : Fragment() {

    /** The toolbar title of the hosting MainActivity, or null under any other activity. */
    fun toolBar(): TextView? {
        return (activity as? MainActivity)?.toolBarText
    }

    fun hideKeyboardFrom(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
