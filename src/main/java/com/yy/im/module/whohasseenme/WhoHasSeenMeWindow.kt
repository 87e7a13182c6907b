/*
 * Lists visitor records in a RecyclerView whose adapter reads the shared records list directly, so
 * each bind shows whatever the list holds at that moment. While the window is attached, it listens
 * for IM_UPDATE_WHO_HAS_SEEN_ENTRANCE_TIME and rebinds every row when it arrives. A direct call to
 * refreshData does the same. A tap on the title bar's back button goes to onBack.
 */
package com.yy.im.module.whohasseenme

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.data.AccessRecordDbBean
import com.yy.appbase.ui.widget.bar.SimpleTitleBar
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.framework.core.INotify
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.im.R
import com.yy.im.msg.ImNotificationDef

/** The visitors of the user's home page, newest first, from records (refilled in place by the controller). */
@SuppressLint("ViewConstructor")
class WhoHasSeenMeWindow(
    context: Context,
    callBacks: UICallBacks,
    private val records: List<AccessRecordDbBean>,
    onBack: () -> Unit
) : DefaultWindow(context, callBacks, "WhoHasSeenMeWindow"), INotify {
    /**
     * Declared before init because Kotlin runs initializers in order, and init hands this adapter
     * to the RecyclerView; declared after init, it would still be null there.
     */
    private val adapter = VisitorAdapter()

    init {
        // Inflates into baseLayer with attachToRoot true, so the findViewById calls below find the
        // title bar and list inside this window.
        LayoutInflater.from(context).inflate(R.layout.im_who_has_seen_me_window, baseLayer, true)
        findViewById<SimpleTitleBar>(R.id.stb).apply {
            setNavOnClickListener { onBack() }
            setLeftTitle(context.getString(R.string.title_who_has_seen_me))
        }
        findViewById<RecyclerView>(R.id.rv_visitors).apply {
            layoutManager = LinearLayoutManager(context)
            // The qualifier is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@WhoHasSeenMeWindow.adapter
        }
    }

    /**
     * The list is changed in place with no item-level information, so every row is rebound rather
     * than diffed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshData() = adapter.notifyDataSetChanged()

    override fun onAttach() {
        // Paired with the unregister in onDetached, so the window only hears the notification
        // while it is attached and is not held by the center afterwards.
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_UPDATE_WHO_HAS_SEEN_ENTRANCE_TIME, this)
    }

    override fun onDetached() {
        NotificationCenter.getGlobalInstance().unregister(ImNotificationDef.IM_UPDATE_WHO_HAS_SEEN_ENTRANCE_TIME, this)
    }

    /** The records were reloaded. */
    override fun notify(notification: Notification) = refreshData()

    private class VisitorHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: RecycleImageView = view.findViewById(R.id.iv_avatar)
        val nick: TextView = view.findViewById(R.id.tv_nick)
        val time: TextView = view.findViewById(R.id.tv_time)
    }

    private inner class VisitorAdapter : RecyclerView.Adapter<VisitorHolder>() {
        /**
         * Read live from records, so a changed size shows up on the next refresh.
         */
        override fun getItemCount() = records.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VisitorHolder(LayoutInflater.from(parent.context).inflate(R.layout.im_who_has_seen_me_item, parent, false))

        override fun onBindViewHolder(holder: VisitorHolder, position: Int) {
            val record = records[position]
            holder.nick.text = record.nick
            // Formats accessTime as epoch milliseconds relative to now, such as a span of minutes
            // or days ago.
            holder.time.text = DateUtils.getRelativeTimeSpanString(record.accessTime)
            ImageLoader.loadImage(holder.avatar, record.avatar)
        }
    }
}
