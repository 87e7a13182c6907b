package com.yy.appbase.permission.helper

/** The user's answer to a permission request. */
interface IPermissionListener {
    fun onPermissionGranted(permission: Array<out String>)

    fun onPermissionDenied(permission: Array<out String>)
}
