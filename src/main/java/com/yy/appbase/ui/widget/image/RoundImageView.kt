/*
 * Rounds corners by clipping. onDraw rebuilds a rounded-rect path from the current size and
 * cornerRadius, clips the canvas to it, draws the image inside, then restores the canvas.
 */
package com.yy.appbase.ui.widget.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.yy.appbase.extensions.dp
import com.yy.base.imageloader.view.RecycleImageView

/** An image view with rounded corners. */
open class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecycleImageView(context, attrs) {
    private val clip = Path()
    private val bounds = RectF()

    /**
     * Default 8dp corners. CircleImageView overrides this with half the shorter side.
     */
    protected open fun cornerRadius(): Float = 8.dp.toFloat()

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(bounds, cornerRadius(), cornerRadius(), Path.Direction.CW)
        // save and restore keep the clip from affecting anything drawn after the image.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
