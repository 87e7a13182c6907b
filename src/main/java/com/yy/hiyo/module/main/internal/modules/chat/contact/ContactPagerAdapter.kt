/*
 * Shows a list of contact pages in a ViewPager. Each page is an item's prebuilt view, attached to
 * the pager when instantiated and removed when destroyed. setItems replaces the whole list, and
 * since getItemPosition always reports POSITION_NONE, the pager rebuilds every page after each
 * change.
 */
package com.yy.hiyo.module.main.internal.modules.chat.contact

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.im.ui.window.ContactPageItem

class ContactPagerAdapter : PagerAdapter() {
    private val items = ArrayList<ContactPageItem>()

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return obj == view
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view can have only one parent, so it is first removed from any earlier parent before
        // being added here. A failed removal is logged, and it is rethrown only on local builds.
        val view = items[position].view
        val p = view.parent
        if (p != null && p is ViewGroup) {
            try {
                p.removeView(view)
            } catch (e: Exception) {
                MLog.error("removeSelfFromParent", e)
                if (RuntimeContext.isLocalBuild())
                    throw e
            }
        }

        container.addView(view)
        return view
    }

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? {
        return items[position].title
    }

    fun setItems(data: List<ContactPageItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }
}
