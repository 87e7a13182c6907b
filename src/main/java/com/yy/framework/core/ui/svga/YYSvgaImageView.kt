/*
 * Gives SVGAImageView the (Context) and (Context, AttributeSet) constructors; layout inflation
 * calls the second.
 */
package com.yy.framework.core.ui.svga

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.hago.SVGAImageView

class YYSvgaImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SVGAImageView(context, attrs)
