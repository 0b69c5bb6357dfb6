/*
 * Runs one SIP video call on top of the AbtoPhone SDK and leaves the call screen's layout and
 * feedback to subclasses. onCreate reads the launch extras and stored preferences, then registers
 * the activity as the SDK's listener. Subclasses must call onLayoutAdded, which starts SIP setup;
 * onSipRegistered then lets an outgoing call proceed through onSendPlateNumber. The remote device
 * is driven by single DTMF digits: each command method sends one, and onToneReceived turns a
 * returned digit into an abstract callback. The shared notifyMissedCall flag, set by
 * onCallConnected and hangup, decides in onCallDisconnected whether a missed-call notification is
 * posted.
 */
package com.norlavan.intercom.ui.call

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.os.RemoteException
import android.view.TextureView
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider

import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseInjectableActivity
import com.norlavan.intercom.ui.init.InitActivity
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.getMyApp
import com.norlavan.intercom.util.postLog
import com.norlavan.intercom.util.activityresults.createIntent

import org.abtollc.sdk.AbtoPhone
import org.abtollc.sdk.OnCallConnectedListener2
import org.abtollc.sdk.OnCallDisconnectedListener
import org.abtollc.sdk.OnCallErrorListener
import org.abtollc.sdk.OnCallHeldListener
import org.abtollc.sdk.OnRemoteAlertingListener
import org.abtollc.sdk.OnToneReceivedListener

/**
 * Subclasses provide the views and the abstract UI callbacks. onCreate registers this activity for
 * connect, disconnect, hold, remote-alerting and tone events.
 */
