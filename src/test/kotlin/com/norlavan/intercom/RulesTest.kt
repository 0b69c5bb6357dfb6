/*
 * Checks of helpers under the screens. They cover the path of an ApiInterface request, the content
 * type of upload parts whose file name has no type, whether the image helpers close the files they
 * write, two value conversions, and whether the app's worker factory leaves a worker alone. The
 * tests share no state; only the image-file test waits, for the two loaders that report through
 * callbacks.
 */
package com.norlavan.intercom

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.norlavan.intercom.database.CustomConverters
import com.norlavan.intercom.repository.ApiInterface
import com.norlavan.intercom.stubs.SampleFiles
import com.norlavan.intercom.util.addFilePart
import com.norlavan.intercom.util.addUriPart
import com.norlavan.intercom.util.getIntNoDecimals
import com.norlavan.intercom.util.getPutBody
import com.norlavan.intercom.util.loadImageToFile
import com.norlavan.intercom.util.saveToFile
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.nio.file.Files
import java.util.UUID

/** Rules the jobs rest on below the screens: requests, uploads, image files, stored values, workers. */
class RulesTest : AppTest() {

    @Test
    fun requestsAndUploadsAreBuilt() {
        val api = Retrofit.Builder().baseUrl(backend.baseUrl()).addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiInterface::class.java)
        // request() builds the OkHttp request without sending it, so only the URL path is checked.
        assertTrue(api.addPlate(7, "{}".getPutBody()).request().url().encodedPath().endsWith("/monitor/7/plate"))

        // A file whose name gives no type is still sent, as an image.
        val noType = File(app.filesDir, "photo").apply { writeBytes(SampleFiles.png(8, 8, 1)) }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .apply { addFilePart("Image", noType); addUriPart("Image", Uri.fromFile(noType)) }.build()
        assertEquals(listOf("image/*", "image/*"), body.parts().map { it.body().contentType().toString() })
    }

    @Test
    fun imageFilesAreClosedOnceWritten() {
        /** The files this process still holds open (Linux lists them in /proc/self/fd). */
        fun openFiles() = File("/proc/self/fd").listFiles()!!.mapNotNull { runCatching { Files.readSymbolicLink(it.toPath()).toString() }.getOrNull() }
        val png = File(app.cacheDir, "shot.png").apply { writeBytes(SampleFiles.png(64, 64, 1)) }
        val frame = File(app.filesDir, "frame.jpg")
        // runBlocking lets saveToFile complete before the two loaders start.
        runBlocking { BitmapFactory.decodeFile(png.path).saveToFile(frame) }
        var thumbnail: File? = null
        png.loadImageToFile(app) { thumbnail = it }
        var copy: File? = null
        Uri.fromFile(png).loadImageToFile(app, File(app.filesDir, "copy.jpg")) { copy = it }
        // Both loaders hand back their file in a callback, so the test waits until both have
        // arrived.
        idleUntil { thumbnail != null && copy != null }
        val written = listOf(frame, thumbnail!!, copy!!).map { it.canonicalPath }
        assertTrue(written.all { File(it).length() > 0 })
        // Canonical paths are compared with the link targets under /proc/self/fd; a written file
        // that was still open would be listed here.
        assertEquals(emptyList<String>(), openFiles().filter { it in written })
    }

    @Test
    fun storedValuesKeepTheirData() {
        // The expected 29 from "0.29" shows the result is the hundredths, not the whole part 0.
        assertEquals(29, "0.29".getIntNoDecimals())
        // An empty list must come back as an empty list, not as a list holding one empty string.
        CustomConverters().run { assertEquals(emptyList<String>(), fromString(listToString(emptyList()))) }

        // A worker the app does not build is left to WorkManager's own factory.
        val params = WorkerParameters::class.java.constructors.single().newInstance(
            UUID.randomUUID(), Data.EMPTY, emptyList<String>(), WorkerParameters.RuntimeExtras(), 0, 0, null, null, null, null, null
        ) as WorkerParameters
        // The parameters are built through reflection from the single constructor; a null from the
        // factory leaves WorkManager to create the worker itself.
        assertNull(app.workerFactory.createWorker(app, ConstraintTrackingWorker::class.java.name, params))
    }
}
