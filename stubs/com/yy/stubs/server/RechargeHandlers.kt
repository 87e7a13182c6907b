// Stands for the server's recharge service: the diamond packages on sale and the caller's pay level.
package com.yy.stubs.server

fun StubServer.rechargeHandlers() {
    onJson("/api/recharge/info") { uid, _ ->
        mapOf("level" to (data.user(uid)?.pay_level ?: 0), "products" to data.products)
    }
}
