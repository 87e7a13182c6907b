package com.yy.appbase.deeplink.data

/** Where a deep link into the channel list leads: the top tab (a TopTab type) and who sent it. */
class DeepLinkChannelParam(val tab: Int, val from: Int)
