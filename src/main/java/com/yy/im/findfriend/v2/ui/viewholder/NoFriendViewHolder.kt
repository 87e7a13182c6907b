/*
 * Shows a static row, inflated from its layout, for users who have granted every permission but
 * have no friends. The holder adds no views, handlers or binding of its own and leaves setData to
 * the base class.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.im.R
import com.yy.im.findfriend.v2.data.EmptyGuideItemData

class NoFriendViewHolder(
    itemView: View
) : BaseProfileViewHolder<EmptyGuideItemData>(itemView) {

    companion object {
        /**
         * Each call builds a new binder object.
         */
        fun createBinder() =
            object : BaseItemBinder<EmptyGuideItemData, NoFriendViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): NoFriendViewHolder {
                    val itemView = inflater.inflate(
                        R.layout.item_find_friend_has_all_permission_no_friend,
                        parent,
                        false
                    )
                    return NoFriendViewHolder(itemView)
                }
            }
    }
}
