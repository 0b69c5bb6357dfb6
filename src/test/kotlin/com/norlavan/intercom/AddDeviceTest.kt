/*
 * Drives the add-device flow under Robolectric against the backend started in AppTest, and checks
 * both the screens and what the backend records. Each test logs in, lets MainActivity start
 * AddDeviceActivity, then moves through that activity's navigation graph by clicking views and
 * reading the current destination. Steps that wait on the server go through idleUntil, because
 * replies arrive from other threads. dialogText and closeDialog read and dismiss the latest
 * dialog. searchWithoutWifi removes the Wi-Fi set by grantAndWifi so the search fails and the
 * manual and QR entries become reachable.
 */
package com.norlavan.intercom

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.norlavan.intercom.stubs.LanMonitor
import com.norlavan.intercom.ui.adddevice.AddDeviceActivity
import com.norlavan.intercom.ui.adddevice.QrActivity
import com.norlavan.intercom.ui.init.InitActivity
import com.norlavan.intercom.ui.mainscreen.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 12: pairing a monitor (tutorial, LAN search, found list, manual id, QR, PIN). */
class AddDeviceTest : AppTest() {

    /**
     * Null when the nav controller has no current destination; tests compare the result against
     * destination ids from R.id.
     */
    private fun AddDeviceActivity.destination() = findNavController(R.id.addDeviceContent).currentDestination?.id

