package com.yy.appbase.web

import android.content.Context
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.core.DefaultController
import com.yy.appbase.service.IWebService
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks

/** Opens each page in a window of its own, pushed on the window stack; back closes it. */
class WebService(env: Environment) : DefaultController(env), IWebService {
    override fun loadUrl(url: String?, title: String?) {
        mWindowMgr.pushWindow(WebWindow(mContext, this, url.orEmpty(), title), true)
    }
}

/** A web page under its title (none when empty). */
class WebWindow(context: Context, callBacks: UICallBacks, url: String, title: String?) :
    DefaultWindow(context, callBacks, "WebWindow") {
    val webView = WebView(context)

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        if (!title.isNullOrEmpty()) {
            content.addView(TextView(context).apply { text = title; textSize = 17f; setPadding(24, 24, 24, 24) })
        }
        content.addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        baseLayer.addView(content)
        webView.loadUrl(url)
    }
}
