/*
 * Extension functions that load images through Glide, either into an ImageView or as decoded
 * bitmaps for callbacks. loadImageUrl fetches a remote URL with an Authorization header built from
 * the PrefManager token and toggles an optional ProgressBar. When the URL is empty or the load
 * fails, it falls back to loadImageOther, which shows the placeholder. loadImageOther accepts a
 * Uri, an existing File or a resource Int. The File and Uri helpers decode without caching at most
 * 1000x1000 and then hand back a Bitmap or a JPEG file; saveToFile does the JPEG write as a
 * suspend call.
 */
package com.norlavan.intercom.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.widget.ImageView
import android.widget.ProgressBar
import com.norlavan.intercom.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the placeholder at once, then replaces it with the remote image; url defaults to an empty
 * string, so a call with no url goes straight to the placeholder path.
 */
fun ImageView.loadImageUrl(
  centerCrop: Boolean = true,
  url: String? = "",
  placeHolder: Int? = R.drawable.img_placeholder,
  progressBar: ProgressBar? = null,
  transformation: Transformation<Bitmap>? = null,
  noCache: Boolean = false
) {
  // The progress bar is shown before any branch, and every exit path below hides it: an empty URL,
  // a failure or a ready resource.
  progressBar?.makeVisible()
  // Built on the calling thread's looper. The failure callbacks post the placeholder load through
  // it, so that load starts after Glide's callback has returned rather than inside it.
  val postDelayedHandler = Handler()
  if (placeHolder != null) {
    setImageResource(placeHolder)
  }
  // A null or empty URL hides the progress bar and loads the placeholder. If placeHolder is also
  // null, loadImageOther returns without doing anything.
  if (url.isNullOrEmpty()) {
    progressBar?.makeGone()
    loadImageOther(centerCrop, placeHolder, transformation)
    return
  }

  // The token is read on every call, so a changed token takes effect on the next load; the header
  // value is "BEARER " followed by the token.
  val prefManager = PrefManager(context)
  val token = prefManager.token
  val headerGlide = LazyHeaders.Builder()
    .addHeader("Authorization", "BEARER $token")
    .build()
  val glideUrl = GlideUrl(url, headerGlide)
  val glide = Glide.with(context)
  var options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
    .diskCacheStrategy(DiskCacheStrategy.ALL)
  // noCache replaces the options entirely: no disk cache and no memory cache, so the image is
  // fetched again each time.
  if (noCache) {
    options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.NONE)
      .skipMemoryCache(true)
  }

  // Picks the transform. With both a transformation and centerCrop, CenterCrop runs first and the
  // custom one second. With only a transformation, no crop is applied. With neither, the image is
  // fitted with centerInside.
  if (transformation != null && centerCrop) {
    options.transform(MultiTransformation(CenterCrop(), transformation))
  } else if (transformation != null) {
    options.transform(MultiTransformation(transformation))
  } else if (centerCrop) {
    options.centerCrop()
  } else {
    options.centerInside()
  }
  // The options are set as the request manager's defaults, so the load built below picks them up
  // without an apply call.
  glide.setDefaultRequestOptions(options)
  if (url.contains(".gif")) {
    val listener: RequestListener<GifDrawable> = object : RequestListener<GifDrawable> {
      override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>?,
        isFirstResource: Boolean
      ): Boolean {
        progressBar?.makeGone()
        // When placeHolder is null, a failure only hides the progress bar and leaves the view as
        // Glide left it.
        postDelayedHandler.post {
          if (placeHolder == null) {
            return@post
          }
          loadImageOther(centerCrop, placeHolder, transformation)
        }
        // Returning false lets Glide carry on with its own failure handling for the target.
        return false
      }

      override fun onResourceReady(
        resource: GifDrawable?,
        model: Any?,
        target: Target<GifDrawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
      ): Boolean {
        progressBar?.makeGone()
        return false
      }
    }

    glide.asGif()
      .load(glideUrl)
      .listener(listener)
      .into(this)
  } else {
    val listener: RequestListener<Drawable> = object : RequestListener<Drawable> {
      override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
      ): Boolean {
        progressBar?.makeGone()
        postDelayedHandler.post {
          if (placeHolder == null) {
            return@post
          }
          // Unlike the GIF branch, the fallback here always passes centerCrop false, so the
          // placeholder is centered inside rather than cropped.
          loadImageOther(false, placeHolder, transformation)
        }
        return false
      }

      override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
      ): Boolean {
        progressBar?.makeGone()
        return false
      }
    }

    glide
      .load(glideUrl)
      .listener(listener)
      .into(this)
  }
}

