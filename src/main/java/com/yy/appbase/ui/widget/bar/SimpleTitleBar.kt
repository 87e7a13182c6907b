/*
 * A horizontal row of four children: the left button, the title, which takes the remaining width,
 * the right icon and the right text. All three buttons start hidden. A setter makes its button
 * visible and gives it a click listener. The two setRightBtn variants each hide the other, so one
 * right control shows at a time.
 */
package com.yy.appbase.ui.widget.bar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.yy.appbase.extensions.dp
import com.yy.im.R

/** A title bar: a left button, the title, and a right button shown as an icon or as text. */
class SimpleTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val leftBtn = ImageView(context)
    private val titleView = TextView(context)
    private val rightIcon = ImageView(context)
    private val rightText = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // The 48dp square with 12dp padding leaves 24dp for the icon. The same holds for
        // rightIcon.
        addView(leftBtn, LayoutParams(48.dp, 48.dp))
        // A width of 0 with weight 1 gives the title all the width the other children leave.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightIcon, LayoutParams(48.dp, 48.dp))
        addView(rightText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        leftBtn.setPadding(12.dp, 12.dp, 12.dp, 12.dp)
        rightIcon.setPadding(12.dp, 12.dp, 12.dp, 12.dp)
        titleView.setPadding(16.dp, 0, 0, 0)
        titleView.textSize = 18f
        titleView.setTextColor(Color.BLACK)
        rightText.setPadding(12.dp, 0, 16.dp, 0)
        rightText.textSize = 16f
        rightText.setTextColor(Color.BLACK)
        leftBtn.visibility = GONE
        rightIcon.visibility = GONE
        rightText.visibility = GONE
    }

    /** Shows the back button. */
    fun setNavOnClickListener(listener: OnClickListener) = setLeftBtn(R.drawable.icon_nav_back, listener)

    fun setLeftBtn(@DrawableRes icon: Int, listener: OnClickListener) {
        leftBtn.setImageResource(icon)
        show(leftBtn, listener)
    }

    /**
     * Only sets the text. The title view is always visible, even before this call.
     */
    fun setLeftTitle(title: String) {
        titleView.text = title
    }

    fun setRightBtn(@DrawableRes icon: Int, listener: OnClickListener) {
        // Hiding the text version first means the icon replaces any right text set earlier.
        rightText.visibility = GONE
        rightIcon.setImageResource(icon)
        show(rightIcon, listener)
    }

    fun setRightBtn(text: String, listener: OnClickListener) {
        // Hiding the icon version first means the text replaces any right icon set earlier.
        rightIcon.visibility = GONE
        rightText.text = text
        show(rightText, listener)
    }

    private fun show(view: View, listener: OnClickListener) {
        view.setOnClickListener(listener)
        view.visibility = VISIBLE
    }
}
