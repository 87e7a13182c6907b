/*
 * Builds and sends analytics events through HiidoStatis, one method per tracked action. Each
 * method obtains a fresh HiidoEvent, sets a fixed event id and a function_id naming the action,
 * adds any parameters, and reports the event at once. No state is kept between calls, so the
 * methods may be called in any order. Booleans become the strings "1" or "2", but the mapping
 * differs between methods, and a few methods derive fields such as a grid row and column.
 */
package com.yy.im.findfriend.v2

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * statistics
 *
 */

object FindFriendStatistics {

    /**
     * Sends only the shared event id and function_id, without the if_authorized field that the
     * other find_* reports add.
     */
    fun reportAuthorizedPlayWithFriendsShow() {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","authorized_play_with_friends_show")
        )
    }

    /**
     * if_authorized is "2" when authorized is true and "1" otherwise; the other find_* show and
     * click reports use the same encoding.
     */
    fun reportFindContactsShow(authorized: Boolean) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","find_contacts_show")
                .put("if_authorized", if (authorized) 2.toString() else 1.toString())
        )
    }

    /**
     * The contacts, Facebook and Zalo show and click reports differ only in their function_id.
     */
    fun reportFindFacebookShow(authorized: Boolean) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","find_facebook_show")
                .put("if_authorized", if (authorized) 2.toString() else 1.toString())
        )
    }

    fun reportFindZaloShow(authorized: Boolean) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","find_zalo_show")
                .put("if_authorized", if (authorized) 2.toString() else 1.toString())
        )
    }

    fun reportFindContactsClick(authorized: Boolean) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","find_contacts_click")
                .put("if_authorized", if (authorized) 2.toString() else 1.toString())
        )
    }

    fun reportFindFacebookClick(authorized: Boolean) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","find_facebook_click")
                .put("if_authorized", if (authorized) 2.toString() else 1.toString())
        )
    }

    fun reportFindZaloClick(authorized: Boolean) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","find_zalo_click")
                .put("if_authorized", if (authorized) 2.toString() else 1.toString())
        )
    }

    fun reportInviteButtonClick() {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id", "invite_button_click")
        )
    }

    fun reportFriendsListShow(){
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","friends_list_show")
        )
    }

    /**
     * Each uid_type_* flag uses the opposite encoding from if_authorized: "1" when true, "2" when
     * false. numId and userStatus are sent unchanged as decimal strings.
     */
    fun reportFriendsUserShow(numId: Int, reUid: Long, uidTypeHago:Boolean, uidTypeContacts:Boolean,
                              uidTypeFb:Boolean, uidTypeZalo:Boolean, uidTypeFollow:Boolean, userStatus:Int) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","friends_user_show")
                .put("num_id", numId.toString())
                .put("re_uid", reUid.toString())
                .put("uid_type_hago", if (uidTypeHago) 1.toString() else 2.toString())
                .put("uid_type_contacts", if (uidTypeContacts) 1.toString() else 2.toString())
                .put("uid_type_fb", if (uidTypeFb) 1.toString() else 2.toString())
                .put("uid_type_zalo", if (uidTypeZalo) 1.toString() else 2.toString())
                .put("uid_type_follow", if (uidTypeFollow) 1.toString() else 2.toString())
                .put("user_status", userStatus.toString())
        )
    }

    /**
     * Uses a different event id from the find-friend events and a fixed follow_enter_type of "22";
     * only the followed uid varies.
     */
    fun reportFollowClick(uid: Long) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20028823")
                .put("function_id","follow_click")
                .put("follow_uid", uid.toString())
                .put("follow_enter_type", "22")
        )
    }

    /**
     * Online and game status follow the uid_type_* encoding: true sends "1", false sends "2".
     */
    fun reportPlayButtonClick(uid: Long, onlineStt:Boolean, gameStt:Boolean){
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id", "play_button_click")
                .put("re_uid", uid.toString())
                .put("user_status_online", if (onlineStt) 1.toString() else 2.toString())
                .put("user_status_game", if (gameStt) 1.toString() else 2.toString())
        )
    }

    fun reportEnterButtonClick(uid: Long){
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id", "enter_button_click")
                .put("re_uid", uid.toString())
        )
    }

    fun reportGameContentClick(gid:String, position: Int) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id","game_content_click")
                .put("gid", gid)
                .put("row_id", (position / 4 + 1).toString())
                .put("line_id",(position %4 + 1).toString())
                .put("if_download", 1.toString())
        )
    }

    /**
     * The tab index is sent as its decimal string with no range check.
     */
    fun reportGameTabClick(tab:Int) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id","game_tab_click")
                .put("game_tab", tab.toString())
        )
    }

    fun reportGameContentShow(source: Int, gids:String){
        val event = HiidoEvent.obtain().eventId("20023799")
            .put("function_id","game_content_show")
            .put("gid", gids)
        // Only source 2 produces a referer; any other source leaves referer blank, so the key is
        // left out of the event rather than sent empty.
        var referer: String  = ""
        if (source == 2){
            referer = "playwithfriends"
        }
        if (referer.isNotBlank()){
            event.put("referer", referer)
        }
        HiidoStatis.reportEvent(
            event
        )
    }

    /**
     * Like the invite and list-show reports, the share-link pair sends only the shared event id
     * and a function_id.
     */
    fun reportShareLinkShow(){
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","share_link_show")
        )
    }

    fun reportShareLinkClick(){
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","share_link_click")
        )
    }

    /**
     * Unlike the other find-friend events, this one adds a fixed page_id.
     */
    fun reportOnlineFriendsClick() {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20025223")
                .put("function_id","online_friends_click")
                .put("page_id", "find_friends")
        )
    }
}
