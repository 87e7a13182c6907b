/*
 * Turns one gateway user record into one of three list row types, choosing by the party status
 * fields in a fixed order. Rows for the plugins multivideo, pickme or base use SelectableItemData,
 * and so do users whose plugin and gid both fail the checks; these rows get a description from
 * buildTip and carry the online flag. Any other plugin gives a FriendItemData row labelled with
 * that plugin, and a missing plugin with a gid gives a BaseFriendItemData row. Every branch copies
 * uid, avatar, nick and the three source flags, and sets isAppFriend only when bHagoFriend equals
 * 1.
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

/**
 * Picks the item type from the friend's party status: in a room plugin, in a game, or a plain friend.
 */
class PartyFriendItemMapper : Mapper<UserInfo, ListItemData> {
    override fun map(input: UserInfo): ListItemData {
        // Branches are tried from top to bottom, so the three named plugins are caught here before
        // the general plugin check below can claim them.
        return when {
            // these plugins are shown like a plain friend
            input.party_status.plugin == "multivideo" || input.party_status.plugin == "pickme" || input.party_status.plugin == "base" -> {
                SelectableItemData.Following().apply {
                    uid = input.uid
                    avatar = input.avatar.orEmpty()
                    nick = input.nick.orEmpty()
                    desc = buildTip(input)
                    // A missing online status counts as offline.
                    online = input.party_status.online ?: false

                    isContactFriend = input.friend_type.is_addrlist
                    isFacebookFriend = input.friend_type.is_facebook
                    isZaloFriend = input.friend_type.is_zalo

                    // isAppFriend is true only when bHagoFriend is exactly 1.
                    isAppFriend= input.bHagoFriend == 1L
                }
            }
            // Rows for other plugins use the room cid as the description, the plugin as the label
            // and cid_name as the badge; no online flag is set.
            input.party_status.plugin.isNotNullOrEmpty() -> {
                FriendItemData.Following().apply {
                    uid = input.uid
                    avatar = input.avatar.orEmpty()
                    nick = input.nick.orEmpty()
                    desc = input.party_status.cid.orEmpty()
                    label = input.party_status.plugin.orEmpty()
                    badge = input.cid_name

                    isContactFriend = input.friend_type.is_addrlist
                    isFacebookFriend = input.friend_type.is_facebook
                    isZaloFriend = input.friend_type.is_zalo

                    isAppFriend= input.bHagoFriend == 1L
                }
            }
            // Only reached when the plugin check above failed; the row uses the gid as its
            // description and, like the branch above, sets no online flag.
            input.party_status.plugin.isNullOrBlank() && input.party_status.gid.isNotNullOrEmpty() -> {
                BaseFriendItemData.Following().apply {
                    uid = input.uid
                    avatar = input.avatar?:""
                    nick = input.nick.orEmpty()
                    desc = input.party_status.gid

                    isContactFriend = input.friend_type.is_addrlist
                    isFacebookFriend = input.friend_type.is_facebook
                    isZaloFriend = input.friend_type.is_zalo

                    isAppFriend= input.bHagoFriend == 1L
                }
            }
            else -> {
                // Reached when neither plugin nor gid qualifies, and built exactly like the first
                // branch.
                SelectableItemData.Following().apply {
                    uid = input.uid
                    avatar = input.avatar.orEmpty()
                    nick = input.nick.orEmpty()
                    desc = buildTip(input)
                    online = input.party_status.online ?: false

                    isContactFriend = input.friend_type.is_addrlist
                    isFacebookFriend = input.friend_type.is_facebook
                    isZaloFriend = input.friend_type.is_zalo

                    isAppFriend= input.bHagoFriend == 1L
                }
            }
        }
    }

    /**
     * Uses the same order as FriendItemMapper: contacts, then Facebook, then Zalo, otherwise the
     * generic app-friend text. For example, a user flagged as both a contact and a Zalo friend
     * gets the contacts text with addr_nick, and a null nick is passed as an empty string.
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
                ResourceUtils.getString(
                    R.string.tips_find_friend_hago_friend)
            }
        }
    }
}
