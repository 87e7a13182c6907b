/*
 * Shows a list of friend-finding rows in a window. The constructor inflates the layout, binds the
 * views, makes the title bar's back button exit through the callbacks, registers a binder for each
 * item class and attaches the adapter. The adapter is built over the items list, so every change
 * edits that list and then calls notify. A caller may show loading first with showLoadingIfEmpty,
 * fill the list with setItems, which clears the loading state, and grow it with appendItems.
 */
package com.yy.im.findfriend.v2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.yy.appbase.ui.widget.bar.SimpleTitleBar
import com.yy.appbase.ui.widget.status.CommonStatusLayout
import com.yy.base.memoryrecycle.views.YYRecyclerView
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.im.R
import com.yy.im.findfriend.v2.data.BaseFriendItemData
import com.yy.im.findfriend.v2.data.ContactPersonItemData
import com.yy.im.findfriend.v2.data.EmptyGuideItemData
import com.yy.im.findfriend.v2.data.EmptyItemData
import com.yy.im.findfriend.v2.data.EmptyRecommendItemData
import com.yy.im.findfriend.v2.data.FriendItemData
import com.yy.im.findfriend.v2.data.GuideAuthorizeItemData
import com.yy.im.findfriend.v2.data.NoHagoFriendItemData
import com.yy.im.findfriend.v2.data.RecommendFriendItemData
import com.yy.im.findfriend.v2.data.SelectableItemData
import com.yy.im.findfriend.v2.data.ShareChannelItemData
import com.yy.im.findfriend.v2.data.ShareLinkItemData
import com.yy.im.findfriend.v2.data.SlidableAuthItemData
import com.yy.im.findfriend.v2.data.TitleItemData
import com.yy.im.findfriend.v2.ui.SearchFriendViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.ChannelFriendViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.ContactPersonViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.DividerViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.FollowingGameViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.FollowingUserViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.FriendAuthViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.FriendFollowViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.FriendTitleViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.GuideAuthorizeViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.NoFriendViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.NoHagoFriendViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.RecommendFriendViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.ShareChannelViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.ShareLinkViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.UnfollowGameViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.UnfollowUserViewHolder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The window is built from an activity and callbacks instead of the standard view constructors, so
 * the lint check for those constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class FindFriendsWindow(
    private val activity: FragmentActivity,
    val callbacks: UICallBacks
) : DefaultWindow(activity, callbacks, "FindFriendsWindowV2") {

    /**
     * These three are set by bindViews during init, and reading any of them earlier throws, so
     * initView must keep bindViews first.
     */
    private lateinit var titleBar: SimpleTitleBar
    private lateinit var statusLayout: CommonStatusLayout
    private lateinit var listView: YYRecyclerView

    /**
     * This list belongs to the window and is shared with the adapter. It is never replaced, and
     * setItems and appendItems change it in place.
     */
    private val items = mutableListOf<ListItemData>()
    /**
     * The adapter is created lazily without locking, which assumes the first access comes from one
     * thread; here that is registerItemBinders during init.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { MultiTypeAdapter(items) }

    init {
        initView()
    }

    private fun initView() {
        // Attaching to baseLayer at once makes the inflated children findable by the findViewById
        // calls in bindViews.
        LayoutInflater.from(context).inflate(R.layout.layout_find_friends_window_v2, baseLayer, true)

        bindViews()
        initTitleBar()
        registerItemBinders()
        setupRecyclerView()
    }

    private fun bindViews() {
        titleBar = findViewById(R.id.title_bar)
        statusLayout = findViewById(R.id.status_layout)
        listView = findViewById(R.id.list_view)
    }

    private fun initTitleBar() {
        titleBar.setNavOnClickListener { callbacks.onWindowExitEvent(true) }
    }

    /**
     * Every item class placed in items needs a binder here. The Following and NotFollowing of one
     * sealed type are separate classes with different view holders.
     */
    private fun registerItemBinders() {
        adapter.run {
            register(GuideAuthorizeItemData::class.java, GuideAuthorizeViewHolder.createBinder(activity))
            register(NoHagoFriendItemData::class.java, NoHagoFriendViewHolder.createBinder(activity))
            register(EmptyGuideItemData::class.java, NoFriendViewHolder.createBinder())
            register(SlidableAuthItemData::class.java, FriendAuthViewHolder.Factory.create(activity))
            register(EmptyRecommendItemData::class.java, SearchFriendViewHolder.createBinder())
            register(ShareLinkItemData::class.java, ShareLinkViewHolder.createBinder())
            register(ShareChannelItemData::class.java, ShareChannelViewHolder.createBinder())
            register(EmptyItemData::class.java, DividerViewHolder.Factory.createBinder())
            register(TitleItemData::class.java, FriendTitleViewHolder.Factory.create())
            register(ContactPersonItemData::class.java, ContactPersonViewHolder.Factory.createBinder())
            register(SelectableItemData.Following::class.java, FollowingUserViewHolder.Factory.createBinder())
            register(SelectableItemData.NotFollowing::class.java, UnfollowUserViewHolder.factory)
            register(FriendItemData.Following::class.java, ChannelFriendViewHolder.Factory.createBinder())
            register(FriendItemData.NotFollowing::class.java, FriendFollowViewHolder.Factory.create())
            register(RecommendFriendItemData::class.java, RecommendFriendViewHolder.createBinder())
            register(BaseFriendItemData.Following::class.java, FollowingGameViewHolder.Factory.createBinder())
            register(BaseFriendItemData.NotFollowing::class.java, UnfollowGameViewHolder.factory)
        }
    }

    private fun setupRecyclerView() {
        // The adapter is attached after the binders are registered, so every item class is known
        // before the list is laid out.
        listView.adapter = adapter
    }

    fun showLoadingIfEmpty() {
        // Loading shows only while the list is empty and is not shown again while it is already
        // showing, so existing rows stay visible.
        if (!statusLayout.isShowLoading && items.isEmpty()) {
            statusLayout.showLoading()
        }
    }

    fun setItems(itemList: List<ListItemData>) {
        // The status layout is hidden only when it is loading, which leaves any other status view
        // as it is. An empty itemList clears the list without showing any status.
        if (statusLayout.isShowLoading) statusLayout.hideAllStatus()
        this.items.clear()
        this.items += itemList
        // The whole list has changed, so a full refresh is used instead of a range notify.
        adapter.notifyDataSetChanged()
    }

    fun appendItems(appendList: List<ListItemData>) {
        // The size is read before adding, so it gives the first new position: with 5 rows and 3
        // appended, rows 5 through 7 are reported as inserted. Appending does not hide a loading
        // status.
        val curSize = this.items.size
        val addSize = appendList.size
        this.items += appendList
        adapter.notifyItemRangeInserted(curSize, addSize)
    }
}
