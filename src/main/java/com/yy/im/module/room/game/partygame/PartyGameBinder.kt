/*
 * Supplies the party game list item: inflates the item layout with the parent's layout params but
 * unattached, and wraps it in a PartyGameHolder, which does all sizing, binding and click
 * handling.
 */
package com.yy.im.module.room.game.partygame

import android.view.LayoutInflater
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.im.R

class PartyGameBinder : BaseItemBinder<PartyGameItemData, PartyGameHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PartyGameHolder {
        val view = inflater.inflate(
            R.layout.item_im_party_game,
            parent,
            false
        )
        return PartyGameHolder(view)
    }
}
