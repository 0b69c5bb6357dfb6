/*
 * Abstract base for the app's activities: it applies the saved language to the context, reports
 * the screen to Firebase Analytics, and tracks SIP registration in sipRegistered through a
 * SipEvents receiver whose callbacks change the flag. The flag starts from
 * getMyApp().isSipRegistered() in onCreate. After that, network and error events clear it and
 * registration events set it. The receiver is registered in onCreate and onResume. A CallActivity
 * keeps it while paused and unregisters only in onDestroy, while every other activity unregisters
 * in onPause.
 */
package com.norlavan.intercom.base.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.norlavan.intercom.base.SipEvents
import com.norlavan.intercom.ui.call.CallActivity
import com.norlavan.intercom.util.dismissDialog
import com.norlavan.intercom.util.getMyApp
import com.norlavan.intercom.util.newProgressDialog
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.updateResources
import com.google.firebase.analytics.FirebaseAnalytics

abstract class BaseActivity : AppCompatActivity(), SipEvents.SipEventsCallback {

    private val sipEvents = SipEvents()
    private var analytics: FirebaseAnalytics? = null
    private var progressDialog: Dialog? = null
    private var toast: Toast? = null
    var messageDialog: Dialog? = null
    var mDestroyed = false
    var sipRegistered = false

    override fun attachBaseContext(base: Context) {
        // Runs before onCreate, so every resource lookup in the activity goes through the context
        // that updateResources returns for the saved languageCode.
        super.attachBaseContext(base.updateResources(PrefManager(base).languageCode))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sipEvents.registerReceiver(this)
        // The starting value is read before the callback is attached, and after that only the
        // event overrides below change it.
        sipRegistered = getMyApp().isSipRegistered()
        sipEvents.setSipEventsCallback(this)

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this)
        //Sets the current screen in terms of your app
        analytics?.setCurrentScreen(this, javaClass.name, javaClass.canonicalName)

        sipEvents.registerReceiver(this)
    }

    override fun onResume() {
        super.onResume()
        sipEvents.registerReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        if (this !is CallActivity)
            sipEvents.unregisterReceiver(this)
    }

    fun showToast(message: Any, duration: Int = Toast.LENGTH_SHORT) {
        dismissToast()
        // Cancels any earlier toast so only one shows at a time; an Int is used as a string
        // resource id, and any other type leaves toast null and shows nothing.
        toast = when (message) {
            is String -> {
                Toast.makeText(this, message, duration)
            }
            is Int -> {
                Toast.makeText(this, message, duration)
            }
            else -> null
        }
        toast?.show()
    }

    fun dismissToast() {
        toast?.cancel()
    }

    protected fun showProgressDialog() {
        progressDialog?.apply { dismissDialog() }
        progressDialog = newProgressDialog()
    }

    protected fun dismissProgressDialog() {
        progressDialog?.dismissDialog()
    }

    override fun onDestroy() {
        if (this is CallActivity)
            sipEvents.unregisterReceiver(this)
        mDestroyed = true
        dismissProgressDialog()
        super.onDestroy()
    }

    /**
     * A network change clears the flag until onSipRegistered reports again.
     */
    override fun onNetworkConnected() {
        sipRegistered = false
    }

    override fun onSipRegistered() {
        sipRegistered = true
    }

    override fun onSipError() {
        sipRegistered = false
    }

}
