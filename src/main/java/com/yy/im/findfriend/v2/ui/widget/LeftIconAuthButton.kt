package com.yy.im.findfriend.v2.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R

/**
 * A frame-based button with an icon and a title, both set from XML attributes. The init block
 * inflates view_left_icon_auth into itself, finds the icon and title views, and only then calls
 * applyAttributes, which writes to them.
 */
class LeftIconAuthButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YYFrameLayout(context, attrs, defStyleAttr) {
    private val iconView: RecycleImageView
    private val titleView: YYTextView

    init {
        View.inflate(context, R.layout.view_left_icon_auth, this)

        iconView = findViewById(R.id.iv_icon)
        titleView = findViewById(R.id.tv_title)

        applyAttributes(attrs)
    }

    /**
     * Reads the LeftIconAuthButton styleable and recycles the array before use; an absent title
     * becomes empty text, and an absent icon a null drawable.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.LeftIconAuthButton)
        val icon = typeArray.getDrawable(R.styleable.LeftIconAuthButton_left_auth_btn_icon)
        val title = typeArray.getString(R.styleable.LeftIconAuthButton_left_auth_btn_title) ?: ""
        typeArray.recycle()
        iconView.setImageDrawable(icon)
        titleView.text = title
    }
}
