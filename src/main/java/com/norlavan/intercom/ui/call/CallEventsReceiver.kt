package com.norlavan.intercom.ui.call

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.norlavan.intercom.R

/**
 * Registered by MyApp for "abtollc.intent.VOIP.call", which the SIP SDK sends for an incoming
 * call with the "call_id" and "remote_contact" extras. It opens the call screen as an incoming
 * call and posts the incoming-call notification on the call channel, which leads to the same
 * screen if the activity cannot come to the front by itself.
 */
class CallEventsReceiver : BroadcastReceiver() {

    companion object {
        /**
         * The tag keeps these ids apart from the missed-call notifications, which also use the call
         * id.
         */
        private const val NOTIFICATION_TAG = "INCOMING_CALL"

        /**
         * Removes the incoming-call notification of that call, if it is still shown.
         */
        fun cancelIncCallNotification(context: Context, callId: Int) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_TAG, callId)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val callId = intent.getIntExtra("call_id", -1)
        val remoteContact = intent.getStringExtra("remote_contact")

        val callIntent = Intent(context, CallActivity::class.java).apply {
            putExtra("isIncoming", true)
            putExtra("call_id", callId)
            putExtra("remote_contact", remoteContact)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        showIncCallNotification(context, callId, remoteContact, callIntent)
        context.startActivity(callIntent)
    }

    private fun showIncCallNotification(context: Context, callId: Int, remoteContact: String?, callIntent: Intent) {
        // The call id as request code keeps one PendingIntent per call.
        val pendingIntent = PendingIntent.getActivity(context, callId, callIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(context, context.getString(R.string.s_call_channelid))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.s_toolbartitle_call_incoming))
            .setContentText(remoteContact)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setFullScreenIntent(pendingIntent, true)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        NotificationManagerCompat.from(context).notify(NOTIFICATION_TAG, callId, notification)
    }
}
