/*
 * Holds the main screen's SIP and monitor results as LiveData. Repositories receive the private
 * mutable holders and publish Resource values into them, while the activity observes only the
 * read-only views. Because the activity gets it from ViewModelProvider, the holders and their last
 * values outlive activity recreation.
 */
package com.norlavan.intercom.ui.mainscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norlavan.intercom.model.Monitor
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.repository.DevicesRepository
import com.norlavan.intercom.repository.UserRepository

import javax.inject.Inject

open class MainActivityViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val deviceRepository: DevicesRepository
) : ViewModel() {

    private val sipLiveData: MutableLiveData<Resource<Unit>> by lazy {
        MutableLiveData<Resource<Unit>>()
    }

    private val monitorsLiveData: MutableLiveData<Resource<List<Monitor>>> by lazy {
        MutableLiveData<Resource<List<Monitor>>>()
    }

    val sipData: LiveData<Resource<Unit>>
        get() = sipLiveData

    val monitorsData: LiveData<Resource<List<Monitor>>>
        get() = monitorsLiveData

    /**
     * Each call starts a new lookup, and its result arrives through sipData.
     */
    fun getUserSip() {
        userRepository.getUserSIP(sipLiveData)
    }

    fun checkMonitors() {
        deviceRepository.getMonitors(monitorsLiveData)
    }
}
