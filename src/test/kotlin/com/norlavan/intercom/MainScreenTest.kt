/*
 * Robolectric tests of `MainActivity` after login. They check that it fetches the SIP account,
 * registers and reports the state to the backend. They also check that it sends a user without a
 * monitor to a mandatory add-device screen on each resume, and shows a reconnect bar when
 * registration is lost. The bottom bar's highlight must follow the navigation destination, and the
 * activity exits on a quick second back press. One test draws `CroppedBottomBar` into a bitmap in
 * native graphics mode to check its fill. State is read through views, the navigation controller,
 * started intents and the backend's recorded status.
 */
package com.norlavan.intercom

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.norlavan.intercom.ui.adddevice.AddDeviceActivity
import com.norlavan.intercom.ui.mainscreen.MainActivity
import com.norlavan.intercom.view.CroppedBottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 6: the main screen (SIP set-up and state, forced add-device, bottom bar, back to exit). */
class MainScreenTest : AppTest() {

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.snackbarShown() = findViewById<View>(R.id.lySnackbar).visibility == View.VISIBLE

    private fun MainActivity.destination() = findNavController(R.id.mainContent).currentDestination?.id

    /**
     * Returns the labels drawn in the accent colour. A single entry means exactly one tab is
     * highlighted.
     */
    private fun MainActivity.highlighted(): List<Int> =
        listOf(R.id.tvHome, R.id.tvAutaONEX, R.id.tvProfile).filter {
            findViewById<TextView>(it).currentTextColor == ContextCompat.getColor(this, R.color.colorAccent)
        }

    @Test
    fun mainScreenRegistersSipAndNavigates() {
        val email = loggedIn("main@example.com")
        backend.addMonitor(email, "Hall", 2, 0)
        val activity = launch()
        idleUntil { backend.pbxStatus(email) == "1" }
        // The extension stored in prefs is the one the backend holds for this user.
        assertEquals(backend.sipExtension(email), prefs.sipExtension)
        assertTrue(app.isSipRegistered())
        assertFalse(activity.snackbarShown())
        // With a monitor present, no add-device screen is started.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(listOf(R.id.tvHome), activity.highlighted())

        activity.click(R.id.bAutaONEX)
        assertEquals(R.id.autaONEXFragment, activity.destination())
        assertEquals(listOf(R.id.tvAutaONEX), activity.highlighted())
        // The monitor name appears only once the list has loaded, so the test waits for it.
        idleUntil { activity.findViewById<TextView>(R.id.tvName)?.text == "Hall" }

        activity.click(R.id.bProfile)
        assertEquals(R.id.profileFragment, activity.destination())
        assertEquals(listOf(R.id.tvProfile), activity.highlighted())
    }

    /** The bottom bar fills with its layout colour, and a resized bar keeps no outline of its old size. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bottomBarDrawsItsColourAtItsSize() {
        // The colour comes from the `customBackground` attribute. The bar is drawn at 100 wide,
        // the bitmap is cleared, and it is redrawn at 50 wide. So the pixel at x=25 must be red
        // and the one at x=75 transparent.
        val bar = CroppedBottomBar(app, Robolectric.buildAttributeSet().addAttribute(R.attr.customBackground, "#FF0000").build())
        val bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)
        bar.layout(0, 0, 100, 40)
        bar.draw(Canvas(bitmap))
        // Clearing between the two draws leaves only the second draw to be checked.
        bitmap.eraseColor(Color.TRANSPARENT)
        bar.layout(0, 0, 50, 40)
        bar.draw(Canvas(bitmap))
        assertEquals(Color.RED, bitmap.getPixel(25, 30))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(75, 30))
    }

    @Test
    fun withoutMonitorAddDeviceIsForcedOnEveryResume() {
        loggedIn("nomonitor@example.com")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Peeking waits without taking the intent. `nextStartedActivity` then takes it, so the
        // second wait sees only a newly started one.
        idleUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(AddDeviceActivity::class.java.name, started.component?.className)
        assertTrue(started.getBooleanExtra("mandatory", false))
        // Back from the add-device screen without a monitor: it opens again.
        controller.pause().resume()
        idleUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals(AddDeviceActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
    }

    @Test
    fun lostRegistrationShowsBarAndReconnectRegistersAgain() {
        val email = loggedIn("reconnect@example.com")
        backend.addMonitor(email, "Hall")
        val activity = launch()
        idleUntil { backend.pbxStatus(email) == "1" }
        val phone = app.abtoPhone

        // Dropping the network loses the registration: the bar shows and the backend status goes
        // to "0".
        phone.standInNetworkChange(false)
        idleUntil { activity.snackbarShown() }
        idleUntil { backend.pbxStatus(email) == "0" }
        assertFalse(app.isSipRegistered())

        phone.standInNetworkChange(true)
        // With the network back, tapping reconnect registers again and hides the bar.
        activity.click(R.id.lyReconnect)
        idleUntil { !activity.snackbarShown() }
        assertTrue(app.isSipRegistered())
        idleUntil { backend.pbxStatus(email) == "1" }

        // The SIP account cannot be fetched (expired session): the progress closes, the bar stays.
        phone.standInNetworkChange(false)
        idleUntil { activity.snackbarShown() }
        phone.standInNetworkChange(true)
        // An invalid token makes the SIP account request fail.
        prefs.token = "expired"
        activity.findViewById<View>(R.id.lyReconnect).performClick()
        // The progress dialog shows at once, and the wait lasts until it closes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertTrue(activity.snackbarShown())
        assertFalse(app.isSipRegistered())
    }

    @Test
    fun backNavigatesHomeThenTwiceExits() {
        val email = loggedIn("back@example.com")
        backend.addMonitor(email, "Hall")
        val activity = launch()
        // The bar follows the destination, also when the home screen's own button navigates.
        activity.click(R.id.bGoAutaONEX)
        assertEquals(listOf(R.id.tvAutaONEX), activity.highlighted())
        activity.click(R.id.bProfile)
        // From the profile screen, back returns to home and does not leave the app.
        activity.onBackPressed()
        idleFor(100)
        assertEquals(R.id.homeFragment, activity.destination())
        assertEquals(listOf(R.id.tvHome), activity.highlighted())
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        // The first back press on home only shows the exit toast.
        assertEquals(app.getString(R.string.s_exittoast), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        idleFor(2100) // too slow: the first press no longer counts
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // Two presses close together finish the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
