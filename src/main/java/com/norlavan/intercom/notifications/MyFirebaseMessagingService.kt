package com.norlavan.intercom.notifications

import android.app.PendingIntent
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.norlavan.intercom.R
import com.norlavan.intercom.di.MyApp
import com.norlavan.intercom.repository.DevicesRepository
import com.norlavan.intercom.repository.UserRepository
import com.norlavan.intercom.ui.init.InitActivity
import com.norlavan.intercom.util.PrefManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import dagger.android.AndroidInjection

import javax.inject.Inject

/**
 * Receives push messages. A new token is stored and sent to the server; every message wakes SIP
 * (or, when it is already registered, reports the connection to the server again) and a message
 * whose data holds a "title" or "body" is shown on the Firebase channel.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var prefManager: PrefManager

    @Inject
    internal lateinit var userRepository: UserRepository

    @Inject
    lateinit var devicesRepository: DevicesRepository

    companion object {
        private const val NOTIFICATION_ID = 2001
    }

    override fun onCreate() {
        // The fields are needed by the callbacks below, so injection comes first.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        prefManager.firebaseToken = token
        userRepository.updateFirebaseToken()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val myApp = application as MyApp
        if (myApp.isSipRegistered()) {
            myApp.sendStateTrue()
        } else {
            // No activity: missing permissions are not asked for here, SIP just stays down.
            myApp.initializeSip(null)
        }

        // Only a message that carries text is shown; a bare wake-up message is not.
        val title = remoteMessage.data["title"]
        val body = remoteMessage.data["body"]
        if (title != null || body != null) {
            showNotification(title, body)
        }
    }

    private fun showNotification(title: String?, body: String?) {
        val startIntent = Intent(this, InitActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(this, getString(R.string.s_firebase_channelid))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification)
    }
}
