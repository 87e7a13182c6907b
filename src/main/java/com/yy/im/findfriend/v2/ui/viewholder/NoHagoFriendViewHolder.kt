/*
 * Shows a row for users with no friends in the app, offering contacts, Facebook and Zalo buttons
 * plus a share-link entry. setData hides each button whose flag is off. For each button shown, it
 * reports a show event flagged true when that button is the only one visible. Each click handler
 * calls IFindFriendService, then reports a click with the same only-one flag, computed from the
 * item of the latest bind. The holder itself is passed to the share dialog as the ISharePage and
 * gives its page name through getPageName.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.hiyo.share.base.ISharePage
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.findfriend.v2.IFindFriendService
import com.yy.im.findfriend.v2.data.NoHagoFriendItemData
import com.yy.im.findfriend.v2.ui.widget.LeftIconAuthButton

class NoHagoFriendViewHolder(
    activity: Activity,
    itemView: View
) : BaseProfileViewHolder<NoHagoFriendItemData>(itemView), ISharePage {

    private val contactButton = itemView.findViewById<LeftIconAuthButton>(R.id.btn_contact)
    private val facebookButton = itemView.findViewById<LeftIconAuthButton>(R.id.btn_facebook)
    private val zaloButton = itemView.findViewById<LeftIconAuthButton>(R.id.btn_zalo)

    init {
        contactButton.clickWithDuration {
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.openContacts(activity)
            // Clicks read the item from the latest bind, so a recycled holder reports the flags of
            // the row it now shows. The flag is true when both other buttons are hidden. For
            // example, contacts and Facebook shown with Zalo hidden gives false.
            val isOnlyOneBtn = !data.isShowFbPermission && !data.isShowZaloPermission
            FindFriendStatistics.reportFindContactsClick(isOnlyOneBtn)
        }

        facebookButton.clickWithDuration {
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.requestPermission(
                activity
            )
            // For the Facebook button the flag checks the contacts and Zalo flags. With contacts
            // and Zalo both hidden it is true.
            val isOnlyOneBtn = !data.isShowContactPermission && !data.isShowZaloPermission
            FindFriendStatistics.reportFindFacebookClick(isOnlyOneBtn)
        }

        zaloButton.clickWithDuration {
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.refresh()
            val isOnlyOneBtn = !data.isShowContactPermission && !data.isShowFbPermission
            FindFriendStatistics.reportFindZaloClick(isOnlyOneBtn)
        }

        // The share button is looked up only here because its visibility never changes. If the
        // share service is absent, only the click report runs.
        itemView.findViewById<YYLinearLayout>(R.id.btnShareLink).clickWithDuration {
            ServiceManagerProxy.getService(IIntlShareService::class.java)
                ?.showShareBottomDialog(this@NoHagoFriendViewHolder, ShareFindFriendClickListener)
            FindFriendStatistics.reportShareLinkClick()
        }
    }

    override fun setData(data: NoHagoFriendItemData) {
        super.setData(data)
        // Each show report runs inside the visible branch, so hidden buttons report nothing, and
        // every bind reports again. For example, with only contacts shown the call is
        // reportFindContactsShow(true). With contacts and Zalo shown, both reports get false.
        contactButton.visibility = if (data.isShowContactPermission) {
            FindFriendStatistics.reportFindContactsShow(
                !data.isShowFbPermission && !data.isShowZaloPermission
            )
            View.VISIBLE
        } else View.GONE
        facebookButton.visibility = if (data.isShowFbPermission) {
            FindFriendStatistics.reportFindFacebookShow(
                !data.isShowContactPermission && !data.isShowZaloPermission
            )
            View.VISIBLE
        } else View.GONE
        zaloButton.visibility = if (data.isShowZaloPermission) {
            FindFriendStatistics.reportFindZaloShow(
                !data.isShowContactPermission && !data.isShowFbPermission
            )
            View.VISIBLE
        } else View.GONE
    }

    /**
     * Every row of this type returns the same fixed page name, whatever item it holds.
     */
    override fun getPageName(): String = "new_play_with_friends"

    companion object {
        fun createBinder(activity: Activity) =
            object : BaseItemBinder<NoHagoFriendItemData, NoHagoFriendViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): NoHagoFriendViewHolder {
                    val itemView = inflater.inflate(
                        R.layout.item_find_friend_no_hago_friend,
                        parent,
                        false
                    )
                    return NoHagoFriendViewHolder(activity, itemView)
                }
            }
    }
}
