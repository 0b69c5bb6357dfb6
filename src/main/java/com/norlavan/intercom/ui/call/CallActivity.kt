/*
 * Runs the intercom call screen: it switches among the incoming, connecting and ongoing view
 * groups, wires every button, and repaints toggle buttons from local flags. Each remote control
 * (open, aux, video, SD/HD, plate change, capture, record) follows one cycle: the listener
 * detaches itself, shows a spinner, sends the request and posts a five-second timeout on handler.
 * The matching overridden callback (doorOpened, auxOnOk, hdOk and so on) then cancels that
 * timeout, updates the flag and reattaches the listener; if no callback comes, the timeout
 * reattaches it and shows an error toast. A separate callTimeout ends the call if it is not
 * connected within 30 seconds, or 90 seconds after connection. Contact details arrive through
 * viewModel LiveData and feed the toolbar subtitle.
 */
package com.norlavan.intercom.ui.call

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.norlavan.intercom.R
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.util.Constants
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.activityresults.createIntent
import com.norlavan.intercom.util.activityresults.getActivityForResultLauncher
import com.norlavan.intercom.util.makeGone
import com.norlavan.intercom.util.makeInvisible
import com.norlavan.intercom.util.makeVisible
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.saveToFile
import com.norlavan.intercom.util.setResourceTextColor

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallActivity : BaseCallActivity() {
    /**
     * Read for pinDoor by openListener and by the PIN result handler, so it must be injected
     * before any open tap.
     */
    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Posted on timerHandler, not on handler: 500 ms after showIncomingCall and 8 s after
     * showOngoingCall. When it runs it clears isFinish and passes false to timeOver.
     */
    val timer = Runnable {
        isFinish = false
        timeOver(isFinish)
    }
    /**
     * Created while the activity is constructed, so it posts to the main looper. It holds
     * callTimeout and all seven control timeouts, and onDestroy clears them together.
     */
    private var handler: Handler = Handler()
    /**
     * Set only from a successful contactInfoData result.
     */
    private var monitorId: Int? = null
    /**
     * Set by newPlateNumber. It is also used for the fallback plate label and as the last choice
     * for the subtitle.
     */
    private var plateNumber: Int? = null
    private var monitorName: String? = null
    private var plateName: String? = null
    /**
     * recording, auxOn and isHd change only in the success callbacks, never in the listeners. A
     * timed-out request therefore leaves them unchanged, and the next tap asks for the same change
     * again.
     */
    private var recording: Boolean = false
    /**
     * muted and speaker, in contrast, flip locally on tap, with no confirmation or timeout.
     */
    private var muted: Boolean = false
    private var speaker: Boolean = true
    private var auxOn: Boolean = false
    private var isHd: Boolean = false
    /**
     * Keeps startOutgoingCallByIntent to at most one run per activity instance.
     */
    private var outgoingCallStarted = false

    /**
     * With no stored door PIN the door opens at once. Otherwise the PIN screen is launched, and
     * the result handler set up in onCreate decides whether to open.
     */
    private var openListener = View.OnClickListener {
        if (prefManager.pinDoor.isNullOrEmpty()) {
            startOpenDoor()
        } else {
            pinDoorLauncher.launch(this.createIntent(CallPinDoorActivity::class.java))
        }
    }
    /**
     * Detaching the listener first blocks a second tap until auxOnOk, auxOffOk or timeoutAux
     * reattaches it. newAux only chooses which request to send; auxOn itself waits for the
     * callback.
     */
    private var auxListener = View.OnClickListener {
        findViewById<ConstraintLayout>(R.id.bAux).setOnClickListener(null)
        val newAux = !auxOn
        findViewById<ProgressBar>(R.id.loadingAux).makeVisible()
        findViewById<ImageView>(R.id.ivAux).makeInvisible()
        if (newAux) {
            setAuxOn()
        } else {
            setAuxOff()
        }
        startAuxTimeout()
    }
    /**
     * Same cycle as aux, keyed on withVideo. On success, showVideo or hideVideo reattaches the
     * listener; on timeout, timeoutVideo hands the restore to onVideoChangeTimeout.
     */
    private var videoListener = View.OnClickListener {
        findViewById<ConstraintLayout>(R.id.bVideo).setOnClickListener(null)
        val newVideo = !withVideo
        findViewById<ProgressBar>(R.id.loadingVideo).makeVisible()
        findViewById<ImageView>(R.id.ivVideo).makeInvisible()
        if (newVideo) {
            setVideoOn()
        } else {
            setVideoOff()
        }
        startVideoTimeout()
    }
    /**
     * Plate change is one-shot, with no flag to toggle. Either plateChanged or timeoutChangePlate
     * ends the wait.
     */
    private var changePlateListener = View.OnClickListener {
        findViewById<ConstraintLayout>(R.id.bChangePlate).setOnClickListener(null)
        findViewById<ProgressBar>(R.id.loadingChangePlate).makeVisible()
        findViewById<ImageView>(R.id.ivChangePlate).makeInvisible()
        changePlate()
        startChangePlateTimeout()
    }
    /**
     * imageCaptured ends the wait with an info dialog; timeoutCapture ends it with an error toast.
     */
    private var captureListener = View.OnClickListener {
        findViewById<ConstraintLayout>(R.id.bCapture).setOnClickListener(null)
        findViewById<ProgressBar>(R.id.loadingCapture).makeVisible()
        findViewById<ImageView>(R.id.ivCapture).makeInvisible()
        takeScreenshot()
        startCaptureTimeout()
    }
    /**
     * The icon shown after success comes from recording, which only startRecordOk and stopRecordOk
     * change.
     */
    private var recordListener = View.OnClickListener {
        findViewById<ConstraintLayout>(R.id.bRecord).setOnClickListener(null)
        val newRecord = !recording
        findViewById<ProgressBar>(R.id.loadingRecord).makeVisible()
        findViewById<ImageView>(R.id.ivRecord).makeInvisible()
        if (newRecord) {
            startRecording()
        } else {
            stopRecording()
        }
        startRecordTimeout()
    }
    /**
     * bSdHd is looked up as a plain View, unlike the other controls. hdOk or sdOk sets isHd and
     * the SD/HD icon directly, not through updateButtons.
     */
    private var sdHdListener = View.OnClickListener {
        findViewById<View>(R.id.bSdHd).setOnClickListener(null)
        val newHd = !isHd
        findViewById<ProgressBar>(R.id.loadingSdHd).makeVisible()
        findViewById<ImageView>(R.id.ivSdHd).makeInvisible()
        if (newHd) {
            setVideoHD()
        } else {
            setVideoSD()
        }
        startSdHdTimeout()
    }
    companion object {
        /**
         * Milliseconds each control waits for its confirming callback before its timeout runnable
         * restores the button.
         */
        const val TIMEOUT = 5000L
    }

    /**
     * Posted for 30 s in onCreate and re-posted for 90 s by callConnected. Example: if the call
     * connects at 12 s, it is hung up at 102 s after start, unless onDestroy clears the runnable
     * first.
     */
    private val callTimeout = Runnable {
        hangup()
        finish()
    }
    /**
     * Each timeout runnable undoes its listener's busy state (listener reattached, spinner gone,
     * icon shown) and shows an error toast. The related state flag is left untouched.
     */
    private val timeoutOpen = Runnable {
        findViewById<ConstraintLayout>(R.id.bOpen).setOnClickListener(openListener)
        findViewById<ProgressBar>(R.id.loadingOpen).makeGone()
        findViewById<ImageView>(R.id.ivOpen).makeVisible()
        Toast.makeText(this, resources.getString(R.string.s_dialog_errorOpen), Toast.LENGTH_SHORT).show()
    }
    private val timeoutAux = Runnable {
        findViewById<ConstraintLayout>(R.id.bAux).setOnClickListener(auxListener)
        findViewById<ProgressBar>(R.id.loadingAux).makeGone()
        findViewById<ImageView>(R.id.ivAux).makeVisible()
        Toast.makeText(this, resources.getString(R.string.s_dialog_errorAux), Toast.LENGTH_SHORT).show()
    }

    /**
     * The video restore is delegated to onVideoChangeTimeout; this runnable adds only the toast.
     */
    private val timeoutVideo = Runnable {
        onVideoChangeTimeout()
        Toast.makeText(this, resources.getString(R.string.s_dialog_errorVideo), Toast.LENGTH_SHORT).show()
    }

    private val timeoutChangePlate = Runnable {
        findViewById<ConstraintLayout>(R.id.bChangePlate).setOnClickListener(changePlateListener)
        findViewById<ProgressBar>(R.id.loadingChangePlate).makeGone()
        findViewById<ImageView>(R.id.ivChangePlate).makeVisible()
        Toast.makeText(this, resources.getString(R.string.s_dialog_errorPlate), Toast.LENGTH_SHORT).show()
    }

    private val timeoutCapture = Runnable {
        findViewById<ConstraintLayout>(R.id.bCapture).setOnClickListener(captureListener)
        findViewById<ProgressBar>(R.id.loadingCapture).makeGone()
        findViewById<ImageView>(R.id.ivCapture).makeVisible()
        Toast.makeText(this, resources.getString(R.string.s_dialog_errorCapture), Toast.LENGTH_SHORT).show()
    }

    private val timeoutRecord = Runnable {
        findViewById<ConstraintLayout>(R.id.bRecord).setOnClickListener(recordListener)
        findViewById<ProgressBar>(R.id.loadingRecord).makeGone()
        findViewById<ImageView>(R.id.ivRecord).makeVisible()
        Toast.makeText(this, resources.getString(R.string.s_dialog_errorRecord), Toast.LENGTH_SHORT).show()
    }

    private val timeoutSdHd = Runnable {
        findViewById<View>(R.id.bSdHd).setOnClickListener(sdHdListener)
        findViewById<ProgressBar>(R.id.loadingSdHd).makeGone()
        findViewById<ImageView>(R.id.ivSdHd).makeVisible()
        Toast.makeText(this, resources.getString(R.string.s_dialog_errorVideoHq), Toast.LENGTH_SHORT).show()
    }

    /**
     * Each of these posts pairs with one removeCallbacks in the matching success callback. Which
     * one of the two runs first decides between the success path and the error toast.
     */
    private fun startOpenTimeout() {
        handler.postDelayed(timeoutOpen, TIMEOUT)
    }

    private fun startAuxTimeout() {
        handler.postDelayed(timeoutAux, TIMEOUT)
    }

    private fun startChangePlateTimeout() {
        handler.postDelayed(timeoutChangePlate, TIMEOUT)
    }

    private fun startCaptureTimeout() {
        handler.postDelayed(timeoutCapture, TIMEOUT)
    }

    private fun startRecordTimeout() {
        handler.postDelayed(timeoutRecord, TIMEOUT)
    }

    private fun startVideoTimeout() {
        handler.postDelayed(timeoutVideo, TIMEOUT)
    }

    private fun startSdHdTimeout() {
        handler.postDelayed(timeoutSdHd, TIMEOUT)
    }

    /**
     * Both the direct tap and the PIN result path come through here, so both get the same busy
     * state and 5 s timeout. doorOpened ends the wait early.
     */
    private fun startOpenDoor() {
        findViewById<ConstraintLayout>(R.id.bOpen).setOnClickListener(null)
        findViewById<ProgressBar>(R.id.loadingOpen).makeVisible()
        findViewById<ImageView>(R.id.ivOpen).makeInvisible()
        openDoor()
        startOpenTimeout()
    }

    // Saves the current video frame to a temp file, then registers the new plate
    private fun createNewPlate() {
        // Does nothing unless both plateNumber and monitorId are known. A null bitmap skips the
        // save, but newPlate is still called, and the old temp file has already been deleted by
        // then.
        plateNumber?.let { plateNum ->
            monitorId?.let { mid ->
                lifecycleScope.launchWhenStarted {
                    // The frame is read on the main thread, which owns the view.
                    val bitmap = findViewById<android.view.TextureView>(R.id.svRemoteVideo).bitmap
                    // Deleting the file and encoding the bitmap run off the main thread; the
                    // viewModel call switches back to Main.
                    withContext(Dispatchers.Default) {
                        // Removing any old file first means a skipped save cannot leave an earlier
                        // frame behind under this name.
                        val imageFile = File(filesDir, Constants.FILE_NEWPLATE_TEMP)
                        if (imageFile.exists()) {
                            imageFile.delete()
                        }
                        bitmap?.let { it.saveToFile(imageFile) }
                        withContext(Dispatchers.Main) { viewModel.newPlate(mid, plateNum) }
                    }
                }
            }
        }
    }

    private fun setupObservers() {
        // A success overwrites all three contact fields, even when data is null. Any other status
        // keeps the previous values and only repaints the subtitle.
        viewModel.contactInfoData.observe(this) { resource ->
            if (resource.status == Status.SUCCESS) {
                monitorId = resource.data?.monitorId
                monitorName = resource.data?.monitorName
                plateName = resource.data?.plateName
                // The fallback label is a formatted string resource filled with the plate number.
                // It is skipped while plateNumber is still null, so plateName stays empty.
                if (plateName.isNullOrEmpty()) {
                    plateNumber?.let {
                        plateName = getString(R.string.s_call_plate_noname, it)
                    }
                }
                updateToolbarSubtitle()
            } else {
                updateToolbarSubtitle()
            }
        }
        // Any emission starts the outgoing call, whatever its status. The flag stops later
        // emissions from starting it again.
        viewModel.sendPlateNumberData.observe(this) { resource ->
            if (!outgoingCallStarted) {
                outgoingCallStarted = true
                startOutgoingCallByIntent()
            }
        }
    }

    /**
     * Assigned in onCreate before openListener is attached to bOpen, so a tap cannot reach it
     * uninitialised.
     */
    lateinit var pinDoorLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // speaker starts from startSpeaker, so the first updateButtons paints the matching state.
        speaker = startSpeaker
        // Connect deadline: if callConnected does not run within 30 s, callTimeout hangs up and
        // finishes.
        handler.postDelayed(callTimeout, 30000L)
        // Must come before every findViewById below.
        setContentView(R.layout.activity_call)
        // A cancelled PIN screen does nothing. The code extra is compared with the stored PIN. A
        // missing extra gives a null pin, which mismatches any stored PIN and shows the error
        // dialog. If the stored PIN has been cleared in the meantime, any code opens the door.
        pinDoorLauncher = getActivityForResultLauncher(this) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.getStringExtra("code").let { pin ->
                    if (!prefManager.pinDoor.isNullOrEmpty() && pin != prefManager.pinDoor) {
                        newOkDialog(R.string.s_dialog_errortitle, R.string.s_call_pin_door_error)
                    } else {
                        startOpenDoor()
                    }
                }
            }
        }
        onLayoutAdded()
        // The observers use this activity as lifecycle owner, so LiveData drops them when it is
        // destroyed.
        setupObservers()
        // The same TextureView that createNewPlate reads frames from.
        videoView = findViewById<android.view.TextureView>(R.id.svRemoteVideo)
        CallEventsReceiver.cancelIncCallNotification(this, callId)

        // The hangup buttons in all three view groups, and back, all call hangup and then finish.
        findViewById<View>(R.id.bIncomingHangup).setOnClickListener {
            hangup()
            finish()
        }
        // Accepting shows the connecting group; callConnected later swaps in the ongoing group.
        findViewById<View>(R.id.bIncomingAccept).setOnClickListener {
            pickUpVideo()
            showOngoingCall()
        }

        findViewById<View>(R.id.bConnectingEndCall).setOnClickListener {
            hangup()
            finish()
        }

        findViewById<View>(R.id.bEndCall).setOnClickListener {
            hangup()
            finish()
        }

        findViewById<ConstraintLayout>(R.id.bMute).setOnClickListener {
            muted = !muted
            mute(muted)
            updateButtons()
        }
        findViewById<ConstraintLayout>(R.id.bSpeaker).setOnClickListener {
            speaker = !speaker
            withSpeaker(speaker)
            updateButtons()
        }

        findViewById<ConstraintLayout>(R.id.bVideo).setOnClickListener(videoListener)
        findViewById<View>(R.id.bSdHd).setOnClickListener(sdHdListener)

        findViewById<ConstraintLayout>(R.id.bOpen).setOnClickListener(openListener)

        findViewById<ConstraintLayout>(R.id.bAux).setOnClickListener(auxListener)

        findViewById<ConstraintLayout>(R.id.bChangePlate).setOnClickListener(changePlateListener)

        findViewById<ConstraintLayout>(R.id.bCapture).setOnClickListener(captureListener)

        findViewById<ConstraintLayout>(R.id.bRecord).setOnClickListener(recordListener)

        // Paints every toggle button once from the initial flags.
        updateButtons()
    }

    /**
     * A pure repaint from muted, speaker, auxOn, withVideo and recording, so callers change a flag
     * first and then call this. Both recording branches set the same background; only the icon
     * tells them apart.
     */
    private fun updateButtons() {
        if (muted) {
            findViewById<ConstraintLayout>(R.id.bMute).background = null
            findViewById<TextView>(R.id.tvMute).setResourceTextColor(R.color.white)
            findViewById<ImageView>(R.id.ivMute).setImageResource(R.drawable.ic_mic_mute)
        } else {
            findViewById<ConstraintLayout>(R.id.bMute).setBackgroundResource(R.drawable.bg_button_call_start)
            findViewById<TextView>(R.id.tvMute).setResourceTextColor(R.color.colorAccent)
            findViewById<ImageView>(R.id.ivMute).setImageResource(R.drawable.ic_mic_on)
        }
        if (!speaker) {
            findViewById<ConstraintLayout>(R.id.bSpeaker).background = null
            findViewById<TextView>(R.id.tvSpeaker).setResourceTextColor(R.color.white)
            findViewById<ImageView>(R.id.ivSpeaker).setImageResource(R.drawable.ic_speaker_off)
        } else {
            findViewById<ConstraintLayout>(R.id.bSpeaker).setBackgroundResource(R.drawable.bg_button_call_middle)
            findViewById<TextView>(R.id.tvSpeaker).setResourceTextColor(R.color.colorAccent)
            findViewById<ImageView>(R.id.ivSpeaker).setImageResource(R.drawable.ic_speaker_on)
        }

        if (!auxOn) {
            findViewById<ConstraintLayout>(R.id.bAux).background = null
            findViewById<TextView>(R.id.tvAux).setResourceTextColor(R.color.white)
            findViewById<ImageView>(R.id.ivAux).setImageResource(R.drawable.ic_aux_off)
        } else {
            findViewById<ConstraintLayout>(R.id.bAux).setBackgroundResource(R.drawable.bg_button_call_end)
            findViewById<TextView>(R.id.tvAux).setResourceTextColor(R.color.colorAccent)
            findViewById<ImageView>(R.id.ivAux).setImageResource(R.drawable.ic_aux)
        }

        if (!withVideo) {
            findViewById<ConstraintLayout>(R.id.bVideo).background = null
            findViewById<TextView>(R.id.tvVideo).setResourceTextColor(R.color.white)
            findViewById<ImageView>(R.id.ivVideo).setImageResource(R.drawable.ic_video_off)
        } else {
            findViewById<ConstraintLayout>(R.id.bVideo).setBackgroundResource(R.drawable.bg_button_call_end)
            findViewById<TextView>(R.id.tvVideo).setResourceTextColor(R.color.colorAccent)
            findViewById<ImageView>(R.id.ivVideo).setImageResource(R.drawable.ic_video_on)
        }

        if (recording) {
            findViewById<ConstraintLayout>(R.id.bRecord).setBackgroundResource(R.drawable.bg_button_call_end)
            findViewById<ImageView>(R.id.ivRecord).setImageResource(R.drawable.ic_stop)
        } else {
            findViewById<ConstraintLayout>(R.id.bRecord).setBackgroundResource(R.drawable.bg_button_call_end)
            findViewById<ImageView>(R.id.ivRecord).setImageResource(R.drawable.ic_record_on)
        }
    }

    /**
     * The answer arrives through sendPlateNumberData, whose observer then starts the outgoing
     * call.
     */
    override fun onSendPlateNumber() {
        viewModel.sendInitialPlateNumber(outgoingMonitorId, initialPlateNumber.toString())
    }

    /**
     * The first non-empty choice wins. Example: monitorName Gate with an empty plateName gives
     * Gate. With no names at all, plateNumber 3 and contactSipNumber 105 give 105 - 3.
     */
    private fun updateToolbarSubtitle() {
        findViewById<TextView>(R.id.tvToolbarSubtitle).setText(
            when {
                !monitorName.isNullOrEmpty() && !plateName.isNullOrEmpty() -> "$monitorName - $plateName"
                !monitorName.isNullOrEmpty() -> monitorName
                !initialMonitorName.isNullOrEmpty() && !initialPlateName.isNullOrEmpty() -> "$initialMonitorName - $initialPlateName"
                !initialMonitorName.isNullOrEmpty() -> initialMonitorName
                plateNumber != null -> "$contactSipNumber - $plateNumber"
                else -> contactSipNumber
            }
        )
    }

    /**
     * Back ends the call instead of leaving it running.
     */
    override fun onBackPressed() {
        hangup()
        finish()
    }

    override fun onDestroy() {
        // The call and control timeouts die with the screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Goes through videoListener like a real tap, with its spinner and 5 s timeout. While the
     * listener is detached, the click does nothing.
     */
    override fun startWithoutVideo() {
        findViewById<ConstraintLayout>(R.id.bVideo).performClick()
    }

    override fun showIncomingCall(sipNumber: String) {
        // Contact info is fetched only when no initial monitor name was supplied. The subtitle is
        // drawn now from whatever is known and redrawn when the result arrives.
        if (initialMonitorName.isNullOrEmpty()) {
            viewModel.getContactInfo(sipNumber, null)
        }
        findViewById<TextView>(R.id.tvToolbarTitle).setText(R.string.s_toolbartitle_call_incoming)
        updateToolbarSubtitle()
        findViewById<com.norlavan.intercom.view.CallingView>(R.id.callingAnimation).startAnimation()
        findViewById<ConstraintLayout>(R.id.incomingCallViews).makeVisible()
        findViewById<ConstraintLayout>(R.id.ongoingCallViews).makeGone()
        findViewById<ConstraintLayout>(R.id.connectingCallViews).makeGone()
        timerHandler.postDelayed(timer, 500L)
    }

    override fun showOngoingCall() {
        findViewById<TextView>(R.id.tvToolbarTitle).setText(R.string.s_toolbartitle_call_ongoing)
        // The connecting text stays until callConnected calls updateToolbarSubtitle.
        findViewById<TextView>(R.id.tvToolbarSubtitle).setText(R.string.s_toolbartitle_call_connecting)
        findViewById<com.norlavan.intercom.view.CallingView>(R.id.connectingAnimation).startAnimation()
        findViewById<ConstraintLayout>(R.id.incomingCallViews).makeGone()
        findViewById<ConstraintLayout>(R.id.ongoingCallViews).makeGone()
        findViewById<ConstraintLayout>(R.id.connectingCallViews).makeVisible()
        // Here the timer waits 8 s, against 500 ms on the incoming screen.
        timerHandler.postDelayed(timer, 8000L)
    }

    override fun callConnected() {
        // Replaces the 30 s connect deadline with a 90 s limit counted from connection.
        handler.removeCallbacks(callTimeout)
        handler.postDelayed(callTimeout, 90000L)
        findViewById<ConstraintLayout>(R.id.incomingCallViews).makeGone()
        findViewById<ConstraintLayout>(R.id.ongoingCallViews).makeVisible()
        findViewById<ConstraintLayout>(R.id.connectingCallViews).makeGone()
        updateToolbarSubtitle()
        // Audio-only calls hide the video surface and both SD/HD views; showVideo shows them
        // again.
        if (!startWithVideo) {
            findViewById<android.view.TextureView>(R.id.svRemoteVideo).makeGone()
            findViewById<ImageView>(R.id.ivSdHd).makeGone()
            findViewById<View>(R.id.bSdHd).makeGone()
        }
    }
    /**
     * Sizes the video container to the stream's aspect ratio in integer pixels, so videoW and
     * videoH must be non-zero. Portrait example: a width of 1080 with 1280x720 video gives a
     * height of 1080*720/1280 = 607. If the parent is only 500 tall, the overflow is 107, and the
     * SD/HD box's bottomMargin becomes marginEnd + 107, moving it up by the overflow.
     */
    private fun resizeVideoView(horizontal: Boolean = false) {
        findViewById<FrameLayout>(R.id.lyRemoteVideoContent)?.let { vv ->
            val lp = vv.layoutParams as FrameLayout.LayoutParams
            val layout = vv.parent as FrameLayout
            if (horizontal) {
                // Landscape example: a height of 600 with 1280x720 video gives a width of
                // 600*1280/720 = 1066; any overflow goes into marginEnd instead.
                lp.width = vv.height * videoW / videoH
                if (lp.width > layout.width) {
                    val offset = lp.width - layout.width
                    val sdHdParams = findViewById<FrameLayout>(R.id.lySdHd).layoutParams as FrameLayout.LayoutParams
                    sdHdParams.marginEnd = sdHdParams.bottomMargin + offset
                    findViewById<FrameLayout>(R.id.lySdHd).layoutParams = sdHdParams
                }
            } else {
                lp.height = vv.width * videoH / videoW
                if (lp.height > layout.height) {
                    val offset = lp.height - layout.height
                    val sdHdParams = findViewById<FrameLayout>(R.id.lySdHd).layoutParams as FrameLayout.LayoutParams
                    sdHdParams.bottomMargin = sdHdParams.marginEnd + offset
                    findViewById<FrameLayout>(R.id.lySdHd).layoutParams = sdHdParams
                }
            }
            // Reassigning layoutParams makes the new size take effect.
            vv.layoutParams = lp
        }
    }

    /**
     * setupFinished limits the resize to the first time video appears. Clearing timeoutVideo
     * before reattaching videoListener stops an error toast from following a success.
     */
    override fun showVideo() {
        findViewById<android.view.TextureView>(R.id.svRemoteVideo).makeVisible()
        findViewById<ImageView>(R.id.ivSdHd).makeVisible()
        findViewById<View>(R.id.bSdHd).makeVisible()
        if (!setupFinished) {
            setupFinished = true
            resizeVideoView()
        }
        handler.removeCallbacks(timeoutVideo)
        updateButtons()
        findViewById<ImageView>(R.id.ivVideo).makeVisible()
        findViewById<ProgressBar>(R.id.loadingVideo).makeGone()
        findViewById<ConstraintLayout>(R.id.bVideo).setOnClickListener(videoListener)
    }

    /**
     * Same restore as showVideo, without the resize.
     */
    override fun hideVideo() {
        findViewById<android.view.TextureView>(R.id.svRemoteVideo).makeGone()
        findViewById<ImageView>(R.id.ivSdHd).makeGone()
        findViewById<View>(R.id.bSdHd).makeGone()
        handler.removeCallbacks(timeoutVideo)
        updateButtons()
        findViewById<ImageView>(R.id.ivVideo).makeVisible()
        findViewById<ProgressBar>(R.id.loadingVideo).makeGone()
        findViewById<ConstraintLayout>(R.id.bVideo).setOnClickListener(videoListener)
    }

    /**
     * Refetches contact info for the new plate; the observer then redraws the subtitle with it.
     */
    override fun newPlateNumber(plateNumber: Int) {
        this.plateNumber = plateNumber
        viewModel.getContactInfo(contactSipNumber, plateNumber)
    }

    /**
     * Removing timeoutOpen here means no error toast can follow the success toast.
     */
    override fun doorOpened() {
        showToast(R.string.s_call_open_ok)
        handler.removeCallbacks(timeoutOpen)
        findViewById<ImageView>(R.id.ivOpen).makeVisible()
        findViewById<ProgressBar>(R.id.loadingOpen).makeGone()
        findViewById<ConstraintLayout>(R.id.bOpen).setOnClickListener(openListener)
    }

    override fun imageCaptured() {
        handler.removeCallbacks(timeoutCapture)
        findViewById<ImageView>(R.id.ivCapture).makeVisible()
        findViewById<ProgressBar>(R.id.loadingCapture).makeGone()
        findViewById<ConstraintLayout>(R.id.bCapture).setOnClickListener(captureListener)
        newOkDialog(R.string.s_dialog_infotitle, R.string.s_call_capture_ok)
    }

    /**
     * Setting recording before updateButtons switches the icon to stop.
     */
    override fun startRecordOk() {
        handler.removeCallbacks(timeoutRecord)
        recording = true
        updateButtons()
        findViewById<ImageView>(R.id.ivRecord).makeVisible()
        findViewById<ProgressBar>(R.id.loadingRecord).makeGone()
        findViewById<ConstraintLayout>(R.id.bRecord).setOnClickListener(recordListener)
    }

    override fun stopRecordOk() {
        handler.removeCallbacks(timeoutRecord)
        recording = false
        updateButtons()
        findViewById<ImageView>(R.id.ivRecord).makeVisible()
        findViewById<ProgressBar>(R.id.loadingRecord).makeGone()
        findViewById<ConstraintLayout>(R.id.bRecord).setOnClickListener(recordListener)
        newOkDialog(R.string.s_dialog_infotitle, R.string.s_call_record_ok)
    }

    override fun auxOnOk() {
        handler.removeCallbacks(timeoutAux)
        auxOn = true
        updateButtons()
        findViewById<ImageView>(R.id.ivAux).makeVisible()
        findViewById<ProgressBar>(R.id.loadingAux).makeGone()
        findViewById<ConstraintLayout>(R.id.bAux).setOnClickListener(auxListener)
    }

    override fun auxOffOk() {
        handler.removeCallbacks(timeoutAux)
        auxOn = false
        updateButtons()
        findViewById<ImageView>(R.id.ivAux).makeVisible()
        findViewById<ProgressBar>(R.id.loadingAux).makeGone()
        findViewById<ConstraintLayout>(R.id.bAux).setOnClickListener(auxListener)
    }

    /**
     * No flag changes here; only the busy state is cleared.
     */
    override fun plateChanged() {
        handler.removeCallbacks(timeoutChangePlate)
        findViewById<ImageView>(R.id.ivChangePlate).makeVisible()
        findViewById<ProgressBar>(R.id.loadingChangePlate).makeGone()
        findViewById<ConstraintLayout>(R.id.bChangePlate).setOnClickListener(changePlateListener)
    }

    /**
     * The icon and isHd are set here directly, because updateButtons does not draw the SD/HD
     * button.
     */
    override fun hdOk() {
        handler.removeCallbacks(timeoutSdHd)
        findViewById<ImageView>(R.id.ivSdHd).setImageResource(R.drawable.ic_hd)
        isHd = true
        findViewById<ImageView>(R.id.ivSdHd).makeVisible()
        findViewById<ProgressBar>(R.id.loadingSdHd).makeGone()
        findViewById<View>(R.id.bSdHd).setOnClickListener(sdHdListener)
    }

    override fun sdOk() {
        handler.removeCallbacks(timeoutSdHd)
        findViewById<ImageView>(R.id.ivSdHd).setImageResource(R.drawable.ic_sd)
        isHd = false
        findViewById<ImageView>(R.id.ivSdHd).makeVisible()
        findViewById<ProgressBar>(R.id.loadingSdHd).makeGone()
        findViewById<View>(R.id.bSdHd).setOnClickListener(sdHdListener)
    }
}
