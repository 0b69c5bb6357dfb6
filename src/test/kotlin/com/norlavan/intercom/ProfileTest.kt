/*
 * Robolectric tests of the profile section of MainActivity and of the recordings screens, run
 * against the backend and prefs from AppTest. Each test starts with user(), which logs in a new
 * account and gives it a monitor. It then builds screens with Robolectric and waits with idleUntil
 * or idleFor for background work to finish. Activities that a screen starts are not launched on
 * their own: open() checks the started intent and builds that activity by hand, and receiveResult
 * hands its result back. The dialog helpers act on the latest dialog that is still showing, so the
 * steps must follow the order in which dialogs appear.
 */
package com.norlavan.intercom

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norlavan.intercom.ui.cutimage.CutImageActivity
import com.norlavan.intercom.ui.init.InitActivity
import com.norlavan.intercom.ui.mainscreen.MainActivity
import com.norlavan.intercom.ui.profile.PinDoorActivity
import com.norlavan.intercom.ui.recordings.ImageDetailActivity
import com.norlavan.intercom.ui.recordings.RecordingsActivity
import com.norlavan.intercom.ui.recordings.VideoDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Jobs 7-8: profile (password, door PIN, ringtone, language, logout, recordings) and recordings by plate. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest : AppTest() {

    /** A logged-in user with a monitor (so the main screen does not force adding one). */
    private fun user(plates: Int = 1, recordings: Int = 0): Pair<String, Int> {
        // The nanoTime suffix gives each call its own address, so accounts from different tests
        // never collide.
        val email = loggedIn("user${System.nanoTime()}@example.com")
        // The Int is what addMonitor returns; the tests pass it to backend.monitor() to read the
        // plates.
        return email to backend.addMonitor(email, "Home", plates, recordings)
    }

    private fun profile(): MainActivity {
        // The screen is built and set up before waiting, because SIP registration is only awaited
        // once MainActivity exists.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The wait matters because the logout step asserts that registration ends, which only
        // proves something if it had started.
        idleUntil { app.isSipRegistered() }
        main.click(R.id.bProfile)
        return main
    }

    private fun s(id: Int) = app.getString(id)
    /**
     * takeIf turns a dismissed dialog into null, so a closed error dialog does not count as
     * showing; the empty-plate test relies on this.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    private fun dialogText() = dialog()?.findViewById<TextView>(R.id.tvText)?.text?.toString()
    private fun dialogClick(id: Int) {
        // The !! fails the test at once if no dialog is showing.
        dialog()!!.findViewById<View>(id).performClick()
        // idleFor(10) lets the work started by the click run before the next assertion.
        idleFor(10)
    }

    /**
     * new2 defaults to new, so confirming with the same password is the normal case and only the
     * mismatch check passes a third value.
     */
    private fun changePassword(current: String, new: String, new2: String = new) {
        val d = dialog()!!
        d.findViewById<EditText>(R.id.etCurrentPass).setText(current)
        d.findViewById<EditText>(R.id.etNewPass).setText(new)
        d.findViewById<EditText>(R.id.etNewPass2).setText(new2)
        dialogClick(R.id.tv_ok)
    }

    private fun <T : Activity> open(started: Intent, type: Class<T>): T {
        // The class name is checked first, so a wrong navigation fails here instead of building
        // the wrong screen; the intent's extras go to the new activity unchanged.
        assertEquals(type.name, started.component?.className)
        return Robolectric.buildActivity(type, started).setup().get()
    }

    /** The recordings of a plate, opened as PlateDetailActivity opens them. */
    private fun recordings(plate: Int) = Robolectric.buildActivity(RecordingsActivity::class.java,
        Intent(app, RecordingsActivity::class.java).putExtra("idPlate", plate)).setup().get()

    /**
     * Only rows that are already laid out have a view holder, which is why the tests wait for
     * childCount as well as itemCount before calling this.
     */
    private fun RecyclerView.item(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun job7_profileChangesPasswordPinRingtoneAndLogsOut() {
        val (email, _) = user()
        // The language is stored before MainActivity is built, and the next check shows the
        // activity applied it to its resources.
        prefs.languageCode = "hr"
        val main = profile()
        assertEquals("hr", main.resources.configuration.locales[0].language)

        main.click(R.id.bChangePass)
        // The tests use secret1 as the account's current password; the wrong-password test also
        // asserts it.
        changePassword("secret1", "newpass9")
        idleUntil { dialogText() == s(R.string.s_profile_changepass_ok) }
        assertTrue(backend.checkPassword(email, "newpass9"))

        main.click(R.id.bPinDoor)
        // nextStartedActivityForResult takes the recorded request off the queue, so the same
        // request object is reused for receiveResult.
        val pinRequest = shadowOf(main).nextStartedActivityForResult
        val pin = open(pinRequest.intent, PinDoorActivity::class.java)
        // The digits 1, 2, 3 and 4 go into the four fields in order, so the stored PIN must read
        // 1234.
        listOf(R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4).forEachIndexed { i, id -> pin.type(id, "${i + 1}") }
        pin.click(R.id.bConfirm)
        // The result has no data intent, so the PIN can only reach prefs from PinDoorActivity
        // itself.
        shadowOf(main).receiveResult(pinRequest.intent, shadowOf(pin).resultCode, null)
        assertEquals("1234", prefs.pinDoor)
        assertTrue(main.findViewById<SwitchMaterial>(R.id.swPinDoor).isChecked)
        // A second click while a PIN is stored clears it at once, with no PinDoorActivity round
        // trip.
        main.click(R.id.bPinDoor)
        assertNull(prefs.pinDoor)
        assertFalse(main.findViewById<SwitchMaterial>(R.id.swPinDoor).isChecked)

        main.click(R.id.bNotifications)
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        // A local file with four known bytes stands for the picked tone, so its copy into filesDir
        // can be compared byte for byte.
        val tone = File(app.cacheDir, "tone.mp3").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.fromFile(tone)))
        assertEquals(Uri.fromFile(tone).toString(), prefs.currentRingtone)
        assertEquals(listOf<Byte>(1, 2, 3, 4), File(app.filesDir, "ringtone.mp3").readBytes().toList())

        main.click(R.id.bRecordings)
        assertEquals(RecordingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        main.click(R.id.bLogout)
        // The token is cleared, SIP unregistered and InitActivity started with goToLogin only
        // after OK in the confirmation dialog.
        dialogClick(R.id.tv_ok)
        assertNull(prefs.token)
        assertFalse(app.isSipRegistered())
        val login = shadowOf(main).nextStartedActivity
        assertEquals(InitActivity::class.java.name, login.component?.className)
        assertTrue(login.getBooleanExtra("goToLogin", false))
    }

    @Test
    fun job8_recordingsOfAPlateOpenSelectAndDelete() {
        val (_, monitor) = user(plates = 2, recordings = 3)
        val plate = backend.monitor(monitor).plateIds[0]
        val ids = backend.plate(plate).recordingIds // image, video, image; listed newest first
        val screen = recordings(plate)
        val list = screen.findViewById<RecyclerView>(R.id.mediaList)
        idleUntil { list.adapter!!.itemCount == 3 && list.childCount == 3 }

        // Newest first, so position 0 is ids[2] and position 1 is ids[1], which is why those ids
        // appear in the request paths.
        list.item(0).performClick() // newest: an image
        val image = open(shadowOf(screen).nextStartedActivity, ImageDetailActivity::class.java)
        idleUntil { image.findViewById<ImageView>(R.id.ivImage).drawable != null }
        assertTrue(backend.requests().contains("GET /media/file/${ids[2]}.png"))

        list.item(1).performClick() // the video, fetched with the bearer token
        val video = open(shadowOf(screen).nextStartedActivity, VideoDetailActivity::class.java)
        val player = video.findViewById<PlayerView>(R.id.playerView).player!!
        // The wait ends on an error as well as on ready or ended, so a failed fetch stops the loop
        // and is caught by the assertion that follows.
        idleUntil { player.playerError != null || player.playbackState in listOf(Player.STATE_READY, Player.STATE_ENDED) }
        assertNull(player.playerError)
        assertTrue(backend.requests().contains("GET /media/file/${ids[1]}.mp4"))

        // The long click starts selection with row 0 (ids[2]); the plain click on row 2 (ids[0])
        // then adds to the selection instead of opening, so ids[1] alone remains after the delete.
        list.item(0).performLongClick()
        list.item(2).performClick()
        idleFor(10)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.bDelete).visibility)
        screen.click(R.id.bDelete)
        dialogClick(R.id.tv_ok)
        idleUntil { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        assertEquals(listOf(ids[1]), backend.plate(plate).recordingIds)
        // A hidden delete button after deleting shows that the selection ended with the deletion.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bDelete).visibility)
    }

    @Test
    fun changePasswordChecksFieldsAndRejectsWrongCurrentPasswordAndExpiredSession() {
        val (email, _) = user()
        val main = profile()
        main.click(R.id.bChangePass)
        // The request count is taken now, so the next assertion proves that both invalid
        // submissions are rejected without reaching the backend.
        val requests = backend.requests().size
        changePassword("", "", "")
        assertEquals(s(R.string.s_loginregister_error_mandatory), dialog()!!.findViewById<EditText>(R.id.etCurrentPass).error)
        changePassword("secret1", "newpass9", "other")
        assertEquals(s(R.string.s_changepass_pass_notmatch), dialog()!!.findViewById<EditText>(R.id.etNewPass2).error)
        assertEquals(requests, backend.requests().size)

        // The change dialog is kept here, because the error dialog that follows becomes the latest
        // one.
        val change = dialog()!!
        changePassword("wrong", "newpass9")
        idleUntil { dialogText() == s(R.string.s_profile_changepass_error_currentpass) }
        assertTrue(backend.checkPassword(email, "secret1"))
        // OK on the error closes only the error dialog; the change dialog stays open for another
        // try.
        dialogClick(R.id.tv_ok)
        assertTrue(change.isShowing)

        // The backend does not accept this token, so the next submission gets a session error, and
        // OK clears the token and goes to InitActivity.
        prefs.token = "expired"
        // Cancelling first makes the dialog opened by the next click the latest one.
        change.findViewById<View>(R.id.tv_cancel).performClick()
        main.click(R.id.bChangePass)
        changePassword("secret1", "newpass9")
        idleUntil { dialogText() == s(R.string.s_dialog_error_session) }
        dialogClick(R.id.tv_ok)
        assertNull(prefs.token)
        assertEquals(InitActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun pinDoorNeedsFourDigitsAndCancelTurnsTheSwitchBackOff() {
        user()
        val main = profile()
        main.click(R.id.bPinDoor)
        val request = shadowOf(main).nextStartedActivityForResult
        val pin = open(request.intent, PinDoorActivity::class.java)
        // Only three of the four fields are filled, so Confirm must leave the activity open.
        listOf(R.id.etCode1, R.id.etCode2, R.id.etCode3).forEach { pin.type(it, "7") }
        pin.click(R.id.bConfirm)
        assertFalse(pin.isFinishing)
        pin.click(R.id.bBack)
        assertTrue(pin.isFinishing)
        // The result code set by Back is handed over, and it must leave no PIN and turn the switch
        // off again.
        shadowOf(main).receiveResult(request.intent, shadowOf(pin).resultCode, null)
        assertNull(prefs.pinDoor)
        assertFalse(main.findViewById<SwitchMaterial>(R.id.swPinDoor).isChecked)
    }

    @Test
    fun recordingsShowNoDataWhenEmptyBackLeavesSelectionFirstAnd401EndsTheSession() {
        val (_, monitor) = user(plates = 1, recordings = 2)
        val full = backend.monitor(monitor).plateIds[0]
        // This second plate on the same monitor has no recordings.
        val empty = backend.addPlate(monitor, "9", "Back door")
        val none = recordings(empty).findViewById<RecyclerView>(R.id.mediaList)
        // Waiting for the list request and for no dialog shows that the empty state comes from a
        // successful empty answer, not from an error.
        idleUntil { backend.requests().contains("GET /api/file?PlateID=$empty") && dialog() == null }
        // An empty list still has one row, the message row, at position 0.
        assertEquals(s(R.string.s_recordings_empty), none.item(0).findViewById<TextView>(R.id.tvEmpty).text.toString())

        val screen = recordings(full)
        val list = screen.findViewById<RecyclerView>(R.id.mediaList)
        idleUntil { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        list.item(0).performLongClick()
        // The first back press only ends the selection; the second one closes the screen.
        screen.onBackPressed()
        idleFor(10)
        assertFalse(screen.isFinishing)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bDelete).visibility)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)

        prefs.token = "expired"
        // Built with no idPlate extra; this step only checks that a refused token ends the
        // session.
        val expired = Robolectric.buildActivity(RecordingsActivity::class.java).setup().get()
        idleUntil { dialogText() == s(R.string.s_dialog_error_session) }
        dialogClick(R.id.tv_ok)
        assertNull(prefs.token)
        assertEquals(InitActivity::class.java.name, shadowOf(expired).nextStartedActivity.component?.className)
    }

    @Test
    fun cutImageSavesTheRotatedCropAndCancelSavesNothing() {
        val source = File(app.cacheDir, "photo.png")
        source.outputStream().use { Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, CutImageActivity::class.java)
            .putExtra("ImageUri", Uri.fromFile(source)).putExtra("ImageFile", "newImage.jpg")
        val cut = Robolectric.buildActivity(CutImageActivity::class.java, intent).setup().get()
        idleUntil { cut.findViewById<ImageView>(R.id.ivImagen).drawable != null }
        cut.click(R.id.bRotateRight)
        cut.click(R.id.bOk)
        // The crop is saved on a worker thread, so the test waits for the activity to finish
        // before reading newImage.jpg.
        idleUntil { cut.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(cut).resultCode)
        val saved = BitmapFactory.decodeFile(File(app.filesDir, "newImage.jpg").path)
        assertNotNull(saved)
        assertEquals(90 to 120, saved.width to saved.height) // 120x160 after the turn, frame 0.75

        // putExtra changes and returns the same intent, so this screen and the next keep
        // photo.png's ImageUri and use other.jpg as the target.
        val cancelled = Robolectric.buildActivity(CutImageActivity::class.java, intent.putExtra("ImageFile", "other.jpg")).setup().get()
        cancelled.click(R.id.bCancel)
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertFalse(File(app.filesDir, "other.jpg").exists())

        // A picture that cannot be read cannot be cropped: OK closes the screen, cancelled.
        val broken = File(app.cacheDir, "broken.png").apply { writeText("not a picture") }
        // The same intent now points at the unreadable file and still names other.jpg, so the last
        // check proves nothing was written for the failed crop.
        val failed = Robolectric.buildActivity(CutImageActivity::class.java, intent.putExtra("ImageUri", Uri.fromFile(broken))).setup().get()
        failed.click(R.id.bOk)
        idleUntil { failed.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).resultCode)
        assertFalse(File(app.filesDir, "other.jpg").exists())
    }
}
