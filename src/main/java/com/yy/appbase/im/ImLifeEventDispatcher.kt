/*
 * Passes IM chat events on to a set of listeners. It is a listener itself, so it can be handed
 * wherever one is expected.
 */
package com.yy.appbase.im

import java.util.concurrent.CopyOnWriteArrayList

/** Hands each event of an IM chat to every listener added. */
class ImLifeEventDispatcher : OnImLifeListener {
    /**
     * Listeners can be added or removed during a dispatch without breaking the loop, and
     * addIfAbsent keeps any listener from being called twice.
     */
    private val listeners = CopyOnWriteArrayList<OnImLifeListener>()

    fun addOnImLifeListener(listener: OnImLifeListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeOnImLifeListener(listener: OnImLifeListener) {
        listeners.remove(listener)
    }

    override fun onInvitePkEvent(targetUid: Long, gameId: String) =
        listeners.forEach { it.onInvitePkEvent(targetUid, gameId) }

    override fun onSendMsgEvent(targetUid: Long, content: String) =
        listeners.forEach { it.onSendMsgEvent(targetUid, content) }

    override fun onSendMsgSuccessEvent(targetUid: Long, content: String) =
        listeners.forEach { it.onSendMsgSuccessEvent(targetUid, content) }
}