abstract class BaseCallActivity : BaseInjectableActivity(), OnCallConnectedListener2,
    OnRemoteAlertingListener, OnCallDisconnectedListener, OnCallHeldListener, OnToneReceivedListener, OnCallErrorListener {

    /**
     * Created in onCreate through viewModelFactory, so it must not be read before super.onCreate
     * has run.
     */
    protected lateinit var viewModel: CallViewModel
    /**
     * Set by subclasses. withVideo hands it to the SDK as the remote video window, and a null
     * value is passed on as it is.
     */
    protected var videoView: TextureView? = null
    /**
     * Taken from the "remote_contact" extra, or "error" when it is missing.
     * startOutgoingCallByIntent dials it.
     */
    protected lateinit var contactSipNumber: String
    /**
     * Loaded from the "videoIsChecked" preference. At call start it decides whether local video is
     * muted, and later it decides which branch setupVideoTask takes.
     */
    protected var startWithVideo: Boolean = true
    /**
     * The desired microphone state. Once a call connects, checkAudioMode applies it again on every
     * pass.
     */
    private var isMuted: Boolean = false
    protected var startSpeaker: Boolean = true
    /**
     * The desired speaker state. It starts equal to startSpeaker, withSpeaker changes it, and
     * checkAudioMode enforces it.
     */
    private var isSpeaker: Boolean = true
    /**
     * -1 means no call is known yet. It is filled from the "call_id" extra, by
     * startOutgoingCallByIntent, or by the first onRemoteAlerting. onCallDisconnected ignores
     * events for any other id.
     */
    protected var callId: Int = -1
    /**
     * Runs setupVideoTask. onDestroy clears this handler so the task cannot fire after the
     * activity is destroyed.
     */
    private var videoHandler = Handler()

    /**
     * Carries the self-reposting checkAudioMode chain. Only onDestroy removes its callbacks.
     */
    private var audioHandler = Handler()
    private var mScreenWakeLock: PowerManager.WakeLock? = null
    /**
     * Created in initWakeLocks. It is held between onResume and onPause so that the screen turns
     * off while the phone is held to the ear.
     */
    private var mProximityWakeLock: PowerManager.WakeLock? = null
    /**
     * From the "isIncoming" extra. It chooses the incoming or ongoing UI and reject or hangUp, and
     * it limits missed-call notifications and onSendPlateNumber to one direction or the other.
     */
    private var isIncoming: Boolean = false
    private var startPlateNumber: Boolean = false
    /**
     * Read from PrefManager in onCreate. It is appended to the dialed URI as X-PlateNumber.
     */
    protected var initialPlateNumber: Int = -1
    private var plateNumber: String = ""
    var timerHandler = Handler()

    /**
     * The remote video size, starting at 720x576. onCreate's video event listener overwrites both
     * values.
     */
    protected var videoH = 576
    protected var videoW = 720
    /**
     * The video state last applied by withVideo(). setupVideoTask also requires it to be true
     * before it enables video.
     */
    protected var withVideo = true

    protected var initialMonitorName: String? = null
    protected var initialPlateName: String? = null

    var builder: NotificationCompat? = null

    /**
     * Comes from the OUTGOING_MONITOR_ID extra, or is empty when that extra is absent.
     */
    protected var outgoingMonitorId: String = ""

    /**
     * After setIntent, intent returns the newest launch intent. The extras that onCreate read are
     * not read again here.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * AbtoPhone instance held by the application.
     * Use this object to perform calls and other SIP operations.
     */
    private fun getAbtoSdk(): AbtoPhone = getMyApp().abtoPhone

    /**
     * Posted two seconds after connecting. It enables video only when both the stored preference
     * and the current state allow it; otherwise it calls startWithoutVideo.
     */
    private val setupVideoTask = Runnable {
        if(startWithVideo && withVideo){
            withVideo(true)
        }else if(!isIncoming){
            startWithoutVideo()
        }else{
            startWithoutVideo()
        }
    }

    /**
     * Only the proximity lock is created here. If PowerManager is unavailable the field stays
     * null, and the acquire and release helpers skip it.
     */
    private fun initWakeLocks() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
        mProximityWakeLock = powerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, packageName + ":wakelogtag")
    }

    /**
     * Lets the call screen appear over the lock screen and wake the display. API 27 and later use
     * the activity methods; older versions use window flags.
     */
    private fun setWindowFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
            )
        }
        // On API 26 and later it also asks to dismiss the keyguard, and no callback is given for
        // the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            keyguardManager?.requestDismissKeyguard(this, null)
        }
        // These flags apply on every version and stay for the life of the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // Keeps speaker and microphone state in sync with the user's choice, re-checking every 100 ms
    private fun checkAudioMode() {
        // Each pass posts the next one, so a single call from onCallConnected keeps looping until
        // onDestroy. Every further call adds another chain.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.apply {
            // The speakerphone is written only on a mismatch, while the mute state is sent on
            // every pass.
            if (isSpeakerphoneOn != isSpeaker) {
                isSpeakerphoneOn = isSpeaker
            }
            getAbtoSdk().setMicrophoneMute(isMuted)
        }
        audioHandler.postDelayed({ checkAudioMode() }, 100)
    }

    protected var setupFinished: Boolean = false

    /**
     * The order matters here: the call's stored context is read, window and wake-lock setup
     * follow, and only then are the SDK listeners attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops NewCallService before this activity takes over the call.
        stopService(createIntent(NewCallService::class.java))
        // The current-call values are copied out and then cleared, so each one applies to this
        // launch only.
        PrefManager(this).let {
            outgoingMonitorId = intent.getStringExtra(OUTGOING_MONITOR_ID) ?: ""
            initialMonitorName = it.currentCallMonitorName
            initialPlateName = it.currentCallPlateName
            initialPlateNumber = it.currentCallPlateNumber
            it.clearCurrentCall()

        }
        viewModel = ViewModelProvider(this, viewModelFactory).get(CallViewModel::class.java)

        setWindowFlags()
        initWakeLocks()

        // These extras must be read before onLayoutAdded, which branches on isIncoming.
        callId = intent.getIntExtra("call_id", -1)
        contactSipNumber = intent.getStringExtra("remote_contact") ?: "error"
        isIncoming = intent.getBooleanExtra("isIncoming", false)

        // The channel must exist before generateNotification posts to it.
        createNotificationChannel()

        // Both preferences default to true, so with nothing stored the call starts with video and
        // speaker on.
        val prefs = getSharedPreferences(getString(R.string.checked), Context.MODE_PRIVATE)
        val videoIsChecked = prefs?.getBoolean("videoIsChecked", true)
        val speakerIsChecked = prefs?.getBoolean("speakerIsChecked", true)

        startWithVideo = videoIsChecked ?: true
        startSpeaker = speakerIsChecked ?: true

        isSpeaker = startSpeaker

        //Listen incoming events from service.
        getAbtoSdk().setCallConnectedListener(this)
        getAbtoSdk().setCallDisconnectedListener(this)
        getAbtoSdk().setOnCallHeldListener(this)
        getAbtoSdk().setRemoteAlertingListener(this)
        getAbtoSdk().setToneReceivedListener(this)
        // The speaker stays off at the SDK until onCallConnected applies isSpeaker.
        getAbtoSdk().isSpeakerphoneOn = false

        // Keeps the latest remote frame size in videoH and videoW.
        getAbtoSdk().setVideoEventListener { _, width, height ->
            videoH = height
            videoW = width
        }
    }

    /**
     * Subclasses call this once their layout exists. The SIP result arrives in onSipRegistered or
     * onSipError.
     */
    protected fun onLayoutAdded() {
        if (isIncoming) {
            showIncomingCall(contactSipNumber)
        } else {
            showOngoingCall()
        }
        // The dialog is dismissed in onSipRegistered. onSipError finishes the activity instead.
        showProgressDialog()
        getMyApp().initializeSip(this)
    }

    /**
     * The isHeld check prevents a second acquire. The lock is taken without a timeout, so it must
     * be released in onPause or onDestroy.
     */
    private fun acquireWakeLock(wakeLock: PowerManager.WakeLock?) {
        if (wakeLock != null && !wakeLock.isHeld) {
            wakeLock.acquire()
        }
    }

    /**
     * Releasing only a held lock avoids the exception that a reference-counted wake lock throws
     * when it is released while not held.
     */
    private fun releaseWakeLock(wakeLock: PowerManager.WakeLock?) {
        if (wakeLock != null && wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    override fun onPause() {
        releaseWakeLock(mScreenWakeLock)
        releaseWakeLock(mProximityWakeLock)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        acquireWakeLock(mScreenWakeLock)
        acquireWakeLock(mProximityWakeLock)
    }

    /**
     * Removing every callback stops the audio loop and any pending setupVideoTask before the locks
     * are released and nulled.
     */
    override fun onDestroy() {
        audioHandler.removeCallbacksAndMessages(null)
        videoHandler.removeCallbacksAndMessages(null)
        releaseWakeLock(mScreenWakeLock)
        mScreenWakeLock = null
        releaseWakeLock(mProximityWakeLock)
        mProximityWakeLock = null
        super.onDestroy()
    }

    /**
     * Example: contact "100" with plate 3 dials "100?X-PlateNumber=3". A result of -1 or a
     * RemoteException shows the connection error toast and finishes the activity.
     */
    protected fun startOutgoingCallByIntent() {
        try {
            callId = getAbtoSdk().startVideoCall("$contactSipNumber?X-PlateNumber=$initialPlateNumber", getAbtoSdk().currentAccountId)
            if(callId != -1){
                // Local video is sent muted when the stored preference turns video off.
                getAbtoSdk().muteLocalVideo(callId, !startWithVideo)
            }
        } catch (e: RemoteException) {
            callId = -1
            e.printStackTrace()
        }
        if(callId == -1){
            showToast(R.string.s_plate_connection_error)
            finish()
        }

    }

    abstract fun showIncomingCall(sipNumber : String)
    abstract fun showOngoingCall()
    abstract fun onSendPlateNumber()

    /**
     * Only outgoing calls continue through onSendPlateNumber. Incoming calls wait for the user in
     * the subclass UI.
     */
    override fun onSipRegistered() {
        super.onSipRegistered()
        dismissProgressDialog()
        if(!isIncoming) {
            onSendPlateNumber()
        }
    }

    /**
     * Any SIP setup failure closes the call screen.
     */
    override fun onSipError() {
        super.onSipError()
        finish()
        showToast(R.string.s_plate_connection_error)
    }

    private fun resizeRemoteVideoWindow(videoWidth: Int, videoHeight: Int) {

        videoView?.let { textureView ->
            textureView.post {
                getAbtoSdk().setVideoWindows(callId, null, textureView)
                val newHeight = textureView.width * videoHeight / videoWidth
                textureView.layoutParams = (textureView.layoutParams as FrameLayout.LayoutParams).apply {
                    height = newHeight
                }
                textureView.invalidate()
            }
        }
    }

    // Plate numbers 10..15 are sent as the DTMF symbols A, B, C, D, * and #
    private fun sendInitialPlateNumber(callId: Int) {
        if(initialPlateNumber in 1..15) {
            getAbtoSdk().sendTone(callId, '0')
            getAbtoSdk().sendTone(
                callId, when (initialPlateNumber) {
                    10 -> 'A'
                    11 -> 'B'
                    12 -> 'C'
                    13 -> 'D'
                    14 -> '*'
                    15 -> '#'
                    else -> {
                        initialPlateNumber.toString().toCharArray()[0]
                    }
                })
            getAbtoSdk().sendTone(callId, '0')
        }
    }

    abstract fun callConnected()

    /**
     * This overload does nothing. The three-argument overload below handles connection.
     */
    override fun onCallConnected(callId: Int, remoteContact: String?) {  }

    /**
     * Sends '2', applies the stored video and speaker choices, starts the audio loop, notifies the
     * subclass, and schedules setupVideoTask for two seconds later.
     */
    override fun onCallConnected(callId: Int, remoteContact: String?, sipResponder: String?) {
        // An answered call is not a missed one, so no notification follows its disconnect.
        notifyMissedCall = false
        setVideoOn()
        getAbtoSdk().muteLocalVideo(callId, !startWithVideo)
        getAbtoSdk().isSpeakerphoneOn = isSpeaker
        checkAudioMode()
        callConnected()
        videoHandler.postDelayed(setupVideoTask, 2000)
    }

    /**
     * SIP 200 and 487 (request terminated) produce no toast. 486 (busy) shows the busy toast while
     * timeOver(isFinish) is true, and isFinish starts true.
     */
    override fun onCallDisconnected(callId: Int, remoteContact: String?, statusCode: Int, statusMessage: String?) {
        if (callId == this@BaseCallActivity.callId) {
            finish()
            // Sends '0' on the ending call, the same tone as setVideoOff.
            setVideoOff()
            // The missed-call notification is only for incoming calls that were neither answered
            // (onCallConnected) nor ended by hangup(). Clearing the flag posts it at most once.
            if(notifyMissedCall && isIncoming) {
                generateNotification()
                notifyMissedCall = false
            }

            if (statusCode !in listOf(200,487)) {
                if(statusCode == 486 && timeOver(isFinish)){
                    showToast(R.string.s_plate_connection_busy)
                }
            }
        }
    }



    /**
     * Only needed on API 26 and later. Creating a channel with an existing id again leaves that
     * channel in place, so repeated launches are harmless.
     */
    private fun createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name = getString(R.string.basic_channel_name)
            val descriptionText = getString(R.string.basic_channel_description)

            val channelId = getString(R.string.basic_channel_id)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, name, importance).apply {
                description = descriptionText
            }

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * True until the call is answered or hangup() runs.
     */
    var notifyMissedCall = true

    /**
     * Tapping the notification or its action opens InitActivity. The notify id is callId, so a
     * later notification for the same id replaces the earlier one.
     */
    private fun generateNotification(){
        val channelId = getString(R.string.basic_channel_id)
        val startIntent = Intent(this@BaseCallActivity, InitActivity::class.java)
        // Request code 2 with FLAG_UPDATE_CURRENT makes every missed-call notification share, and
        // refresh, one PendingIntent.
        val pickUpPendingIntent = PendingIntent.getActivity(this@BaseCallActivity, 2, startIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        var notification : Notification
        notification = NotificationCompat.Builder(
            this@BaseCallActivity,
            channelId
        )
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.bg_button_accent))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("Llamada")
            .setContentText(resources.getString(R.string.lostCall))
            .setGroup("GROUP_1")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .addAction(R.drawable.ic_call, resources.getString(R.string.ver), pickUpPendingIntent)
            .setAutoCancel(true)
            .setContentIntent(pickUpPendingIntent).build()

        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(callId, notification)
    }

    private fun notificationSummary(notification: Notification, callId: Int){
        val summary = NotificationCompat.Builder(this@BaseCallActivity, "1111")
            .setContentTitle("titulo")
            .setContentText("Two new messages")
            .setSmallIcon(R.drawable.ic_auta_on)
            .setStyle(NotificationCompat.InboxStyle())
            .setGroup("GROUP_1")
            .setGroupSummary(true).build()

        NotificationManagerCompat.from(this@BaseCallActivity).apply {
            notify(callId, notification)
            notify(callId, summary)
        }
    }

    private fun addMissedCallNotification(){
        val summaryNotification =
            NotificationCompat.Builder(this@BaseCallActivity, "1")
                .setSmallIcon(R.drawable.ic_auta_on)
                .setContentTitle("Llamada no respondida")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setGroup("Grupo")

        NotificationManagerCompat.from(this@BaseCallActivity).apply {
            notify(1,summaryNotification.build())
        }

        val notificationManager = (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
        val notificationDetails : Notification
        notificationDetails = summaryNotification.build()
        notificationManager?.notify(callId + 1000,notificationDetails)
    }

    fun timeOver(isFinish: Boolean) : Boolean{
        return isFinish
    }


    /**
     * Errors are only logged, and the screen stays open.
     */
    override fun onCallError(remoteContact: String?, statusCode: Int, message: String?) {
        postLog("onCallError: $statusCode")
    }

    /**
     * Each known hold state only shows a toast. Other states are ignored.
     */
    override fun onCallHeld(callId: Int, state: OnCallHeldListener.HoldState) {
        when (state) {
            OnCallHeldListener.HoldState.LOCAL_HOLD -> {
                showToast("Local Hold")
            }
            OnCallHeldListener.HoldState.REMOTE_HOLD -> {
                showToast("Remote Hold")
            }
            OnCallHeldListener.HoldState.ACTIVE -> {
                showToast("Active")
            }
            else -> Unit
        }
    }

    /**
     * The id from the first alert is adopted when no id is known yet, so later disconnects match
     * this call.
     */
    override fun onRemoteAlerting(callId: Int, statusCode: Int, accId: Long) {
        if(this@BaseCallActivity.callId == -1) {
            this@BaseCallActivity.callId = callId
        }
        when (statusCode) {
            100 -> {
                postLog("ringing")
            }
            180 -> {
                postLog("ringing")
            }
            // 183 (session progress) triggers callConnected before any answer, so a subclass may
            // receive callConnected again from onCallConnected.
            183 -> {
                callConnected()
            }
        }
    }

    abstract fun hideVideo()
    abstract fun showVideo()
    abstract fun plateChanged()
    abstract fun newPlateNumber(plateNumber: Int)
    abstract fun doorOpened()
    abstract fun auxOnOk()
    abstract fun auxOffOk()
    abstract fun hdOk()
    abstract fun sdOk()

    abstract fun imageCaptured()
    abstract fun startRecordOk()
    abstract fun stopRecordOk()

    /**
     * Tones from the remote side acknowledge the commands sent below with the same digit. For
     * example, openDoor sends '1' and a received '1' calls doorOpened. changePlate and setVideoOn
     * share '2', so a received '2' acknowledges both.
     */
    override fun onToneReceived(callId: Int, dtmfTone: Char) {
        // Characters not listed here are ignored.
        when (dtmfTone) {
            '0' -> withVideo(false)
            '1' -> doorOpened()
            '2' -> { withVideo(true); plateChanged() }
            '3' -> auxOnOk()
            '4' -> auxOffOk()
            '5' -> hdOk()
            '6' -> sdOk()
            '7' -> imageCaptured()
            '8' -> startRecordOk()
            '9' -> stopRecordOk()
        }
    }

    /**
     * notifyMissedCall is cleared first so a disconnect the user caused posts no missed-call
     * notification. Incoming calls are rejected, outgoing ones hung up.
     */
    fun hangup() {
        try {
            notifyMissedCall = false
            // An incoming call is rejected even after it has been answered, because only
            // isIncoming is checked.
            if(isIncoming){
                getAbtoSdk().rejectCall(callId)
            }else {
                getAbtoSdk().hangUp(callId)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Applied at once. The running audio loop also applies it again every 100 ms.
     */
    fun mute(isMuted: Boolean) {
        this.isMuted = isMuted
        try {
            getAbtoSdk().setMicrophoneMute(this.isMuted)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * The new value is stored before the SDK call, so checkAudioMode keeps enforcing it even if
     * that call throws.
     */
    fun withSpeaker(isSpeaker: Boolean) {
        try {
            this.isSpeaker = isSpeaker
            getAbtoSdk().isSpeakerphoneOn = this.isSpeaker
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * If muteLocalVideo throws, the withVideo field keeps its previous value. On enable, the view
     * is refreshed and bound again before the subclass shows it.
     */
    private fun withVideo(withVideo: Boolean) {
        try {
            getAbtoSdk().muteLocalVideo(callId, !withVideo)

            this.withVideo = withVideo
            if(withVideo){
                videoView?.invalidate()
                getAbtoSdk().refreshVideoView(callId)
                getAbtoSdk().setVideoWindows(callId,null, videoView)
                showVideo()
            }else{
                hideVideo()
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Each command below sends one digit on callId. The device's reply digit arrives in
     * onToneReceived, as described there.
     */
    fun startRecording(){
        getAbtoSdk().sendTone(callId,'8')
    }

    fun stopRecording(){
        getAbtoSdk().sendTone(callId,'9')
    }

    fun takeScreenshot(){
        getAbtoSdk().sendTone(callId, '7')
    }

    fun setVideoSD(){
        getAbtoSdk().sendTone(callId,'6')
    }

    fun setVideoHD(){
        getAbtoSdk().sendTone(callId,'5')
    }

    fun openDoor(){
        getAbtoSdk().sendTone(callId,'1')
    }

    fun changePlate(){
        getAbtoSdk().sendTone(callId,'2')
    }

    fun setAuxOn(){
        getAbtoSdk().sendTone(callId,'3')
    }

    fun setAuxOff(){
        getAbtoSdk().sendTone(callId,'4')
    }


    /**
     * Sends the same tone as changePlate. A '2' that comes back is handled as withVideo(true) and
     * plateChanged().
     */
    fun setVideoOn(){
        getAbtoSdk().sendTone(callId,'2')
    }
    /**
     * '0' received from the remote side hides the video in onToneReceived.
     */
    fun setVideoOff(){
        getAbtoSdk().sendTone(callId,'0')
    }

    /**
     * Applies the current state again: it sends the local mute once more and either rebinds the
     * view or hides it.
     */
    fun onVideoChangeTimeout() {
        withVideo(withVideo)
    }

    /**
     * Answers with SIP 200, and the true argument asks the SDK for video.
     */
    fun pickUpVideo(){
        try {
            getAbtoSdk().answerCall(callId,200,true)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * Results are forwarded to the application's SIP handling after the default processing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getMyApp().onSipRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    private val NOTIFICATION_INCOMING_CALL_ID = 1001

    abstract fun startWithoutVideo()

    /**
     * Passed to timeOver in onCallDisconnected. While true, a 486 ending shows the busy toast.
     */
    var isFinish = true

    companion object{
        const val OUTGOING_MONITOR_ID = "OUTGOING_MONITOR_ID"
        const val START_SPEAKER = "START_MUTED"
        const val START_VIDEO = "START_VIDEO"
    }


}
