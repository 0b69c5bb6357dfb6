package com.norlavan.intercom

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norlavan.intercom.stubs.LanMonitor
import com.norlavan.intercom.ui.init.InitActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the host's part only. The backend stand-in and the URL settings come
 * from AppTest, a monitor answers on the LAN, Wi-Fi is 127.0.0.1 and permissions are granted; then
 * Robolectric creates MyApp from the manifest and launches the launcher activity, InitActivity.
 * It prints the texts on screen and saves a picture in target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample : AppTest() {

    @Test
    fun start() {
        val monitor = LanMonitor("Entrance monitor", "00:11:22:33:44:55").start(20)
        try {
            val activity = Robolectric.buildActivity(InitActivity::class.java).setup().get()
            idleFor(2000)
            val root = activity.window.decorView
            println("Screen of ${app.getString(R.string.app_name)}:")
            texts(root).forEach { println("  $it") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: target/start-screen.png")
        } finally {
            monitor.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
