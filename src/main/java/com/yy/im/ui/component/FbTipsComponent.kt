package com.yy.im.ui.component

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.yy.im.BR
import com.yy.im.R
import com.yy.im.databinding.ImFbTipsComponentBinding

/**
 * Tips for a page with nothing to list: an icon, a title, a description and, if shown, the action to connect
 * Facebook, which calls [actionListener].
 */
class FbTipsComponent(context: Context, container: ViewGroup, actionListener: View.OnClickListener?) {
    private val binding: ImFbTipsComponentBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.im_fb_tips_component, container, false)
    val root: View get() = binding.root
    private val icon: ImageView = root.findViewById(R.id.iv_icon)
    private val description: View = root.findViewById(R.id.tv_tips2)
    private val action: View = root.findViewById(R.id.tv_action)

    init {
        action.setOnClickListener(actionListener)
    }

    fun setTopMargin(px: Int) = apply { (root.layoutParams as ViewGroup.MarginLayoutParams).topMargin = px }

    fun setIconRes(res: Int) = apply { icon.setImageResource(res) }

    fun setShowAction(show: Boolean) = apply { action.visibility = if (show) View.VISIBLE else View.GONE }

    /** The space between the icon and the texts. */
    fun setIconMargin(px: Int) = apply { (icon.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = px }

    /** The space between the title and the description. */
    fun setTextMargin(px: Int) = apply { (description.layoutParams as ViewGroup.MarginLayoutParams).topMargin = px }

    fun setTitle(title: String) = apply { bind(BR.tips1Text, title) }

    fun setDescription(description: String) = apply { bind(BR.tips2Text, description) }

    /** 0: the tips centred on the page; otherwise aligned to its start. */
    fun setMode(mode: Int) = apply {
        (root as LinearLayout).gravity = if (mode == 0) Gravity.CENTER_HORIZONTAL else Gravity.START
    }

    private fun bind(variable: Int, value: String) {
        binding.setVariable(variable, value)
        binding.executePendingBindings()
    }

    /** The tips follow no data, so the window's attach and detach change nothing. */
    fun onWindowAttach() = Unit

    fun onWindowDetach() = Unit
}
