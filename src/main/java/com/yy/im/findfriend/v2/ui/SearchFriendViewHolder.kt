/*
 * A list row with no content of its own that leads to friend search. Tapping it posts
 * IM_POP_SEARCH_FRIENDS_PAGE through the global NotificationCenter. Whatever listens for that
 * notification opens the page, so this row holds no reference to it. The companion binder inflates
 * item_find_friend_search_friend for each row.
 */
package com.yy.im.findfriend.v2.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.hiyo.im.ImNotificationBaseDef
import com.yy.im.R
import com.yy.im.findfriend.v2.data.EmptyRecommendItemData

class SearchFriendViewHolder(itemView : View) : BaseItemBinder.ViewHolder<EmptyRecommendItemData>(itemView) {

    init {
        // The listener is attached once, when the holder is created, so it survives rebinding. The
        // EmptyRecommendItemData given on bind is never read.
        itemView.clickWithDuration{
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationBaseDef.IM_POP_SEARCH_FRIENDS_PAGE, 1))
        }
    }

    companion object{
        fun createBinder() :  BaseItemBinder<EmptyRecommendItemData, SearchFriendViewHolder>{
            return  object : BaseItemBinder<EmptyRecommendItemData, SearchFriendViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchFriendViewHolder {
                    // Passing parent with attachToRoot false gives the row its layout params but
                    // leaves attaching it to the list.
                    val view = inflater.inflate(R.layout.item_find_friend_search_friend, parent, false)
                    return SearchFriendViewHolder(view)
                }
            }
        }
    }
}
