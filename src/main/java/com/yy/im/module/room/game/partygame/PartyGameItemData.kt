/*
 * Holds one party game's id, cover and name for a grid cell.
 */
package com.yy.im.module.room.game.partygame

data class PartyGameItemData(
        val gid: String,
        val cover: String,
        val name: String
) {
    override fun toString(): String {
        return "ImPartyGameItemData(gid=$gid, cover=$cover, name=$name)"
    }
}
