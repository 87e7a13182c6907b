/*
 * Step posts itself every STEP_MS and moves the lit dot one place, wrapping back to the first.
 * restart runs on attach and on visibility changes, and onDetachedFromWindow removes step, so the
 * cycle stops when the bar is detached.
 */
package com.yy.appbase.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A loading mark: a row of dots, one lit in turn while the bar is shown. */
class DotProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lit = 0
    private val step = object : Runnable {
        override fun run() {
            lit = (lit + 1) % DOTS
            invalidate()
            postDelayed(this, STEP_MS)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        restart()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restart()
    }

    private fun restart() {
        removeCallbacks(step)
        // Removing step first keeps a single chain running. The chain restarts only if the bar is
        // attached and shown.
        if (isAttachedToWindow && isShown) postDelayed(step, STEP_MS)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(step)
    }

    override fun onDraw(canvas: Canvas) {
        // Example: width 90 and height 20 give a gap of 30, a radius of 5, and dot centres at 15,
        // 45 and 75.
        val gap = width / DOTS.toFloat()
        val radius = minOf(gap, height.toFloat()) / 4
        for (i in 0 until DOTS) {
            paint.color = if (i == lit) LIT else UNLIT
            canvas.drawCircle(gap * (i + 0.5f), height / 2f, radius, paint)
        }
    }

    companion object {
        private const val DOTS = 3
        private const val STEP_MS = 300L
        private val LIT = Color.parseColor("#FF4A6D")
        private val UNLIT = Color.parseColor("#DDDDDD")
    }
}
