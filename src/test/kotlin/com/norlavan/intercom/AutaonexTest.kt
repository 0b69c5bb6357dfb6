/*
 * Exercises the AutaONEX section of MainActivity and its detail, invite and crop screens against
 * the backend started in AppTest, asserting both the UI and the backend's stored state. autaonex
 * opens MainActivity and taps its AutaONEX button. page digs through the nav host to the monitors
 * or plates fragment, and the row helpers read RecyclerView rows by adapter position. started
 * consumes the next started intent and checks its target, and open builds that screen when a test
 * goes into it. Dialogs are found by their tv_ok view and answered through tap, expect and edit,
 * each of which advances the looper so the app's reaction runs. The tall-screen qualifier keeps
 * every row laid out for findViewHolderForAdapterPosition.
 */
package com.norlavan.intercom

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.norlavan.intercom.stubs.SampleFiles
import com.norlavan.intercom.ui.adddevice.AddDeviceActivity
import com.norlavan.intercom.ui.autaonex.*
import com.norlavan.intercom.ui.call.CallActivity
import com.norlavan.intercom.ui.cutimage.CutImageActivity
import com.norlavan.intercom.ui.init.InitActivity
import com.norlavan.intercom.ui.mainscreen.MainActivity
import com.norlavan.intercom.ui.recordings.RecordingsActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Jobs 9-11: AutaONEX monitors and plates, plate detail, monitor detail and invites. */
@Config(qualifiers = "w360dp-h1200dp") // a tall phone: every row of the lists is on screen
class AutaonexTest : AppTest() {

    /**
     * The 100 ms after the click let the section's fragments attach before page looks for them.
     */
    private fun autaonex(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.click(R.id.bAutaONEX); idleFor(100) }

