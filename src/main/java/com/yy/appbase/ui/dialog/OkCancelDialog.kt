package com.yy.appbase.ui.dialog

import android.app.Dialog
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.extensions.dp
import com.yy.framework.core.ui.dialog.frame.BaseDialog

/**
 * A message with an OK and a Cancel button; either closes the dialog and tells the listener.
 * cancelable lets back and a touch outside close it without an answer.
 */
class OkCancelDialog(
    private val message: String,
    private val okText: String,
    private val cancelText: String,
    private val cancelable: Boolean,
    private val listener: OkCancelDialogListener
) : BaseDialog {

    override fun init(dialog: Dialog) {
        val context = dialog.context
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(20.dp, 20.dp, 20.dp, 12.dp)
        }
        content.addView(TextView(context).apply { text = message; textSize = 16f })
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        buttons.addView(Button(context).apply {
            text = cancelText
            setOnClickListener { dialog.dismiss(); listener.onCancel() }
        })
        buttons.addView(Button(context).apply {
            text = okText
            setOnClickListener { dialog.dismiss(); listener.onOk() }
        })
        content.addView(buttons)
        dialog.setContentView(content)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)
    }
}
