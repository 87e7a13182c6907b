/*
 * Keeps its own list of ChatMessageData behind a private adapter. reload() asks the RoomCallback
 * for the messages of topic and replaces the whole list; add() appends one and scrolls to it;
 * update() swaps a listed message found by msgId. Each row is a plain text view whose click and
 * long press go back to the callback.
 */
package com.yy.im.module.room

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.data.ImMessageDBBean
import com.yy.base.memoryrecycle.views.YYRecyclerView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.callback.RoomCallback

/**
 * The messages of one chat session ([topic]), oldest first: loaded through the room's callback, which also
 * hears clicks (open) and long presses (select, copy).
 */
@SuppressLint("ViewConstructor")
class RoomMessageList(context: Context, private val callback: RoomCallback) : YYRecyclerView(context) {
    interface RoomMessageCallback {
        fun onMessagesLoaded(messages: List<ChatMessageData>)
    }

    private val items = ArrayList<ChatMessageData>()
    var topic: String? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = MessageAdapter()
    }

    /**
     * Returns the backing list itself under a read-only type, so later changes show through it.
     */
    fun messages(): List<ChatMessageData> = items

    fun reload() {
        callback.loadMessages(topic, object : RoomMessageCallback {
            override fun onMessagesLoaded(messages: List<ChatMessageData>) {
                // Clearing before adding replaces everything, so messages of a previous topic do
                // not stay; the full notify then rebinds every row.
                items.clear()
                items.addAll(messages)
                adapter?.notifyDataSetChanged()
                // Scrolls to the last, newest message.
                scrollToPosition(items.size - 1)
            }
        })
    }

    fun add(bean: ImMessageDBBean) {
        items.add(ChatMessageData(bean))
        // Notifies only the new index: with 3 messages listed, the added one lands at index 3.
        adapter?.notifyItemInserted(items.size - 1)
        scrollToPosition(items.size - 1)
    }

    /** Shows the new state of a listed message. */
    fun update(bean: ImMessageDBBean) {
        // Matches on msgId; the first match wins, and an id not in the list changes nothing.
        val index = items.indexOfFirst { it.message.msgId == bean.msgId }
        if (index >= 0) {
            // A new wrapper replaces the old one so the row binds the new bean.
            items[index] = ChatMessageData(bean)
            adapter?.notifyItemChanged(index)
        }
    }

    /**
     * Inner, so it reads items directly; it has a single view type.
     */
    private inner class MessageAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val text = YYTextView(parent.context)
            // 12 dp on the sides and half that, 6 dp, on top and bottom.
            val padding = ResolutionUtils.dip2Px(12)
            text.setPadding(padding, padding / 2, padding, padding / 2)
            text.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // An anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return object : ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = items[position]
            val text = holder.itemView as TextView
            text.text = data.message.content
            // Own messages align to the end, others to the start.
            text.gravity = if (data.message.isSendByMe) Gravity.END else Gravity.START
            text.setOnClickListener { callback.onChatItemClicked(it, data) }
            // A long press reports the selection, then passes the text on for copying; returning
            // true consumes it so no click follows.
            text.setOnLongClickListener {
                callback.onChatItemSelected(it, data)
                callback.onTextAction(data.message.content)
                true
            }
        }
    }
}
