/*
 * Runnable that saves the given game id under the last-played party game key.
 */
package com.yy.im.module.room.game

import com.yy.im.ImSettingFlag

class LastPlayedSaveTask(private val gameId: String) : Runnable {
    override fun run() {
        ImSettingFlag.instance.putString("last_played_party_game_id", gameId)
    }
}
