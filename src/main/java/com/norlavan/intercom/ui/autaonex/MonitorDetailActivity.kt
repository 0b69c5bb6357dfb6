/*
 * Shows one intercom monitor's details and lets the user rename it, delete it, toggle its muted,
 * microphone and video flags, replace its picture and call it. The monitor id comes from the
 * launching intent in onCreate. Each action calls a DevicesViewModel method, and the result comes
 * back through a LiveData observer registered in setupViewModel, which updates the views or shows
 * an error dialog. Switch toggles are flipped on screen before the request and flipped back if it
 * fails. A picture change runs the camera, then CutImageActivity, then the upload, chained through
 * onActivityResult request codes.
 */
package com.norlavan.intercom.ui.autaonex

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseInjectableActivity
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.ui.call.CallActivity
import com.norlavan.intercom.ui.cutimage.CutImageActivity
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.activityresults.createIntent
import com.norlavan.intercom.util.convertDpToPixel
import com.norlavan.intercom.util.generateCameraIntent
import com.norlavan.intercom.util.loadImageUrl
import com.norlavan.intercom.util.makeGone
import com.norlavan.intercom.util.makeVisible
import com.norlavan.intercom.util.newEditTextDialog
import com.norlavan.intercom.util.newOkCancelDialog
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.sessionError
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.switchmaterial.SwitchMaterial
import java.io.File
import javax.inject.Inject

/**
 * Screen for a single monitor. A successful mute, rename, image change or delete calls
 * setResult(RESULT_OK), so the caller can tell that data changed.
 */
class MonitorDetailActivity : BaseInjectableActivity() {
    // Intent Request Codes
    companion object {
        /**
         * Request codes for startActivityForResult; onActivityResult uses these values to tell the
         * camera step from the crop step.
         */
        private const val INTENT_TAKEPHOTO = 1
        private const val INTENT_CROPPHOTO = 2
    }

    // Manager
    @Inject
    lateinit var prefManager: PrefManager

    // Data
    private var newMultimediaUri: Uri? = null
    /**
     * Stays -1 when the launching intent has no idMonitor extra; the value is passed unchanged to
     * every view-model call and to AddUserActivity.
     */
    private var idMonitor: Int = -1
    /**
     * Latest display name from a fetch or rename. The call button reads it at click time, so a
     * rename made after loading is what reaches the call setup.
     */
    private var monitorName: String? = null
    lateinit var viewModel: DevicesViewModel
    /**
     * Assigned in onCreate; holds the speaker and video switch states written by their click
     * handlers.
     */
    var sharedPref: SharedPreferences? = null

    /**
     * Replaces the stored intent so later getIntent calls see the new one. idMonitor is read only
     * in onCreate, so the monitor shown does not change here.
     */
    override fun onNewIntent(intent: Intent) {
        this.intent = intent
        super.onNewIntent(intent)
    }

