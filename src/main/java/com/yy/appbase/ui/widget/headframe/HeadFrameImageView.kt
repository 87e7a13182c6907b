/*
 * A frame holding two views that fill it: the round avatar, then the frame image drawn over it
 * because it is added second. Callers load the avatar into circleImageView themselves.
 * setHeadFrame loads only the overlay.
 */
package com.yy.appbase.ui.widget.headframe

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView

/** A round avatar with a decorative frame image laid over it. */
class HeadFrameImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val circleImageView = CircleImageView(context)
    private val frameView = RecycleImageView(context)

    init {
        addView(circleImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(frameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setHeadFrame(url: String) {
        ImageLoader.loadImage(frameView, url)
    }
}
