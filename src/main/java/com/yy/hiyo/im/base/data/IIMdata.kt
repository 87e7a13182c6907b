package com.yy.hiyo.im.base.data

/** An item of a chat's message list. */
interface IIMdata
