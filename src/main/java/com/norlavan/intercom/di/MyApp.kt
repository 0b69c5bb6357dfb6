/*
 * Application entry point that builds the Dagger graph, owns the SIP manager and passes its
 * callbacks on to preferences, broadcasts and the device repository. onCreate injects first, then
 * resets the registration flag, creates SipManager, and registers the incoming-call receiver and a
 * process lifecycle observer. Activities reach SIP through thin delegate methods, and the saved
 * language is reapplied when the base context is attached or the configuration changes.
 */
package com.norlavan.intercom.di

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkerFactory

import com.norlavan.intercom.R
import com.norlavan.intercom.base.SipEvents
import com.norlavan.intercom.base.activity.BaseActivity
import com.norlavan.intercom.repository.DevicesRepository
import com.norlavan.intercom.ui.call.CallEventsReceiver
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.SipListener
import com.norlavan.intercom.util.SipManager
import com.norlavan.intercom.util.updateResources
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import java.util.Locale

import javax.inject.Inject

import org.abtollc.sdk.AbtoApplication

class MyApp : AbtoApplication(), HasAndroidInjector, SipListener {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var prefManager: PrefManager

    @Inject
    lateinit var deviceRepository: DevicesRepository

    @Inject
    lateinit var workerFactory: WorkerFactory

    var sharedPref: SharedPreferences? = null

    private lateinit var sipManager: SipManager
    private val callEventsReceiver = CallEventsReceiver()

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * This runs before onCreate, so the injected prefManager does not exist yet, and a PrefManager
     * is built directly on the raw base context.
     */
    override fun attachBaseContext(base: Context) {
        //We update the resources with the desired language
        super.attachBaseContext(base.updateResources(PrefManager(base).languageCode))
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //We get language from prefs and resources are updated
        updateResources(PrefManager(this).languageCode)
    }

    override fun onCreate() {
        super.onCreate()

        // This must run before anything below, since every @Inject field is filled here.
        DaggerAppComponent.factory().create(this).inject(this)

        //Reset sip registration state
        prefManager.isSipRegistered = false

        //SIP:
        sipManager = SipManager(this, this)

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // sharedPref stays null until this line; its file name comes from a string resource.
        sharedPref = getSharedPreferences(getString(R.string.sendSipState), Context.MODE_PRIVATE)
        //Gets events needed for incoming calls
        registerReceiver(callEventsReceiver, IntentFilter("abtollc.intent.VOIP.call"))

        // This is overwritten with the device's current default language on every start.
        prefManager.languageCodeDefault = Locale.getDefault().language


        //Used to know when the app goes to foreground or background:
        val lifecycleObserver = object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onMoveToForeground() {
                prefManager.isForeground = true
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onMoveToBackground() {
                prefManager.isForeground = false
            }
        }
        // ProcessLifecycleOwner reports on the app as a whole, so isForeground is true while any
        // activity is resumed and turns false only after the last one pauses.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }


    /**
     * Android calls onTerminate only in emulated processes, so this cleanup does not run when a
     * real device kills the process.
     */
    override fun onTerminate() {
        unregisterReceiver(callEventsReceiver)
        logoutSipService()
        super.onTerminate()
    }

    /**
     * These delegates read sipManager, which throws if one is called before onCreate has assigned
     * it.
     */
    public fun updateRingTone() = sipManager.updateRingtone()

    fun initializeSip(activity: BaseActivity?) = sipManager.initialize(activity)

    fun sendStateTrue() = sipManager.sendStateTrue()

    fun getAbtoSdk() = sipManager.getAbtoSdk()

    fun logoutSipService() = sipManager.logoutSipService()


    fun onSipRequestPermissionsResult(
        myActivity: BaseActivity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) = sipManager.onRequestPermissionsResult(myActivity,requestCode,permissions,grantResults)


    /**
     * This asks SipManager directly rather than reading the isSipRegistered preference, which only
     * tracks the callbacks below.
     */
    fun isSipRegistered() = sipManager.isSipReady()



    /**
     * The SipListener callbacks keep prefManager.isSipRegistered in step with the SIP state and
     * broadcast each change through SipEvents.
     */
    override fun onRegistered() {

        prefManager.isSipRegistered = true
        SipEvents.sendSipRegistered(this)
    }

    /**
     * The registration flag is cleared before the broadcast, and the server is told the PBX link
     * is down; sendConnected reports it as up again.
     */
    override fun onError() {

        prefManager.isSipRegistered = false
        SipEvents.sendSipError(this)

        //We notify the pbx server we lost connection:
        deviceRepository.sendPbxConnectionStatus(false)
    }

    override fun sendConnected() {
        deviceRepository.sendPbxConnectionStatus(true)
    }

    override fun onNetworkConnected() {
        SipEvents.sendNetworkConnected(this)
    }
}
