/*
 * A follow button that lets the base FollowView render each relation state first, then restyles
 * its text into a centered label with a minimum width and small side margins, and hides the icon.
 */
package com.yy.im.module.room

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.DpToPxDef
import com.yy.hiyo.relation.base.data.Relation
import com.yy.hiyo.relation.base.follow.view.FollowView

/**
 * 消息 关注按钮
 */
class SimpleMessageFollowView : FollowView {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
    }

    override fun updateFollowBtn(followStatus: Relation) {
        super.updateFollowBtn(followStatus)
        followTv.minWidth = DpToPxDef.RESOLUTION_40_DP
        followTv.gravity = Gravity.CENTER
        followImg.visibility = View.GONE
        // The cast requires the text view's parent to supply margin-capable layout params.
        // Reassigning layoutParams is what makes the changed margins take effect.
        followTv.layoutParams = (followTv.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginEnd = DpToPxDef.RESOLUTION_5_DP
            marginStart = DpToPxDef.RESOLUTION_5_DP
        }
    }
}
