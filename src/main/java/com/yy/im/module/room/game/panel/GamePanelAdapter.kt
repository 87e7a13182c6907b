/*
 * Serves a fixed list of views to a ViewPager, one page per view; the page object is the view
 * itself, added to the container when the pager asks for it and removed when the pager destroys
 * it.
 */
package com.yy.im.module.room.game.panel

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** The pages of the bottom game panel, one view each. */
class GamePanelAdapter(private val views: List<View>) : PagerAdapter() {
    override fun getCount() = views.size

    /**
     * The object returned by instantiateItem is the view, so identity is the whole match.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view still attached elsewhere is removed from its parent first, since adding a view
        // that already has a parent throws.
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
