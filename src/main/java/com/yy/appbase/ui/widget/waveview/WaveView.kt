/*
 * Draws growing, fading rings. start runs newWave, which records a start time and posts itself
 * again every duration/3 until stop removes it. onDraw drops waves as old as duration and draws
 * the rest with radius and alpha taken from their interpolated age. It keeps asking for frames
 * while any wave remains, which is how waves already out finish after stop.
 */
package com.yy.appbase.ui.widget.waveview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * Circles that grow from initialRadius to the edge of the view and fade out, one every third of
 * duration while running. After stop the circles already out finish growing.
 */
class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val waveStarts = mutableListOf<Long>()
    private var running = false

    var duration = 2000L
    var initialRadius = 0f
    var interpolator: Interpolator = LinearInterpolator()
    var color = Color.WHITE
    var style: Paint.Style
        get() = paint.style
        set(value) {
            paint.style = value
        }

    private val newWave = object : Runnable {
        override fun run() {
            waveStarts += SystemClock.uptimeMillis()
            invalidate()
            // duration is read on each post, so changing it alters the spacing of later waves.
            postDelayed(this, duration / 3)
        }
    }

    fun start() {
        // Prevents a second start from launching a second newWave chain.
        if (!running) {
            running = true
            newWave.run()
        }
    }

    fun stop() {
        running = false
        removeCallbacks(newWave)
    }

    override fun onDraw(canvas: Canvas) {
        val now = SystemClock.uptimeMillis()
        val maxRadius = minOf(width, height) / 2f
        // Example: with duration 2000 and a linear interpolator, a wave 1000 ms old has f 0.5. It
        // is drawn halfway from initialRadius to maxRadius, at half the colour's alpha.
        waveStarts.removeAll { now - it >= duration }
        for (start in waveStarts) {
            val f = interpolator.getInterpolation((now - start).toFloat() / duration)
            paint.color = color
            paint.alpha = (Color.alpha(color) * (1 - f)).toInt()
            canvas.drawCircle(width / 2f, height / 2f, initialRadius + (maxRadius - initialRadius) * f, paint)
        }
        if (waveStarts.isNotEmpty()) {
            postInvalidateOnAnimation()
        }
    }
}
