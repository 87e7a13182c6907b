/*
 * Turns a UserInfo into one of three friend-row types, chosen by the user's party status. map
 * tests its branches top to bottom, so their order decides the type. Two branches build a
 * selectable row whose description comes from buildSourceText, and the other two describe the user
 * by party status fields. Every branch copies the same uid, avatar, nick and friend-source flags.
 */
package com.yy.im.findfriend.v2.datamapper

import com.yy.appbase.extensions.isNotNullOrEmpty
import com.yy.base.datamapper.Mapper
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.im.R
import com.yy.im.findfriend.v2.data.BaseFriendItemData
import com.yy.im.findfriend.v2.data.FriendItemData
import com.yy.im.findfriend.v2.data.SelectableItemData
import ikxd.apigateway.UserInfo

class UserInfoMapper : Mapper<UserInfo, ListItemData> {
    override fun map(input: UserInfo): ListItemData {
        // Example: plugin "pickme" takes the first branch, any other non-empty plugin the second,
        // a null plugin with gid "g1" the third, and a null plugin with no gid falls to else.
        return when {
            input.party_status.plugin == "multivideo" || input.party_status.plugin == "pickme" ||
                input.party_status.plugin == "base" -> {
                SelectableItemData.NotFollowing().also {
                    // uid and the three friend_type flags are asserted non-null with !!, so a
                    // record missing any of them makes map throw NullPointerException.
                    it.uid = input.uid!!
                    it.avatar = input.avatar ?: ""
                    it.nick = input.nick ?: ""
                    it.desc = buildSourceText(input)
                    // A null online status counts as offline.
                    it.online = input.party_status.online ?: false
                    it.isContactFriend = input.friend_type.is_addrlist!!
                    it.isFacebookFriend = input.friend_type.is_facebook!!
                    it.isZaloFriend = input.friend_type.is_zalo!!
                    // Only a bHagoFriend value of exactly 1 marks an app friend. Null or any other
                    // value gives false.
                    it.isAppFriend = input.bHagoFriend?.let { it1 -> (it1 == 1L) } ?: false
                }
            }

            // any other non-empty plugin
            input.party_status.plugin.isNotNullOrEmpty() -> {
                FriendItemData.NotFollowing().also {
                    it.uid = input.uid!!
                    it.avatar = input.avatar ?: ""
                    it.nick = input.nick ?: ""
                    it.desc = input.party_status.cid ?: ""
                    it.label = input.party_status.plugin ?: ""
                    it.badge = input.cid_name
                    it.isContactFriend = input.friend_type.is_addrlist!!
                    it.isFacebookFriend = input.friend_type.is_facebook!!
                    it.isZaloFriend = input.friend_type.is_zalo!!
                    it.isAppFriend = input.bHagoFriend?.let { it1 -> (it1 == 1L) } ?: false
                }
            }

            // Only reached when the branches above did not match. It covers users with a gid but
            // no plugin, and the gid itself becomes the description.
            input.party_status.plugin.isNullOrBlank() && input.party_status.gid.isNotNullOrEmpty() -> {
                BaseFriendItemData.NotFollowing().also {
                    it.uid = input.uid!!
                    it.avatar = input.avatar ?: ""
                    it.nick = input.nick ?: ""
                    it.desc = input.party_status.gid!!
                    it.isContactFriend = input.friend_type.is_addrlist!!
                    it.isFacebookFriend = input.friend_type.is_facebook!!
                    it.isZaloFriend = input.friend_type.is_zalo!!
                    it.isAppFriend = input.bHagoFriend?.let { it1 -> (it1 == 1L) } ?: false
                }
            }

            else -> {
                SelectableItemData.NotFollowing().also {
                    it.uid = input.uid!!
                    it.avatar = input.avatar ?: ""
                    it.nick = input.nick ?: ""
                    it.desc = buildSourceText(input)
                    it.online = input.party_status.online ?: false
                    it.isContactFriend = input.friend_type.is_addrlist!!
                    it.isFacebookFriend = input.friend_type.is_facebook!!
                    it.isZaloFriend = input.friend_type.is_zalo!!
                    it.isAppFriend = input.bHagoFriend?.let { it1 -> (it1 == 1L) } ?: false
                }
            }
        }
    }

    /**
     * Checks sources in fixed priority: contacts, then Facebook, then Zalo, and otherwise the
     * generic app text. A user who is both a contact and a Facebook friend gets the contacts text
     * with addr_nick. A null nickname is formatted as an empty string.
     */
    private fun buildSourceText(info: UserInfo): String {
        return if (info.friend_type.is_addrlist!!) {
            ResourceUtils.getString(
                R.string.tips_find_friend_contacts_friend, info.friend_type.addr_nick ?: ""
            )
        } else if (info.friend_type.is_facebook!!) {
            ResourceUtils.getString(
                R.string.tips_find_friend_fb_friend, info.friend_type.facebook_nick ?: ""
            )
        } else if (info.friend_type.is_zalo!!) {
            ResourceUtils.getString(
                R.string.tips_find_friend_zalo_friend, info.friend_type.zalo_nick ?: ""
            )
        } else {
            ResourceUtils.getString(R.string.tips_find_friend_hago_friend)
        }
    }
}
