/*
 * Runs the add-device search screen on top of AddDeviceViewModel. onViewCreated starts the view
 * model's search and observes its deviceData, collecting named devices with a MAC address until
 * the reported count reaches 254, then hands the list to the found-devices screen. The manual and
 * QR buttons stop the search before leaving, and a cancelled QR scan restarts it in
 * onActivityResult. Alongside this, the fragment holds an NSD discovery flow (startScanning,
 * discoveryListener, stopScanning) that only logs resolved services, and a coroutine ping sweep
 * over the local /24 subnet that ends in a dialog.
 */
package com.norlavan.intercom.ui.adddevice

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.model.MonitorScanned
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.activityresults.createIntent
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.postLog
import com.norlavan.intercom.view.LoadingView
import java.net.InetAddress
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchDevicesByServicesFragment : BaseInjectableFragment() {

    /**
     * INTENT_QR is the request code matched in onActivityResult, and the SERVICETYPE values are
     * DNS-SD service types. SERVICETYPE_ALL is the DNS-SD meta-query that lists service types
     * rather than services.
     */
    companion object {
        private const val INTENT_QR = 1
        const val SERVICETYPE_HTTP = "_http._tcp."
        const val SERVICETYPE_ALL = "_services._dns-sd._udp."
        const val SERVICETYPE_TEAMVIEWER = "_teamviewer._tcp."
        const val SERVICETYPE_GOOGLECAST = "_googlecast._tcp."
    }

    @Inject lateinit var prefManager: PrefManager
    private lateinit var viewModel: AddDeviceViewModel
    /**
     * Cleared on each LOADING status and filled on SUCCESS, so it holds only the results of the
     * current search run.
     */
    private val devices: ArrayList<MonitorScanned> = ArrayList()
    /**
     * Set by startScanning and checked by stopScanning, so stopServiceDiscovery is called only
     * while discovery is running.
     */
    private var scanning = false
    private val handler = Handler()
    private var wifiManager: WifiManager? = null

    /**
     * Meant to be posted on handler to end discovery later; the manual-add button clears handler's
     * whole queue, which drops it.
     */
    private val stopScanningTask = Runnable {
        stopScanning()
    }

    private var nsdManager: NsdManager? = null
    private val foundServices = ArrayList<NsdServiceInfo>()

    private var countSearched = 0
    override val fragmentLayout = R.layout.fragment_adddevice_search

    /**
     * Takes services from the front of foundServices, one per call, and resolves each with a new
     * listener.
     */
    private fun loadServiceInfo() {
        if (foundServices.isNotEmpty()) {
            val info = foundServices.removeAt(0)
            nsdManager?.resolveService(info, getNewListener())
        }
    }

    /**
     * Returns a new listener on each call because NsdManager rejects a ResolveListener that is
     * still in use by another resolve. Resolve results are only logged.
     */
    private fun getNewListener(): NsdManager.ResolveListener {
        return object : NsdManager.ResolveListener {
            override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                postLog("Resolve failed, error code: $errorCode")
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                postLog("Resolve succeded")
                postLog("Service: " + serviceInfo.serviceName)
                postLog("Service type: " + serviceInfo.serviceType)
                postLog("Ip: " + serviceInfo.host)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nsdManager = context?.getSystemService(Context.NSD_SERVICE) as? NsdManager
        wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }

    @SuppressLint("DefaultLocale")
    private fun formatIpAddress(ipInt: Int?): String? {
        if (ipInt == null) return null
        return String.format("%d.%d.%d.%d", ipInt and 0xff, ipInt shr 8 and 0xff, ipInt shr 16 and 0xff, ipInt shr 24 and 0xff)
    }

    private fun getAllSubnetworkIps(myIp: String?) {
        if (!myIp.isNullOrEmpty()) {
            ipsScanned = 0
            val subnetPrefix = myIp.substring(0, myIp.lastIndexOf("."))
            for (i in 1..255)
                getIpHostname("$subnetPrefix.$i")
        }
    }

    private var ipsScanned = 0
    /**
     * Equals the 255 addresses launched by getAllSubnetworkIps, so the end-of-scan branch runs
     * once, after the last probe reports back.
     */
    private var maxIps = 255
    /**
     * Blocking lookups run on Dispatchers.IO with a 10 ms reachability timeout. Results come back
     * to Main, where ipsScanned is updated, so the 255 concurrent probes never change the counter
     * from two threads at once. launchWhenStarted holds the work while the fragment is below
     * STARTED.
     */
    private fun getIpHostname(ipAddress: String) {
         lifecycleScope.launchWhenStarted {
            withContext(Dispatchers.IO) {
                val inetAddress = InetAddress.getByName(ipAddress)
                val reachable = inetAddress.isReachable(10)
                val hostname = inetAddress.hostName
                val canonicalName = inetAddress.canonicalHostName
                var text = ""
                withContext(Dispatchers.Main) {
                    if (reachable) {
                        if (text.isNotEmpty()) text += "\n"
                        text+="$ipAddress - $hostname - $canonicalName"
                        postLog("Device Found: $ipAddress - $hostname - $canonicalName")
                    }
                    ipsScanned++
                    if (ipsScanned >= maxIps) {
                        postLog("Scan ended")
                        context?.let {
                            it.newOkDialog(
                                R.string.s_dialog_infotitle,
                                text
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(AddDeviceViewModel::class.java)
        // A SUCCESS payload is a pair of progress count and an optional device. Devices with an
        // empty name or MAC still advance the count but are not listed. Once the count reaches
        // 254, a copy of the list is passed on, so later clears don't affect the next screen.
        viewModel.deviceData.observe(viewLifecycleOwner, { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    val result = resource.data
                    val count = result?.first ?: 0
                    val device = result?.second
                    if (device != null && !device.name.isNullOrEmpty() && !device.mac.isNullOrEmpty()) {
                        devices.add(device)
                    }
                    updateCountText()
                    if (count >= 254) {
                        //Scan Ended
                        val bundle = bundleOf("devices" to ArrayList(devices))
                        findNavController().navigate(R.id.searchdevices_to_foundeddevices, bundle)
                    }
                }
                // A new search run is starting, so earlier results and the displayed count are
                // reset.
                Status.LOADING -> {
                    devices.clear()
                    updateCountText()
                }
                else -> {
                    postLog("Init livedata")
                }
            }
        })
        requireView().findViewById<LoadingView>(R.id.loading).startAnimation()

        requireView().findViewById<TextView>(R.id.bAddManual).setOnClickListener {
            // Drops any pending stopScanningTask so it can't run stopScanning after this screen
            // has navigated away.
            handler.removeCallbacksAndMessages(null)
            viewModel.stopSearchingDevices()
            findNavController().navigate(R.id.searchdevices_to_addManual)
        }

        requireView().findViewById<TextView>(R.id.bAddQr).setOnClickListener {

            // Searching is stopped while the QR activity is open, and onActivityResult restarts it
            // if the scan does not succeed.
            viewModel.stopSearchingDevices()
            startActivityForResult(context?.let { createIntent(it, QrActivity::class.java) }, INTENT_QR)
        }
        viewModel.searchDevices()
    }

    private fun updateCountText() {
        requireView().findViewById<TextView>(R.id.tvFoundedCount).text =
            getString(R.string.s_autaonex_adddevice_searching_founded, devices.size)
    }

    /**
     * Discovery is limited to SERVICETYPE_GOOGLECAST, and each found service is resolved in
     * onServiceFound.
     */
    private fun startScanning() {
        scanning = true
        nsdManager?.discoverServices(SERVICETYPE_GOOGLECAST, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
        requireView().findViewById<LoadingView>(R.id.loading).startAnimation()
    }

    /**
     * The loading animation ends even when no discovery was running. This method is also called
     * from the listener's failure callbacks.
     */
    private fun stopScanning(){
        if (scanning) {
            scanning = false
            nsdManager?.stopServiceDiscovery(discoveryListener)
        }
        requireView().findViewById<LoadingView>(R.id.loading).endAnimation()
    }

    private val discoveryListener = object : NsdManager.DiscoveryListener {

        override fun onDiscoveryStarted(regType: String) {
            foundServices.clear()
            postLog("Discovery started")
        }

        // Each service is resolved as soon as it is found instead of being queued in
        // foundServices.
        override fun onServiceFound(service: NsdServiceInfo) {
            nsdManager?.resolveService(service, getNewListener())
            postLog("Service founded: " + service.serviceName + " - " + service.serviceType)
        }

        override fun onServiceLost(service: NsdServiceInfo) {
            postLog("Service lost: " + service.serviceName)
        }

        override fun onDiscoveryStopped(serviceType: String) {
            postLog("Discovery stopped")
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            postLog("Start discovery failed, error code: $errorCode")
            stopScanning()
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            postLog("Stop discovery failed, error code: $errorCode")
            stopScanning()
        }
    }

    /**
     * Runs before super so that requireView in stopScanning still has a view.
     */
    override fun onDestroyView() {
        stopScanning()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            // On success, the "monitor" extra becomes the privateIP of a new MonitorScanned for
            // the verify screen. Any other result restarts the search that was stopped when the QR
            // button was pressed.
            INTENT_QR -> {
                if(resultCode == Activity.RESULT_OK) {
                    val address = data?.getStringExtra("monitor")
                    findNavController().navigate(
                        SearchDevicesFragmentDirections.searchdevicesToVerifyDevice(
                            MonitorScanned(privateIP = address)
                        ))
                } else {
                    viewModel.searchDevices()
                }
            } else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
