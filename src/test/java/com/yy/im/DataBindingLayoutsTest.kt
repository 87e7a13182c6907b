/*
 * Inflates each listed layout through DataBindingUtil and checks that it yields exactly its
 * expected binding class. It then sets one variable, flushes the bindings, and searches the view
 * tree for the value. A final part covers several cases: a property change on a bound ChatSession
 * reaching its row, a layout with no binding, a view tag naming another layout, and the reverse
 * BR-name lookup.
 */
package com.yy.im

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.yy.im.databinding.*
import com.yy.im.model.ChatSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBindingLayoutsTest {
    /**
     * Only its identity is compared, through `===` in shows; it never creates holders and reports
     * zero items.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = throw UnsupportedOperationException()
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        override fun getItemCount() = 0
    }
    /**
     * Rows bound to this session are matched by its lastMessage text, "hello".
     */
    private val session = ChatSession().apply { lastMessage = "hello" }

    /** Layout, its binding, and one variable with a value that must reach a view. */
    private val table = listOf(
        Triple(R.layout.im_add_friends_entrance, ImAddFriendsEntranceBinding::class.java, BR.unreadText to "5"),
        Triple(R.layout.im_add_friends_header, ImAddFriendsHeaderBinding::class.java, BR.title to "Add"),
        Triple(R.layout.im_bind_fb_header, ImBindFbHeaderBinding::class.java, BR.tips to "Bind"),
        Triple(R.layout.im_channel_entrace_session_item, ImChannelEntraceSessionItemBinding::class.java, BR.lastMessage to "Hi"),
        Triple(R.layout.im_channel_entrace_session_item_new, ImChannelEntraceSessionItemNewBinding::class.java, BR.subTitle to "Sub"),
        Triple(R.layout.im_connect_contact_quiz_enter, ImConnectContactQuizEnterBinding::class.java, BR.txt to "Quiz"),
        Triple(R.layout.im_contact_footer, ImContactFooterBinding::class.java, BR.tips to "End"),
        Triple(R.layout.im_contact_time_division, ImContactTimeDivisionBinding::class.java, BR.timeStr to "Today"),
        Triple(R.layout.im_contact_title_item, ImContactTitleItemBinding::class.java, BR.title to "Contacts"),
        Triple(R.layout.im_contact_user_item, ImContactUserItemBinding::class.java, BR.contactNick to "Annie"),
        Triple(R.layout.im_create_channel_entrance, ImCreateChannelEntranceBinding::class.java, BR.title to "Create"),
        Triple(R.layout.im_fb_tips_component, ImFbTipsComponentBinding::class.java, BR.tips2Text to "Tips"),
        Triple(R.layout.im_friend_item, ImFriendItemBinding::class.java, BR.nick to "Ann"),
        Triple(R.layout.im_friend_list_component, ImFriendListComponentBinding::class.java, BR.adapter to adapter),
        Triple(R.layout.im_friend_list_page, ImFriendListPageBinding::class.java, BR.title to "Friends"),
        Triple(R.layout.im_item_suggest_friend, ImItemSuggestFriendBinding::class.java, BR.from to "Facebook"),
        Triple(R.layout.im_search_friend_page, ImSearchFriendPageBinding::class.java, BR.adapter to adapter),
        Triple(R.layout.im_search_friend_title_item, ImSearchFriendTitleItemBinding::class.java, BR.title to "Found"),
        Triple(R.layout.im_session_ad_item, ImSessionAdItemBinding::class.java, BR.title to "Ad"),
        Triple(R.layout.im_session_item, ImSessionItemBinding::class.java, BR.dataNew to session),
        Triple(R.layout.im_session_item_stranger, ImSessionItemStrangerBinding::class.java, BR.unReadCounts to 7),
        Triple(R.layout.im_session_list, ImSessionListBinding::class.java, BR.adapter to adapter),
        Triple(R.layout.im_session_new_strange, ChatSessionItemBindingImpl::class.java, BR.data to session),
        Triple(R.layout.im_session_wemeet_item, ImSessionWemeetItemBinding::class.java, BR.title to "Meet"),
        Triple(R.layout.im_sf_tips_component, ImSfTipsComponentBinding::class.java, BR.tips1Text to "Title")
    )

    /**
     * RecyclerView must come before ViewGroup because it is one. A TextView matches on equal text,
     * taking lastMessage for a ChatSession and toString otherwise, so the Int 7 matches "7". Other
     * views are false, and a ViewGroup matches when any descendant does.
     */
    private fun shows(view: View, value: Any): Boolean = when (view) {
        is RecyclerView -> view.adapter === value
        is TextView -> view.text.toString() == (if (value is ChatSession) value.lastMessage else value.toString())
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), value) }
        else -> false
    }

    @Test
    fun everyLayoutInflatesToItsBindingWhoseVariablesReachItsViews() {
        val inflater = LayoutInflater.from(Robolectric.buildActivity(Activity::class.java).setup().get())
        for ((layout, type, variable) in table) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
            // The class must be equal, not just a subtype. im_session_new_strange is expected to
            // give ChatSessionItemBindingImpl directly.
            assertEquals(type, binding.javaClass)
            // setVariable returns true only when the binding declares that BR id.
            assertTrue(binding.setVariable(variable.first, variable.second))
            // Binding values are applied lazily, so without this flush the views still hold their
            // inflated text.
            binding.executePendingBindings()
            // The binding's class name labels the failure, so the assertion message shows which
            // layout broke.
            assertTrue(type.simpleName, shows(binding.root, variable.second))
        }
        // a bound session's change reaches its row
        val row = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.im_session_new_strange, null, false)
        // The property is changed after the variable is set. The row shows "3.0km" only if the
        // binding observes the session's changes.
        row.setVariable(BR.data, session)
        session.distance = "3.0km"
        row.executePendingBindings()
        assertTrue(shows(row.root, "3.0km"))

        // A layout that the binding mapper does not know inflates to null rather than to a
        // binding.
        assertNull(DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.im_stranger_session_window, null, false))
        val wrongTag = TextView(inflater.context).apply { tag = "layout/im_contact_footer_0" }
        // The tag names im_contact_footer while the layout id is im_friend_item, and the mapper
        // rejects that mismatch.
        assertThrows(IllegalArgumentException::class.java) { DataBinderMapperImpl().getDataBinder(null, wrongTag, R.layout.im_friend_item) }
        assertEquals("distance", DataBindingUtil.convertBrIdToString(BR.distance))
    }
}
