/*
 * Lets the user crop an image passed in by URI, with a circular or free frame, and saves the crop
 * as a JPEG in the app's private files directory. onCreate reads the intent extras, sets up the
 * crop view and wires the buttons. onResume loads the image into the crop view with Glide each
 * time the screen returns, and onPause clears it. Only a successful save sets RESULT_OK; every
 * other way out keeps the RESULT_CANCELED set at start, so callers should check the result code
 * before reading the file.
 */
package com.norlavan.intercom.ui.cutimage

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.SaveCallback
import java.io.File

class CutImageActivity : BaseActivity() {

    private var imageUri: Uri? = null
    lateinit var imageFile: String
    private var isCircle: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cutimage)
        // Cancelled is set first so that Back, Cancel, a missing URI and every crop or save error
        // all report cancellation; only SaveCallback.onSuccess replaces it.
        setResult(Activity.RESULT_CANCELED)

        findViewById<ImageView>(R.id.bBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<CropImageView>(R.id.ivImagen)?.apply {
            // The saved image is scaled to fit within 1000×1000 pixels, and the crop frame starts
            // out covering 75% of the image.
            setOutputMaxSize(1000, 1000)
            setInitialFrameScale(0.75f)
            setCompressFormat(Bitmap.CompressFormat.JPEG)
        }


        imageUri = intent.getParcelableExtra("ImageUri")
        // The name is resolved against filesDir, so the caller finds the output at File(filesDir,
        // name); it falls back to "image.jpg" when the extra is absent.
        imageFile = intent.getStringExtra("ImageFile") ?: "image.jpg"
        isCircle = intent.getBooleanExtra("isCircle", false)
        if (isCircle) {
            findViewById<CropImageView>(R.id.ivImagen).setCropMode(CropImageView.CropMode.CIRCLE)
        } else {
            findViewById<CropImageView>(R.id.ivImagen).setCropMode(CropImageView.CropMode.FREE)
        }

        findViewById<TextView>(R.id.bCancel)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.bOk)?.setOnClickListener {
            val dest = File(filesDir, imageFile)
            // Deleting first means a save that fails does not leave an earlier crop at this path.
            if (dest.exists()) dest.delete()
            // Whichever callback ends the screen dismisses this dialog.
            showProgressDialog()
            // A failed crop is never saved, so its CropCallback closes the screen like a failed
            // save; a successful one leaves the result to the SaveCallback.
            findViewById<CropImageView>(R.id.ivImagen)?.startCrop(
                Uri.fromFile(dest),
                object : CropCallback {
                    override fun onError() {
                        dismissProgressDialog()
                        finish()
                    }

                    override fun onSuccess(cropped: Bitmap) {
                    }
                },
                object : SaveCallback {
                    override fun onSuccess(outputUri: Uri) {
                        setResult(Activity.RESULT_OK)
                        dismissProgressDialog()
                        finish()
                    }

                    override fun onError() {
                        dismissProgressDialog()
                        finish()
                    }
                })
        }

        findViewById<ImageView>(R.id.bRotateLeft).setOnClickListener {
            // ROTATE_M90D turns the image 90 degrees counterclockwise; the button below uses
            // ROTATE_90D to turn it clockwise.
            findViewById<CropImageView>(R.id.ivImagen)?.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D)
        }

        findViewById<ImageView>(R.id.bRotateRight).setOnClickListener {
            findViewById<CropImageView>(R.id.ivImagen)?.rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
        }
    }

    override fun onResume() {
        // With no image there is nothing to crop, so the screen closes with the cancelled result.
        if (imageUri == null) {
            finish()
        } else {
            showProgressDialog()
            // Memory and disk caching are both off, so a URI whose content changed since an
            // earlier load is decoded again.
            val ops = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).centerInside()
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            Glide.with(this).setDefaultRequestOptions(ops)
                .load(imageUri).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        dismissProgressDialog()
                        // Returning false lets Glide go on with its default handling; both
                        // listener methods only close the progress dialog.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        dismissProgressDialog()
                        return false
                    }

                }).into(findViewById<CropImageView>(R.id.ivImagen))
        }
        super.onResume()
    }

    override fun onPause() {
        // Dropping the drawable frees the bitmap while the screen is hidden; onResume loads it
        // again from imageUri.
        findViewById<CropImageView>(R.id.ivImagen).setImageDrawable(null)
        super.onPause()
    }
}
