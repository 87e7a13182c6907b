package com.yy.hiyo.mvp.base

import android.content.Context

/** What the views and presenters of a page are built with. */
interface IMvpContext {
    fun getContext(): Context
}
