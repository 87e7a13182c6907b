/*
 * Builds the sectioned friend list for loadFriends on a background thread, using the service's
 * mappers inside with(service). The finished list goes to the main thread with no delay, wrapped
 * in a FriendListUpdater.
 */
package com.yy.im.findfriend.v2

import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.im.R
import com.yy.im.findfriend.v2.data.EmptyItemData
import com.yy.im.findfriend.v2.data.TitleItemData
import net.ihago.base.srv.apigateway.GetPlayWithFriendRes

class FriendListTask(
    internal val service: FindFriendService,
    private val response: GetPlayWithFriendRes,
    internal val callback: ((List<ListItemData>) -> Unit)?
) : Runnable {
    override fun run() {
        with(service) {
            val onlineList = onlineMapper.map(response.onlineFriends)
            val offlineList = offlineMapper.map(response.offlineFriends)
            val notRelationList = notRelationMapper.map(response.notRelationFriends)

            val friendList = mutableListOf<ListItemData>()

            // Online entries come before offline ones, and a null or empty mapped list adds
            // nothing.
            if (onlineList.isNullOrEmpty().not()) {
                friendList.addAll(onlineList)
            }
            if (offlineList.isNullOrEmpty().not()) {
                friendList.addAll(offlineList)
            }
            // The My Friends title goes in at index 0 only when at least one friend exists. For
            // example, 2 online, 3 offline and 0 not-related gives 1 title plus 5 items, which is
            // 6 entries.
            if (friendList.isNotEmpty()) {
                friendList.add(
                    0,
                    TitleItemData(
                        ResourceUtils.getString(R.string.title_find_friend_my_friends)
                    )
                )
            }

            // Non-followed users get a spacer and their own title, even when no friend section
            // comes before them.
            if (notRelationList.isNullOrEmpty().not()) {
                friendList.add(EmptyItemData())
                friendList.add(
                    TitleItemData(
                        ResourceUtils.getString(R.string.title_find_friend_not_following_friends)
                    )
                )
                friendList.addAll(notRelationList)
            }
            YYTaskExecutor.postToMainThread(FriendListUpdater(friendList, this@FriendListTask), 0)
        }
    }

}
