/*
 * Drives ContactPagerAdapter inside a real ViewPager under Robolectric, checking which page views
 * the pager holds and the titles the adapter reports.
 */
package com.yy.hiyo.module.main.internal.modules.chat.contact

import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yy.im.TestApp
import com.yy.im.ui.window.ContactPageItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactPagerAdapterTest {
    @Test
    fun showsItsPagesWithTheirTitlesAndRedrawsReplacedPages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = ViewPager(activity)
        activity.setContentView(pager)
        val adapter = ContactPagerAdapter()
        pager.adapter = adapter
        fun page(title: String) = ContactPageItem(TextView(activity).apply { text = title }, title)
        fun shown(): List<String> {
            // Lets pending layout run, so the pager has added or removed its page views.
            TestApp.idle()
            // The texts are sorted because the pager's child order is not the page order.
            return (0 until pager.childCount).map { (pager.getChildAt(it) as TextView).text.toString() }.sorted()
        }

        adapter.setItems(listOf(page("Friends"), page("Following")))
        assertEquals(listOf("Following", "Friends"), shown())
        assertEquals(listOf("Friends", "Following"), (0 until adapter.count).map { adapter.getPageTitle(it) })

        // Replacing Friends with Fans must swap the pager's view rather than keep the old one.
        adapter.setItems(listOf(page("Fans"), page("Following")))
        assertEquals(listOf("Fans", "Following"), shown())
    }
}
