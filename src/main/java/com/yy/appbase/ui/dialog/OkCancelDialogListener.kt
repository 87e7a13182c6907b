/*
 * Hears which button of an OkCancelDialog was pressed.
 */
package com.yy.appbase.ui.dialog

interface OkCancelDialogListener {
    fun onOk()
    fun onCancel()
}
