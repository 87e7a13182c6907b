package com.yy.appbase.extlayer

import android.view.View
import com.yy.appbase.service.IService

/** The layer over the activity's windows where notices float. */
interface IExtViewService : IService {
    fun addNoticeContentView(view: IHagoFloatView)

    fun removeNoticeContentView(view: View)
}
