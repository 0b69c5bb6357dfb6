/*
 * Hosts the login and registration flow. On creation it refreshes the Firebase token through
 * prefManager, drops the "test" topic subscription and inflates the loginregister graph with a
 * start screen chosen from the intent. On Android O and later it also registers the notification
 * channels. prefManager is used right after super.onCreate, so injection must be complete by then.
 */
package com.norlavan.intercom.ui.init

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseInjectableActivity
import com.norlavan.intercom.util.PrefManager
import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject

class InitActivity : BaseInjectableActivity() {

    @Inject
    lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init)
        prefManager.updateFirebaseToken()
        FirebaseMessaging.getInstance().unsubscribeFromTopic("test")

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navContent) as NavHostFragment
        val navInflater = navHostFragment.navController.navInflater
        val graph = navInflater.inflate(R.navigation.loginregister)
        // The start destination has to be set before the graph is assigned below, because
        // assigning the graph navigates to its start destination. The goToLogin extra skips the
        // splash screen.
        graph.startDestination =
            if (intent.getBooleanExtra("goToLogin", false)) R.id.loginFragment else R.id.splashFragment
        navHostFragment.navController.graph = graph

        // NotificationChannel exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels()
        }
    }

    /**
     * Three channels are set up: Firebase messages at default importance, calls at high importance
     * with vibration and lights but no sound, and new calls at low importance.
     */
    private fun createNotificationChannels() {
        val firebaseChannel = NotificationChannel(
            getString(R.string.s_firebase_channelid),
            getString(R.string.s_firebase_channelname), NotificationManager.IMPORTANCE_DEFAULT
        )
        firebaseChannel.enableVibration(true)
        firebaseChannel.enableLights(true)

        val callChannel = NotificationChannel(
            getString(R.string.s_call_channelid),
            getString(R.string.s_call_channelname), NotificationManager.IMPORTANCE_HIGH
        )
        callChannel.enableVibration(true)
        callChannel.enableLights(true)
        callChannel.setSound(null, null)

        val callNewChannel = NotificationChannel(
            getString(R.string.s_call_new_channelid),
            getString(R.string.s_call_new_channelname), NotificationManager.IMPORTANCE_LOW
        )

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Creating a channel whose ID already exists leaves its stored importance and sound as
        // they were. If the cast to NotificationManager fails, no channel is changed.
        notificationManager?.deleteNotificationChannel(getString(R.string.s_call_channelid))
        notificationManager?.createNotificationChannel(firebaseChannel)
        notificationManager?.createNotificationChannel(callChannel)
        notificationManager?.createNotificationChannel(callNewChannel)
    }

}
