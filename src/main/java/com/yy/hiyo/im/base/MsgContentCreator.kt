package com.yy.hiyo.im.base

import com.yy.hiyo.game.base.bean.BasicGameInfo
import com.yy.hiyo.im.IMPostData
import org.json.JSONObject

/** Makes the content JSON of the chat messages this user sends. */
enum class MsgContentCreator {
    Instance;

    /**
     * An image message: the uploaded image's [url], the text its push shows, the emoji type (0 for a
     * photo), the post it answers and whether it was sent from the discovery page.
     */
    fun initMsgImageContent(url: String, pushStr: String, emojiType: Int, postData: IMPostData?, fromDiscoveryPage: Boolean): String =
        JSONObject()
            .put("type", "image")
            .put("url", url)
            .put("push", pushStr)
            .put("emoji_type", emojiType)
            .put("from_discovery", fromDiscoveryPage)
            .putOpt("post_id", postData?.postId)
            .toString()

    /** A text message. */
    fun initMsgTextContent(text: String): String = JSONObject().put("type", "text").put("text", text).toString()

    /** An invite to play [game]: its id, name and icon, as the invite rows read them. */
    fun initMsgGameInviteContent(game: BasicGameInfo): String =
        JSONObject().put("gameId", game.gid).put("inviteTitle", game.gname).put("inviteImage", game.iconUrl).toString()
}
