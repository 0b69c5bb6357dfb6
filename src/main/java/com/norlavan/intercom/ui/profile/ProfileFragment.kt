/*
 * Profile settings screen that lets the user change the password, toggle a door PIN, pick a call
 * ringtone, log out, open recordings and see the app version. The activity-result launchers and
 * the ViewModel observer are registered in onCreate, before onViewCreated attaches the click
 * listeners that use them. Password changes go from a dialog into ProfileViewModel, and its
 * LiveData drives the progress and result dialogs. The PIN and ringtone choices are saved through
 * PrefManager, and the picked ringtone is also copied to a file in app storage.
 */
package com.norlavan.intercom.ui.profile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.ui.recordings.RecordingsActivity
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.dismissDialog
import com.norlavan.intercom.util.getMyApp
import com.norlavan.intercom.util.newChangePasswdDialog
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.sessionError
import com.norlavan.intercom.util.activityresults.createIntent
import com.norlavan.intercom.util.activityresults.getActivityForResultLauncher
import com.google.android.material.switchmaterial.SwitchMaterial

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject

class ProfileFragment : BaseInjectableFragment() {

    @Inject
    lateinit var prefManager: PrefManager

    /**
     * Created in onCreate from the injected viewModelFactory, so it exists before any click
     * listener can call it.
     */
    internal lateinit var viewModel: ProfileViewModel
    /**
     * Kept so the change-password dialog can be closed from the observer once the change succeeds.
     */
    private var changePassDialog: Dialog? = null

