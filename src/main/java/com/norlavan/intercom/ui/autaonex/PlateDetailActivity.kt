/*
 * Shows one plate's details and lets the user rename it, delete it, open its recordings or replace
 * its image. The plate id comes from the launching intent and is passed to every DevicesViewModel
 * call. Four LiveData streams from the view model drive the progress dialog, the views and the
 * error dialogs, and a 401 code leads to sessionError. Replacing the image is a chain: the camera
 * writes to a Uri, the crop screen turns that Uri into "newImage.jpg" in filesDir, and that file
 * is then uploaded. A successful rename, image change or delete sets RESULT_OK for the caller.
 */
package com.norlavan.intercom.ui.autaonex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseInjectableActivity
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.ui.cutimage.CutImageActivity
import com.norlavan.intercom.ui.recordings.RecordingsActivity
import com.norlavan.intercom.util.activityresults.createIntent
import com.norlavan.intercom.util.convertDpToPixel
import com.norlavan.intercom.util.generateCameraIntent
import com.norlavan.intercom.util.loadImageUrl
import com.norlavan.intercom.util.newEditTextDialog
import com.norlavan.intercom.util.newOkCancelDialog
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.sessionError
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import kotlinx.android.synthetic.main.activity_plate_detail.*

import java.io.File

class PlateDetailActivity : BaseInjectableActivity() {

    companion object {
        /**
         * Request codes that onActivityResult uses to tell the camera result from the crop result.
         */
        private const val INTENT_TAKEPHOTO = 1
        private const val INTENT_CROPPHOTO = 2
    }

    /**
     * Holds the camera target Uri between launching the camera and handling its result, because
     * the crop step needs it afterwards.
     */
    private var newMultimediaUri: Uri? = null

    lateinit var viewModel: DevicesViewModel

    /**
     * Stays -1 when the launching intent has no "idPlate" extra, and is passed to the view model
     * as it is.
     */
    var idPlate: Int = -1

