/*
 * Robolectric tests that drive the intercom's call flows end to end through `app.abtoPhone`. Each
 * test logs a user in against the shared `backend`, lets `MainActivity` register SIP, then places
 * or receives a call. It then checks the call screen's views, notifications, toasts, dialogs and
 * the tones the phone recorded. The helpers run in a fixed order: `registeredOnMain` first, then
 * `incomingCall` or `outgoingCall` to open `CallActivity`, and `connectedCall` to accept the call.
 * `idleFor` waits follow the phone's delays, in the order of ringing, answering and the tone
 * reply. Each test gets its own email, so one test's calls are not confused with another's in the
 * backend.
 */
package com.norlavan.intercom

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessagingService
import com.norlavan.intercom.notifications.MyFirebaseMessagingService
import com.norlavan.intercom.ui.autaonex.PlatesFragment
import com.norlavan.intercom.ui.call.CallActivity
import com.norlavan.intercom.ui.call.CallPinDoorActivity
import com.norlavan.intercom.ui.mainscreen.MainActivity
import org.abtollc.sdk.AbtoPhone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 13-16: outgoing and incoming calls, the in-call controls, push messages. */
class CallTest : AppTest() {

    /**
     * A getter, so each read goes back to `app` and returns the phone object the application holds
     * at that moment.
     */
    private val phone: AbtoPhone get() = app.abtoPhone
    private val email = "user${++users}@example.com" // the backend stand-in lives as long as the class

    /**
     * The counter lives in the companion so it carries across the per-test instances. Nothing
     * resets it between tests.
     */
    companion object { private var users = 0 }