    override val fragmentLayout = R.layout.fragment_profile
    private lateinit var ringtonePickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var pinDoorLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null result intent or a missing picked URI is ignored, so the stored ringtone stays
        // unchanged.
        ringtonePickerLauncher =
            getActivityForResultLauncher {
                it.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)?.let { ringtone ->
                    onRingtonePicked(ringtone)
                }
            }
        // The PIN switch is checked before this activity starts; on cancel it is unchecked again
        // only if no PIN is stored, so cancelling a change to an existing PIN keeps the switch on.
        pinDoorLauncher =
            getActivityForResultLauncher { pinResult ->
                if (pinResult.resultCode == Activity.RESULT_CANCELED) {
                    if (prefManager.pinDoor.isNullOrEmpty()) requireView().findViewById<SwitchMaterial>(
                        R.id.swPinDoor
                    ).isChecked =
                        false
                }
            }
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(ProfileViewModel::class.java)
        // Observed with the fragment as lifecycle owner, so updates stop when it is destroyed.
        viewModel.changePassData.observe(this, Observer { resData ->
            dismissProgressDialog()
            when (resData.status) {
                Status.LOADING -> showProgressDialog()

                Status.ERROR ->
                    when (resData.code) {
                        // A 401 shows a session-expired dialog whose OK runs sessionError.
                        401 -> getContext()?.newOkDialog(
                            R.string.s_dialog_errortitle,
                            R.string.s_dialog_error_session,
                            okAction = {
                                getContext()?.sessionError()
                            }
                        )
                        // A 409 means the current password was rejected.
                        409 -> getContext()?.newOkDialog(
                            R.string.s_dialog_errortitle,
                            R.string.s_profile_changepass_error_currentpass
                        )
                        else -> getContext()?.newOkDialog(
                            R.string.s_dialog_errortitle,
                            R.string.s_dialog_error_generic
                        )
                    }

                Status.SUCCESS -> {
                    // The change-password dialog closes only on success, so after an error the
                    // user can correct the input and retry.
                    changePassDialog?.dismissDialog()
                    getContext()?.newOkDialog(
                        R.string.s_dialog_infotitle,
                        R.string.s_profile_changepass_ok
                    )
                }

                else -> {}
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.bBack).setOnClickListener {
            context?.onBackPressed()
        }

        view.findViewById<LinearLayout>(R.id.bChangePass).setOnClickListener {
            changePassDialog = getContext()?.newChangePasswdDialog { oldPass, newPass ->
                viewModel.changePass(oldPass, newPass)
            }
        }

        // The switch shows on when any non-empty PIN is stored.
        view.findViewById<SwitchMaterial>(R.id.swPinDoor).isChecked =
            !prefManager.pinDoor.isNullOrEmpty()

        view.findViewById<LinearLayout>(R.id.bPinDoor).setOnClickListener {
            // The switch is flipped by hand and the new state picks the branch: on opens
            // PinDoorActivity to set a PIN, and off clears the stored PIN at once.
            view.findViewById<SwitchMaterial>(R.id.swPinDoor).isChecked =
                !requireView().findViewById<SwitchMaterial>(R.id.swPinDoor).isChecked
            if (requireView().findViewById<SwitchMaterial>(R.id.swPinDoor).isChecked)
                getContext()?.createIntent(PinDoorActivity::class.java)
                    ?.let { pinDoorLauncher.launch(it) }
            else {
                prefManager.pinDoor = null
            }
        }

        view.findViewById<LinearLayout>(R.id.bNotifications).setOnClickListener {
            // A saved URI string takes priority; otherwise the picker opens at the system default
            // ringtone.
            val currentRingtone = prefManager.currentRingtone?.let { Uri.parse(it) }
                ?: RingtoneManager.getActualDefaultRingtoneUri(
                    getContext(),
                    RingtoneManager.TYPE_RINGTONE
                )
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
            intent.putExtra(
                RingtoneManager.EXTRA_RINGTONE_TITLE,
                getContext()?.getString(R.string.s_dialog_ringtone_picker)
            )
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentRingtone)
            // The silent and default entries are hidden, so the picker can only return a concrete
            // ringtone URI.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false)
            ringtonePickerLauncher.launch(intent)
        }

        view.findViewById<LinearLayout>(R.id.bLogout).setOnClickListener {
            // On confirm, the repository logout runs before sessionError.
            getContext()?.newOkDialog(R.string.s_dialog_infotitle, R.string.s_profile_logout_dialog, okAction = {
                viewModel.logout()
                getContext()?.sessionError()
            })
        }

        view.findViewById<LinearLayout>(R.id.bRecordings).setOnClickListener {
            context?.let {
                startActivity(it.createIntent(RecordingsActivity::class.java))
            }
        }

        view.findViewById<TextView>(R.id.tvAppVersion).text =
            getContext()?.getString(R.string.s_profile_appVersion, "1.4.2")
    }

    /**
     * SIP is initialized through the application object on every resume, including each return
     * from the PIN, ringtone and recordings screens.
     */
    override fun onResume() {
        super.onResume()
        getContext()?.let {
            it.getMyApp().initializeSip(context)
        }
    }

    private fun testRingtone() {
        getContext()?.let {
            val playerFile = File(it.filesDir, "ringtone.mp3")
            if (playerFile.exists()) {
                val mediaPlayer = MediaPlayer()
                mediaPlayer.setDataSource(playerFile.path)
                mediaPlayer.prepare()
                mediaPlayer.start()
            }
        }
    }

    // Copies the picked ringtone into app storage so it can be played later.
    private fun onRingtonePicked(ringtone: Uri) {
        // The URI string is saved before the copy, so it stays saved even if the stream cannot be
        // opened.
        prefManager.currentRingtone = ringtone.toString()
        getContext()?.contentResolver?.openInputStream(ringtone)?.use { inputStream ->
            val playerFile = File(getContext()?.filesDir, "ringtone.mp3")
            // Any earlier copy is removed first, so ringtone.mp3 holds only the newest pick.
            if (playerFile.exists()) { playerFile.delete() }
            FileOutputStream(playerFile).use { outStream -> inputStream.copyTo(outStream) }
            // The app is told to reload the ringtone only after the copy has finished.
            getContext()?.getMyApp()?.updateRingTone()
        }
    }
}
