/*
 * Rows are read straight from sessionsLiveData on every adapter call. sessionsObserver, active
 * between onWindowAttach and onWindowDetach, hands each new value to the presenters and redraws.
 * Each row's view type is the layout resource id from mapper, and onCreateViewHolder inflates that
 * id directly. Edit mode and the selected list are shared by the adapter and setEditMode. A delete
 * writes the live data, and the new list then comes back through the observer. Both observe calls
 * need context to be a LifecycleOwner.
 */
package com.yy.im.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.im.BR
import com.yy.im.R
import com.yy.im.databinding.ImSessionListBinding
import com.yy.im.interfaces.OnItemDataClickListener
import com.yy.im.interfaces.OnItemDataLongClickListener
import com.yy.im.model.ChatSession
import com.yy.im.session.ISessionPresenter
import com.yy.im.session.SessionMsgUIMapper
import com.yy.im.session.SessionPresenterManager

/**
 * The session list of page [page]: a row for each session of [sessionsLiveData], in the layout [mapper] gives it,
 * bound by the presenter of its class. A click opens a session, or in edit mode selects it; leaving edit mode
 * with delete removes the selected sessions from the live data.
 */
@JvmSuppressWildcards
class SessionListComponent(
    private val context: Context,
    container: ViewGroup,
    private val clickListener: OnItemDataClickListener?,
    private val sessionsLiveData: MutableLiveData<List<ChatSession>>,
    private val longClickListener: OnItemDataLongClickListener?,
    private val mapper: SessionMsgUIMapper,
    private val page: Int
) : ISessionPresenter.SessionListView {
    /**
     * Built with this component as the list view, and its presenters are initialised with the
     * mapper's environment before any update arrives.
     */
    private val presenters = SessionPresenterManager(this).apply { initPresenters(mapper.env) }
    private val binding: ImSessionListBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.im_session_list, container, false)
    private val adapter = SessionAdapter()
    private val selected = ArrayList<ChatSession>()
    private var editMode = false
    private var pageVisible: MutableLiveData<Boolean>? = null
    private val sessionsObserver = Observer<List<ChatSession>?> {
        // A null value counts as no sessions; no top list is given.
        presenters.updateSessions(it.orEmpty(), emptyList())
        adapter.notifyDataSetChanged()
    }
    /**
     * Only a change to true marks the sessions displayed; false or null does nothing.
     */
    private val visibleObserver = Observer<Boolean?> { visible ->
        if (visible == true) sessions().forEach { it.setDisplayed(true) }
    }

    val root: View get() = binding.root

    init {
        (root as RecyclerView).layoutManager = LinearLayoutManager(context)
        binding.setVariable(BR.adapter, adapter)
        binding.executePendingBindings()
    }

    private fun sessions() = sessionsLiveData.value.orEmpty()

    /** While the page is visible, its sessions count as displayed. */
    fun setPageCallback(visible: MutableLiveData<Boolean>) {
        pageVisible = visible
        // Observed under the page's lifecycle; onWindowDetach removes the observer.
        visible.observe(context as LifecycleOwner, visibleObserver)
    }

    /** The sessions selected since edit mode was last entered. */
    fun getSelectedSessions(): List<ChatSession> = selected

    fun setEditMode(edit: Boolean, delete: Boolean) {
        // Only entering edit mode clears the selection, so getSelectedSessions still returns it
        // after edit mode is left.
        if (edit) selected.clear()
        editMode = edit
        // Removes the sessions equal to selected ones; setting the value also notifies
        // sessionsObserver if it is attached.
        if (delete) sessionsLiveData.value = sessions().filter { it !in selected }
        adapter.notifyDataSetChanged()
    }

    fun onWindowAttach() = sessionsLiveData.observe(context as LifecycleOwner, sessionsObserver)

    fun onWindowDetach() {
        sessionsLiveData.removeObserver(sessionsObserver)
        pageVisible?.removeObserver(visibleObserver)
    }

    private class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class SessionAdapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = sessions().size

        /**
         * The layout id serves as the view type, so rows with the same layout share recycled
         * holders.
         */
        override fun getItemViewType(position: Int) = mapper.layoutOf(sessions()[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val session = sessions()[position]
            // The session's presenter binds first; a class with no presenter gets only the
            // edit-mode variables below.
            presenters.findPresenter(session.javaClass)?.bindView(session, holder.itemView, position, holder.oldPosition)
            holder.binding.setVariable(BR.removable, editMode)
            holder.binding.setVariable(BR.removeSelected, session in selected)
            // Applied now, so a recycled row does not show the previous session's state until the
            // next frame.
            holder.binding.executePendingBindings()
            holder.itemView.setOnClickListener {
                if (!editMode) {
                    clickListener?.onItemClick(it, position, session, page)
                } else {
                    // Toggles the selection: remove fails when the session is not selected, and
                    // then it is added.
                    if (!selected.remove(session)) selected.add(session)
                    notifyItemChanged(position)
                }
            }
            // Without a listener the long click is not consumed.
            holder.itemView.setOnLongClickListener { longClickListener?.onItemLongClick(it, position, session) ?: false }
        }
    }
}
