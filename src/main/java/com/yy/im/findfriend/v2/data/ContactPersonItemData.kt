/*
 * Row data for one contact: an avatar background drawable, a phone number and a nickname.
 */
package com.yy.im.findfriend.v2.data

import androidx.annotation.DrawableRes
import com.yy.hiyo.bbs.base.bean.ListItemData

data class ContactPersonItemData(
    @DrawableRes
    val avatarBackground: Int,
    val phoneNumber: String,
    val nickName: String
) : ListItemData
