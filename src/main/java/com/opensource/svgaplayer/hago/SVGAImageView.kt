/*
 * Loops a pulse on the image until stopped: a ValueAnimator runs from 0 to 1 every 1200 ms,
 * growing the view and fading it out. Stopping, including when the view is detached, restores the
 * normal scale and full opacity.
 */
package com.opensource.svgaplayer.hago

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/** An image view that plays its animation: the image swells and fades in a loop until stopped. */
open class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    private var animator: ValueAnimator? = null

    val isAnimating: Boolean
        get() = animator != null

    fun startAnimation() {
        // Cancels any loop already running first, so two animators never drive the view at once.
        stopAnimation()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1200
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val f = it.animatedValue as Float
                scaleX = 1 + f * 0.3f
                scaleY = scaleX
                // At f = 0.5 the view is 1.15 times its size and its alpha is (0.5 × 255).toInt()
                // = 127.
                imageAlpha = ((1 - f) * 255).toInt()
            }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
        scaleX = 1f
        scaleY = 1f
        imageAlpha = 255
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }
}
