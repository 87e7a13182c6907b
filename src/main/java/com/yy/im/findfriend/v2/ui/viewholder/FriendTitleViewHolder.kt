/*
 * Shows a section title row in the find-friend list. Binding stores the item in the base holder
 * and writes its title, showing an empty string for a null item or null title.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import com.yy.im.findfriend.v2.data.TitleItemData

class FriendTitleViewHolder(itemView: View) : BaseProfileViewHolder<TitleItemData>(itemView) {

    private val titleTv: YYTextView = itemView.findViewById(R.id.tv_title)

    /**
     * Routes the base setData() through bind() so both entry points behave the same.
     */
    override fun setData(data: TitleItemData?) {
        bind(data)
    }

    fun bind(data: TitleItemData?) {
        super.setData(data)
        titleTv.text = data?.title ?: ""
    }

    companion object Factory {
        /**
         * Inflates item_find_friend_title without attaching it to parent.
         */
        fun create() = object : BaseItemBinder<TitleItemData, FriendTitleViewHolder>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FriendTitleViewHolder {
                val v = inflater.inflate(R.layout.item_find_friend_title, parent, false)
                return FriendTitleViewHolder(v)
            }
        }
    }
}
