/*
 * Renders the divider layout for an EmptyItemData entry. It adds no views, clicks or data handling
 * of its own, so binding is left to BaseProfileViewHolder.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.im.R
import com.yy.im.findfriend.v2.data.EmptyItemData

class DividerViewHolder(itemView: View) :
    BaseProfileViewHolder<EmptyItemData>(itemView) {

    companion object Factory {
        /**
         * Each call returns a new binder that holds no state and inflates item_find_friend_divider
         * without attaching it to parent.
         */
        fun createBinder(): BaseItemBinder<EmptyItemData, DividerViewHolder> {
            return object : BaseItemBinder<EmptyItemData, DividerViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): DividerViewHolder {
                    val itemView = inflater.inflate(R.layout.item_find_friend_divider, parent, false)
                    return DividerViewHolder(itemView)
                }
            }
        }
    }


}