    /** The add-device screen as MainActivity forces it for a user with no monitor. */
    private fun openAddDevice(): AddDeviceActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Peeks rather than takes, so the intent MainActivity started stays queued until the next
        // line consumes it.
        idleUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == AddDeviceActivity::class.java.name }
        // Builds the add-device screen from the very intent MainActivity sent, so any extras it
        // carries are present.
        return Robolectric.buildActivity(AddDeviceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /**
     * Focuses each of the four code fields in order and types one character of pin into it; "4321"
     * puts "4" in etCode1 through "1" in etCode4, and a pin shorter than four characters throws on
     * pin[i].
     */
    private fun AddDeviceActivity.typePin(pin: String) {
        listOf(R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4).forEachIndexed { i, id ->
            findViewById<View>(id).requestFocus()
            type(id, pin[i].toString())
        }
    }

    /** Text of the dialog on top (title + body), after the server replied. */
    private fun dialogText(): String {
        // Waits until the latest dialog is showing and has tv_ok inflated, so its texts are read
        // only after the reply has filled them.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok) != null }
        val d: Dialog = ShadowDialog.getLatestDialog()
        // A title or body view that is absent is dropped by mapNotNull, so a dialog with a body
        // only yields just that text without the separator.
        return listOf(R.id.tvTitle, R.id.tvText).mapNotNull { d.findViewById<TextView>(it)?.text }.joinToString(" / ")
    }

    /** Skips the tutorial to a search that cannot run (no Wi-Fi: the scan of the LAN would end at once). */
    private fun AddDeviceActivity.searchWithoutWifi() {
        // Null connection info leaves the app with no Wi-Fi, so the LAN search ends at once with
        // the not-found error.
        shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java)).setConnectionInfo(null)
        click(R.id.bSkip)
        click(R.id.bContinue)
        // The expected text is built in the same shape as dialogText: title, " / ", body.
        assertEquals(app.getString(R.string.s_dialog_errortitle) + " / " +
            app.getString(R.string.s_autaonex_adddevice_searching_notFounded), dialogText())
        // Closing the error leaves the activity on the search screen; searchErrorAndForcedLogout
        // relies on this.
        closeDialog()
    }

    /**
     * Throws if no dialog was shown, because getLatestDialog is then null.
     */
    private fun closeDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()

    /**
     * Counts only the exact entries "GET /api/monitor" in the backend's request log, giving a
     * baseline for detecting a later fetch.
     */
    private fun monitorFetches() = backend.requests().count { it == "GET /api/monitor" }

    @Test
    fun pairsMonitorFoundOnTheLan() {
        val email = loggedIn()
        val lan = LanMonitor("Hall monitor", "AA:BB:CC:00:02:12").start(212)
        // The device is registered under the MAC that the LAN device answers with, and with PIN
        // "4321", which is typed further down.
        val id = backend.registerDevice(lan.mac(), "4321", "Hall monitor")
        try {
            // The controller is kept, not just the activity, so the screen can be paused and
            // resumed at the end.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            idleUntil { shadowOf(main.get()).peekNextStartedActivity()?.component?.className == AddDeviceActivity::class.java.name }
            val add = Robolectric.buildActivity(AddDeviceActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
            assertEquals(app.getString(R.string.s_autaonex_adddevice_tutorial_page, 1, 5), add.text(R.id.tvPage))
            // Four taps on bNext go from page 1 to page 5 of 5.
            repeat(4) { add.click(R.id.bNext) }
            assertEquals(app.getString(R.string.s_autaonex_adddevice_tutorial_page, 5, 5), add.text(R.id.tvPage))
            add.click(R.id.bContinue)
            // The LAN scan runs in real time, so the wait is raised to 30 seconds.
            idleUntil(30000) { add.destination() == R.id.foundedDevicesFragment }
            // Proves the found list came from an actual query to the LAN device.
            assertTrue(lan.scanCount() > 0)

            val list = add.findViewById<RecyclerView>(R.id.list)
            // Lays the list out at a fixed size so its rows exist as children before they are
            // searched.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tvDevice).text == "Hall monitor" }
            row.findViewById<View>(R.id.bCheck).performClick()
            add.click(R.id.bConnect)
            assertEquals(R.id.verifyDeviceFragment, add.destination())
            add.typePin("4321")
            add.click(R.id.bConfirm)
            // Waits for both the success dialog and the recorded owner, since either can arrive
            // first.
            idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_ok) != null && backend.monitor(id).ownerEmail != null }
            assertEquals(email, backend.monitor(id).ownerEmail)
            closeDialog()
            assertTrue(add.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

            // Back on the main screen the monitor is there, so the add-device screen is not forced again
            val fetches = monitorFetches()
            // Pausing and resuming is expected to make MainActivity fetch monitors again; the
            // count taken just before lets idleUntil wait for that new fetch.
            main.pause().resume()
            idleUntil { monitorFetches() > fetches }
            // Extra looper time, so an activity start posted after the reply would be queued
            // before the null check.
            idleFor(500)
            assertNull(shadowOf(main.get()).nextStartedActivity)
        } finally {
            // Stops the LAN device even when an assertion failed.
            lan.stop()
        }
    }

    /** Manual id: an incomplete PIN sends nothing; a wrong PIN and a device someone owns are refused with their dialogs. */
    @Test
    fun verifyRefusesIncompleteWrongAndAssigned() {
        loggedIn("carla@example.com")
        val free = backend.registerDevice("AA:BB:CC:00:03:01", "1111", "Gate")
        // A monitor that already has another owner and member, used for the assigned-device
        // refusal.
        val taken = backend.addMonitor("other@example.com".also { backend.addUser("Bo", it, "secret2") }, "Bo's gate")
        val add = openAddDevice()
        // The failed search is what exposes the manual and QR buttons.
        add.searchWithoutWifi()
        add.click(R.id.bAddManual)
        assertEquals(R.id.addDeviceManualFragment, add.destination())
        add.type(R.id.etId, free.toString())
        add.click(R.id.bAddDevice)
        assertEquals(R.id.verifyDeviceFragment, add.destination())

        // With only three digits entered, bConfirm has no listener, so nothing can be sent.
        add.type(R.id.etCode1, "1"); add.type(R.id.etCode2, "1"); add.type(R.id.etCode3, "1")
        assertFalse(add.findViewById<View>(R.id.bConfirm).hasOnClickListeners())

        // The fourth digit makes "1112", not the registered "1111", so the server refuses it.
        add.type(R.id.etCode4, "2")
        add.click(R.id.bConfirm)
        assertEquals(app.getString(R.string.s_autaonex_adddevice_verify_notvalid_title) + " / " +
            app.getString(R.string.s_autaonex_adddevice_verify_notvalid), dialogText())
        closeDialog()
        // The refusal leaves the device without an owner and the screen open.
        assertNull(backend.monitor(free).ownerEmail)
        assertFalse(add.isFinishing)

        // Back returns to the manual id entry; idleFor lets the navigation settle.
        add.onBackPressed(); idleFor(100)
        add.type(R.id.etId, taken.toString())
        add.click(R.id.bAddDevice)
        // The correct PIN is read from the backend, so the refusal can only come from the device
        // being owned.
        add.typePin(backend.monitor(taken).pin)
        add.click(R.id.bConfirm)
        assertEquals(app.getString(R.string.s_autaonex_adddevice_verify_alreadyassigned_title) + " / " +
            app.getString(R.string.s_autaonex_adddevice_verify_alreadyassigned), dialogText())
        // The owner's member list stays unchanged.
        assertEquals(listOf("other@example.com"), backend.monitor(taken).memberEmails)
    }

    /** QR: an empty code is refused and scanning goes on; a code with the device's MAC leads to the PIN and pairs it. */
    @Test
    fun qrCodeLeadsToVerify() {
        val email = loggedIn("dani@example.com")
        val id = backend.registerDevice("AA:BB:CC:00:03:02", "2468", "Porch")
        val add = openAddDevice()
        add.searchWithoutWifi()
        add.click(R.id.bAddQr)
        val scan = shadowOf(add).nextStartedActivityForResult
        assertEquals(QrActivity::class.java.name, scan.intent.component?.className)
        val qr = Robolectric.buildActivity(QrActivity::class.java, scan.intent).setup().get()

        // A result with empty text.
        qr.barcodeResult(BarcodeResult(Result("", null, null, BarcodeFormat.QR_CODE), null))
        assertEquals(app.getString(R.string.s_dialog_errortitle) + " / " + app.getString(R.string.s_dialog_qr_invalidqr), dialogText())
        // An invalid code keeps the scanner open.
        assertFalse(qr.isFinishing)
        closeDialog()

        // Text equal to the registered MAC.
        qr.barcodeResult(BarcodeResult(Result("AA:BB:CC:00:03:02", null, null, BarcodeFormat.QR_CODE), null))
        assertTrue(qr.isFinishing)
        // Robolectric does not return results by itself; this hands QrActivity's code and intent
        // back to the add-device screen under the original request.
        shadowOf(add).receiveResult(scan.intent, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
        idleFor(100)
        assertEquals(R.id.verifyDeviceFragment, add.destination())
        add.typePin("2468")
        add.click(R.id.bConfirm)
        // Pairing succeeds only after the backend records the owner.
        idleUntil { backend.monitor(id).ownerEmail != null }
        assertEquals(email, backend.monitor(id).ownerEmail)
    }

    /** Search without Wi-Fi shows the error and a tap on the icon searches again; back on step 1 of the forced flow offers logout. */
    @Test
    fun searchErrorAndForcedLogout() {
        loggedIn("eva@example.com")
        val add = openAddDevice()
        add.searchWithoutWifi()
        // After the failed search the screen shows the start-search title.
        assertEquals(app.getString(R.string.s_autaonex_adddevice_startSearchTitle), add.text(R.id.tvTitle))
        // Restores Wi-Fi, so the retry can scan.
        grantAndWifi()
        // The icon restarts the search.
        add.click(R.id.ivIcon)
        idleUntil(30000) { add.destination() == R.id.foundedDevicesFragment }

        // A fresh screen opened the forced way; pressing back there shows a logout dialog instead
        // of leaving.
        val forced = openAddDevice()
        forced.onBackPressed()
        val logout = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.lbl_dialog_logout), logout.findViewById<TextView>(R.id.tv_ok).text)
        logout.findViewById<View>(R.id.tv_ok).performClick()
        // Logging out clears the stored token and starts InitActivity.
        assertNull(prefs.token)
        assertEquals(InitActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
