/*
 * Single-method strategy that FindFriendController chooses once, then opens.
 */
package com.yy.im.findfriend

interface FindFriendStrategy {
    fun open()
}
