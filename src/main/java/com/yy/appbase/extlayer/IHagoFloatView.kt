package com.yy.appbase.extlayer

import android.view.View

/** A view floating over the app's windows. */
interface IHagoFloatView {
    /** The layer was put over another window. */
    fun onReAttachWindow()

    fun getFloatView(): View

    /** The layer asks the view to go away. */
    fun hideView()
}
