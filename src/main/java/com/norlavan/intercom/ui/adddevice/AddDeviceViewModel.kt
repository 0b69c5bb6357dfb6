/*
 * Hands add-device work to DevicesRepository and exposes its results as read-only LiveData.
 * verifyDevice passes the device and a mutable live data to assignMonitor, which publishes the
 * Resource results there. Only one CheckIpStatus token is meant to drive a scan at a time:
 * starting or stopping a search sets canContinue to false on the previous token.
 */
package com.norlavan.intercom.ui.adddevice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norlavan.intercom.model.CheckIpStatus
import com.norlavan.intercom.model.MonitorScanned
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.repository.DevicesRepository
import com.norlavan.intercom.testing.OpenForTesting
import javax.inject.Inject

@OpenForTesting
class AddDeviceViewModel
@Inject constructor(private val devicesRepository: DevicesRepository): ViewModel() {

    // Created lazily on first access through either property; the repository writes to this
    // mutable instance.
    private val verifyDeviceLiveData by lazy { MutableLiveData<Resource<Unit>>() }
    val verifyDeviceData: LiveData<Resource<Unit>> get() = verifyDeviceLiveData
    fun verifyDevice(device: MonitorScanned) {
        devicesRepository.assignMonitor(device, verifyDeviceLiveData)
    }

    private val deviceLiveData by lazy { MutableLiveData<Resource<Pair<Int, MonitorScanned?>>>() }
    val deviceData: LiveData<Resource<Pair<Int, MonitorScanned?>>> get() = deviceLiveData
    /* SCAN MONITOR */
    var currentCheckIpStatus: CheckIpStatus? = null
    fun stopSearchingDevices() {
        currentCheckIpStatus?.canContinue = false
        currentCheckIpStatus = null
    }
    // The old scan is told to stop before a fresh token is created. The new token is passed to the
    // repository together with deviceLiveData, so later results arrive on deviceData.
    fun searchDevices() {
        currentCheckIpStatus?.canContinue = false
        currentCheckIpStatus = CheckIpStatus()
        // at this point, currentCheckIpStatus cant be null
        devicesRepository.searchLocalMonitors(currentCheckIpStatus!!, deviceLiveData)
    }
}