    /** A door call rings on a locked phone (Robolectric's keyguard also needs it to take the call screen's null callback). */
    @Before
    fun lockedPhone() = shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)

    /** A user whose monitor "Gate" has plates 1 and 2, on the main screen once SIP is registered; returns the monitor id. */
    private fun registeredOnMain(): Pair<MainActivity, Int> {
        loggedIn(email)
        val monitor = backend.addMonitor(email, "Gate", 2, 0)
        // `setup()` drives the activity through create, start and resume. The wait that follows
        // relies on that to bring SIP up.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { app.isSipRegistered() }
        return main to monitor
    }

    /** The next activity of that class started anywhere in the app. */
    private fun started(cls: Class<*>): Intent {
        // Drains the app's started-activity queue from inside the wait. Intents for other classes
        // are taken off and dropped. When the queue is empty the loop breaks and returns false, so
        // the wait can idle and look again. The first match ends the wait.
        var found: Intent? = null
        idleUntil {
            while (found == null) {
                // `nextStartedActivity` removes the intent it returns, so a skipped intent is
                // never seen by a later call.
                val next = shadowOf(app).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found!!
    }

    /**
     * Builds the call screen from the intent the app itself produced, so the extras it reads are
     * the ones the app put there.
     */
    private fun openCall(intent: Intent): CallActivity = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()

    /** The panel of the monitor calls; the call screen it opens, and the call id. */
    private fun incomingCall(monitor: Int): Pair<CallActivity, Int> {
        // The call arrives from the monitor's SIP extension, which the app can match to the
        // monitor. The test treats -1 as no call having been made.
        val callId = phone.standInIncomingCall(backend.monitor(monitor).sipExtension)
        assertNotEquals(-1, callId)
        // The ringing call makes the app start `CallActivity`. `started` picks up that intent.
        return openCall(started(CallActivity::class.java)) to callId
    }

    /** An incoming call the user accepted, connected. */
    private fun connectedCall(): Pair<CallActivity, Int> {
        val (_, monitor) = registeredOnMain()
        val (call, callId) = incomingCall(monitor)
        call.click(R.id.bIncomingAccept)
        // After accepting, it waits `RING_DELAY_MS` plus a 100 ms margin before reading the state
        // as CONNECTED.
        idleFor(AbtoPhone.RING_DELAY_MS + 100)
        assertEquals("CONNECTED", phone.standInCallState(callId))
        return call to callId
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private fun CallActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Idles long enough for the panel's reply tone to a control, plus 50 ms of margin.
     */
    private fun tone() = idleFor(AbtoPhone.TONE_REPLY_DELAY_MS + 50)

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Missed-call notifications are recognised by their text being the `lostCall` string. The
     * ringing notification and any others are not counted.
     */
    private fun missedCalls() = notifications()
        .count { it.extras.getCharSequence(Notification.EXTRA_TEXT) == app.getString(R.string.lostCall) }

    /**
     * Reads the latest dialog whether it is showing or not. If no dialog was ever created, the
     * call on null throws.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvText).text.toString()

    @Test
    fun outgoingCallFromPlateList() {
        val (main, monitor) = registeredOnMain()
        main.click(R.id.bAutaONEX)
        // The plate list sits two fragment levels down. The main content fragment's child manager
        // holds the primary navigation fragment, and its children must include exactly one
        // `PlatesFragment`, or `single()` fails.
        val plates = main.supportFragmentManager.findFragmentById(R.id.mainContent)!!.childFragmentManager
            .primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<PlatesFragment>().single()
        val list = plates.requireView().findViewById<RecyclerView>(R.id.list)
        idleUntil { list.adapter!!.itemCount == 2 }
        // The explicit measure and a 1000 by 2000 layout let the RecyclerView create a child row
        // for both items before `getChildAt` searches them.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text == "Plate 2" }.performClick()

        val call = openCall(started(CallActivity::class.java))
        // The stand-in lives for the whole class: wait for this user's plate call.
        idleUntil { backend.lastPlateCall()?.userEmail == email }
        // The backend received the monitor id as a string and plate "2", matching the row that was
        // tapped.
        assertEquals(monitor.toString(), backend.lastPlateCall().monitorId)
        assertEquals("2", backend.lastPlateCall().plateNumber)
        assertTrue(call.visible(R.id.connectingCallViews))
        // The first outgoing call gets id 1. Once the phone knows of it, ring delay plus answer
        // delay plus 100 ms lets it connect.
        idleUntil { phone.standInCallState(1) != null }
        idleFor(AbtoPhone.RING_DELAY_MS + AbtoPhone.ANSWER_DELAY_MS + 100)
        assertEquals("CONNECTED", phone.standInCallState(1))
        assertTrue(call.visible(R.id.ongoingCallViews))
        // The subtitle joins the monitor name and the plate name with " - ".
        assertEquals("Gate - Plate 2", call.text(R.id.tvToolbarSubtitle))
    }

    @Test
    fun incomingCallAcceptedAndEnded() {
        val (_, monitor) = registeredOnMain()
        val callId = phone.standInIncomingCall(backend.monitor(monitor).sipExtension)
        val screen = started(CallActivity::class.java)
        val ringing = app.getString(R.string.s_toolbartitle_call_incoming)
        // Before the call screen opens, the only notification is the ringing one, titled with the
        // incoming-call string.
        assertEquals(listOf(ringing), notifications().map { it.extras.getCharSequence(Notification.EXTRA_TITLE) })
        val call = openCall(screen)
        assertEquals(ringing, call.text(R.id.tvToolbarTitle))
        assertTrue(call.visible(R.id.incomingCallViews))
        // Opening the call screen removes that notification.
        assertTrue(notifications().isEmpty())
        // The monitor name reaches the subtitle after the screen opens, so the test waits for it
        // rather than asserting it at once.
        idleUntil { call.text(R.id.tvToolbarSubtitle) == "Gate" }

        call.click(R.id.bIncomingAccept)
        idleFor(AbtoPhone.RING_DELAY_MS + 100)
        assertEquals("CONNECTED", phone.standInCallState(callId))
        assertTrue(call.visible(R.id.ongoingCallViews))

        call.click(R.id.bEndCall)
        idleFor(100)
        // A call ended from the phone side after answering adds no missed-call notification.
        assertEquals("DISCONNECTED", phone.standInCallState(callId))
        assertTrue(call.isFinishing)
        assertEquals(0, missedCalls())
    }

    @Test
    fun inCallControls() {
        val (call, callId) = connectedCall()
        call.click(R.id.bMute)
        assertTrue(phone.standInIsMicrophoneMute())
        call.click(R.id.bSpeaker)
        assertFalse(phone.isSpeakerphoneOn)
        call.click(R.id.bOpen)
        // The spinner shows while the open request waits for the panel's tone reply. `tone()`
        // gives that reply time to arrive.
        assertTrue(call.visible(R.id.loadingOpen))
        tone()
        // Only the end is checked, because the call already carries an earlier tone before the
        // open's "1". `doorPinChecked` reads "2" and then "21".
        assertTrue(phone.standInTonesReceived(callId).endsWith("1"))
        assertEquals(app.getString(R.string.s_call_open_ok), ShadowToast.getTextOfLatestToast())
        assertFalse(call.visible(R.id.loadingOpen))
    }

    @Test
    fun pushTokenAndWakeUp() {
        loggedIn(email)
        val monitor = backend.addMonitor(email, "Gate", 1, 0)
        prefs.setSipUser("127.0.0.1", backend.sipExtension(email), backend.sipPassword(email))
        Robolectric.buildService(MyFirebaseMessagingService::class.java,
            FirebaseMessagingService.newTokenIntent(app, MyFirebaseMessagingService::class.java)).create().startCommand(0, 1)
        // The first service start hands over a new token. The app sends it to the backend, and it
        // must equal the one saved in prefs.
        idleUntil { backend.firebaseToken(email) != null }
        assertEquals(prefs.firebaseToken, backend.firebaseToken(email))

        // Nothing has registered SIP yet, so the message below is what brings it up. The backend
        // status turning "1" marks that report.
        assertFalse(app.isSipRegistered())
        Robolectric.buildService(MyFirebaseMessagingService::class.java, FirebaseMessagingService.messageIntent(app,
            MyFirebaseMessagingService::class.java, mapOf("title" to "Gate", "body" to "Someone is calling"))).create().startCommand(0, 2)
        idleUntil { backend.pbxStatus(email) == "1" }
        assertTrue(app.isSipRegistered())
        // A message carrying a title and body also posts a notification with that title.
        assertTrue(notifications().any { it.extras.getCharSequence(Notification.EXTRA_TITLE) == "Gate" })
        // SIP is up again, so the panel's call now reaches the call screen
        val (call, _) = incomingCall(monitor)
        assertTrue(call.visible(R.id.incomingCallViews))
    }

    /** The call screen as a tap on the plate opens it. */
    private fun outgoingCall(monitor: Int, plate: String): CallActivity {
        val m = backend.monitor(monitor)
        // Fills the current-call data as a plate tap would, naming the plate "Plate n". The intent
        // carries the monitor id as a string and the monitor's SIP extension.
        prefs.setupCurrentCall(m.sipExtension, m.name, "Plate $plate", plate)
        return openCall(Intent(app, CallActivity::class.java).putExtra("OUTGOING_MONITOR_ID", monitor.toString())
            .putExtra("remote_contact", m.sipExtension))
    }

    /** A busy panel and a SIP registration that fails both end the outgoing call with their message. */
    @Test
    fun outgoingCallFailures() {
        val (_, monitor) = registeredOnMain()
        val busy = outgoingCall(monitor, "1")
        idleUntil { phone.standInCallState(1) != null }
        // Only the ring delay passes, not the answer delay, so the call is still ALERTING when the
        // remote side hangs up. The screen reports that as busy.
        idleFor(AbtoPhone.RING_DELAY_MS + 50)
        assertEquals("ALERTING", phone.standInCallState(1))
        phone.standInRemoteHangUp(1)
        idleFor(50)
        assertTrue(busy.isFinishing)
        assertEquals(app.getString(R.string.s_plate_connection_busy), ShadowToast.getTextOfLatestToast())

        // With the network down SIP is lost, so the second call cannot start and ends with the
        // connection-error toast.
        phone.standInNetworkChange(false)
        idleFor(50)
        val down = outgoingCall(monitor, "2")
        idleFor(50)
        assertTrue(down.isFinishing)
        assertEquals(app.getString(R.string.s_plate_connection_error), ShadowToast.getTextOfLatestToast())
        // The backend's last plate call is still plate 1, so the failed second call never reached
        // it.
        assertEquals("1", backend.lastPlateCall().plateNumber)
    }

    /** The missed-call notification comes only for a call the panel ended unanswered, not one rejected or answered. */
    @Test
    fun missedCallNotificationOnlyWhenUnanswered() {
        val (_, monitor) = registeredOnMain()
        val (missed, first) = incomingCall(monitor)
        // A hang-up from the panel while the call is still ringing is the case counted as missed.
        phone.standInRemoteHangUp(first)
        idleFor(50)
        assertTrue(missed.isFinishing)
        assertEquals(1, missedCalls())

        val (rejected, second) = incomingCall(monitor)
        // Rejecting from the call screen disconnects the call and closes the screen.
        rejected.click(R.id.bIncomingHangup)
        idleFor(50)
        assertEquals("DISCONNECTED", phone.standInCallState(second))
        assertTrue(rejected.isFinishing)

        val (answered, third) = incomingCall(monitor)
        answered.click(R.id.bIncomingAccept)
        idleFor(AbtoPhone.RING_DELAY_MS + 100)
        phone.standInRemoteHangUp(third)
        idleFor(50)
        assertTrue(answered.isFinishing)
        // The count is still one after all three calls, so neither the rejected nor the answered
        // call added a notification.
        assertEquals(1, missedCalls())
    }

    /** Each remote control shows its spinner until the panel's tone acknowledges it, then shows the new state. */
    @Test
    fun remoteControlsAcknowledged() {
        val (call, callId) = connectedCall()
        // The controls are pressed only after 2100 ms have passed since the call connected.
        idleFor(2100)
        // Each press is checked both ways. While waiting, the button has no click listener, so
        // further taps do nothing. After the tone reply, the listener is back and the spinner is
        // gone.
        fun press(button: Int, spinner: Int) {
            call.click(button)
            assertTrue(call.visible(spinner))
            assertFalse(call.findViewById<View>(button).hasOnClickListeners())
            tone()
            assertFalse(call.visible(spinner))
            assertTrue(call.findViewById<View>(button).hasOnClickListeners())
        }
        // Reads which drawable resource the icon was created from, through Robolectric's shadow.
        fun icon(id: Int) = shadowOf(call.findViewById<ImageView>(id).drawable).createdFromResId

        // The first video press leaves both the remote video and the SD/HD button hidden, and the
        // second shows both again.
        press(R.id.bVideo, R.id.loadingVideo)
        assertFalse(call.visible(R.id.svRemoteVideo) || call.visible(R.id.bSdHd))
        press(R.id.bVideo, R.id.loadingVideo)
        assertTrue(call.visible(R.id.svRemoteVideo) && call.visible(R.id.bSdHd))
        // SD/HD switches to HD and then back to SD. Aux switches on and then off. Record shows a
        // stop icon while running and a dialog when stopped.
        press(R.id.bSdHd, R.id.loadingSdHd)
        assertEquals(R.drawable.ic_hd, icon(R.id.ivSdHd))
        press(R.id.bSdHd, R.id.loadingSdHd)
        assertEquals(R.drawable.ic_sd, icon(R.id.ivSdHd))
        press(R.id.bAux, R.id.loadingAux)
        assertEquals(R.drawable.ic_aux, icon(R.id.ivAux))
        press(R.id.bAux, R.id.loadingAux)
        assertEquals(R.drawable.ic_aux_off, icon(R.id.ivAux))
        press(R.id.bCapture, R.id.loadingCapture)
        assertEquals(app.getString(R.string.s_call_capture_ok), dialogText())
        press(R.id.bRecord, R.id.loadingRecord)
        assertEquals(R.drawable.ic_stop, icon(R.id.ivRecord))
        press(R.id.bRecord, R.id.loadingRecord)
        assertEquals(app.getString(R.string.s_call_record_ok), dialogText())
        press(R.id.bChangePlate, R.id.loadingChangePlate)
        // The full tone log, one digit per press in press order, grouped by control. A leading "2"
        // was already sent before any control. Then come two video presses, two SD/HD, two aux,
        // one capture, two record and the plate change: 11 digits.
        assertEquals("2" + "02" + "56" + "34" + "7" + "89" + "2", phone.standInTonesReceived(callId))
    }

    /** With a door PIN set, a wrong PIN shows the error and sends nothing; the right one opens the door. */
    @Test
    fun doorPinChecked() {
        // The PIN is set before the call, so the open button asks for it instead of sending at
        // once.
        prefs.pinDoor = "1234"
        val (call, callId) = connectedCall()
        fun openWith(pin: String) {
            call.click(R.id.bOpen)
            // The open button starts the PIN screen for a result. The test builds that screen from
            // the intent and hands its result code and data back to the call screen by hand.
            val ask = shadowOf(call).nextStartedActivityForResult.intent
            assertEquals(CallPinDoorActivity::class.java.name, ask.component?.className)
            val pinScreen = Robolectric.buildActivity(CallPinDoorActivity::class.java, ask).setup().get()
            pinScreen.type(R.id.etPin, pin)
            pinScreen.click(R.id.btnAccept)
            shadowOf(call).receiveResult(ask, shadowOf(pinScreen).resultCode, shadowOf(pinScreen).resultIntent)
            tone()
        }
        openWith("9999")
        assertEquals(app.getString(R.string.s_call_pin_door_error), dialogText())
        // The wrong PIN added no tone, so the log still holds only the leading "2".
        assertEquals("2", phone.standInTonesReceived(callId))
        openWith("1234")
        assertEquals("21", phone.standInTonesReceived(callId))
        assertEquals(app.getString(R.string.s_call_open_ok), ShadowToast.getTextOfLatestToast())
    }

    /** A message while SIP is up reports the connection again (no notification without text); losing the network reports it down. */
    @Test
    fun pushReportsSipState() {
        registeredOnMain()
        idleUntil { backend.pbxStatus(email) == "1" }
        // Counts the status reports made so far. The status value is already "1", so only a higher
        // count can show that the message caused a new report.
        val reports = backend.requests().count { it == "PUT /api/pbx/connection/status" }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, FirebaseMessagingService.messageIntent(app,
            MyFirebaseMessagingService::class.java, mapOf("wake" to "1"))).create().startCommand(0, 1)
        idleUntil { backend.requests().count { it == "PUT /api/pbx/connection/status" } > reports }
        assertEquals("1", backend.pbxStatus(email))
        assertTrue(notifications().isEmpty())

        // Losing the network drops the registration, and the app reports "0" without any message.
        phone.standInNetworkChange(false)
        idleUntil { backend.pbxStatus(email) == "0" }
        assertFalse(app.isSipRegistered())
    }
}
