/*
 * A ViewPager with nothing added, built from code or from layout XML.
 */
package com.yy.appbase.ui.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class YYViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
