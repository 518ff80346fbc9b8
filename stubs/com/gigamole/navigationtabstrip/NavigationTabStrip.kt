// A small stand-in for the library NavigationTabStrip (com.gigamole.navigationtabstrip), which no
// registry serves: a row of tab titles with a line under the selected one; a tap selects a tab and
// the listener hears of it. Titles come from the XML attribute android:entries (a string array).
package com.gigamole.navigationtabstrip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

class NavigationTabStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnTabStripSelectedIndexListener {
        fun onStartTabSelected(title: String?, index: Int)

        fun onEndTabSelected(title: String?, index: Int)
    }

    private val titles: Array<String>
    private var tabIndex = -1
    private var listener: OnTabStripSelectedIndexListener? = null

    private val density = resources.displayMetrics.density
    private val stripHeight = 3 * density
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val stripPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val activeColor: Int
    private val inactiveColor: Int

    init {
        // Titles come from android:entries in this stub, while the library reads its own
        // nts_titles attribute.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries))
        try {
            titles = a.getTextArray(0)?.map { it.toString() }?.toTypedArray() ?: emptyArray()
        } finally {
            a.recycle()
        }
        // The attribute ids are passed in ascending order, as obtainStyledAttributes needs them.
        val theme = context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorSecondary, android.R.attr.colorAccent))
        try {
            // Colors come from the theme here, not from the library's nts_active_color and
            // nts_inactive_color attributes.
            inactiveColor = theme.getColor(0, Color.GRAY)
            activeColor = theme.getColor(1, Color.BLUE)
        } finally {
            theme.recycle()
        }
        stripPaint.color = activeColor
        titlePaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }

    fun setOnTabStripSelectedIndexListener(listener: OnTabStripSelectedIndexListener) {
        this.listener = listener
    }

    /** Selects the tab at index and tells the listener; with force the tab already selected is reported again. */
    fun setTabIndex(index: Int, force: Boolean) {
        if (index !in titles.indices) return
        if (index == tabIndex && !force) return
        tabIndex = index
        val title = titles[index]
        listener?.onStartTabSelected(title, index)
        invalidate()
        // Both callbacks fire at once in this stub, while the library animates the strip to the
        // new tab and sends onEndTabSelected only when that animation ends.
        listener?.onEndTabSelected(title, index)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = titlePaint.fontMetrics
        val wanted = (fm.descent - fm.ascent + 16 * density + stripHeight).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (titles.isEmpty()) return
        val tabWidth = width.toFloat() / titles.size
        val fm = titlePaint.fontMetrics
        val baseline = (height - stripHeight) / 2f - (fm.ascent + fm.descent) / 2f
        titles.forEachIndexed { i, title ->
            titlePaint.color = if (i == tabIndex) activeColor else inactiveColor
            canvas.drawText(title, tabWidth * i + tabWidth / 2f, baseline, titlePaint)
        }
        if (tabIndex >= 0) {
            canvas.drawRect(tabWidth * tabIndex, height - stripHeight, tabWidth * (tabIndex + 1), height.toFloat(), stripPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || titles.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                val index = (event.x / (width.toFloat() / titles.size)).toInt().coerceIn(0, titles.size - 1)
                performClick()
                setTabIndex(index, false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()
}
