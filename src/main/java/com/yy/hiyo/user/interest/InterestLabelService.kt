/*
 * Pushes a window with a title, one check box per string in the im_interest_labels array, and a
 * Done button. Done pops whichever window is on top at that moment.
 */
package com.yy.hiyo.user.interest

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.common.Callback
import com.yy.appbase.core.DefaultController
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.DefaultWindow
import com.yy.im.R

/** Opens a small window of checkable interest labels, whose Done closes it. */
class InterestLabelService(env: Environment) : DefaultController(env), IInterestLabelService {
    override fun openChooseInterestLabel(source: Int, callback: Callback<List<String>>?) {
        // The window only gets the close action; it pops the current window, not a saved
        // reference, so it closes this window only while this window is on top.
        mWindowMgr.pushWindow(InterestLabelWindow(mContext, this) { mWindowMgr.popWindow(mWindowMgr.currentWindow, true) }, true)
    }
}

class InterestLabelWindow(context: Context, service: InterestLabelService, onDone: () -> Unit) :
    DefaultWindow(context, service, "InterestLabelWindow") {
    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(TextView(context).apply { setText(R.string.im_interest_label_title); textSize = 17f })
        // One unchecked box per string in the array, in array order.
        context.resources.getStringArray(R.array.im_interest_labels).forEach { content.addView(CheckBox(context).apply { text = it }) }
        content.addView(Button(context).apply {
            setText(R.string.im_interest_label_done)
            setOnClickListener { onDone() }
        })
        baseLayer.addView(content)
    }
}
