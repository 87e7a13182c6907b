package com.yy.im.recharge.base

import android.app.Activity
import android.widget.Toast
import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.http.INetRespCallback
import com.yy.base.logger.MLog
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.ui.AbstractWindow
import com.yy.im.R
import com.yy.stubs.store.AppStore
import okhttp3.Call

/**
 * The recharge page's data and purchases. While the page is open it is connected to the app store; each time
 * it shows it loads the user's pay level and the diamond packages from the server. Only a purchase the store
 * reports paid counts: the server credits it and its order message follows.
 */
class RechargeHelper {
    class Product(var id: String = "", var diamonds: Long = 0, var price: String = "")

    class RechargeInfo(var level: Int = 0, var products: List<Product> = emptyList())

    private val listeners = ArrayList<(RechargeInfo) -> Unit>()
    private var info: RechargeInfo? = null
    private var store: AppStore.Connection? = null
    private var requestId = 0

    /** [listener] hears the info now if loaded, and each time it loads. */
    fun addInfoListener(listener: (RechargeInfo) -> Unit) {
        listeners.add(listener)
        info?.let(listener)
    }

    fun purchase(activity: Activity, product: Product) {
        store?.launchPurchase(activity, product.id)
    }

    fun onWindowAttach(window: AbstractWindow) {
        store = AppStore.connect { purchase ->
            MLog.info(TAG, "purchase %s order %s paid %b", purchase.productId, purchase.orderId, purchase.paid)
            val tip = if (purchase.paid) R.string.tips_recharge_paid else R.string.tips_recharge_unpaid
            ToastUtils.showToast(window.context, tip, Toast.LENGTH_SHORT)
        }
    }

    fun onWindowDetach(window: AbstractWindow) {
        store?.close()
        store = null
    }

    fun onWindowShown(window: AbstractWindow) {
        requestId = HttpUtil.postJson("/api/recharge/info", emptyMap<String, Any>(), RechargeInfo::class.java,
            object : INetRespCallback<RechargeInfo> {
                override fun onResponse(response: String, res: BaseResponseBean<RechargeInfo>, id: Int) {
                    val loaded = res.data
                    if (id != requestId || !res.isSuccess || loaded == null) return
                    info = loaded
                    listeners.forEach { it(loaded) }
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                    MLog.error(TAG, "recharge info failed: $e")
                }
            })
    }

    /** An answer that comes while the page is hidden is dropped; the next show loads again. */
    fun onWindowHidden(window: AbstractWindow) {
        requestId = 0
    }

    companion object {
        private const val TAG = "RechargeHelper"
    }
}
