package com.yy.appbase.service.home

import com.yy.appbase.deeplink.data.DeepLinkChannelParam

/** Opens the live page: from says who opened it, channelParam which tab it shows. */
class LiveParam(val from: Int, val channelParam: DeepLinkChannelParam)
