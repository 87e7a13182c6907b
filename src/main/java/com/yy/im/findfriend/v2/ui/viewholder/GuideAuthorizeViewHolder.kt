/*
 * Shows a list row that asks the user to grant access for finding friends. It has a contacts
 * button that is always visible, plus Facebook and Zalo buttons that appear according to the
 * item's flags. Each button looks up IFindFriendService at click time and does nothing if no
 * service is registered. The companion binder inflates the row layout and hands the activity to
 * each holder, and the click handlers pass it on to the service. Every setData call also reports a
 * show event, so a row that is bound again is reported again.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.findfriend.v2.IFindFriendService
import com.yy.im.findfriend.v2.data.GuideAuthorizeItemData
import com.yy.im.findfriend.v2.ui.widget.LeftIconAuthButton

class GuideAuthorizeViewHolder(
    val activity: FragmentActivity,
    itemView: View
) : BaseProfileViewHolder<GuideAuthorizeItemData>(itemView) {

    private val contactButton = itemView.findViewById<LeftIconAuthButton>(R.id.btn_contact)
    private val facebookButton = itemView.findViewById<LeftIconAuthButton>(R.id.btn_facebook)
    private val zaloButton = itemView.findViewById<LeftIconAuthButton>(R.id.btn_zalo)

    /**
     * Handlers are attached once per holder. The service is fetched on every click rather than
     * cached, so each click uses whatever is registered at that moment.
     */
    init {
        contactButton.clickWithDuration {
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.openContacts(activity)
        }

        facebookButton.clickWithDuration {
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.requestPermission(activity)
        }

        zaloButton.clickWithDuration {
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.refresh()
        }
    }

    override fun setData(data: GuideAuthorizeItemData) {
        super.setData(data)
        // Only these two buttons depend on the item. The contacts button keeps its layout
        // visibility on every bind.
        facebookButton.visibility = if (data.isShowFacebookPermission) View.VISIBLE else View.GONE
        zaloButton.visibility = if (data.isShowZaloPermission) View.VISIBLE else View.GONE

        FindFriendStatistics.reportAuthorizedPlayWithFriendsShow()
    }

    companion object {
        fun createBinder(activity: FragmentActivity) =
            object : BaseItemBinder<GuideAuthorizeItemData, GuideAuthorizeViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): GuideAuthorizeViewHolder {
                    val itemView =
                        inflater.inflate(R.layout.item_find_firend_guide_authorize, parent, false)
                    return GuideAuthorizeViewHolder(activity, itemView)
                }
            }
    }
}
