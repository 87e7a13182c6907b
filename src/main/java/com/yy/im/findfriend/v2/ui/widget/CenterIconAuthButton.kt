/*
 * A horizontal, centred button that shows an icon beside a title, both set only from XML
 * attributes. The init block inflates view_center_icon_btn into itself, looks up the icon and
 * title views, then reads the CenterIconAuthButton styleable. The lookups must come before
 * applyAttributes, since it writes to those views.
 */
package com.yy.im.findfriend.v2.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R

class CenterIconAuthButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YYLinearLayout(context, attrs, defStyleAttr) {
    private val iconView: RecycleImageView
    private val titleView: YYTextView

    init {
        View.inflate(context, R.layout.view_center_icon_btn, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        iconView = findViewById(R.id.iv_icon)
        titleView = findViewById(R.id.tv_title)

        applyAttributes(attrs)
    }

    /**
     * The typed array is recycled before the values are applied, which is fine because they have
     * already been read. A missing title falls back to empty text, and a missing icon gives a null
     * drawable.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CenterIconAuthButton)
        val icon = typeArray.getDrawable(R.styleable.CenterIconAuthButton_center_auth_btn_icon)
        val title = typeArray.getString(R.styleable.CenterIconAuthButton_center_auth_btn_title) ?: ""
        typeArray.recycle()
        iconView.setImageDrawable(icon)
        titleView.text = title
    }
}
