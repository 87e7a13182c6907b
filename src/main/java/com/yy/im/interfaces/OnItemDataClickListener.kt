package com.yy.im.interfaces

import android.view.View

/** A click on the row of [data] at [position], in the list of page [page]. */
fun interface OnItemDataClickListener {
    fun onItemClick(view: View, position: Int, data: Any, page: Int)
}
