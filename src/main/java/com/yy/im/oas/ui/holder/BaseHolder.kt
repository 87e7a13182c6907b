package com.yy.im.oas.ui.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yy.im.oas.ui.ItemCallback

/** A card of an official account's message list; a tap on it goes to the callback with its data. */
abstract class BaseHolder<T>(itemView: View, private val callback: ItemCallback) : RecyclerView.ViewHolder(itemView) {
    open fun bind(data: T) {
        itemView.setOnClickListener { callback.onItemClick(data) }
    }

    abstract fun setData(data: Any?)
}
