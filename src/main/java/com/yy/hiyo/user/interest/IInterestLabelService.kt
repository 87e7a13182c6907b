package com.yy.hiyo.user.interest

import com.yy.appbase.common.Callback
import com.yy.appbase.service.IService

/** The interest labels of this user. */
interface IInterestLabelService : IService {
    /** Opens the page to choose labels, from [source]; [callback] gets the labels chosen. */
    fun openChooseInterestLabel(source: Int, callback: Callback<List<String>>?)
}
