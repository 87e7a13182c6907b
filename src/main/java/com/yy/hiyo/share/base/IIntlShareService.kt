package com.yy.hiyo.share.base

import com.yy.appbase.service.IService

/** Sharing through the apps on this device. */
interface IIntlShareService : IService {
    /** The channels [page] can share through, in the order to show them. */
    fun getChannelsByPage(page: ISharePage): List<BaseShareChannel>

    /** Shows the channels of [page] in a bottom sheet; the one the user picks goes to [listener]. */
    fun showShareBottomDialog(page: ISharePage, listener: ShareItemClickListener)
}
