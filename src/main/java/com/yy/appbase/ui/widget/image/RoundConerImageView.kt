/*
 * A RoundImageView with the default corner radius and nothing added.
 */
package com.yy.appbase.ui.widget.image

import android.content.Context
import android.util.AttributeSet

class RoundConerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundImageView(context, attrs)