/**
 * Loads a local source into the view with the same options and transform rules as loadImageUrl. A
 * target of any type other than Uri, File or Int, or a null target, loads nothing.
 */
fun ImageView.loadImageOther(
  centerCrop: Boolean,
  target: Any?,
  transformation: Transformation<Bitmap>? = null,
  noCache: Boolean = false
) {
  if (target == null) {
    return
  }
  val requestManager = Glide.with(context)
  var options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
    .diskCacheStrategy(DiskCacheStrategy.ALL)
  if (noCache) {
    options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.NONE)
      .skipMemoryCache(true)
  }

  if (transformation != null && centerCrop) {
    options.transform(MultiTransformation(CenterCrop(), transformation))
  } else if (transformation != null) {
    options.transform(MultiTransformation(transformation))
  } else if (centerCrop) {
    options.centerCrop()
  } else {
    options.centerInside()
  }
  requestManager.setDefaultRequestOptions(options)
  val listener: RequestListener<Drawable> = object : RequestListener<Drawable> {
    override fun onLoadFailed(
      e: GlideException?,
      model: Any?,
      target: Target<Drawable>?,
      isFirstResource: Boolean
    ): Boolean {
      // Failures are only printed; no placeholder or progress handling happens here.
      e?.printStackTrace()
      return false
    }

    override fun onResourceReady(
      resource: Drawable?,
      model: Any?,
      target: Target<Drawable>?,
      dataSource: DataSource?,
      isFirstResource: Boolean
    ): Boolean {
      return false
    }
  }

  when (target) {
    is Uri -> {
      requestManager
        .load(target)
        .listener(listener)
        .into(this)
    }
    is File -> {
      // A missing file starts no request, so the view keeps whatever it was already showing.
      if (target.exists()) {
        requestManager
          .load(target)
          .listener(listener)
          .into(this)
      }
    }
    is Int -> {
      requestManager
        .load(target)
        .listener(listener)
        .into(this)
    }
  }
}

/**
 * Decodes the file off-screen through submit(), with no view target, at most 1000x1000 and with no
 * caching. The callback fires only on success; a failure or a null context gives no callback at
 * all.
 */
fun File.loadImageBitmap(context: Context?, listener: ((Bitmap) -> Unit)) {
  if (context == null) {
    return
  }
  val options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
    .diskCacheStrategy(DiskCacheStrategy.NONE)
    .skipMemoryCache(true).override(1000, 1000)
  val glide = Glide.with(context)
  glide.setDefaultRequestOptions(options).asBitmap()
    .load(Uri.fromFile(this))
    .listener(
      object : RequestListener<Bitmap> {
        override fun onLoadFailed(
          e: GlideException?,
          model: Any?,
          target: Target<Bitmap>?,
          isFirstResource: Boolean
        ): Boolean {
          return false
        }

        override fun onResourceReady(
          resource: Bitmap?,
          model: Any?,
          target: Target<Bitmap>?,
          dataSource: DataSource?,
          isFirstResource: Boolean
        ): Boolean {
          // A null resource is skipped, so the callback always receives a real Bitmap.
          resource?.let(listener)
          return false
        }
      }
    )
    .submit()
}

