/*
 * Binds a follow button to one RelationInfo through Kvo. bindFollowStatus drops any earlier
 * binding, looks up the local relation and registers onRelationChanged for its "relation" field;
 * that method redraws the button and tells the status listener. lastRelation carries the previous
 * relation between calls so the listener gets the old value, and removeBinding clears it along
 * with the info. A click reads the bound info and the path stored at binding time, then asks the
 * relation service to follow.
 */
package com.yy.hiyo.relation.base.follow.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.data.Relation
import com.yy.hiyo.relation.base.data.RelationInfo
import com.yy.im.R

/**
 * A follow button bound to the relation with one user: a plus icon and a label that follow the
 * relation. A click follows the user unless already followed or the interceptor takes it.
 */
open class FollowView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val followImg: ImageView = ImageView(context).apply { setImageResource(android.R.drawable.ic_input_add) }
    val followTv: TextView = TextView(context)
    /**
     * Null while unbound; the click handler and onRelationChanged then do nothing.
     */
    private var relationInfo: RelationInfo? = null
    /**
     * The relation shown before the latest change; reset on unbinding, so the first change after a
     * binding reports null as the old value.
     */
    private var lastRelation: Relation? = null
    private var path = 0
    private var statusListener: IFollowStatusListener? = null
    private var clickInterceptor: IFollowClickInterceptor? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(followImg, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(followTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Starts in the not-followed look until a bound relation says otherwise.
        updateFollowBtn(Relation.NONE)
        setOnClickListener {
            val info = relationInfo ?: return@setOnClickListener
            // An already followed user (FOLLOW or FRIEND) isn't followed again, and the
            // interceptor is asked only when not followed; true from it ends the click.
            if (info.isFollow || clickInterceptor?.interceptor(info) == true) {
                return@setOnClickListener
            }
            ServiceManagerProxy.getService(IRelationService::class.java)?.requestFollow(info, path)
        }
    }

    fun setFollowStatusListener(listener: IFollowStatusListener) {
        statusListener = listener
    }

    fun setClickInterceptor(interceptor: IFollowClickInterceptor) {
        clickInterceptor = interceptor
    }

    /** Shows the relation with [uid] from now on; a follow from here is made with [path]. */
    fun bindFollowStatus(uid: Long, path: Int) {
        removeBinding()
        // The path is kept before the lookup; if the service or the info is missing, the view
        // stays unbound and clicks do nothing.
        this.path = path
        val info = ServiceManagerProxy.getService(IRelationService::class.java)?.getRelationLocal(uid) ?: return
        relationInfo = info
        Kvo.addKvoBinding(info, this, "onRelationChanged")
    }

    fun removeBinding() {
        relationInfo?.let { Kvo.removeKvoBinding(it, this, "onRelationChanged") }
        relationInfo = null
        lastRelation = null
    }

    @KvoMethodAnnotation(name = "relation", sourceClass = RelationInfo::class, thread = 1)
    fun onRelationChanged(event: KvoEventIntent) {
        val info = relationInfo ?: return
        val old = lastRelation
        // Saved before notifying so the listener's old value comes from the previous call: NONE on
        // one call and then FOLLOW on the next reports FOLLOW with old NONE.
        lastRelation = info.relation
        updateFollowBtn(info.relation)
        statusListener?.updateFollowStatus(info, old)
    }

    /**
     * Open so subclasses can draw their own look; FRIEND counts as followed like FOLLOW, hiding
     * the plus icon and showing the following text.
     */
    open fun updateFollowBtn(followStatus: Relation) {
        val followed = followStatus.isFollow
        followImg.visibility = if (followed) View.GONE else View.VISIBLE
        followTv.setText(if (followed) R.string.string_following else R.string.string_follow)
    }
}
