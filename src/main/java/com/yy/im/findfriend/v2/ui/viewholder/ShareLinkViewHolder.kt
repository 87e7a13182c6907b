/*
 * A list row that invites the user to share the find-friend page. Tapping it opens the
 * IIntlShareService bottom sheet, with this holder as the ISharePage and
 * ShareFindFriendClickListener handling the chosen channel, then reports the click. Each bind
 * reports a show event. The companion binder inflates item_find_friend_share_link.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.hiyo.share.base.ISharePage
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.findfriend.v2.data.ShareLinkItemData

class ShareLinkViewHolder(itemView: View) : BaseProfileViewHolder<ShareLinkItemData>(itemView), ISharePage {

    init {
        // If the share service is absent, no sheet opens, but the click below is still reported.
        itemView.clickWithDuration {
            ServiceManagerProxy.getService(IIntlShareService::class.java)
                ?.showShareBottomDialog(this,
                    ShareFindFriendClickListener
                )
            FindFriendStatistics.reportShareLinkClick()
        }
    }

    override fun setData(data: ShareLinkItemData?) {
        // Null data is accepted and passed on unchanged.
        bindData(data)
    }

    fun bindData(data: ShareLinkItemData?) {
        super.setData(data)
        // Every bind, including rebinding a recycled row, reports a show, so the count follows
        // binds rather than distinct rows.
        FindFriendStatistics.reportShareLinkShow()
    }


    override fun getPageName(): String {
        // This is the page name the share sheet receives through ISharePage.
        return "new_play_with_friends"
    }

    companion object {
        fun createBinder(): BaseItemBinder<ShareLinkItemData, ShareLinkViewHolder> {
            return object :
                BaseItemBinder<ShareLinkItemData, ShareLinkViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ShareLinkViewHolder {
                    val view = inflater.inflate(R.layout.item_find_friend_share_link, parent, false)
                    return ShareLinkViewHolder(view)
                }
            }
        }
    }


}
