/*
 * Builds a text view, puts it in the pay-level placeholder, and rewrites its text each time the
 * helper delivers recharge info, at once if the info is already loaded.
 */
package com.yy.im.recharge.paylevel

import android.content.Context
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.im.R
import com.yy.im.recharge.base.RechargeHelper
import com.yy.im.ui.widget.PlaceHolderView

/** Shows the user's pay level in its place on the recharge page. */
class PayLevelPresenter(context: Context, placeHolder: PlaceHolderView?, helper: RechargeHelper) {
    private val levelView = YYTextView(context)

    init {
        // 12dp on the sides and half that, 6dp, on top and bottom.
        val padding = ResolutionUtils.dip2Px(12)
        levelView.setPadding(padding, padding / 2, padding, padding / 2)
        levelView.setTextColor(0xFFB8860B.toInt())
        // A null placeholder leaves the view unattached, though the listener still updates it.
        placeHolder?.attachView(levelView)
        helper.addInfoListener { levelView.text = context.getString(R.string.tips_pay_level, it.level) }
    }
}
