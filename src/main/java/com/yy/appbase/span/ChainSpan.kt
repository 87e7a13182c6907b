/*
 * Builds styled text by appending pieces to one SpannableStringBuilder: each append adds its text
 * and attaches its spans to just that new range. build hands the builder to the onFinish callback,
 * if one is set, and returns it. An icon is drawn by IconSpan over a single space character.
 */
package com.yy.appbase.span

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.ResourceUtils

/** Builds a text piece by piece: icons and styled strings, handed to onFinish on build. */
class ChainSpan private constructor() {
    private val builder = SpannableStringBuilder()
    private var finish: ((CharSequence?) -> Unit)? = null

    fun append(@DrawableRes icon: Int, size: Size, margin: MarginInfo): ChainSpan = apply {
        val drawable = RuntimeContext.sApplicationContext.getDrawable(icon)!!
        drawable.setBounds(0, 0, size.width, size.height)
        // The icon takes the place of one space. IconSpan reports a width larger by margin.right,
        // so the following text starts that many pixels after the icon.
        span(" ", IconSpan(drawable, margin.right))
    }

    fun append(@StringRes text: Int, style: TextSpan): ChainSpan = append(ResourceUtils.getString(text), style)

    fun append(text: String, style: TextSpan): ChainSpan = apply {
        // AbsoluteSizeSpan with dip set to true reads style.size as dp, so the default 14 gives
        // 14dp text.
        span(text, ForegroundColorSpan(style.color), AbsoluteSizeSpan(style.size, true))
    }

    fun onFinish(callback: (CharSequence?) -> Unit): ChainSpan = apply { finish = callback }

    /**
     * Returns the same builder each time, so pieces appended later also appear in results returned
     * earlier.
     */
    fun build(): CharSequence = builder.also { finish?.invoke(it) }

    private fun span(text: String, vararg spans: Any) {
        val start = builder.length
        builder.append(text)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps these spans from stretching over text appended after
        // them.
        spans.forEach { builder.setSpan(it, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    private class IconSpan(drawable: Drawable, private val marginRight: Int) : ImageSpan(drawable, ALIGN_BOTTOM) {
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            super.getSize(paint, text, start, end, fm) + marginRight
    }

    companion object {
        @JvmStatic
        fun of() = ChainSpan()
    }
}
