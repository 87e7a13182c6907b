package com.yy.im.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yy.base.memoryrecycle.views.YYFrameLayout

/** A place in a page's layout that a part fills later with a view of its own. */
class PlaceHolderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : YYFrameLayout(context, attrs) {
    /** Shows [view] here, in place of what was shown. */
    fun attachView(view: View) {
        removeAllViews()
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
