/*
 * Tracks whether the user may find friends from the phone's contacts, Facebook or Zalo, and runs
 * the binds and uploads behind that. Each permission check writes a CheckStatus state into data so
 * observers see it. Facebook and Zalo count as granted through a per-uid flag in the account
 * settings, which only a successful bind or Facebook sign-in sets. checkUpload asks the server
 * whether friends must be uploaded and keeps the answer. upload marks the status as uploaded once
 * the server accepts it.
 */
package com.yy.appbase.kvomodule.module

import android.Manifest
import android.app.Activity
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.common.DataCallback
import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.http.INetRespCallback
import com.yy.appbase.kvo.CheckStatus
import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData
import com.yy.appbase.kvomodule.KvoModule
import com.yy.appbase.permission.helper.PermissionHelper
import com.yy.appbase.service.callback.ICheckNeedUpload
import com.yy.appbase.service.model.NetCheckUpload
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack
import com.yy.hiyo.login.base.IThirdPartyAuthorizationCallBack
import com.yy.socialplatformbase.data.LoginSuccessResult
import okhttp3.Call

/**
 * The user's permissions to find friends from the phone's contacts, Facebook and Zalo ([data]), and the
 * uploads that let the server find those friends. A platform counts as granted while the account is bound
 * to it (the binds below save that in the account's settings), unless its authorization expired.
 */
class PlatformPermissionModule : KvoModule() {
    /**
     * There is one data object for the module's whole life, and observers follow its three
     * CheckStatus fields.
     */
    override val data = PlatformPermissionModuleData()

    /** Whether the app may read the contacts; the answer also becomes the contacts' state. */
    fun contactPermission(activity: Activity, state: Int, callback: DataCallback<Boolean>) {
        // The answer comes from the system permission each time, not from the stored state.
        val granted = PermissionHelper.hasPermissions(activity, Manifest.permission.READ_CONTACTS)
        data.contactState.setValue(KEY_STATE, if (granted) CheckStatus.AUTH else CheckStatus.UNAUTH)
        callback.onResult(granted)
    }

    fun facebookPermission(state: Int, callback: DataCallback<Boolean>) =
        boundPermission(data.facebookState, state, KEY_FACEBOOK_BOUND, callback)

    fun zaloPermission(state: Int, callback: DataCallback<Boolean>) =
        boundPermission(data.zaloState, state, KEY_ZALO_BOUND, callback)

    private fun boundPermission(status: CheckStatus, state: Int, key: String, callback: DataCallback<Boolean>) {
        val newState = when {
            // A caller that passes EXPIRE gets EXPIRE back and false, whatever the bound flag
            // says.
            state == CheckStatus.EXPIRE -> state
            // The flag's key ends with the uid, e.g. facebook_bound_42 for uid 42, so another
            // account on the device starts out unbound.
            AccountUtil.ACCOUNT.getBoolean(key + AccountUtil.getUid(), false) -> CheckStatus.AUTH
            else -> CheckStatus.UNAUTH
        }
        status.setValue(KEY_STATE, newState)
        // Only AUTH counts as granted; UNAUTH and EXPIRE both report false.
        callback.onResult(newState == CheckStatus.AUTH)
    }

    fun bindFacebook(callback: IBindThirdPartyAccountCallBack?) =
        bind(AppbaseMsgDef.BIND_FACEBOOK, data.facebookState, KEY_FACEBOOK_BOUND, callback)

    fun bindZalo(callback: IBindThirdPartyAccountCallBack?) =
        bind(AppbaseMsgDef.BIND_ZALO, data.zaloState, KEY_ZALO_BOUND, callback)

    /** Asks the login module to bind the account to the platform, which grants it. */
    private fun bind(what: Int, status: CheckStatus, key: String, callback: IBindThirdPartyAccountCallBack?) {
        // The login module gets a wrapping callback, so the grant is saved before the caller's
        // onSuccess runs; the caller's callback may be null.
        MsgDispatcher.getInstance().sendMessage(what, 0, 0, object : IBindThirdPartyAccountCallBack {
            override fun onSuccess() {
                granted(status, key)
                callback?.onSuccess()
            }

            override fun onCancel() {
                callback?.onCancel()
            }

            override fun onError(code: Int, e: Exception?) {
                callback?.onError(code, e)
            }
        })
    }

    /** Asks the login module to sign in to Facebook again, which renews an expired authorization. */
    fun authFacebook(callback: IThirdPartyAuthorizationCallBack?) {
        MsgDispatcher.getInstance().sendMessage(AppbaseMsgDef.AUTH_FACEBOOK, 0, 0, object : IThirdPartyAuthorizationCallBack() {
            override fun onSuccess(result: LoginSuccessResult?) {
                // A renewed Facebook sign-in counts as a bind, which moves facebookState from
                // EXPIRE to AUTH.
                granted(data.facebookState, KEY_FACEBOOK_BOUND)
                callback?.onSuccess(result)
            }

            override fun onCancel() {
                callback?.onCancel()
            }

            override fun onError(code: Int, e: Exception?) {
                callback?.onError(code, e)
            }
        })
    }

