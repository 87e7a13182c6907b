package com.yy.hiyo.channel.base.service

/** A channel this user has open. */
interface IChannel {
    fun getPluginService(): IPluginService?
}
