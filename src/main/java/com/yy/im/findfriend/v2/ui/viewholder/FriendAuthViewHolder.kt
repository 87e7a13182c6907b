/*
 * Shows a list row of up to three permission buttons (contacts, facebook, zalo) and sizes them by
 * how many are visible. bind() stores the item in the base holder, toggles each button from its
 * flag, reports a show event for each visible button and then sets widths. Click handlers set up
 * once in init read the stored item at click time, call the find-friend service when it is
 * available, and report a click event.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.dp2Px
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.utils.ResolutionUtils
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.findfriend.v2.IFindFriendService
import com.yy.im.findfriend.v2.data.SlidableAuthItemData
import com.yy.im.findfriend.v2.ui.widget.CenterIconAuthButton

class FriendAuthViewHolder(activity: Activity, itemView: View) :
    BaseProfileViewHolder<SlidableAuthItemData>(itemView) {

    /**
     * Width for a lone visible button: the screen width minus 30dp.
     */
    private val fullWidth = ResolutionUtils.getScreenWidth() - 30.dp2Px()
    /**
     * Shared fixed width used whenever two or three buttons are visible.
     */
    private val compactWidth = 180.dp2Px()
    private val contactBtn: CenterIconAuthButton = itemView.findViewById(R.id.btn_contact)
    private val facebookBtn: CenterIconAuthButton = itemView.findViewById(R.id.btn_facebook)
    private val zaloBtn: CenterIconAuthButton = itemView.findViewById(R.id.btn_zalo)

    /**
     * `data` is read at click time, not captured here, so each click uses the item from the latest
     * bind().
     */
    init {
        contactBtn.clickWithDuration {
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.openContacts(activity)
            // The flag passed is true when at least one of the other two buttons is hidden; e.g.
            // facebook hidden and zalo shown gives true.
            FindFriendStatistics.reportFindContactsClick(!data.isShowFacebookPermission || !data.isShowZaloPermission)
        }
        facebookBtn.clickWithDuration {
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.requestPermission(activity)
            FindFriendStatistics.reportFindFacebookClick(!data.isShowContactPermission || !data.isShowZaloPermission)
        }
        zaloBtn.clickWithDuration {
            // This handler calls the service's refresh() rather than a permission or contacts
            // call.
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.refresh()
            FindFriendStatistics.reportFindZaloClick(!data.isShowContactPermission || !data.isShowFacebookPermission)
        }
    }

    /**
     * Sends all binding through bind() so the base holder's data and the button state are updated
     * together.
     */
    override fun setData(data: SlidableAuthItemData) {
        bind(data)
    }

    fun bind(data: SlidableAuthItemData) {
        // Must run first: the click handlers read the item that the base class stores here.
        super.setData(data)
        contactBtn.isVisible = data.isShowContactPermission
        facebookBtn.isVisible = data.isShowFacebookPermission
        zaloBtn.isVisible = data.isShowZaloPermission
        // Show events fire on every bind, so a rebound row reports again.
        if (data.isShowContactPermission) {
            FindFriendStatistics.reportFindContactsShow(!data.isShowFacebookPermission || !data.isShowZaloPermission)
        }
        if (data.isShowFacebookPermission) {
            FindFriendStatistics.reportFindFacebookShow(!data.isShowContactPermission || !data.isShowZaloPermission)
        }
        if (data.isShowZaloPermission) {
            FindFriendStatistics.reportFindZaloShow(!data.isShowContactPermission || !data.isShowFacebookPermission)
        }

        // A single visible button fills the row; otherwise all use the compact width
        if (contactBtn.isVisible && !facebookBtn.isVisible && !zaloBtn.isVisible) {
            contactBtn.layoutParams.width = fullWidth
        } else if (!contactBtn.isVisible && facebookBtn.isVisible && !zaloBtn.isVisible) {
            facebookBtn.layoutParams.width = fullWidth
        } else if (!contactBtn.isVisible && !facebookBtn.isVisible && zaloBtn.isVisible) {
            zaloBtn.layoutParams.width = fullWidth
        } else {
            contactBtn.layoutParams.width = compactWidth
            facebookBtn.layoutParams.width = compactWidth
            zaloBtn.layoutParams.width = compactWidth
        }
    }

    companion object Factory {
        /**
         * Inflates item_slidable_auth without attaching it to parent; the parent list adds the
         * view itself.
         */
        fun create(activity: Activity) = object : BaseItemBinder<SlidableAuthItemData, FriendAuthViewHolder>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FriendAuthViewHolder {
                val v = inflater.inflate(R.layout.item_slidable_auth, parent, false)
                return FriendAuthViewHolder(activity, v)
            }
        }
    }
}
