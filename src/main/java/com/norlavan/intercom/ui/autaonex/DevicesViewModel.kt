/*
 * Links the intercom device screens to DevicesRepository for two kinds of device, monitors and
 * plates. Every public method forwards its arguments, plus one private MutableLiveData for the
 * outcome, to the repository and returns nothing itself. The UI reads each outcome only through
 * the matching read-only LiveData property. Because every operation has its own holder, the result
 * of one call never replaces the value held for another. Beyond these holders the class keeps no
 * state, and it does no checks on ids, states, names or files.
 */
package com.norlavan.intercom.ui.autaonex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norlavan.intercom.model.ApiResponse
import com.norlavan.intercom.model.Monitor
import com.norlavan.intercom.model.MonitorResponse
import com.norlavan.intercom.model.Plate
import com.norlavan.intercom.model.PlateResponse
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.repository.DevicesRepository
import com.norlavan.intercom.testing.OpenForTesting
import java.io.File
import javax.inject.Inject
import kotlin.Unit

@OpenForTesting
class DevicesViewModel @Inject constructor(private val devicesRepository: DevicesRepository) :
    ViewModel() {

    /**
     * Each holder is built by lazy on first access. That access can come from a public property or
     * from a method call, and both see the same instance for the life of the ViewModel.
     */
    private val monitorsLiveData: MutableLiveData<Resource<List<Monitor>>> by lazy {
        MutableLiveData<Resource<List<Monitor>>>()
    }
    private val monitorLiveData: MutableLiveData<Resource<MonitorResponse>> by lazy {
        MutableLiveData<Resource<MonitorResponse>>()
    }
    private val muteMonitorLiveData: MutableLiveData<Resource<Int>> by lazy {
        MutableLiveData<Resource<Int>>()
    }
    private val deleteMonitorLiveData: MutableLiveData<Resource<Int>> by lazy {
        MutableLiveData<Resource<Int>>()
    }
    private val addUserLiveData: MutableLiveData<Resource<ApiResponse<Unit>>> by lazy {
        MutableLiveData<Resource<ApiResponse<Unit>>>()
    }

    /**
     * Microphone, video, name and image updates all carry MonitorResponse but keep separate
     * holders, so an observer of one kind of change is not notified by another.
     */
    private val updateMicMonitorLiveData: MutableLiveData<Resource<MonitorResponse>> by lazy {
        MutableLiveData<Resource<MonitorResponse>>()
    }

    private val updateVideoMonitorLiveData: MutableLiveData<Resource<MonitorResponse>> by lazy {
        MutableLiveData<Resource<MonitorResponse>>()
    }

    private val updateMonitorNameLiveData: MutableLiveData<Resource<MonitorResponse>> by lazy {
        MutableLiveData<Resource<MonitorResponse>>()
    }

    private val updateMonitorImageLiveData: MutableLiveData<Resource<MonitorResponse>> by lazy {
        MutableLiveData<Resource<MonitorResponse>>()
    }

    private val platesLiveData: MutableLiveData<Resource<List<Plate>>> by lazy {
        MutableLiveData<Resource<List<Plate>>>()
    }
    private val plateLiveData: MutableLiveData<Resource<PlateResponse>> by lazy {
        MutableLiveData<Resource<PlateResponse>>()
    }
    /**
     * Plate deletion carries Unit, while monitor deletion carries an Int.
     */
    private val deletePlateLiveData: MutableLiveData<Resource<Unit>> by lazy {
        MutableLiveData<Resource<Unit>>()
    }
    private val updatePlateNameLiveData: MutableLiveData<Resource<PlateResponse>> by lazy {
        MutableLiveData<Resource<PlateResponse>>()
    }
    private val updatePlateImageLiveData: MutableLiveData<Resource<PlateResponse>> by lazy {
        MutableLiveData<Resource<PlateResponse>>()
    }

    /**
     * Each property returns its private holder typed as LiveData, so observers cannot set values.
     * In this class, writes reach a holder only by passing it to the repository.
     */
    val monitorsData: LiveData<Resource<List<Monitor>>>
        get() = monitorsLiveData
    val monitorData: LiveData<Resource<MonitorResponse>>
        get() = monitorLiveData
    val muteMonitorData: LiveData<Resource<Int>>
        get() = muteMonitorLiveData
    val deleteMonitorData: LiveData<Resource<Int>>
        get() = deleteMonitorLiveData
    val addUserData: LiveData<Resource<ApiResponse<Unit>>>
        get() = addUserLiveData

    val updateMicMonitorData: LiveData<Resource<MonitorResponse>>
        get() = updateMicMonitorLiveData

    val updateVideoMonitorData: LiveData<Resource<MonitorResponse>>
        get() = updateVideoMonitorLiveData

    val updateMonitorNameData: LiveData<Resource<MonitorResponse>>
        get() = updateMonitorNameLiveData

    val updateMonitorImageData: LiveData<Resource<MonitorResponse>>
        get() = updateMonitorImageLiveData

    val platesData: LiveData<Resource<List<Plate>>>
        get() = platesLiveData
    val plateData: LiveData<Resource<PlateResponse>>
        get() = plateLiveData
    val deletePlateData: LiveData<Resource<Unit>>
        get() = deletePlateLiveData
    val updatePlateNameData: LiveData<Resource<PlateResponse>>
        get() = updatePlateNameLiveData
    val updatePlateImageData: LiveData<Resource<PlateResponse>>
        get() = updatePlateImageLiveData

    /**
     * Returns nothing; whatever Resource the repository produces for the monitor list arrives
     * through monitorsData.
     */
    fun getMonitors() {
        devicesRepository.getMonitors(monitorsLiveData)
    }

    fun getMonitor(idMonitor: Int?) {
        devicesRepository.getMonitor(idMonitor, monitorLiveData)
    }

    /**
     * newState is forwarded unchanged, and this class places no range or meaning on the value.
     */
    fun updateMutedStateMonitor(idMonitor: Int?, newState: Int) {
        devicesRepository.updateMutedState(idMonitor, newState, muteMonitorLiveData)
    }

    fun updateMicMonitor(idMonitor: Int?, newState: Int) {
        devicesRepository.updateMicrophoneState(idMonitor, newState, updateMicMonitorLiveData)
    }

    fun updateVideoMonitor(idMonitor: Int?, newState: Int) {
        devicesRepository.updateVideoCallState(idMonitor, newState, updateVideoMonitorLiveData)
    }

    fun updateMonitorName(idMonitor: Int?, newName: String) {
        devicesRepository.updateMonitorName(idMonitor, newName, updateMonitorNameLiveData)
    }

    /**
     * The File goes to the repository as given, and this class does not check whether it exists or
     * how large it is.
     */
    fun updateMonitorImage(idMonitor: Int?, newImage: File) {
        devicesRepository.updateMonitorImage(idMonitor, newImage, updateMonitorImageLiveData)
    }

    fun deleteMonitor(idMonitor: Int?) {
        devicesRepository.deleteMonitor(idMonitor, deleteMonitorLiveData)
    }

    /**
     * Unlike the other operations, this result is a Resource wrapping ApiResponse<Unit>, so
     * observers of addUserData unwrap two layers.
     */
    fun addUser(idMonitor: Int?, email: String) {
        devicesRepository.addUser(idMonitor, email, addUserLiveData)
    }

    /**
     * The plate operations mirror the monitor ones for fetch, rename, image and delete, but have
     * no mute, microphone, video or user calls.
     */
    fun getPlates() {
        devicesRepository.getPlates(platesLiveData)
    }

    fun getPlate(idPlate: Int?) {
        devicesRepository.getPlate(idPlate, plateLiveData)
    }

    fun updatePlateName(idPlate: Int?, newName: String) {
        devicesRepository.updatePlateName(idPlate, newName, updatePlateNameLiveData)
    }

    fun updatePlateImage(idPlate: Int?, newImage: File) {
        devicesRepository.updatePlateImage(idPlate, newImage, updatePlateImageLiveData)
    }

    /**
     * Callers watch deletePlateData, which holds Resource<Unit>, so a successful result carries no
     * payload beyond the Resource itself.
     */
    fun deletePlate(idPlate: Int?) {
        devicesRepository.deletePlate(idPlate, deletePlateLiveData)
    }
}
