package com.yy.appbase.permission.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Android's runtime permissions: whether the app has them, and asking the user for them. */
object PermissionHelper {
    @JvmStatic
    fun hasPermissions(context: Context, vararg permissions: String) =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Asks the user to let the app read the contacts, unless it may already. */
    @JvmStatic
    fun requestContactPermission(activity: Activity, listener: IPermissionListener) =
        request(activity, arrayOf(Manifest.permission.READ_CONTACTS), listener)

    private fun request(activity: Activity, permissions: Array<String>, listener: IPermissionListener) {
        if (hasPermissions(activity, *permissions)) {
            listener.onPermissionGranted(permissions)
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = permissions
        fragment.listener = listener
        (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(fragment, null)
            .commitNowAllowingStateLoss()
    }

    /** Asks for its permissions once added, tells the listener the answer and removes itself. */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var listener: IPermissionListener? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            requestPermissions(permissions, 1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                listener?.onPermissionGranted(permissions)
            } else {
                listener?.onPermissionDenied(permissions)
            }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
