package com.yy.im.interfaces

import android.view.View

/** A long click on the row of [data] at [position]; true when it was handled. */
fun interface OnItemDataLongClickListener {
    fun onItemLongClick(view: View, position: Int, data: Any): Boolean
}
