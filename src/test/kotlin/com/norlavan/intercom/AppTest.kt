package com.norlavan.intercom

import android.Manifest
import android.app.Activity
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.norlavan.intercom.di.MyApp
import com.norlavan.intercom.stubs.BackendServer
import com.norlavan.intercom.util.PrefManager
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1 and the URL settings point at
 * it before Robolectric creates MyApp, so each test starts from the app as it is joined.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // What an Android VM reports; Retrofit then delivers replies on the main thread, as on a phone.
            System.setProperty("java.vm.name", "Dalvik")
            backend = BackendServer().start()
            System.setProperty("intercom.api.url", backend.baseUrl())
            System.setProperty("intercom.terms.url", backend.termsUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()

        /** Runs the main looper until [done] holds: network replies arrive from other threads. */
        fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(10)
            }
        }

        /** Lets the looper's clock run [ms] forward, idling between steps. */
        fun idleFor(ms: Long) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
        }

        fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

        fun Activity.click(id: Int) {
            findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun Activity.type(id: Int, text: String) {
            findViewById<TextView>(id).text = text
        }
    }

    val app: MyApp get() = RuntimeEnvironment.getApplication() as MyApp
    val prefs: PrefManager get() = PrefManager(app)

    @Before
    fun grantAndWifi() {
        shadowOf(app).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA, Manifest.permission.USE_SIP,
            Manifest.permission.SCHEDULE_EXACT_ALARM, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.POST_NOTIFICATIONS
        )
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
    }

    /** A verified user whose session token is stored, as after a login. */
    fun loggedIn(email: String = "ana@example.com", password: String = "secret1"): String {
        backend.addUser("Ana", email, password)
        prefs.token = backend.issueToken(email)
        return email
    }
}