    private fun granted(status: CheckStatus, key: String) {
        // The per-uid flag is saved first, so later facebookPermission or zaloPermission calls
        // also see the platform as granted.
        AccountUtil.ACCOUNT.putBoolean(key + AccountUtil.getUid(), true)
        status.setValue(KEY_STATE, CheckStatus.AUTH)
    }

    fun checkUploadContacts(callback: ICheckNeedUpload) =
        checkUpload(TYPE_CONTACT, data.contactState, object : INetRespCallback<NetCheckUpload> {
            override fun onResponse(response: String?, res: BaseResponseBean<NetCheckUpload>?, id: Int) {
                // A missing or failed answer is passed on as an error; when there is no answer at
                // all, the code is -1.
                if (res != null && res.isSuccess) callback.onSuccess(res.data) else callback.onError(res?.code ?: -1, res?.message)
            }

            // Network and parse failures are passed on with code -1 and the exception's message.
            override fun onError(call: Call?, e: Exception?, id: Int) = callback.onError(-1, e?.message)
        })

    fun checkUploadFb(callback: INetRespCallback<NetCheckUpload>) = checkUpload(TYPE_FACEBOOK, data.facebookState, callback)

    /** Asks the server whether it needs the platform's friends uploaded, and keeps the answer in status. */
    private fun checkUpload(type: String, status: CheckStatus, callback: INetRespCallback<NetCheckUpload>) {
        HttpUtil.postJson(PATH_CHECK_UPLOAD, mapOf("type" to type), NetCheckUpload::class.java,
            object : INetRespCallback<NetCheckUpload> {
                override fun onResponse(response: String?, res: BaseResponseBean<NetCheckUpload>?, id: Int) {
                    val answer = res?.data
                    // Only a successful answer that has data replaces checkNeedUpload, so a failed
                    // check keeps the last known answer.
                    if (res != null && res.isSuccess && answer != null) {
                        status.checkNeedUpload = answer
                    }
                    // The caller hears of every answer, successful or not, after status has been
                    // updated.
                    callback.onResponse(response, res, id)
                }

                override fun onError(call: Call?, e: Exception?, id: Int) = callback.onError(call, e, id)
            })
    }

    /** Uploads the name and number of each of the phone's contacts, for the server to find friends among them. */
    fun uploadContacts() = YYTaskExecutor.execute {
        val contacts = ArrayList<Map<String, String>>()
        // A null cursor leaves the list empty, and the upload is still sent with no contacts.
        RuntimeContext.sApplicationContext.contentResolver
            .query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use {
                while (it.moveToNext()) {
                    // Null names or numbers become empty strings, so each entry always has both
                    // keys.
                    contacts.add(mapOf("name" to (it.getString(0) ?: ""), "phone" to (it.getString(1) ?: "")))
                }
            }
        upload(TYPE_CONTACT, data.contactState, contacts)
    }

    /** Has the server find the friends of the Facebook account the user is bound to. */
    fun uploadFacebookFriendList() = upload(TYPE_FACEBOOK, data.facebookState, null)

    private fun upload(type: String, status: CheckStatus, contacts: List<Map<String, String>>?) {
        // The server gets the platform type and, for the contacts, the list of name and phone
        // entries.
        HttpUtil.postJson(PATH_UPLOAD, mapOf("type" to type, "contacts" to contacts), Any::class.java,
            object : INetRespCallback<Any> {
                override fun onResponse(response: String?, res: BaseResponseBean<Any>?, id: Int) {
                    if (res != null && res.isSuccess) {
                        // Setting hasUpload through setValue lets observers of the status see that
                        // the upload finished.
                        status.setValue(KEY_UPLOADED, true)
                    } else {
                        // Failures are only logged; hasUpload keeps its value and nothing is
                        // retried.
                        MLog.error(TAG, "upload %s failed: %s", type, res?.message)
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    MLog.error(TAG, "upload %s failed: %s", type, e)
                }
            })
    }

    companion object {
        private const val TAG = "PlatformPermissionModule"
        private const val KEY_STATE = "permissionState"
        private const val KEY_UPLOADED = "hasUpload"
        /**
         * These prefixes are completed with the uid to form the key of the bound flag.
         */
        private const val KEY_FACEBOOK_BOUND = "facebook_bound_"
        private const val KEY_ZALO_BOUND = "zalo_bound_"
        private const val TYPE_CONTACT = "contact"
        private const val TYPE_FACEBOOK = "facebook"
        private const val PATH_CHECK_UPLOAD = "/api/addrlist/check_upload"
        private const val PATH_UPLOAD = "/api/addrlist/upload"
    }
}
