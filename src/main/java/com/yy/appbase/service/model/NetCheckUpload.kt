package com.yy.appbase.service.model

/** Whether the server needs the user's friends of a platform uploaded. */
class NetCheckUpload {
    var need = false

    override fun toString() = "NetCheckUpload(need=$need)"
}
