package com.yy.hiyo.dyres.api

import com.opensource.svgaplayer.hago.SVGAImageView
import com.yy.appbase.http.HttpUtil
import com.yy.base.imageloader.ImageLoader

/** Loads resources from the dynamic resource CDN, whose address is the server's ("/dyres/<name>"). */
object DyResLoader {
    /** Shows the animation [res] in [view], playing it at once when [autoPlay]. */
    @JvmStatic
    fun loadSvga(view: SVGAImageView, res: DResource, autoPlay: Boolean) {
        ImageLoader.loadImage(view, url(res))
        if (autoPlay) {
            view.startAnimation()
        }
    }

    private fun url(res: DResource) = HttpUtil.serverAddress() + "/dyres/" + res.name
}
