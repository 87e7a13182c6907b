/*
 * Keeps friend red point counts in one FriendRedPointBean and pushes it to registered
 * INewFriendListener objects. The first getConcatRedPoint call registers for server notifications
 * and fetches the counts once; later calls only replay the current counts. After that, counts
 * change from the fetch result, from red point notifications and from resetRedPoint, and each of
 * these ends by notifying listeners.
 */
package com.yy.im.addfriend

import com.yy.appbase.core.DefaultController
import com.yy.base.logger.MLog
import com.yy.framework.core.Environment
import com.yy.hiyo.im.IAddFriendService
import com.yy.hiyo.im.base.FriendRedPointBean
import com.yy.hiyo.im.base.INewFriendListener
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoNotify
import net.ihago.base.srv.addrlist.AddrNotify
import net.ihago.base.srv.addrlist.EAddrNotifyUri

class AddFriendService(env: Environment) : DefaultController(env), IAddFriendService {

    companion object {
        private const val TAG = "AddFriendService"
    }

    private val listeners = mutableListOf<INewFriendListener>()
    /**
     * One mutable bean. Every listener receives this same object on each notification, so it also
     * sees later changes to it.
     */
    private val redPoint = FriendRedPointBean()
    private var redPointFetcher: FriendRedPointFetcher? = null

    override fun getConcatRedPoint() {
        // The flag is set after registering and fetching, so the notify handler is registered only
        // once. Repeat calls do not fetch again; they only replay the current counts.
        if (!concatRequested) {
            registerProtoNotify()
            requestRedPoint()
            concatRequested = true
        } else {
            notifyListeners()
        }
    }

    /**
     * Subtracts the chosen channel's count from the total before zeroing it. For example, all 5
     * with phone 2 becomes all 3 with phone 0. Any other friendType changes nothing but still
     * notifies listeners.
     */
    override fun resetRedPoint(friendType: Int) {
        // 1: phone, 2: facebook, 3: zalo
        when (friendType) {
            1 -> {
                redPoint.allCount = redPoint.allCount - redPoint.phoneCount
                redPoint.phoneCount = 0
            }
            2 -> {
                redPoint.allCount = redPoint.allCount - redPoint.facebookCount
                redPoint.facebookCount = 0
            }
            3 -> {
                redPoint.allCount = redPoint.allCount - redPoint.zaloCount
                redPoint.zaloCount = 0
            }
        }
        if (redPoint != null) {
            MLog.info(TAG, "resetRedPoint ${redPoint.allCount} ${redPoint.phoneCount} ${redPoint.facebookCount} ${redPoint.zaloCount}")
        }
        notifyListeners()
    }

    private fun requestRedPoint() {
        // The fetcher is created on first use and reused for any later fetch.
        if (redPointFetcher == null) {
            redPointFetcher = FriendRedPointFetcher()
        }
        redPointFetcher?.fetch(object : FriendRedPointListener {
            override fun onRedPointFetched(bean: FriendRedPointBean) {
                MLog.info(TAG, "requestConcatRedPoint ${bean.allCount} ${bean.phoneCount} ${bean.facebookCount} ${bean.zaloCount}")
                // Overwrites all four counts with the fetched values, then notifies listeners.
                setFriendRedPoint(bean.allCount, bean.phoneCount, bean.facebookCount, bean.zaloCount)
                notifyListeners()
            }
        })
    }

    private fun registerProtoNotify() {
        ProtoManager.getInstance().registerNotify(protoNotify)
    }

    private fun notifyListeners(){
        for (listener in listeners) {
            listener.onNewFriend(redPoint)
        }
    }

    private val protoNotify: IProtoNotify<AddrNotify> = object : IProtoNotify<AddrNotify> {
        override fun serviceName(): String {
            return "net.ihago.base.srv.addrlist"
        }

        override fun onNotify(notify: AddrNotify) {
            // Only red point notifications are handled. Other uris are ignored, and so is a red
            // point notification that carries no red payload.
            if (notify.uri === EAddrNotifyUri.kAddrUriRedPoint) {
                MLog.info(TAG, "kAddrUriRedPoint")
                notify.red?.let {
                    MLog.info(TAG, "kAddrUriRedPoint ${it.all_count} ${it.phone_count} ${it.fb_count} ${it.zalo_count}")
                    setFriendRedPoint(it.all_count, it.phone_count, it.fb_count, it.zalo_count)
                    notifyListeners()
                }
            }
        }
    }

    override fun addNewFriendNotifyListener(listener: INewFriendListener) {
        // A repeated registration is ignored, so each listener is called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeNewFriendNotifyListener(listener: INewFriendListener) {
        listeners.remove(listener)
    }

    /**
     * Stays false until the first getConcatRedPoint call and is only ever set to true in this
     * class.
     */
    private var concatRequested = false

    /**
     * Only stores the counts and does not notify. Code in this class calls notifyListeners
     * afterwards; other callers' values reach listeners only on the next notification.
     */
    fun setFriendRedPoint(allCount: Long, phoneCount: Long, facebookCount: Long, zaloCount: Long) {
        redPoint.allCount = allCount
        redPoint.phoneCount = phoneCount
        redPoint.facebookCount = facebookCount
        redPoint.zaloCount = zaloCount
    }
}
