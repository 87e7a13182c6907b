/*
 * Keeps a horizontal row in the tab placeholder and rebuilds it each time the helper delivers
 * recharge info, with one equal-width button per product.
 */
package com.yy.im.recharge.tab

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.im.R
import com.yy.im.recharge.RechargeWindow
import com.yy.im.recharge.base.RechargeHelper
import com.yy.im.ui.widget.PlaceHolderView

/** The recharge tab: one button per diamond package; a tap buys it through the app store over [window]. */
class RechargeTabPresenter(
    private val context: Context,
    placeHolder: PlaceHolderView?,
    private val helper: RechargeHelper,
    private val window: RechargeWindow?
) {
    private val tabs = YYLinearLayout(context)

    init {
        tabs.orientation = LinearLayout.HORIZONTAL
        placeHolder?.attachView(tabs)
        helper.addInfoListener { showProducts(it.products) }
    }

    private fun showProducts(products: List<RechargeHelper.Product>) {
        // Clears the earlier buttons so a second load does not duplicate them.
        tabs.removeAllViews()
        // 6dp, used both as each button's padding and its margin.
        val margin = ResolutionUtils.dip2Px(6)
        products.forEach { product ->
            val button = YYTextView(context)
            button.text = context.getString(R.string.btn_recharge_product, product.diamonds, product.price)
            button.gravity = Gravity.CENTER
            button.setPadding(margin, margin, margin, margin)
            button.setBackgroundColor(0xFF3EA7F7.toInt())
            button.setTextColor(0xFFFFFFFF.toInt())
            // A purchase needs an Activity; when window is null or its context is not one, the tap
            // does nothing.
            button.setOnClickListener { (window?.context as? Activity)?.let { helper.purchase(it, product) } }
            // Width 0 with weight 1 splits the row evenly; three products each get a third of it,
            // less their margins.
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            params.setMargins(margin, margin, margin, margin)
            tabs.addView(button, params)
        }
    }
}
