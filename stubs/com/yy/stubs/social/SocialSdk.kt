// Stands for the Facebook and Zalo sign-in SDKs: a sign-in answers as a test set it (success, cancel or an
// error code); a successful one leaves a token that stays valid until signed out.
package com.yy.stubs.social

import android.os.Handler
import android.os.Looper

class SocialSdk(val name: String) {
    /** The answer of the next sign-ins: [SUCCESS], [CANCEL] or an error code. */
    @Volatile
    var answer = SUCCESS

    @Volatile
    var token: String? = null
        private set

    private var signIns = 0

    /** Signs the user in as the SDK's own screen would; [callback] gets the code, then the account id and token. */
    fun signIn(callback: (code: Int, userId: String?, token: String?) -> Unit) {
        val code = answer
        val account = if (code == SUCCESS) "$name-user" else null
        if (code == SUCCESS) {
            token = "$name-token-${++signIns}"
        }
        val given = token.takeIf { code == SUCCESS }
        Handler(Looper.getMainLooper()).post { callback(code, account, given) }
    }

    fun isTokenValid() = token != null

    fun signOut() {
        token = null
    }

    companion object {
        const val SUCCESS = 0
        const val CANCEL = -1

        val facebook = SocialSdk("facebook")
        val zalo = SocialSdk("zalo")
    }
}