    /**
     * Path: the fragment in mainContent, then its primary navigation fragment, then that
     * fragment's children, taking the first of type F; any missing step throws through !! or
     * first().
     */
    private inline fun <reified F : Fragment> MainActivity.page(): F =
        supportFragmentManager.findFragmentById(R.id.mainContent)!!.childFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments.filterIsInstance<F>().first()

    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.list)
    /**
     * findViewHolderForAdapterPosition is null for a position with no bound holder, and !! then
     * fails the test at this point.
     */
    private fun Fragment.row(i: Int): View = list().findViewHolderForAdapterPosition(i)!!.itemView
    private fun Fragment.rowText(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()
    /**
     * A row counts as busy while its pbMuted bar is visible; tests wait for it to hide after
     * tapping the mute switch.
     */
    private fun Fragment.rowBusy(i: Int) = row(i).findViewById<View>(R.id.pbMuted).visibility == View.VISIBLE
    /**
     * Idles 50 ms first so pending adapter updates reach the views. Names are read from laid-out
     * children in screen order, and any child without tvName is skipped.
     */
    private fun Fragment.names(): List<String> = idleFor(50).let {
        (0 until list().childCount).mapNotNull { list().getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() }
    }

    /**
     * Takes the intent out of the queue, so two calls expect two starts; the call fails if nothing
     * was started or the target is another activity.
     */
    private inline fun <reified A : Activity> started(from: Activity): Intent =
        shadowOf(from).nextStartedActivity!!.also { assertEquals(A::class.java.name, it.component?.className) }

    private inline fun <reified A : Activity> open(i: Intent): A = Robolectric.buildActivity(A::class.java, i).setup().get()
    /**
     * Builds a launch intent carrying a single Int extra, for example "idMonitor" with 999.
     */
    private inline fun <reified A : Activity> open(extra: String, id: Int): A = open(Intent(app, A::class.java).putExtra(extra, id))

    /** The message dialog on screen (ok / ok-cancel / edit text), once it shows. */
    private fun dialog(): Dialog {
        var d: Dialog? = null
        // Takes the last showing dialog with tv_ok, so a dialog opened on top of another one is
        // the one returned.
        idleUntil { d = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_ok) != null }; d != null }
        return d!!
    }

    private fun Dialog.message() = findViewById<TextView>(R.id.tvText).text.toString()
    /**
     * The 50 ms let the click's effect run before the next step.
     */
    private fun Dialog.tap(id: Int) { findViewById<View>(id).performClick(); idleFor(50) }
    private fun Dialog.expect(text: Int) { assertEquals(str(text), message()); tap(R.id.tv_ok) }
    private fun Dialog.edit(text: String) { findViewById<TextView>(R.id.etText).text = text; tap(R.id.tv_ok) }
    private fun noDialog() = ShadowDialog.getShownDialogs().none { it.isShowing }
    private fun str(id: Int) = app.getString(id)
    /**
     * Checked states in the order of ids; for example, switches gives [swIsOn, swSpeaker,
     * swVideo].
     */
    private fun Activity.checked(vararg ids: Int) = ids.map { findViewById<CompoundButton>(it).isChecked }
    /**
     * True while any of the three settings' progress bars is visible, that is, while a request is
     * still pending.
     */
    private fun Activity.spinning() = listOf(R.id.pbIsOn, R.id.pbSpeaker, R.id.pbVideo).any { findViewById<View>(it).visibility == View.VISIBLE }
    private val switches = intArrayOf(R.id.swIsOn, R.id.swSpeaker, R.id.swVideo)
    /**
     * The rows pair with switches by index: tapping bMuted, bSpeaker and bVideo is expected to
     * flip swIsOn, swSpeaker and swVideo.
     */
    private val switchRows = listOf(R.id.bMuted, R.id.bSpeaker, R.id.bVideo)

    /** Drags row [i] leftwards across the list (the ItemTouchHelper swipe). */
    private fun Fragment.swipeAway(i: Int) {
        // The drag starts at the list's right edge, at the vertical middle of the row.
        val (t, w, y) = Triple(SystemClock.uptimeMillis(), list().width.toFloat(), row(i).run { top + height / 2f })
        for (step in 0..11) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Twelve events 16 ms apart: DOWN at step 0, MOVE for steps 1–10, UP at step 11. With
            // w = 1000, x runs 1000, 910, and so on down to 100 at step 10. UP stays at 100, so
            // the drag covers 90% of the width.
            list().dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, action, w * (1 - minOf(step, 10) * 0.09f), y, 0))
        }
        // A second of looper time for the swipe animation and the delete dialog that follows it.
        idleFor(1000)
    }

    /** Pull to refresh: the spinner shows; the widget calls its listener when its animation (not run here) ends. */
    private fun Fragment.pullToRefresh() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe).let {
        // Setting isRefreshing does not call the listener, so the private mListener is read by
        // reflection and its onRefresh is called directly.
        it.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(it) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Picks a photo in the camera/gallery chooser and crops it: the screen then uploads newImage.jpg. */
    private fun takePhoto(activity: Activity) {
        // FileProvider caches its roots statically: drop those of an earlier test's data dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        activity.click(R.id.ivImage)
        // Answers the chooser's started intent with a picked content URI.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked/1")))
        // The screen is then expected to start the crop activity.
        val crop = started<CutImageActivity>(activity)
        // Writes a small PNG to the file named by the crop intent's "ImageFile" extra, giving the
        // upload real content.
        File(activity.filesDir, crop.getStringExtra("ImageFile")!!).writeBytes(SampleFiles.png(64, 64, 1))
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null)
    }

    @Test
    fun monitorsListMuteDeleteDetailAndAdd() {
        val email = loggedIn("monitors@example.com")
        val hall = backend.addMonitor(email, "Hall")
        val garage = backend.addMonitor(email, "Garage")
        val activity = autaonex()
        val monitors = activity.page<MonitorsFragment>()
        // Rows appear in the order the monitors were added.
        idleUntil { monitors.names() == listOf("Hall", "Garage") }
        // The row's texts get the room beside the switch.
        assertTrue(monitors.row(0).findViewById<View>(R.id.tvName).width > 0)

        // The mute switch sends muted = 1 and changes the status text to off.
        monitors.row(0).findViewById<View>(R.id.bSwIsOn).performClick()
        idleUntil { !monitors.rowBusy(0) }
        assertEquals(1, backend.monitor(hall).muted)
        assertEquals(str(R.string.s_autaonex_monitor_off), monitors.rowText(0, R.id.tvStatus))

        // Swiping the second row and confirming deletes it on the backend and removes it from the
        // list.
        monitors.swipeAway(1)
        dialog().tap(R.id.tv_ok)
        idleUntil { monitors.names() == listOf("Hall") }
        assertFalse(backend.monitorIds(email).contains(garage))

        monitors.row(0).performClick()
        // Tapping a row passes the monitor id as "idMonitor".
        assertEquals(hall, started<MonitorDetailActivity>(activity).getIntExtra("idMonitor", -1))
        activity.findViewById<View>(R.id.bAddDeviceList).performClick()
        started<AddDeviceActivity>(activity)

        // A longer list arriving while the loading cell shows: the list hears of every row.
        val adapter = monitors.list().adapter as MonitorsAdapter
        // heard starts at itemCount and follows insert and remove notifications, so it equals
        // itemCount only if the adapter reported every change.
        var heard = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { heard += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { heard -= itemCount }
        })
        adapter.startLoading()
        // After the delete, data holds one row ("Hall"), so three copies are added while the
        // loading cell shows; the names must then read Hall three times.
        adapter.addData(adapter.data + adapter.data + adapter.data)
        assertEquals(adapter.itemCount, heard)
        assertEquals(listOf("Hall", "Hall", "Hall"), monitors.names())
    }

    @Test
    fun monitorsCancelledDeleteEmptyListAndExpiredSession() {
        val email = loggedIn("session@example.com")
        val hall = backend.addMonitor(email, "Hall")
        val activity = autaonex()
        val monitors = activity.page<MonitorsFragment>()
        idleUntil { monitors.names() == listOf("Hall") }
        // Earlier starts are cleared, so the check for InitActivity below is not confused with
        // them.
        shadowOf(activity).clearNextStartedActivities()

        // Cancel keeps the monitor; deleting the last one shows the empty state.
        monitors.swipeAway(0)
        // Cancel leaves both the list and the backend unchanged.
        dialog().tap(R.id.tv_cancel)
        assertEquals(listOf("Hall"), monitors.names())
        assertEquals(listOf(hall), backend.monitorIds(email))
        monitors.swipeAway(0)
        dialog().tap(R.id.tv_ok)
        // The empty-state layout appears once the last monitor is gone.
        idleUntil { monitors.requireView().findViewById<View>(R.id.lyNoData).visibility == View.VISIBLE }
        assertTrue(backend.monitorIds(email).isEmpty())

        // An expired session on the mute switch: the row goes back, its progress stops, then login.
        backend.addMonitor(email, "Garage")
        // Reloads from the backend, which now holds only the new monitor.
        monitors.pullToRefresh()
        idleUntil { monitors.names() == listOf("Garage") }
        // The backend never issued this token, so the next request gets a session error.
        prefs.token = "expired"
        monitors.row(0).findViewById<View>(R.id.bSwIsOn).performClick()
        val session = dialog()
        assertEquals(str(R.string.s_dialog_error_session), session.message())
        // The row keeps its previous on status and stops its progress bar while the session dialog
        // shows.
        assertEquals(str(R.string.s_autaonex_monitor_on), monitors.rowText(0, R.id.tvStatus))
        assertFalse(monitors.rowBusy(0))
        session.tap(R.id.tv_ok)
        val login = started<InitActivity>(activity)
        // The login screen is started with "goToLogin" set, and the stored token is removed.
        assertTrue(login.getBooleanExtra("goToLogin", false))
        assertNull(prefs.token)
    }

    @Test
    fun platesCallAndPlateDetail() {
        val email = loggedIn("plates@example.com")
        val hall = backend.addMonitor(email, "Hall", 2, 1)
        // Destructuring requires at least two plates on the monitor.
        val (p1, p2) = backend.monitor(hall).plateIds
        val activity = autaonex()
        // Tab 1 switches the section to plates.
        activity.findViewById<TabLayout>(R.id.tlyDeviceType).getTabAt(1)!!.view.performClick()
        val plates = activity.page<PlatesFragment>()
        idleUntil { plates.names() == listOf("Plate 1", "Plate 2") }

        // Tapping the second plate starts a call that begins muted with video. The monitor's SIP
        // extension and id travel as extras, and the plate's name and number go to prefs.
        plates.row(1).performClick()
        val call = started<CallActivity>(activity)
        assertEquals(backend.monitor(hall).sipExtension, call.getStringExtra("remote_contact"))
        assertEquals(hall.toString(), call.getStringExtra("OUTGOING_MONITOR_ID"))
        assertTrue(call.getBooleanExtra("START_MUTED", false) && call.getBooleanExtra("START_VIDEO", false))
        assertEquals("Plate 2" to 2, prefs.currentCallPlateName to prefs.currentCallPlateNumber)

        // The options button opens plate detail instead of calling.
        plates.row(0).findViewById<View>(R.id.bOptions).performClick()
        val detailIntent = started<PlateDetailActivity>(activity)
        val detail = open<PlateDetailActivity>(detailIntent)
        idleUntil { detail.text(R.id.tvName) == "Plate 1" }
        assertEquals("Hall" to "1", detail.text(R.id.tvMonitorName) to detail.text(R.id.tvPlateNumber))

        detail.click(R.id.bEditName)
        // Renaming goes through an edit dialog and is stored on the backend.
        dialog().edit("Front door")
        idleUntil { detail.text(R.id.tvName) == "Front door" }
        assertEquals("Front door", backend.plate(p1).name)

        detail.click(R.id.bRecordings)
        assertEquals(p1, started<RecordingsActivity>(detail).getIntExtra("idPlate", -1))
        takePhoto(detail)
        idleUntil { backend.plate(p1).hasImage }

        detail.click(R.id.bDelete)
        // The first dialog asks for confirmation, and the second reports success.
        dialog().tap(R.id.tv_ok)
        dialog().expect(R.string.s_autaonex_plate_delete_ok)
        assertNull(backend.plate(p1))
        assertTrue(detail.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // The result is forwarded by hand, as Robolectric does not deliver it; the list then
        // reloads without the deleted plate.
        shadowOf(activity).receiveResult(detailIntent, Activity.RESULT_OK, null)
        idleUntil { plates.names() == listOf("Plate 2") }
        assertEquals(listOf(p2), backend.monitor(hall).plateIds)

        // A row tapped as a refresh resets the list has no position: the tap is dropped.
        val stale = plates.row(0)
        shadowOf(activity).clearNextStartedActivities()
        (plates.list().adapter as PlatesAdapter).resetAdapter()
        // After resetAdapter the stale row's holder has no adapter position, so the tap starts
        // nothing.
        stale.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun monitorDetailSwitchesRenameCallInviteDelete() {
        val email = loggedIn("detail@example.com")
        backend.addUser("Bo", "bo@example.com", "secret2")
        val hall = backend.addMonitor(email, "Hall")
        val list = autaonex()
        idleUntil { list.page<MonitorsFragment>().names() == listOf("Hall") }
        list.page<MonitorsFragment>().row(0).performClick()
        val detail = open<MonitorDetailActivity>(started<MonitorDetailActivity>(list))
        idleUntil { detail.text(R.id.tvName) == "Hall" }
        // All three switches start checked.
        assertEquals(listOf(true, true, true), detail.checked(*switches))

        // Tapping each row flips its switch; the backend ends with muted = 1, microphone = 0 and
        // videoCall = 0, and prefs.updatePlates is set.
        switchRows.forEach { detail.click(it) }
        idleUntil { !detail.spinning() }
        assertEquals(listOf(1, 0, 0), backend.monitor(hall).run { listOf(muted, microphone, videoCall) })
        assertEquals(listOf(false, false, false), detail.checked(*switches))
        assertTrue(prefs.updatePlates)

        detail.click(R.id.bEditName)
        dialog().edit("Porch")
        idleUntil { detail.text(R.id.tvName) == "Porch" }
        assertEquals("Porch", backend.monitor(hall).name)
        takePhoto(detail)
        idleUntil { backend.monitor(hall).hasImage }

        detail.click(R.id.bCallMonitor)
        // A call from monitor detail starts unmuted and without video, unlike the plate call
        // above.
        val call = started<CallActivity>(detail)
        assertEquals(backend.monitor(hall).sipExtension, call.getStringExtra("remote_contact"))
        assertFalse(call.getBooleanExtra("START_MUTED", true) || call.getBooleanExtra("START_VIDEO", true))
        // The name stored for the call is the renamed one.
        assertEquals("Porch", prefs.currentCallMonitorName)

        detail.click(R.id.bAddUsers)
        val invite = open<AddUserActivity>(started<AddUserActivity>(detail))
        invite.type(R.id.etEmail, "bo@example.com")
        invite.click(R.id.bAddUser)
        // A successful invite closes the screen and adds the invited user as the monitor's second
        // member.
        dialog().expect(R.string.s_autaonex_monitor_adduser_ok)
        assertTrue(invite.isFinishing)
        assertEquals(listOf(email, "bo@example.com"), backend.monitor(hall).memberEmails)

        detail.click(R.id.bDelete)
        dialog().tap(R.id.tv_ok)
        // Deleting ends the screen with RESULT_OK.
        dialog().expect(R.string.s_autaonex_monitor_delete_ok)
        assertFalse(backend.monitorIds(email).contains(hall))
        assertTrue(detail.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
    }

    @Test
    fun foreignOrMissingDevicesShowErrorsAndKeepState() {
        val email = loggedIn("detailerr@example.com")
        backend.addUser("Cy", "cy@example.com", "secret3")
        // A monitor owned by another user gives the forbidden error.
        open<MonitorDetailActivity>("idMonitor", backend.addMonitor("cy@example.com", "Cy's"))
        dialog().expect(R.string.s_autaonex_monitor_error_forbidden)

        // Id 999 does not exist on the backend, so the not-found error shows.
        val missing = open<MonitorDetailActivity>("idMonitor", 999)
        dialog().expect(R.string.s_autaonex_monitor_error_notFound)
        val before = missing.checked(*switches)
        switchRows.forEach { missing.click(it) }
        // Toggles on the missing monitor must end with the switches as before, no spinner, no
        // dialog, and updatePlates left unset.
        idleUntil { missing.checked(*switches) == before }
        // Extra time, so a late flip would still be caught.
        idleFor(200)
        assertEquals(before, missing.checked(*switches))
        assertFalse(missing.spinning())
        assertTrue(noDialog())
        assertFalse(prefs.updatePlates)

        missing.click(R.id.bEditName)
        dialog().edit("X")
        // Renaming the missing monitor shows the generic error and leaves the result as cancelled.
        dialog().expect(R.string.s_dialog_error_generic)
        assertTrue(noDialog())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).resultCode)
        assertTrue(backend.monitorIds(email).isEmpty())

        val plate = open<PlateDetailActivity>("idPlate", 999)
        dialog().expect(R.string.s_dialog_error_generic)
        // Deleting a missing plate shows the generic error after confirmation and keeps the screen
        // open.
        plate.click(R.id.bDelete)
        dialog().tap(R.id.tv_ok)
        dialog().expect(R.string.s_dialog_error_generic)
        assertFalse(plate.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plate).resultCode)
    }

    @Test
    fun inviteErrorCodesAreShown() {
        val email = loggedIn("owner@example.com")
        backend.addUser("Di", "di@example.com", "secret4")
        backend.addUser("Ed", "ed@example.com", "secret5")
        val hall = backend.addMonitor(email, "Hall")
        backend.addMember(hall, "di@example.com")
        val foreign = backend.addMonitor("di@example.com", "Di's")
        fun invite(monitor: Int, address: String) =
            open<AddUserActivity>("idMonitor", monitor).apply { type(R.id.etEmail, address); click(R.id.bAddUser) }

        // Baseline for proving that the invalid address sends no request.
        val sent = backend.requests().size
        invite(hall, "not-an-email")
        // Real-time sleep, so a request sent from another thread would reach the backend log
        // before the check.
        Thread.sleep(300)
        idleFor(100)
        assertTrue(noDialog())
        assertEquals(sent, backend.requests().size)
        // An unknown address gives not-found.
        invite(hall, "nobody@example.com").also { dialog().expect(R.string.s_autaonex_monitor_error_notFound) }
        // The monitor belongs to another user, so the invite is forbidden.
        invite(foreign, "ed@example.com").also { dialog().expect(R.string.s_autaonex_monitor_error_forbidden) }
        // Already a member (409, code 1): reported as sent.
        invite(hall, "di@example.com").also { dialog().expect(R.string.s_autaonex_monitor_adduser_ok) }
        // With the limit at 2 and two members already on the monitor, a third invite is refused.
        backend.setMaxUsersPerMonitor(2)
        try {
            invite(hall, "ed@example.com").also { dialog().expect(R.string.s_autaonex_monitor_adduser_error_maxUsers) }
        } finally {
            // The backend is shared by the whole class through the companion object, so the limit
            // is restored even if the assertion fails.
            backend.setMaxUsersPerMonitor(4)
        }
        // No refused invite added a member.
        assertEquals(listOf(email, "di@example.com"), backend.monitor(hall).memberEmails)
    }
}
