/*
 * Shows a list item with one tappable button for each supported share channel, plus a text line
 * chosen by whether the user has friends. setData clears the container, switches the two
 * permission texts, then maps each channel's numeric id to a view id, icon and label, and inflates
 * a button for each known id. A button's click turns its view id back into a channel id through
 * ShareChannelIdDef and sends MSG_SHARE_FIND_FRIEND through MsgDispatcher. createBinder supplies
 * the adapter binder that inflates the item layout and wraps it in this holder.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.share.base.BaseShareChannel
import com.yy.hiyo.share.base.ShareChannelIdDef
import com.yy.im.R
import com.yy.im.findfriend.v2.data.ShareChannelItemData

class ShareChannelViewHolder(itemView: View) : BaseProfileViewHolder<ShareChannelItemData>(itemView) {
    /**
     * Holds the channel buttons built at bind time and is emptied on every bind.
     */
    private val container: YYLinearLayout = itemView.findViewById(R.id.share_channel_container)

    /**
     * This one params instance is passed to every addView call, so each button gets 15dp start and
     * end margins converted to pixels.
     */
    private val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        marginStart = ResolutionUtils.dip2Px(15f)
        marginEnd = ResolutionUtils.dip2Px(15f)
    }

    /**
     * The container is cleared before the channels are rebuilt, so a recycled holder that is bound
     * again shows only the new data's channels and does not add them to the old ones.
     */
    override fun setData(data: ShareChannelItemData) {
        super.setData(data)
        container.removeAllViews()
        updatePermissionTexts(data)
        buildShareChannels(data.channelList)
    }


    /**
     * After this call exactly one of the two texts is visible: the has-friend text when
     * isHasFriends is true, the no-friend text otherwise.
     */
    private fun updatePermissionTexts(data: ShareChannelItemData) {
        //有联系人列表
        if (data.isHasFriends) {
            val hasRelationText = itemView.findViewById<YYTextView>(R.id.hasAllPermissionHasFriendTv)
            hasRelationText.visibility = View.VISIBLE

            val noRelationText = itemView.findViewById<YYTextView>(R.id.hasAllPermissionNoFriendTv)
            noRelationText.visibility = View.GONE
        } else {
            val hasRelationText = itemView.findViewById<YYTextView>(R.id.hasAllPermissionHasFriendTv)
            hasRelationText.visibility = View.GONE

            val noRelationText = itemView.findViewById<YYTextView>(R.id.hasAllPermissionNoFriendTv)
            noRelationText.visibility = View.VISIBLE
        }
    }

    /**
     * An empty list leaves the container empty, because setData has already cleared it.
     */
    private fun buildShareChannels(list: List<BaseShareChannel>) {
        if (list.isEmpty()) {
            return
        }

        for (item in list) {
            // Zero means no match: an id not listed in the when keeps viewId 0 and is skipped by
            // the check below, so it gets no button; e.g. id 5 yields share_platform_facebook and
            // is added, while id 4 matches no branch and is dropped.
            var viewId = 0
            var icon = 0
            var label = ""

            when (item.id) {
                10 -> {
                    viewId = R.id.share_copy_link
                    icon = R.drawable.ico_share_copy_link
                    label = ResourceUtils.getString(R.string.title_share_copy_link)
                }
                1 -> {
                    viewId = R.id.share_platform_line
                    icon = R.drawable.ico_share_line
                    label = ResourceUtils.getString(R.string.share_platform_line)
                }
                0 -> {
                    viewId = R.id.share_system
                    icon = R.drawable.ico_share_other
                    label = ResourceUtils.getString(R.string.title_share_others)
                }
                5 -> {
                    viewId = R.id.share_platform_facebook
                    icon = R.drawable.ico_share_facebook
                    label = ResourceUtils.getString(R.string.share_platform_facebook)
                }
                2 -> {
                    viewId = R.id.share_platform_whatsapp
                    icon = R.drawable.ico_share_whatsapp
                    label = ResourceUtils.getString(R.string.share_platform_whatsapp)
                }
                6 -> {
                    viewId = R.id.share_platform_messenger
                    icon = R.drawable.ico_share_messenger
                    label = ResourceUtils.getString(R.string.share_platform_messenger)
                }
                7 -> {
                    viewId = R.id.share_platform_snapchat
                    icon = R.drawable.ico_share_snapchat
                    label = ResourceUtils.getString(R.string.share_platform_snapchat)
                }
                3 -> {
                    viewId = R.id.share_platform_instagram
                    icon = R.drawable.ico_share_ins
                    label = ResourceUtils.getString(R.string.share_platform_instagram)
                }
                11 -> {
                    viewId = R.id.share_platform_zalo
                    icon = R.drawable.ico_share_zalo
                    label = ResourceUtils.getString(R.string.share_platform_zalo)
                }
                9 -> {
                    viewId = R.id.share_platform_vk
                    icon = R.drawable.ico_share_vk
                    label = ResourceUtils.getString(R.string.share_platform_vk)
                }
            }
            // Relies on generated resource ids being positive, so every matched branch passes this
            // check.
            if (viewId > 0) {
                addChannelView(viewId, label, icon)
            }
        }
    }

    /**
     * Inflates one channel button, gives it the view id chosen in buildShareChannels, fills in
     * icon and label, and appends it to the container in list order.
     */
    private fun addChannelView(id: Int, name: String, @DrawableRes icon: Int) {
        val view = View.inflate(container.context, R.layout.view_find_friend_share_channel, null).apply {
            // The click handler reads this id back to find the channel, so it must be set before
            // the view can be clicked.
            this.id = id
        }

        val ivIcon: RecycleImageView = view.findViewById(R.id.iv_icon)
        val tvName: YYTextView = view.findViewById(R.id.tv_name)

        ivIcon.setImageResource(icon)
        tvName.text = name

        // 分享
        view.clickWithDuration {
            // Maps the clicked view's id back to a share channel id; the other sendMessage
            // arguments are fixed values.
            val channelId = ShareChannelIdDef.getChannelIdByViewId(it.id)
            MsgDispatcher.getInstance()
                .sendMessage(BaseMsgDef.MSG_SHARE_FIND_FRIEND, channelId, 7, null)
        }

        // A channel id that appears twice in the list adds a second button with the same view id.
        container.addView(view, layoutParams)
    }

    companion object {
        /**
         * The binder used by the list adapter; it inflates with attachToRoot false, so the parent
         * supplies layout params but the adapter attaches the view itself.
         */
        fun createBinder(): BaseItemBinder<ShareChannelItemData, ShareChannelViewHolder> {
            return object : BaseItemBinder<ShareChannelItemData, ShareChannelViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ShareChannelViewHolder {
                    val itemView = inflater.inflate(R.layout.item_find_friend_share_channel, parent, false)
                    return ShareChannelViewHolder(itemView)
                }
            }
        }
    }
}
