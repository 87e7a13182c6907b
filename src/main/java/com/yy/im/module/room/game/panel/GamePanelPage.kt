/*
 * Contract for a pager page: supplies its view and receives show/hide calls.
 */
package com.yy.im.module.room.game.panel

import android.view.View

interface GamePanelPage {

    fun getView(): View

    fun onShow()

    fun onHide()
}
