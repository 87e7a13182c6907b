/*
 * Opens the live play tab of the home service once that service is delivered, using a deep-link
 * parameter aimed at the show tab. The shared instance lets callers pass the same callback object
 * each time.
 */
package com.yy.im.pushnotify

import com.yy.appbase.common.Callback
import com.yy.appbase.deeplink.data.DeepLinkChannelParam
import com.yy.appbase.recommend.bean.TopTab
import com.yy.appbase.service.home.IHomeService
import com.yy.appbase.service.home.LiveParam
import com.yy.appbase.service.home.PlayTabType

internal class LivePlayCallback : Callback<IHomeService> {

    override fun onResponse(homeService: IHomeService) {
        playLive(homeService)
    }

    companion object {

        val instance = LivePlayCallback()
    }

    fun playLive(homeService: IHomeService) {
        val deepLinkParam = DeepLinkChannelParam(tab = TopTab.TYPE_SHOW, from = 5)
        val liveParam = LiveParam(7, deepLinkParam)
        homeService.toPlay(PlayTabType.LIVE, liveParam)
    }
}