    private fun setupViewModel() {
        // Built with viewModelFactory. This must run before any viewModel call, and every observer
        // below is bound to this activity's lifecycle.
        viewModel = ViewModelProvider(this, viewModelFactory).get(DevicesViewModel::class.java)

        // Each emission first dismisses any progress dialog, and LOADING then shows it again, so a
        // dialog from an earlier LOADING does not stay up once a result arrives.
        viewModel.monitorData.observe(this) { resource ->
            dismissProgressDialog()
            resource.status.let {
                when (it) {
                    Status.LOADING -> {
                        showProgressDialog()
                    }
                    Status.SUCCESS -> {
                        resource.data?.monitor?.let { itemMonitor ->
                            val ivImage = findViewById<ImageView>(R.id.ivImage)
                            ivImage.loadImageUrl(
                                false,
                                itemMonitor.image,
                                progressBar = findViewById(R.id.pbImage),
                                transformation = RoundedCorners(convertDpToPixel(4f).toInt())
                            )

                            findViewById<TextView>(R.id.tvName).text = itemMonitor.monitorFinalName

                            // The on switch is the inverse of muted: it is checked only when muted
                            // is 0, and a null muted leaves it unchecked. Microphone and video are
                            // checked only when their values are 1.
                            findViewById<SwitchMaterial>(R.id.swIsOn).isChecked = itemMonitor.muted?.equals(0) ?: false
                            findViewById<SwitchMaterial>(R.id.swSpeaker).isChecked = itemMonitor.microphone?.equals(1) ?: false
                            findViewById<SwitchMaterial>(R.id.swVideo).isChecked = itemMonitor.videoCall?.equals(1) ?: false

                            monitorName = itemMonitor.monitorFinalName

                            // Without SIP data the monitor cannot be called. The listener is
                            // cleared and the button and divider are hidden. return@observe leaves
                            // only this lambda, skipping the code that shows them.
                            if (itemMonitor.sip == null) {

                                findViewById<LinearLayout>(R.id.bCallMonitor).setOnClickListener(null)
                                findViewById<LinearLayout>(R.id.bCallMonitor).makeGone()
                                findViewById<View>(R.id.vCallMonitorDivider).makeGone()

                                return@observe
                            }

                            // Set on every successful fetch, replacing the earlier listener. It
                            // captures this emission's itemMonitor, so the extension and id come
                            // from the latest load.
                            findViewById<LinearLayout>(R.id.bCallMonitor).setOnClickListener {
                                val contact = itemMonitor.sip?.extension
                                monitorName?.let { name -> TextUtils.isDigitsOnly(name) }
                                // Stores the contact and the current name in prefManager before
                                // CallActivity starts.
                                prefManager.setupCurrentCall(contact, monitorName)

                                // The START_MUTED and START_VIDEO extras take the switch states at
                                // click time rather than the fetched values, so a toggle made on
                                // this screen counts even before its request finishes.
                                startActivity(
                                    createIntent(
                                        this,
                                        CallActivity::class.java,
                                        "OUTGOING_MONITOR_ID" to itemMonitor.id?.toString(),
                                        "remote_contact" to contact,
                                        "START_MUTED" to findViewById<SwitchMaterial>(R.id.swSpeaker).isChecked,
                                        "START_VIDEO" to findViewById<SwitchMaterial>(R.id.swVideo).isChecked
                                    )
                                )

                            }

                            // Shown again explicitly because an earlier emission with no SIP may
                            // have hidden them.
                            findViewById<LinearLayout>(R.id.bCallMonitor).makeVisible()
                            findViewById<View>(R.id.vCallMonitorDivider).makeVisible()
                        }
                    }
                    Status.ERROR -> {
                        when (resource.code) {
                            // A 401 offers a session dialog whose OK runs sessionError. 403 and
                            // 404 get their own messages, and any other code gets the generic one.
                            401 -> {
                                newOkDialog(text = R.string.s_dialog_error_session, okAction = {
                                    sessionError(this)
                                })
                            }

                            403 -> {
                                newOkDialog(text = R.string.s_autaonex_monitor_error_forbidden)
                            }

                            404 -> {
                                newOkDialog(text = R.string.s_autaonex_monitor_error_notFound)
                            }

                            else -> newOkDialog(text = R.string.s_dialog_error_generic)
                        }
                    }
                    else -> {}
                }
            }
        }

        // Mute results. The bMuted click has already flipped the switch, so ERROR flips it back to
        // the pre-click state. Only a 401 shows a dialog; other failures just revert.
        viewModel.muteMonitorData.observe(this) {
            when (it.status) {
                Status.LOADING -> {
                    findViewById<ProgressBar>(R.id.pbIsOn).makeVisible()
                }
                Status.SUCCESS -> {
                    // Tells the caller that data changed. The microphone and video observers set
                    // prefManager.updatePlates instead.
                    setResult(RESULT_OK)
                    findViewById<ProgressBar>(R.id.pbIsOn).makeGone()
                }
                Status.ERROR -> {
                    findViewById<SwitchMaterial>(R.id.swIsOn).also { view -> view.isChecked = !view.isChecked }
                    findViewById<ProgressBar>(R.id.pbIsOn).makeGone()
                    if (it.code == 401) {
                        newOkDialog(text = R.string.s_dialog_error_session, okAction = {
                            sessionError(this)
                        })
                    }
                }
                else -> {}
            }
        }

        viewModel.updateMicMonitorData.observe(this) {
            when (it.status) {
                Status.LOADING -> {
                    findViewById<ProgressBar>(R.id.pbSpeaker).makeVisible()
                }
                Status.SUCCESS -> {
                    // Flags that monitor data changed, in prefManager rather than through
                    // setResult.
                    prefManager.updatePlates = true
                    findViewById<ProgressBar>(R.id.pbSpeaker).makeGone()
                }
                Status.ERROR -> {
                    // Reverts the toggle made by the bSpeaker click.
                    findViewById<SwitchMaterial>(R.id.swSpeaker).also { view -> view.isChecked = !view.isChecked }
                    findViewById<ProgressBar>(R.id.pbSpeaker).makeGone()
                    if (it.code == 401) {
                        newOkDialog(text = R.string.s_dialog_error_session, okAction = {
                            sessionError(this)
                        })
                    }
                }
                else -> {}
            }
        }

        viewModel.updateVideoMonitorData.observe(this) {
            when (it.status) {
                Status.LOADING -> {
                    findViewById<ProgressBar>(R.id.pbVideo).makeVisible()
                }
                Status.SUCCESS -> {
                    prefManager.updatePlates = true
                    findViewById<ProgressBar>(R.id.pbVideo).makeGone()
                }
                Status.ERROR -> {
                    // Same revert as the microphone case, for the bVideo toggle.
                    findViewById<SwitchMaterial>(R.id.swVideo).also { view -> view.isChecked = !view.isChecked }
                    findViewById<ProgressBar>(R.id.pbVideo).makeGone()
                    if (it.code == 401) {
                        newOkDialog(text = R.string.s_dialog_error_session, okAction = {
                            sessionError(this)
                        })
                    }
                }
                else -> {}
            }
        }

        viewModel.updateMonitorNameData.observe(this) { resource ->
            dismissProgressDialog()
            resource.status.let {
                when (it) {
                    Status.LOADING -> {
                        showProgressDialog()
                    }
                    Status.SUCCESS -> {
                        // Updates both the label and monitorName, so the edit dialog prefill and
                        // the next call use the new name.
                        setResult(RESULT_OK)
                        resource.data?.monitor?.let { itemMonitor ->
                            findViewById<TextView>(R.id.tvName).text = itemMonitor.monitorFinalName
                            monitorName = itemMonitor.monitorFinalName
                        }
                    }
                    Status.ERROR -> {
                        if (resource.code == 401) {
                            newOkDialog(text = R.string.s_dialog_error_session, okAction = {
                                sessionError(this)
                            })
                        } else {
                            newOkDialog(text = R.string.s_dialog_error_generic)
                        }
                    }
                    else -> {}
                }
            }
        }

        viewModel.updateMonitorImageData.observe(this) { resource ->
            dismissProgressDialog()
            resource.status.let {
                when (it) {
                    Status.LOADING -> {
                        showProgressDialog()
                    }
                    Status.SUCCESS -> {
                        setResult(RESULT_OK)
                        // Reloads the picture from the URL the server returns, with the same 4 dp
                        // rounded corners as the first load.
                        resource.data?.monitor?.let { itemMonitor ->
                            findViewById<ImageView>(R.id.ivImage).loadImageUrl(
                                false,
                                itemMonitor.image,
                                progressBar = findViewById(R.id.pbImage),
                                transformation = RoundedCorners(convertDpToPixel(4f).toInt())
                            )
                        }
                    }
                    Status.ERROR -> {
                        if (resource.code == 401) {
                            newOkDialog(text = R.string.s_dialog_error_session, okAction = {
                                sessionError(this)
                            })
                        } else {
                            newOkDialog(text = R.string.s_dialog_error_generic)
                        }
                    }
                    else -> {}
                }
            }
        }

        viewModel.deleteMonitorData.observe(this) { resource ->
            dismissProgressDialog()
            resource.status.let {
                when (it) {
                    Status.LOADING -> {
                        showProgressDialog()
                    }
                    Status.SUCCESS -> {
                        // The caller is told of the change before the dialog appears; OK on the
                        // dialog closes this screen through onBackPressed.
                        setResult(RESULT_OK)
                        newOkDialog(R.string.s_dialog_infotitle, R.string.s_autaonex_monitor_delete_ok, okAction = {
                            onBackPressed()
                        })
                    }
                    Status.ERROR -> {
                        if (resource.code == 401) {
                            newOkDialog(text = R.string.s_dialog_error_session, okAction = {
                                sessionError(this)
                            })
                        } else {
                            newOkDialog(text = R.string.s_dialog_error_generic)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monitor_detail)

        // Preferences file named by the R.string.checked resource, opened in private mode.
        sharedPref = getSharedPreferences(getString(R.string.checked), Context.MODE_PRIVATE)

        idMonitor = intent.getIntExtra("idMonitor", -1)

        // Must come before any use of viewModel, since that field is lateinit and is assigned
        // there.
        setupViewModel()

        // Top Bar Buttons
        findViewById<ImageView>(R.id.bBack).setOnClickListener {
            onBackPressed()
        }

        // Body
        findViewById<ImageView>(R.id.bEditName).setOnClickListener {
            // Prefilled with the label's current text. The entered string goes to
            // updateMonitorName, and the result arrives in updateMonitorNameData.
            newEditTextDialog(
                R.string.s_autaonex_monitor_editname,
                null,
                currentData = findViewById<TextView>(R.id.tvName).text?.toString()
            ) {
                viewModel.updateMonitorName(idMonitor, it)
            }
        }
        findViewById<LinearLayout>(R.id.bDelete).setOnClickListener {
            // Deletion happens only after the user confirms in the dialog; the result arrives in
            // deleteMonitorData.
            newOkCancelDialog(
                R.string.s_autaonex_monitor_remove_dialog_title,
                R.string.s_autaonex_monitor_remove_dialog_text,
                R.string.s_dialog_delete, okAction = {
                    viewModel.deleteMonitor(idMonitor)
                }
            )
        }
        // Opens AddUserActivity for the same monitor id.
        findViewById<LinearLayout>(R.id.bAddUsers).setOnClickListener {
            startActivity(
                createIntent(
                    this, AddUserActivity::class.java,
                    "idMonitor" to idMonitor,
                )
            )
        }
        // The switch is flipped before the request, and the value sent is muted, the inverse of
        // the switch. Example: the switch is checked (muted 0), the click leaves it unchecked and
        // sends 1.
        findViewById<LinearLayout>(R.id.bMuted).setOnClickListener {
            val isChecked = findViewById<SwitchMaterial>(R.id.swIsOn).isChecked
            findViewById<SwitchMaterial>(R.id.swIsOn).also { view -> view.isChecked = !view.isChecked }
            viewModel.updateMutedStateMonitor(idMonitor, if (isChecked) 1 else 0)
        }
        findViewById<LinearLayout>(R.id.bSpeaker).setOnClickListener {
            // Here the switch and the value agree: newChecked is the post-click state, and 1 means
            // enabled. Example: the switch is unchecked, the click checks it and sends 1, then
            // true is saved under speakerIsChecked.
            val newChecked = !findViewById<SwitchMaterial>(R.id.swSpeaker).isChecked
            findViewById<SwitchMaterial>(R.id.swSpeaker).also { view -> view.isChecked = !view.isChecked }
            viewModel.updateMicMonitor(idMonitor, if (newChecked) 1 else 0)
            sharedPref?.edit()?.putBoolean("speakerIsChecked", findViewById<SwitchMaterial>(R.id.swSpeaker).isChecked)?.apply()
        }
        // Same pattern as the speaker toggle, saving the post-click state under videoIsChecked.
        findViewById<LinearLayout>(R.id.bVideo).setOnClickListener {
            val newChecked = !findViewById<SwitchMaterial>(R.id.swVideo).isChecked
            findViewById<SwitchMaterial>(R.id.swVideo).also { view -> view.isChecked = !view.isChecked }
            viewModel.updateVideoMonitor(idMonitor, if (newChecked) 1 else 0)
            sharedPref?.edit()?.putBoolean("videoIsChecked", findViewById<SwitchMaterial>(R.id.swVideo).isChecked)?.apply()
        }
        findViewById<ImageView>(R.id.ivImage).setOnClickListener {
            // The pair holds the intent to launch and a Uri, kept in newMultimediaUri for the crop
            // step in onActivityResult.
            generateCameraIntent(true).let {
                newMultimediaUri = it.second
                startActivityForResult(it.first, INTENT_TAKEPHOTO)
            }
        }

        //Get data
        viewModel.getMonitor(idMonitor)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed camera and crop results end the flow here, so nothing is uploaded.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            INTENT_TAKEPHOTO -> {
                // A Uri returned in the result data replaces the one from generateCameraIntent;
                // otherwise the stored Uri is passed on to the crop.
                if (data?.data != null) newMultimediaUri = data?.data

                // CutImageActivity is given the file name newImage.jpg, and the crop branch reads
                // that same name from filesDir, so the two strings must match.
                startActivityForResult(
                    createIntent(
                        this, CutImageActivity::class.java,
                        "ImageUri" to newMultimediaUri,
                        "ImageFile" to "newImage.jpg"
                    ), INTENT_CROPPHOTO
                )
            }

            INTENT_CROPPHOTO -> {
                // Uploads only if the cropped file exists; the result comes back through
                // updateMonitorImageData.
                File(filesDir, "newImage.jpg").also { if (it.exists()) viewModel.updateMonitorImage(idMonitor, it) }
            }
        }
    }
}
