package com.yy.im.ui.widget

import com.yy.appbase.ui.dialog.OkCancelDialog
import com.yy.appbase.ui.dialog.OkCancelDialogListener
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.dialog.frame.BaseDialog
import com.yy.im.R

/** Asks whether to delete the selected sessions: Delete confirms, Cancel cancels; either closes the dialog. */
class DeleteConfirmDialog(listener: DeleteConfirmListener) : BaseDialog by OkCancelDialog(
    ResourceUtils.getString(R.string.tips_delete_sessions_confirm),
    ResourceUtils.getString(R.string.btn_delete),
    ResourceUtils.getString(R.string.btn_cancel),
    true,
    object : OkCancelDialogListener {
        override fun onOk() = listener.onConfirm()
        override fun onCancel() = listener.onCancel()
    })
