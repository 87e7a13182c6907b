package com.yy.im.chatim.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.base.memoryrecycle.views.YYRecyclerView
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.hiyo.im.Utils
import com.yy.im.chatim.IMContext
import com.yy.im.model.ChatMessageData
import me.drakeet.multitype.MultiTypeAdapter

/** The chat with [targetUid]: the session's messages, oldest first, each as the row of its type. */
@SuppressLint("ViewConstructor")
class IMMessageWindow(context: Context, callBacks: UICallBacks, imContext: IMContext, val targetUid: Long) :
    DefaultWindow(context, callBacks, "IMMessageWindow") {
    val sessionId: String = Utils.getSessionId(AccountUtil.getUid(), targetUid)
    private val items = ArrayList<ChatMessageData>()
    val adapter = MultiTypeAdapter(items)
    private val listView = YYRecyclerView(context)
    private val barLayer = FrameLayout(context)

    init {
        MessageBinderRegistry().registerBinders(imContext, adapter)
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = adapter
        baseLayer.addView(listView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(barLayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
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
