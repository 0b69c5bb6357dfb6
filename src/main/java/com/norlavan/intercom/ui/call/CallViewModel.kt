package com.norlavan.intercom.ui.call

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.model.SipPlateResponse
import com.norlavan.intercom.repository.DevicesRepository
import com.norlavan.intercom.testing.OpenForTesting
import javax.inject.Inject

/**
 * Backs the call screen: the names behind the remote SIP contact, the plate-call PUT that must
 * finish before an outgoing call is dialled, and the registration of a plate seen during a call.
 */
@OpenForTesting
class CallViewModel @Inject constructor(private val devicesRepository: DevicesRepository) :
    ViewModel() {

    private val contactInfoLiveData: MutableLiveData<Resource<SipPlateResponse>> by lazy {
        MutableLiveData<Resource<SipPlateResponse>>()
    }
    private val sendPlateNumberLiveData: MutableLiveData<Resource<Unit>> by lazy {
        MutableLiveData<Resource<Unit>>()
    }

    val contactInfoData: LiveData<Resource<SipPlateResponse>>
        get() = contactInfoLiveData
    val sendPlateNumberData: LiveData<Resource<Unit>>
        get() = sendPlateNumberLiveData

    /**
     * A null plate number asks only for the monitor behind the SIP number.
     */
    fun getContactInfo(sipNumber: String?, plateNumber: Int?) {
        devicesRepository.getSipContactName(sipNumber, plateNumber, contactInfoLiveData)
    }

    fun sendInitialPlateNumber(monitorId: String, plateNumber: String?) {
        devicesRepository.sendCallPlateNumber(monitorId, plateNumber, sendPlateNumberLiveData)
    }

    /**
     * The repository reads the image from newPlateTemp.jpg in filesDir and reports no result.
     */
    fun newPlate(idMonitor: Int?, plateNumber: Int?) {
        devicesRepository.addPlate(idMonitor, plateNumber)
    }
}
