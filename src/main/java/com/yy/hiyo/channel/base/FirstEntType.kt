/*
 * The first level of an EntryInfo: IM or a sub-window.
 */
package com.yy.hiyo.channel.base

enum class FirstEntType { IM, SUB_WINDOW }
