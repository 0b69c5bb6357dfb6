/*
 * Runs a device search through AddDeviceViewModel and shows how many devices have been found so
 * far, then opens the found-devices screen with the collected list when the search signals its
 * end. onCreate subscribes to deviceData before any view exists, and onViewCreated starts the
 * first search once the views the observer writes to are in place. LOADING empties the list,
 * SUCCESS appends one device and checks the end marker, and ERROR resets the screen so a tap on
 * the icon restarts the search. The manual and QR buttons stop the search before leaving, and a
 * cancelled QR scan starts it again.
 */
package com.norlavan.intercom.ui.adddevice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.model.MonitorScanned
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.util.activityresults.createIntent
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.postLog
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.view.LoadingView
import javax.inject.Inject

class SearchDevicesFragment : BaseInjectableFragment() {

    @Inject
    lateinit var prefManager: PrefManager
    private lateinit var viewModel: AddDeviceViewModel
    private val handler: Handler = Handler()
    /**
     * Devices accepted during the current search; emptied on every LOADING and copied into the
     * navigation bundle when the search ends.
     */
    private val devices: MutableList<MonitorScanned> = mutableListOf()

    override val fragmentLayout: Int = R.layout.fragment_adddevice_search

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(AddDeviceViewModel::class.java)
        viewModel.deviceData.observe(this, {
            when (it?.status) {
                Status.SUCCESS -> {
                    // A missing payload counts as 0, so it can never reach the end marker.
                    val count = it.data?.first ?: 0
                    // Entries with a null or empty mac or name are dropped, but their count still
                    // goes through the end check below.
                    it?.data?.second
                        ?.let { device -> if (device.mac.isNullOrEmpty() || device.name.isNullOrEmpty()) null else device }
                        ?.let { device -> devices.add(device) }

                    // The displayed number is devices.size, not count: after 5 reports with 2
                    // nameless entries, the screen shows 3.
                    updateCountText()

                    // 254 marks the end of the search
                    if (count >= 254) {
                        // ArrayList(devices) hands the bundle a separate copy, so later changes to
                        // devices do not reach the next screen.
                        val bundle = bundleOf("devices" to ArrayList(devices))
                        findNavController().navigate(
                            R.id.searchdevices_to_foundeddevices,
                            bundle
                        )
                    }
                }
                Status.LOADING -> {
                    // LOADING marks the start of a new search, so results from an earlier run are
                    // discarded and the text reads zero.
                    devices.clear()
                    updateCountText()
                }
                Status.ERROR -> {
                    requireView().findViewById<TextView>(R.id.tvTitle)
                        .setText(R.string.s_autaonex_adddevice_startSearchTitle)
                    requireView().findViewById<TextView>(R.id.tvFoundedCount)
                        .setText(R.string.s_autaonex_adddevice_startSearch)
                    requireView().findViewById<LoadingView>(R.id.loading).endAnimation()
                    // The listener clears itself after one tap, so each ERROR allows a single
                    // restart until the next ERROR installs it again.
                    requireView().findViewById<ImageView>(R.id.ivIcon).setOnClickListener {
                        requireView().findViewById<LoadingView>(R.id.loading).startAnimation()
                        viewModel.searchDevices()
                        requireView().findViewById<ImageView>(R.id.ivIcon)
                            .setOnClickListener(null)
                    }
                    context?.newOkDialog(
                        R.string.s_dialog_errortitle,
                        R.string.s_autaonex_adddevice_searching_notFounded
                    )
                }
                else -> postLog("Init livedata")
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Before opening manual entry, pending handler messages are cleared and the running search
        // is stopped.
        requireView().findViewById<TextView>(R.id.bAddManual).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            viewModel.stopSearchingDevices()
            findNavController().navigate(R.id.searchdevices_to_addManual)
        }
        // The search is stopped during QR scanning and resumed in onActivityResult if the scan
        // does not return RESULT_OK.
        requireView().findViewById<TextView>(R.id.bAddQr).setOnClickListener {
            viewModel.stopSearchingDevices()
            startActivityForResult(
                context?.createIntent(QrActivity::class.java),
                INTENT_QR
            )
        }
        // The search starts only after the view exists, because the observer calls requireView on
        // every update.
        requireView().findViewById<LoadingView>(R.id.loading).startAnimation()
        viewModel.searchDevices()
    }

    /**
     * Every update also resets the title to the searching text, which replaces the start-search
     * title set by ERROR.
     */
    private fun updateCountText() {
        requireView().findViewById<TextView>(R.id.tvTitle)
            .setText(R.string.s_autaonex_adddevice_searching)
        requireView().findViewById<TextView>(R.id.tvFoundedCount)
            .setText(
                getString(
                    R.string.s_autaonex_adddevice_searching_founded,
                    devices.size
                )
            )
    }

    /**
     * Only INTENT_QR is handled here; other request codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            INTENT_QR -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A result without the monitor extra yields the literal "error", which is
                    // still sent to verification as privateIP.
                    val address =
                        data?.getStringExtra("monitor") ?: "error"
                    findNavController().navigate(
                        SearchDevicesFragmentDirections.searchdevicesToVerifyDevice(
                            MonitorScanned(privateIP = address)
                        )
                    )
                } else {
                    // A cancelled or failed scan restarts the search, since the QR button stopped
                    // it.
                    viewModel.searchDevices()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Request code that ties the QR activity launch to its branch in onActivityResult.
         */
        private const val INTENT_QR = 1
    }
}
