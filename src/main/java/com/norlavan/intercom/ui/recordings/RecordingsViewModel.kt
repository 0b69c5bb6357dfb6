/*
 * Passes requests to load and delete recordings on to DevicesRepository, which posts its results
 * into the MutableLiveData held here. The UI observes only the read-only LiveData getters. Each
 * holder is created lazily on first access, so the getter and the repository call share the same
 * instance.
 */
package com.norlavan.intercom.ui.recordings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norlavan.intercom.model.RecordingsResponse
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.repository.DevicesRepository
import javax.inject.Inject

open class RecordingsViewModel @Inject constructor(
    private val devicesRepository: DevicesRepository
) : ViewModel() {

    private val recordingsLiveData by lazy { MutableLiveData<Resource<RecordingsResponse>>() }
    val recordingsData: LiveData<Resource<RecordingsResponse>>
        get() = recordingsLiveData

    private val deleteRecordingsLiveData by lazy { MutableLiveData<Resource<Unit>>() }
    val deleteRecordingsData: LiveData<Resource<Unit>>
        get() = deleteRecordingsLiveData

    /**
     * A null idPlate is passed through unchanged.
     */
    fun getRecordings(idPlate: Int?) {
        devicesRepository.getRecordings(idPlate, recordingsLiveData)
    }

    fun deleteRecordings(recordingIds: List<Int>) {
        // The ids are copied into a new mutable list because the repository takes a MutableList,
        // and the caller's list is not handed over.
        devicesRepository.deleteRecording(recordingIds.toMutableList(), deleteRecordingsLiveData)
    }
}
