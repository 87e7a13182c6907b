package com.yy.hiyo.user.interest

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.common.Callback
import com.yy.appbase.core.DefaultController
import com.yy.base.utils.SimpleSettingFlag
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.DefaultWindow
import com.yy.im.R

/**
 * Keeps the interest labels this user chose; they are chosen in a small window of checkable labels, whose Done
 * saves them, hands them to the caller and closes it.
 */
class InterestLabelService(env: Environment) : DefaultController(env), IInterestLabelService {
    private val store = SimpleSettingFlag.of("interest_label")

    val labels: Set<String> get() = store.getStringSet(KEY_LABELS, emptySet())!!

    override fun openChooseInterestLabel(source: Int, callback: Callback<List<String>>?) {
        mWindowMgr.pushWindow(InterestLabelWindow(mContext, this, labels) { chosen ->
            store.putStringSet(KEY_LABELS, chosen.toSet())
            mWindowMgr.popWindow(mWindowMgr.currentWindow, true)
            callback?.onResponse(chosen)
        }, true)
    }

    private companion object {
        const val KEY_LABELS = "labels"
    }
}

class InterestLabelWindow(context: Context, service: InterestLabelService, chosen: Set<String>, onDone: (List<String>) -> Unit) :
    DefaultWindow(context, service, "InterestLabelWindow") {
    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(TextView(context).apply { setText(R.string.im_interest_label_title); textSize = 17f })
        val boxes = context.resources.getStringArray(R.array.im_interest_labels).map { label ->
            CheckBox(context).apply { text = label; isChecked = label in chosen }.also { content.addView(it) }
        }
        content.addView(Button(context).apply {
            setText(R.string.im_interest_label_done)
            setOnClickListener { onDone(boxes.filter { it.isChecked }.map { it.text.toString() }) }
        })
        baseLayer.addView(content)
    }
}
