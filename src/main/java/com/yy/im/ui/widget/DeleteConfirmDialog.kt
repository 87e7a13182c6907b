package com.yy.im.ui.widget

import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.extensions.dp
import com.yy.framework.core.ui.dialog.frame.BaseDialog
import com.yy.im.R

/** Asks whether to delete the selected sessions: Delete confirms, Cancel cancels; either closes the dialog. */
class DeleteConfirmDialog(private val listener: DeleteConfirmListener) : BaseDialog {
    override fun init(dialog: Dialog) {
        val context = dialog.context
        fun button(text: Int, action: () -> Unit) = Button(context).apply {
            setText(text)
            setOnClickListener { dialog.dismiss(); action() }
        }
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24.dp, 24.dp, 24.dp, 16.dp)
            addView(TextView(context).apply { setText(R.string.tips_delete_sessions_confirm) })
            addView(button(R.string.btn_cancel) { listener.onCancel() })
            addView(button(R.string.btn_delete) { listener.onConfirm() })
        })
    }
}
