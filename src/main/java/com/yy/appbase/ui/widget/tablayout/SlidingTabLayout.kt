/*
 * Fills a row of TextView tabs from the titles. A click sets the pager's current item. The pager's
 * onPageSelected then calls select, which recolours and bolds the chosen tab, scrolls to it and
 * redraws. onDraw paints an underline under the tab at index selected.
 */
package com.yy.appbase.ui.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yy.appbase.extensions.dp

/** The pager's titles as tabs: a tab click selects its page, and the selected page's tab is marked. */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    private val tabs = LinearLayout(context)
    private val indicator = Paint().apply { color = SELECTED }
    private var selected = 0
    private var pager: ViewPager? = null
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = select(position)
    }

    init {
        isHorizontalScrollBarEnabled = false
        // Makes sure onDraw runs, so the underline gets painted.
        setWillNotDraw(false)
        addView(tabs, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(viewPager: ViewPager, titles: Array<String>) {
        // Detaching from the previous pager stops its page changes from moving these tabs.
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        viewPager.addOnPageChangeListener(pageListener)
        tabs.removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                textSize = 15f
                gravity = Gravity.CENTER
                setPadding(16.dp, 0, 16.dp, 0)
                // The click only changes the page. The tab is marked later, through pageListener.
                setOnClickListener { viewPager.currentItem = index }
            }
            tabs.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        // Marks the pager's current page, so the tabs match right away without waiting for a page
        // change.
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        selected = position
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).apply {
                isSelected = i == position
                setTextColor(if (isSelected) SELECTED else NORMAL)
                typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
        // For a position with no tab, getChildAt gives null and nothing scrolls. onDraw then
        // returns early.
        tabs.getChildAt(position)?.let { smoothScrollTo(it.left, 0) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabs.getChildAt(selected) ?: return
        // The underline is 3dp tall and inset 16dp on each side to match the tab padding. Example:
        // a tab from 100 to 300 at density 2 gives a bar from 132 to 268.
        canvas.drawRect(tab.left + 16f.dp(), height - 3f.dp(), tab.right - 16f.dp(), height.toFloat(), indicator)
    }

    private fun Float.dp() = this * resources.displayMetrics.density

    companion object {
        private val SELECTED = Color.parseColor("#FF4A6D")
        private val NORMAL = Color.parseColor("#999999")
    }
}
