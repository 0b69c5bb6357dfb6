package com.norlavan.intercom.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.util.Patterns
import androidx.core.content.FileProvider
import com.norlavan.intercom.di.MyApp
import com.norlavan.intercom.ui.init.InitActivity
import java.io.File

private const val LOG_TAG = "Intercom"

fun Context.getMyApp() = applicationContext as MyApp

fun postLog(message: String) {
    Log.d(LOG_TAG, message)
}

fun postErrorLog(message: String) {
    Log.e(LOG_TAG, message)
}

fun String.isEmail() = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * The session is no longer valid: the token is dropped, SIP is logged out and the login screen
 * replaces every open screen.
 */
fun Context.sessionError() {
    PrefManager(this).clearUserData()
    getMyApp().logoutSipService()
    startActivity(Intent(this, InitActivity::class.java)
        .putExtra("goToLogin", true)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
}

@JvmName("sessionErrorOf")
fun sessionError(context: Context) = context.sessionError()

/**
 * Returns the intent and the URI the camera writes the photo to. With a gallery the user may pick
 * an existing image instead, which then comes back as the result's data.
 */
fun Context.generateCameraIntent(withGallery: Boolean): Pair<Intent, Uri> {
    val file = File(cacheDir, Constants.FILE_NEWIMAGE_TEMP)
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    if (!withGallery) return cameraIntent to uri
    val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    return Intent.createChooser(galleryIntent, null)
        .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent)) to uri
}
