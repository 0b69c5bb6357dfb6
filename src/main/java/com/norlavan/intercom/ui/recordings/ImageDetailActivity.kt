/*
 * Shows one image full screen in a zoomable PhotoView, using the "uriImage" Uri extra that
 * RecordingsActivity puts in its intent; if the extra is absent, no image is loaded.
 */
package com.norlavan.intercom.ui.recordings

import android.net.Uri
import android.os.Bundle
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseActivity
import com.norlavan.intercom.util.loadImageOther
import com.github.chrisbanes.photoview.PhotoView

class ImageDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_imagedetail)

        intent.getParcelableExtra<Uri>("uriImage")?.let {
            findViewById<PhotoView>(R.id.ivImage).loadImageOther(false, it)
        }

    }
}
