/*
 * Handles two synchronous messages. Opening play-with-friends chooses the V2 or V1 strategy from
 * an AB test the first time, then reuses that strategy. A nickname search reads its paging and
 * text from the message bundle and its callback from obj, then queries ImRepository. The
 * repository result is adapted into a BaseResponseBean of ISearchFriendList. Every message still
 * returns the superclass result.
 */
package com.yy.im.findfriend

import android.os.Message
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.core.DefaultController
import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.INetRespCallback
import com.yy.framework.core.Environment
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.im.ImRepository
import com.yy.hiyo.im.base.ISearchFriendList
import com.yy.im.findfriend.v1.FindFriendControllerV1
import com.yy.im.findfriend.v2.FindFriendControllerV2
import com.yy.im.model.netmodel.SearchFriendsData
import okhttp3.Call

class FindFriendController(env: Environment) : DefaultController(env) {
    private var currentStrategy: FindFriendStrategy? = null
    override fun handleMessageSync(msg: Message?): Any? {
        when (msg?.what) {
            ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS -> {
                // The strategy is chosen only once per controller, so a later AB change does not
                // switch it.
                if (currentStrategy == null) {
                    currentStrategy = if (NewABDefine.BBS_PLAY_WITH_FRIENDS.test == NAB.B) {
                        FindFriendControllerV2(environment)
                    } else {
                        FindFriendControllerV1(environment)
                    }
                }
                currentStrategy?.open()
            }
            ImBaseMsgDef.SEARCH_FRIEND_WITH_SEARCH_TEXT -> {
                val bundle = msg.data
                // Both a bundle and a callback are required; otherwise the search is silently
                // skipped. Missing keys default to index 0, plimit 10 and empty content.
                if (bundle != null && msg.obj is ICommonCallback<*>) {
                    // The generic type is not checked at runtime; a callback expecting another
                    // payload type fails only when it is called.
                    val cb =
                        msg.obj as ICommonCallback<BaseResponseBean<ISearchFriendList>>
                    val index = bundle.getInt("index", 0)
                    val plimit = bundle.getInt("plimit", 10)
                    val content = bundle.getString("content", "")
                    searchFriendsByNick(content, index, plimit, cb)
                }
            }
        }
        return super.handleMessageSync(msg)
    }

    private fun searchFriendsByNick(
        content: String,
        index: Int,
        plimit: Int,
        cb: ICommonCallback<BaseResponseBean<ISearchFriendList>>?
    ) {
        ImRepository.searchFriendsWithNick(
            content,
            index,
            plimit,
            object : INetRespCallback<SearchFriendsData> {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // Reports code -1, with an empty message when the exception or its message is
                    // null.
                    cb?.onFail(-1, (if (e == null || e.message == null) "" else e.message)!!)
                }

                override fun onResponse(
                    response: String?,
                    res: BaseResponseBean<SearchFriendsData>?,
                    id: Int
                ) {
                    val friends = res?.data?.friends
                    // On success the friends list, which may be null, is wrapped, and the server's
                    // code and message are copied. On failure the response code is used, or -1,
                    // and the message, or an empty string.
                    if (res != null && res.isSuccess()) {
                        val bean: BaseResponseBean<ISearchFriendList> =
                            BaseResponseBean.buildSuccessResp(
                                SearchFriendList(friends)
                            )
                        bean.code = res.code
                        bean.message = res.message
                        cb?.onSuccess(bean)
                    } else {
                        cb?.onFail(
                            res?.code ?: -1, (if (res == null || res.message == null) ""
                            else res.message)!!
                        )
                    }
                }
            })
    }
}
