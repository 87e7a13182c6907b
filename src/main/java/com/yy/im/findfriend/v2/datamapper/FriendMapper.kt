/*
 * Turns a server Friend record into a contact-person row with a randomly picked oval avatar
 * background.
 */
package com.yy.im.findfriend.v2.datamapper

import com.yy.base.datamapper.Mapper
import com.yy.im.R
import com.yy.im.findfriend.v2.data.ContactPersonItemData
import net.ihago.base.srv.apigateway.Friend

class FriendMapper : Mapper<Friend, ContactPersonItemData> {
    private val avatarBackgrounds = listOf(
        R.drawable.shape_3ea7f7_oval, R.drawable.shape_3dc172_oval,
        R.drawable.shape_dc526a_oval, R.drawable.shape_f28239_oval,
        R.drawable.shape_b362e6_oval
    )

    override fun map(input: Friend): ContactPersonItemData {
        return ContactPersonItemData(
            avatarBackgrounds[(0..4).random()],
            input.phone ?: "",
            input.nick_name ?: ""
        )
    }
}
