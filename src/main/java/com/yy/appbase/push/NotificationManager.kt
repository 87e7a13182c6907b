package com.yy.appbase.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Shows pushes in Android's notification bar. A tap opens the app with the push's source type, payload, uid
 * and gid as extras. A push replaces the shown one of the same push id (or, without one, of the same uid).
 */
enum class NotificationManager {
    Instance;

    /** The source a push reports: the one given, or SOURCE_UNKNOWN when none is. */
    fun getPushSourceType(source: String?): String? = if (source.isNullOrBlank()) SOURCE_UNKNOWN else source.trim()

    fun showNotification(context: Context, data: PushNotificationData) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        val channelId = "push_" + data.type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.applicationInfo.loadLabel(context.packageManager)
            manager.createNotificationChannel(
                NotificationChannel(channelId, name, android.app.NotificationManager.IMPORTANCE_HIGH))
        }
        val id = (if (data.pushId != 0L) data.pushId else data.uid).hashCode()
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(data.title)
            .setContentText(data.content)
            .setAutoCancel(true)
            .setDefaults((if (data.sound) Notification.DEFAULT_SOUND else 0) or (if (data.vibrate) Notification.DEFAULT_VIBRATE else 0))
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            it.putExtra(EXTRA_SOURCE_TYPE, data.sourceType).putExtra(EXTRA_PAYLOAD, data.payload)
                .putExtra(EXTRA_UID, data.uid).putExtra(EXTRA_GID, data.gid)
            builder.setContentIntent(PendingIntent.getActivity(context, id, it,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        manager.notify(id, builder.build())
    }

    companion object {
        const val SOURCE_UNKNOWN = "0"
        const val EXTRA_SOURCE_TYPE = "push_source_type"
        const val EXTRA_PAYLOAD = "push_payload"
        const val EXTRA_UID = "push_uid"
        const val EXTRA_GID = "push_gid"
    }
}
