/*
 * Pairs a tab title with the page shown under it.
 */
package com.yy.im.module.room.game.panel

data class PanelPageItemData (
        val title: String,
        val panelPage: GamePanelPage
) {
    override fun toString(): String {
        return "PageItemData(title=$title, panelPage=$panelPage)"
    }
}
