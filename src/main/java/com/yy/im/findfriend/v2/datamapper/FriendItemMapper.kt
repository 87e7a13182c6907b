/*
 * Converts one gateway user record into a selectable list row: identity text fields fall back to
 * empty strings, the online flag is set, and the contact, Facebook and Zalo flags are copied
 * across. The description comes from buildTip. buildTip tests the contact flag first, then
 * Facebook, then Zalo, so a user with several flags is described only by the first one that
 * matches.
 */
package com.yy.im.findfriend.v2.datamapper

import com.yy.base.datamapper.Mapper
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.im.R
import com.yy.im.findfriend.v2.data.SelectableItemData
import ikxd.apigateway.UserInfo

/**
 * Maps a [UserInfo] to a [SelectableItemData] whose description tells where the friend was found.
 */
class FriendItemMapper : Mapper<UserInfo, ListItemData> {
    override fun map(input: UserInfo): ListItemData {
        return SelectableItemData.Following().apply {
            uid = input.uid
            avatar = input.avatar.orEmpty()
            nick = input.nick.orEmpty()
            desc = buildTip(input)
            // A missing online status counts as offline.
            online = input.party_status.online ?: false

            isContactFriend = input.friend_type.is_addrlist
            isFacebookFriend = input.friend_type.is_facebook
            isZaloFriend = input.friend_type.is_zalo

            // Only a value of exactly 1 marks an app friend; 0 or any other value does not.
            isAppFriend= input.bHagoFriend == 1L
        }
    }

    /**
     * Returns the resource string for the first matching source, passing that source's nick as its
     * argument; a null nick becomes an empty string, so the text is still built.
     */
    private fun buildTip(info: UserInfo): String {
        return when {
            info.friend_type.is_addrlist -> {
                ResourceUtils.getString(
                        R.string.tips_find_friend_contacts_friend,
                        info.friend_type.addr_nick.orEmpty()
                )
            }
            info.friend_type.is_facebook -> {
                ResourceUtils.getString(
                        R.string.tips_find_friend_fb_friend,
                        info.friend_type.facebook_nick.orEmpty()
                )
            }
            info.friend_type.is_zalo -> {
                ResourceUtils.getString(
                    R.string.tips_find_friend_zalo_friend,
                    info.friend_type.zalo_nick.orEmpty()
                )
            }
            else -> {
                // Reached only when none of the three source flags is set; this string takes no
                // nick argument.
                ResourceUtils.getString(
                    R.string.tips_find_friend_hago_friend)
            }
        }
    }
}
