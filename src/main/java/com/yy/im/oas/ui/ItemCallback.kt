package com.yy.im.oas.ui

/** Told when an official-account message card is tapped. */
interface ItemCallback {
    fun onItemClick(data: Any?)
}
