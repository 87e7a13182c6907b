package com.yy.hiyo.channel.base

/** Where in the app a room was entered from, for the room's reports: first, second and third level. */
data class EntryInfo(val firstEntType: FirstEntType, val secondEntType: String, val thirdEntType: String?)
