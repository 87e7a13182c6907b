package com.yy.appbase.extlayer

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.framework.core.Environment

/**
 * The layer over the activity's windows: a layer laid over the window stack's container, so the notices added
 * to it show on top of every window, whichever is pushed later.
 */
class ExtViewService(private val env: Environment) : IExtViewService {
    private var layer: FrameLayout? = null

    override fun addNoticeContentView(view: IHagoFloatView) {
        val floatView = view.getFloatView()
        (floatView.parent as? ViewGroup)?.removeView(floatView)
        layer().addView(floatView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
    }

    override fun removeNoticeContentView(view: View) {
        layer?.removeView(view)
    }

    private fun layer(): FrameLayout = layer ?: FrameLayout(env.activity).also {
        env.activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layer = it
    }
}
