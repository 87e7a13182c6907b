package com.yy.hiyo.channel.base.service

import com.yy.hiyo.channel.base.bean.plugins.ChannelPluginData

/** The plugin (the game or show) a channel runs. */
interface IPluginService {
    fun getCurPluginData(): ChannelPluginData?
}
