package com.yy.hiyo.channel.base.bean.plugins

/** The plugin a channel runs now: [pluginId] is the game id, or the mode such as "chat" or "ktv". */
class ChannelPluginData(val pluginId: String?)
