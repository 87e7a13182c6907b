package com.yy.im.floatnotice

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.yy.appbase.floatnotice.FloatNoticeInfo
import com.yy.im.R

/** A notice floating at the top of the app: its text and a close button. It stays until closed. */
class FloatNoticeView(context: Context) : FrameLayout(context) {
    private val contentView: TextView
    private var noticeId: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_im_float_notice, this, true)
        contentView = findViewById(R.id.tv_float_notice_content)
    }

    fun setCloseListener(listener: FloatNoticeClickListener) {
        findViewById<TextView>(R.id.tv_float_notice_close).setOnClickListener { listener.onClose(this) }
    }

    fun bindNotice(info: FloatNoticeInfo) {
        noticeId = info.noticeId
        contentView.text = info.content
    }

    /** Shows the newer text of the notice on screen; another notice's info is ignored. */
    fun updateNotice(info: FloatNoticeInfo) {
        if (isSameNotice(info.noticeId)) {
            bindNotice(info)
        }
    }

    fun isSameNotice(id: String?): Boolean = noticeId == id
}
