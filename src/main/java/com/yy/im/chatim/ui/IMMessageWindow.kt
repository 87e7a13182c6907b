package com.yy.im.chatim.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.im.ImLifeEventDispatcher
import com.yy.base.memoryrecycle.views.YYRecyclerView
import com.yy.base.utils.SystemUtils
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.hiyo.im.Utils
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.SingleUserIMTitleLayout
import com.yy.im.module.room.ai.AiPresenter
import com.yy.im.module.room.game.panel.BottomGamePanel
import com.yy.im.module.room.game.panel.PanelPageItemData
import com.yy.im.module.room.game.partygame.PartyGamePage
import com.yy.im.module.room.game.pkgame.BottomGameTab
import com.yy.im.module.room.inchatroom.InChatRoomEntryHelper
import com.yy.im.module.room.lifecycle.LifecycleDispatcher
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The chat with [targetUid]: the partner's title bar, the hint of the room the partner is in, the session's
 * messages (oldest first, each as the row of its type), the text box and, under it, the game panel whose PK
 * games go to [gameClicks]. With an AI partner, the AI's presenter runs until the chat closes.
 */
@SuppressLint("ViewConstructor")
class IMMessageWindow(context: Context, callBacks: UICallBacks, imContext: IMContext, val targetUid: Long,
                      gameClicks: BottomGameTab.GameClickListener) : DefaultWindow(context, callBacks, "IMMessageWindow") {
    val sessionId: String = Utils.getSessionId(AccountUtil.getUid(), targetUid)
    private val items = ArrayList<ChatMessageData>()
    val adapter = MultiTypeAdapter(items)
    private val barLayer = FrameLayout(context)
    /** Hears when the chat comes back to the front and when it closes. */
    val lifecycle = LifecycleDispatcher()
    /** Hears the user's own sends and invites in this chat. */
    val imLifeEvents = ImLifeEventDispatcher()
    private val content: LinearLayout = inflate(context, R.layout.layout_im_message_window, null) as LinearLayout
    val titleLayout: SingleUserIMTitleLayout = content.findViewById(R.id.title_layout)
    val input: EditText = content.findViewById(R.id.et_input)
    val sendButton: View = content.findViewById(R.id.btn_send)
    val photoButton: View = content.findViewById(R.id.btn_photo)
    private val listView: YYRecyclerView = content.findViewById(R.id.message_list)
    private var hidden = false

    init {
        MessageBinderRegistry().registerBinders(imContext, adapter)
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        val pkGames = BottomGameTab(context).apply { setListener(gameClicks) }
        content.addView(BottomGamePanel(context).apply {
            setPageItems(listOf(PanelPageItemData(context.getString(R.string.title_im_game_panel_pk), pkGames),
                PanelPageItemData(context.getString(R.string.title_im_game_panel_party), PartyGamePage(context))))
        })
        InChatRoomEntryHelper(content.findViewById(R.id.in_room_holder), targetUid, lifecycle)
        if (SystemUtils.isAI(targetUid)) {
            val ai = AiPresenter().apply { bindLifeEvents(targetUid, imLifeEvents) }
            lifecycle.addListener(object : LifecycleDispatcher.LifecycleListener {
                override fun onResume() {}

                override fun onDestroy() = ai.onDestroy()
            })
        }
        baseLayer.addView(content)
        addView(barLayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onHidden() {
        super.onHidden()
        hidden = true
    }

    /** Back at the front after a window over it closed: the chat's parts hear it. */
    override fun onShown() {
        super.onShown()
        if (hidden) lifecycle.onResume()
    }

    override fun onDetached() {
        super.onDetached()
        lifecycle.onDestroy()
    }

    /** The layer over the chat where guides are shown. */
    fun getBarLayer(): ViewGroup = barLayer

    fun setMessages(messages: List<ImMessageDBBean>) {
        items.clear()
        messages.mapTo(items) { ChatMessageData(it) }
        adapter.notifyDataSetChanged()
        listView.scrollToPosition(items.size - 1)
    }

    /** Shows the new state of a listed message, or adds a new one at the end. */
    fun onMessageChanged(bean: ImMessageDBBean) {
        val index = items.indexOfFirst { it.message.msgId == bean.msgId }
        if (index >= 0) {
            items[index] = ChatMessageData(bean)
            adapter.notifyItemChanged(index)
        } else {
            items.add(ChatMessageData(bean))
            adapter.notifyItemInserted(items.size - 1)
            listView.scrollToPosition(items.size - 1)
        }
    }
}
