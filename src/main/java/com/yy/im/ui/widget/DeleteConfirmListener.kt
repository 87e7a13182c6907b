/*
 * Hears DeleteConfirmDialog's answer: onConfirm for Delete, onCancel for Cancel.
 */
package com.yy.im.ui.widget

interface DeleteConfirmListener {
    fun onConfirm()

    fun onCancel()
}