/**
 * Re-encodes the file as a JPEG named thumbnail.jpg in the app's filesDir, so each call overwrites
 * the result of the previous one. The callback gets null on failure, but a null context returns
 * without calling it.
 */
fun File.loadImageToFile(context: Context?, listener: ((File?) -> Unit)) {
  if (context == null) {
    return
  }
  val options = RequestOptions()
    .format(DecodeFormat.PREFER_ARGB_8888)
    .diskCacheStrategy(DiskCacheStrategy.NONE)
    .skipMemoryCache(true).override(1000, 1000)
  val glide = Glide.with(context)
  glide.setDefaultRequestOptions(options).asBitmap()
    .load(Uri.fromFile(this))
    .listener(
      object : RequestListener<Bitmap> {
        override fun onLoadFailed(
          e: GlideException?,
          model: Any?,
          target: Target<Bitmap>?,
          isFirstResource: Boolean
        ): Boolean {
          listener.invoke(null)
          return false
        }

        override fun onResourceReady(
          resource: Bitmap?,
          model: Any?,
          target: Target<Bitmap>?,
          dataSource: DataSource?,
          isFirstResource: Boolean
        ): Boolean {
          // The write runs on IO because compressing at quality 100 and writing to disk should not
          // happen in Glide's callback.
          GlobalScope.launch(Dispatchers.IO) {
            val file = File(context.filesDir, "thumbnail.jpg")
            // The old file is deleted first, so the exists check below is true only if this call
            // wrote it. A null resource therefore reports null.
            if (file.exists()) {
              file.delete()
            }
            resource?.let { bitmap -> FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
            // The callback is always delivered on the main thread, whether the result is the file
            // or null.
            withContext(Dispatchers.Main) {
              if (file.exists()) {
                listener.invoke(file)
              } else {
                listener.invoke(null)
              }
            }
          }
          return false
        }
      }
    )
    .submit()
}

/**
 * Same flow as File.loadImageToFile, but the source is this Uri and the JPEG goes to the caller's
 * destFile, which is replaced if it already exists.
 */
fun Uri.loadImageToFile(context: Context?, destFile: File, listener: ((File?) -> Unit)) {
  if (context == null) {
    return
  }
  val options = RequestOptions()
    .format(DecodeFormat.PREFER_ARGB_8888)
    .diskCacheStrategy(DiskCacheStrategy.NONE)
    .skipMemoryCache(true).override(1000, 1000)
  val glide = Glide.with(context)
  glide.setDefaultRequestOptions(options).asBitmap()
    .load(this)
    .listener(
      object : RequestListener<Bitmap> {
        override fun onLoadFailed(
          e: GlideException?,
          model: Any?,
          target: Target<Bitmap>?,
          isFirstResource: Boolean
        ): Boolean {
          listener.invoke(null)
          return false
        }

        override fun onResourceReady(
          resource: Bitmap?,
          model: Any?,
          target: Target<Bitmap>?,
          dataSource: DataSource?,
          isFirstResource: Boolean
        ): Boolean {
          GlobalScope.launch(Dispatchers.IO) {
            if (destFile.exists()) {
              destFile.delete()
            }
            resource?.let { bitmap -> FileOutputStream(destFile).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
            withContext(Dispatchers.Main) {
              if (destFile.exists()) {
                listener.invoke(destFile)
              } else {
                listener.invoke(null)
              }
            }
          }
          return false
        }
      }
    )
    .submit()
}

/**
 * Writes this bitmap to destFile as a quality-100 JPEG on the given dispatcher, IO by default,
 * overwriting the file. It returns what compress reports, so false means encoding failed even
 * though the file may have been created.
 */
suspend fun Bitmap.saveToFile(destFile: File, dispatcher: CoroutineDispatcher = Dispatchers.IO): Boolean = withContext(dispatcher) {
  FileOutputStream(destFile).use { this@saveToFile.compress(Bitmap.CompressFormat.JPEG, 100, it) }
}
