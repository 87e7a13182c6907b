/*
 * Holds the party game list as an observable KVO field. The constant ties the annotation's name to
 * the list's key so observers can find it.
 */
package com.yy.im.module.room.game

import com.yy.base.event.kvo.KvoFieldAnnotation
import com.yy.base.event.kvo.KvoSource
import com.yy.base.event.kvo.list.KvoList
import com.yy.im.module.room.game.partygame.PartyGameItemData

class ImGameModuleData : KvoSource() {

    @KvoFieldAnnotation(name = kvo_partyGameList)
    val partyGameList = KvoList<PartyGameItemData>(this, kvo_partyGameList)

    companion object {
        const val kvo_partyGameList = "party_game_list"
    }
}