    /**
     * Makes later reads of intent return the newest launch intent, though idPlate itself is read
     * only in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        super.onNewIntent(intent)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory)[DevicesViewModel::class.java]

        // Each emission first closes any open progress dialog, so LOADING reopens it and every
        // other state leaves it closed.
        viewModel.plateData.observe(this) {
            dismissProgressDialog()

            when (it.status) {

                Status.LOADING -> {
                    showProgressDialog()
                }

                Status.SUCCESS -> {
                    // A success without a plate returns early and leaves the views as they were.
                    val data = it.data?.plate ?: return@observe

                    ivImage.loadImageUrl(false, data.image, progressBar = pbImage,
                        transformation = RoundedCorners(convertDpToPixel(4f).toInt()))

                    tvName.text = data.getPlateFinalName()
                    tvMonitorName.text = data.monitor?.monitorFinalName
                    tvPlateNumber.text = data.number
                }

                Status.ERROR -> {
                    // On a 401 code the OK button calls sessionError; every other code shows the
                    // generic error text.
                    when (it.code) {
                        401 -> newOkDialog(text = R.string.s_dialog_error_session, okAction = { sessionError(this) })
                        else -> newOkDialog(text = R.string.s_dialog_error_generic)
                    }
                }

                else -> {}
            }
        }

        viewModel.updatePlateNameData.observe(this) {
            dismissProgressDialog()

            when (it.status) {

                Status.LOADING -> {
                    showProgressDialog()
                }

                Status.SUCCESS -> {
                    // The result is set before the null check, so the caller is told of the change
                    // even if the response carries no plate.
                    setResult(RESULT_OK)

                    val data = it.data?.plate ?: return@observe
                    tvName.text = data.getPlateFinalName()
                }

                Status.ERROR -> {
                    when (it.code) {
                        401 -> newOkDialog(text = R.string.s_dialog_error_session, okAction = { sessionError(this) })
                        else -> newOkDialog(text = R.string.s_dialog_error_generic)
                    }
                }

                else -> {}
            }
        }

        viewModel.updatePlateImageData.observe(this) {
            dismissProgressDialog()

            when (it.status) {

                Status.LOADING -> {
                    showProgressDialog()
                }

                Status.SUCCESS -> {
                    // A new image changes the plate for the caller too, so it is reported as
                    // RESULT_OK.
                    setResult(RESULT_OK)

                    val data = it.data?.plate ?: return@observe
                    ivImage.loadImageUrl(false, data.image, progressBar = pbImage,
                        transformation = RoundedCorners(convertDpToPixel(4f).toInt()))
                }

                Status.ERROR -> {
                    when (it.code) {
                        401 -> newOkDialog(text = R.string.s_dialog_error_session, okAction = { sessionError(this) })
                        else -> newOkDialog(text = R.string.s_dialog_error_generic)
                    }
                }

                else -> {}
            }
        }

        viewModel.deletePlateData.observe(this) {
            dismissProgressDialog()

            when (it.status) {

                Status.LOADING -> {
                    showProgressDialog()
                }

                Status.SUCCESS -> {
                    setResult(RESULT_OK)

                    // After a delete, the screen closes only once the user presses OK.
                    newOkDialog(
                        titleResource = R.string.s_dialog_infotitle, text = R.string.s_autaonex_plate_delete_ok,
                        okAction = {
                            onBackPressed()
                        })
                }

                Status.ERROR -> {
                    when (it.code) {
                        401 -> newOkDialog(text = R.string.s_dialog_error_session, okAction = {
                            sessionError(this)
                        })
                        else -> newOkDialog(text = R.string.s_dialog_error_generic)
                    }
                }

                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plate_detail)

        // Read before setupViewModel and the listeners, since they all capture idPlate.
        idPlate = intent.getIntExtra("idPlate", -1)

        // Must run before the listeners and getPlate, because viewModel is lateinit and would
        // throw if used earlier.
        setupViewModel()

        //Listeners
        bBack.setOnClickListener {
            onBackPressed()
        }

        bEditName.setOnClickListener {
            // The dialog starts with the current name, and the text the user confirms is sent as
            // the new name.
            newEditTextDialog(R.string.s_autaonex_monitor_editname, null, tvName.text?.toString(),
                okAction = { viewModel.updatePlateName(idPlate, it) })
        }

        bDelete.setOnClickListener {
            newOkCancelDialog(R.string.s_autaonex_plate_remove_dialog_title,
                R.string.s_autaonex_plate_remove_dialog_text, R.string.s_dialog_delete,
                okAction = {
                    viewModel.deletePlate(idPlate)
                })
        }

        bRecordings.setOnClickListener {
            startActivity(
                createIntent(
                    RecordingsActivity::class.java,
                    Pair("idPlate", idPlate)
                )
            )
        }

        ivImage.setOnClickListener {
            // The pair holds the intent to launch and the Uri the photo should be written to.
            val cameraIntent = generateCameraIntent(true)
            newMultimediaUri = cameraIntent.second
            startActivityForResult(cameraIntent.first, INTENT_TAKEPHOTO)
        }

        viewModel.getPlate(idPlate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, so no crop or upload starts.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {

            // If the camera app returns a Uri in its result, that one replaces the Uri stored at
            // launch.
            INTENT_TAKEPHOTO -> {
                //Confirm photo taken
                if (data != null && data.data != null) newMultimediaUri = data.data
                // The crop screen gets the photo Uri and the output name "newImage.jpg", the same
                // name INTENT_CROPPHOTO reads back.
                startActivityForResult(
                    createIntent(
                        CutImageActivity::class.java,
                        Pair("ImageUri", newMultimediaUri),
                        Pair("ImageFile", "newImage.jpg")
                    ), INTENT_CROPPHOTO
                )
            }

            INTENT_CROPPHOTO -> {
                // The cropped image is expected in filesDir under the name given to the crop
                // screen; if no such file exists, nothing is uploaded.
                val f = File(this.filesDir, "newImage.jpg")
                if (f.exists()) viewModel.updatePlateImage(idPlate, f)
            }
        }
    }
}
