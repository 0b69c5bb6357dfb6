/*
 * Turns app actions on monitors, plates, recordings and PBX status into asynchronous calls on the
 * injected ApiInterface, and reports each outcome as a Resource posted to a MutableLiveData that
 * the caller supplies. Most methods follow the same path: post loading, build a multipart form or
 * JSON body, enqueue the call, then in the callback map an HTTP success to Resource.success with
 * the body's response field, an HTTP error to Resource.error with the status code and an
 * ApiResponse built from the raw response, and a transport failure to error 500. The local scan
 * works out the phone's Wi‑Fi IPv4 address and sends one probe per host 1–254 on the same /24.
 * Every probe shares one CheckIpStatus, which serves as both a stop flag and an answer counter.
 * deleteRecording works through a caller-owned list one call at a time, starting the next delete
 * only after the previous one succeeds. addPlate and sendPbxConnectionStatus take no LiveData and
 * report nothing.
 */
package com.norlavan.intercom.repository

import android.content.Context
import android.net.wifi.WifiManager
import androidx.lifecycle.MutableLiveData
import com.norlavan.intercom.model.ApiResponse
import com.norlavan.intercom.model.CheckIpStatus
import com.norlavan.intercom.model.Monitor
import com.norlavan.intercom.model.MonitorResponse
import com.norlavan.intercom.model.MonitorScanned
import com.norlavan.intercom.model.MonitorsResponse
import com.norlavan.intercom.model.Plate
import com.norlavan.intercom.model.PlateResponse
import com.norlavan.intercom.model.PlatesResponse
import com.norlavan.intercom.model.RecordingsResponse
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.model.SipPlateResponse
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.testing.OpenForTesting
import com.norlavan.intercom.util.Constants
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.addFilePart
import com.norlavan.intercom.util.getPutBody
import java.io.File
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.inject.Inject
import okhttp3.MultipartBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stateless apart from its injected collaborators: context is used for the Wi‑Fi system service
 * and for filesDir, and every network call goes through the ApiInterface held in retrofit. Each
 * public method can be called on its own, and results arrive later through the LiveData passed in,
 * not through return values.
 */
@OpenForTesting
class DevicesRepository @Inject constructor(
    private val context: Context,
    private val retrofit: ApiInterface,
    private val prefManager: PrefManager
)
{
    companion object
    {
        const val NEWPHOTO_FILENAME = "newImage.jpg"
    }

    /**
     * Starts a scan of the phone's /24 subnet for monitors. If no usable IPv4 address can be
     * found, it posts a single error. Otherwise it enqueues 254 probes and returns at once. Each
     * answer, whether good, an HTTP error or a transport failure, raises checkIpStatus.count by
     * one and is pushed as a success pair (count, monitor data) while canContinue is true. With
     * every probe answered and canContinue never cleared, the last pair carries count 254.
     */
    fun searchLocalMonitors(checkIpStatus: CheckIpStatus, liveData: MutableLiveData<Resource<Pair<Int, MonitorScanned?>>>)
    {
        // Uses the value setter, not postValue, so this method must be called on the main thread.
        // LiveData throws if the setter is used from another thread.
        liveData.value = Resource.loading()
        //get ip to test
        val ipStr = getIpAddress() ?: getIpAddressV2()
        val ipList = ipStr?.split(".")
        if(ipStr.isNullOrEmpty() || ipStr == "0.0.0.0" || ipList == null || ipList.size != 4)
        {   //could not get the ip for some reason
            liveData.postValue(Resource.error()) //notify error
            return
        }

        //for each possible monitor host (from 1-254), check whether they are connected
        for(i in 1 until 255)
        {
            // enqueue does not block, so the loop finishes before any answer arrives, and probes
            // can complete in any order.
            checkMonitorIp(i, ipList, checkIpStatus, liveData)
        }
    }

    fun checkMonitorIp(index :Int, ipParts: List<String>, checkIpStatus: CheckIpStatus, liveData: MutableLiveData<Resource<Pair<Int, MonitorScanned?>>>)
    {
        if(!checkIpStatus.canContinue || index >= 255)
            return
        // Only the first three parts are used, so the phone's own last octet is replaced by the
        // index. The phone's own address is probed too when the index equals it.
        val localMonitorIp = "${String.format("%s.%s.%s.%d", ipParts[0], ipParts[1], ipParts[2], index)}"

        //try to connect
        retrofit.getMonitorLocal(localMonitorIp).enqueue(object : Callback<ApiResponse<MonitorScanned>>
        {
            override fun onResponse(call: Call<ApiResponse<MonitorScanned>>, response: Response<ApiResponse<MonitorScanned>>)
            {
                // An HTTP error still counts as an answer, so a host that replies at all moves the
                // counter forward just like a monitor that replies correctly.
                val monitor: Resource<MonitorScanned> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<MonitorScanned>(response))

                // Checked after the reply rather than only before the request, because a monitor
                // may be locked for use while this probe is still in flight. Late replies are then
                // dropped without changing the count.
                if(!checkIpStatus.canContinue) //another monitor is already locked for use
                    return

                // The counter lives in the shared CheckIpStatus, so every probe callback
                // increments the same total.
                ++checkIpStatus.count
                // The value setter is safe here only because Retrofit on Android runs callbacks on
                // the main thread by default.
                liveData.value = Resource.success(Pair(checkIpStatus.count, monitor.data)) //increase count and return monitor
            }

            override fun onFailure(call: Call<ApiResponse<MonitorScanned>>, error: Throwable)
            {
                // A connection failure is turned into error 500 so that an unreachable host still
                // adds one to the count, just like a reply. Without this, the count could never
                // reach 254 on a subnet with empty addresses.
                val monitor = Resource.error<MonitorScanned>(500)

                // The guard is the same as in onResponse, but the stack trace below is printed
                // even after the scan has been stopped.
                if(checkIpStatus.canContinue) //no other monitor is locked for use yet
                {
                    ++checkIpStatus.count
                    liveData.value = Resource.success(Pair(checkIpStatus.count, monitor.data)) //increase count and return monitor
                }
                error.printStackTrace()
            }
        })
    }

    fun getIpAddress(): String?
    {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val ip = wm?.connectionInfo?.ipAddress ?: return null

        return String.format("%d.%d.%d.%d",
            (ip and 0xff), (ip shr 8 and 0xff), (ip shr 16 and 0xff), (ip shr 24 and 0xff))
    }

    fun getIpAddressV2(): String?
    {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val ipAddress = wm?.connectionInfo?.ipAddress ?: return null

        return InetAddress.getByAddress(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ipAddress).array()).hostAddress
    }



    /**
     * Sends a scanned monitor's identity and PIN as a multipart form. The caller receives
     * Resource.success(null) when the call succeeds, or an error whose code comes from the
     * ApiResponse error data and falls back to 500 when none is attached.
     */
    fun assignMonitor(device: MonitorScanned, liveData: MutableLiveData<Resource<Unit>>)
    {
        liveData.postValue(Resource.loading())
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        // The identifier falls back in order: mac, then id, then privateIP, then an empty string.
        // A device with no MAC is therefore sent under its id.
        requestBodyBuilder.addFormDataPart("MAC", device.mac ?: device.id ?: device.privateIP ?: "")
        requestBodyBuilder.addFormDataPart("Code", device.pin ?: "")

        //call api to assign remote monitor to local server monitor
        val requestBody = requestBodyBuilder.build()
        retrofit.assignMonitor(requestBody).enqueue(object: Callback<ApiResponse<Unit>>
        {
            // The success Resource wraps the whole body rather than its response field, but only
            // its status is used. On error, the code that reaches the caller is the ApiResponse's
            // own code, not response.code(), and it defaults to 500 when that is null or the cast
            // fails.
            override fun onResponse(call: Call<ApiResponse<Unit>>, response: Response<ApiResponse<Unit>>)
            {
                //report whether the assignment succeeded
                val assignResult: Resource<ApiResponse<Unit>> = if(response.isSuccessful)
                    Resource.success(response.body())
                else
                    Resource.error(response.code(), ApiResponse<Unit>(response))

                (if(assignResult.status == Status.SUCCESS) Resource.success<Unit>(null)
                    else (assignResult.errorData as? ApiResponse<Unit>)?.code.let { Resource.error(it ?: 500) }).also { liveData.postValue(it) }
            }

            // This Resource is always an error, so the shared mapping below always takes the error
            // branch. The posted code falls back to 500 when the Resource carries no ApiResponse
            // error data.
            override fun onFailure(call: Call<ApiResponse<Unit>>, error: Throwable)
            {
                //notify error
                val assignResult = Resource.error<Unit>(500)
                (if(assignResult.status == Status.SUCCESS) Resource.success<Unit>(null)
                else (assignResult.errorData as? ApiResponse<Unit>)?.code.let { Resource.error(it ?: 500) }).also { liveData.postValue(it) }
                error.printStackTrace()
            }
        })
    }

    /**
     * Posts the bare monitor list on success. A missing body or missing monitors field becomes an
     * empty list, so observers never get a null list on success. On error, the code and error data
     * are passed through.
     */
    fun getMonitors(liveData: MutableLiveData<Resource<List<Monitor>>>)
    {
        liveData.postValue(Resource.loading())

        //try to get all monitor devices for this local building
        retrofit.getMonitors().enqueue(object: Callback<ApiResponse<MonitorsResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<MonitorsResponse>>, response: Response<ApiResponse<MonitorsResponse>>)
            {
                //return the monitor list to the caller
                val monitors: Resource<MonitorsResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<MonitorsResponse>(response))

                if(monitors.status == Status.SUCCESS)
                {
                    val usableMonitors = monitors.data?.monitors ?: emptyList()
                    liveData.postValue(Resource.success(usableMonitors))
                }
                else
                    liveData.postValue(Resource.error(monitors.code, monitors.errorData))
            }

            // The Resource built here always has error status, so the success branch is never
            // taken and the caller gets error 500 with whatever error data that Resource carries.
            override fun onFailure(call: Call<ApiResponse<MonitorsResponse>>, error: Throwable)
            {
                //notify error
                val monitors = Resource.error<MonitorsResponse>(500)
                if(monitors.status == Status.SUCCESS)
                {
                    val usableMonitors = monitors.data?.monitors ?: emptyList()
                    liveData.postValue(Resource.success(usableMonitors))
                }
                else
                    liveData.postValue(Resource.error(monitors.code, monitors.errorData))
                error.printStackTrace()
            }
        })
    }

    /**
     * Fetches one monitor. The Resource is posted exactly as mapped from the response, including
     * its HTTP code.
     */
    fun getMonitor(idMonitor: Int?, liveData: MutableLiveData<Resource<MonitorResponse>>)
    {
        liveData.postValue(Resource.loading())
        // idMonitor may be null, and it is passed to the ApiInterface as it is.
        retrofit.getMonitor(idMonitor).enqueue(object: Callback<ApiResponse<MonitorResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<MonitorResponse>>, response: Response<ApiResponse<MonitorResponse>>)
            {
                //return the monitor to the caller
                val monitor: Resource<MonitorResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<MonitorResponse>(response))
                liveData.postValue(monitor)
            }

            override fun onFailure(call: Call<ApiResponse<MonitorResponse>>, error: Throwable)
            {
                //notify error
                val monitor = Resource.error<MonitorResponse>(500)
                liveData.postValue(monitor)
                error.printStackTrace()
            }
        })
    }

    /**
     * The image part is added only when the file exists. For a missing file the request still goes
     * out, carrying only the _method field.
     */
    fun updateMonitorImage(idMonitor: Int?, newImage: File, liveData: MutableLiveData<Resource<MonitorResponse>>)
    {
        liveData.postValue(Resource.loading())
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        if(newImage.exists())
            requestBodyBuilder.addFilePart("Image", newImage)
        // Sends _method=put as a form field next to the data. The same field appears in every
        // monitor and plate update below.
        requestBodyBuilder.addFormDataPart("_method", "put")
        val requestBody = requestBodyBuilder.build()
        // updateMonitor is shared with the name, muted, microphone and video call updates, which
        // differ only in the form field they send.
        retrofit.updateMonitor(idMonitor, requestBody).enqueue(object: Callback<ApiResponse<MonitorResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<MonitorResponse>>, response: Response<ApiResponse<MonitorResponse>>)
            {
                //return the monitor to the caller
                val monitor: Resource<MonitorResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<MonitorResponse>(response))
                liveData.postValue(monitor)
            }

            override fun onFailure(call: Call<ApiResponse<MonitorResponse>>, error: Throwable)
            {
                //notify error
                val monitor = Resource.error<MonitorResponse>(500)
                liveData.postValue(monitor)
                error.printStackTrace()
            }
        })
    }

    /**
     * Renames a monitor through the same update call as the image change, sending only the Name
     * field plus _method.
     */
    fun updateMonitorName(idMonitor: Int?, newName: String, liveData: MutableLiveData<Resource<MonitorResponse>>)
    {
        liveData.postValue(Resource.loading())
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        requestBodyBuilder.addFormDataPart("Name", newName)
        requestBodyBuilder.addFormDataPart("_method", "put")
        val requestBody = requestBodyBuilder.build()
        retrofit.updateMonitor(idMonitor, requestBody).enqueue(object: Callback<ApiResponse<MonitorResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<MonitorResponse>>, response: Response<ApiResponse<MonitorResponse>>)
            {
                //return the monitor to the caller
                val monitor: Resource<MonitorResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<MonitorResponse>(response))
                liveData.postValue(monitor)
            }

            override fun onFailure(call: Call<ApiResponse<MonitorResponse>>, error: Throwable)
            {
                //notify error
                val monitor = Resource.error<MonitorResponse>(500)
                liveData.postValue(monitor)
                error.printStackTrace()
            }
        })
    }

    /**
     * Unlike the other monitor updates, this one posts idMonitor instead of the returned monitor.
     * The id is the data on success and the error payload on failure, so observers of a list can
     * tell which row to refresh or roll back.
     */
    fun updateMutedState(idMonitor: Int?, newState: Int, liveData: MutableLiveData<Resource<Int>>)
    {
        liveData.postValue(Resource.loading())
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        // The state is sent as its decimal string, for example 1 becomes "1".
        requestBodyBuilder.addFormDataPart("Muted", newState.toString())
        requestBodyBuilder.addFormDataPart("_method", "put")
        val requestBody = requestBodyBuilder.build()
        retrofit.updateMonitor(idMonitor, requestBody).enqueue(object: Callback<ApiResponse<MonitorResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<MonitorResponse>>, response: Response<ApiResponse<MonitorResponse>>)
            {
                //return the monitor to the caller
                val monitor: Resource<MonitorResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<MonitorResponse>(response))

                if(monitor.status == Status.SUCCESS)
                    liveData.postValue(Resource.success(idMonitor))
                else
                    liveData.postValue(Resource.error(monitor.code, idMonitor))
            }

            // Always reaches the error branch, posting code 500 with idMonitor as the error
            // payload.
            override fun onFailure(call: Call<ApiResponse<MonitorResponse>>, error: Throwable)
            {
                //notify error
                val monitor = Resource.error<MonitorResponse>(500)
                if(monitor.status == Status.SUCCESS)
                    liveData.postValue(Resource.success(idMonitor))
                else
                    liveData.postValue(Resource.error(monitor.code, idMonitor))
                error.printStackTrace()
            }
        })
    }

    /**
     * Sends the new microphone state as a decimal string and posts the updated monitor Resource
     * unchanged.
     */
    fun updateMicrophoneState(idMonitor: Int?, newState: Int, liveData: MutableLiveData<Resource<MonitorResponse>>)
    {
        liveData.postValue(Resource.loading())
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        requestBodyBuilder.addFormDataPart("Microphone", newState.toString())
        requestBodyBuilder.addFormDataPart("_method", "put")
        val requestBody = requestBodyBuilder.build()
        retrofit.updateMonitor(idMonitor, requestBody).enqueue(object: Callback<ApiResponse<MonitorResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<MonitorResponse>>, response: Response<ApiResponse<MonitorResponse>>)
            {
                //return the monitor to the caller
                val monitor: Resource<MonitorResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<MonitorResponse>(response))
                liveData.postValue(monitor)
            }

            override fun onFailure(call: Call<ApiResponse<MonitorResponse>>, error: Throwable)
            {
                //notify error
                val monitor = Resource.error<MonitorResponse>(500)
                liveData.postValue(monitor)
                error.printStackTrace()
            }
        })
    }

    /**
     * Sends the new video call state as a decimal string and posts the updated monitor Resource
     * unchanged.
     */
    fun updateVideoCallState(idMonitor: Int?, newState: Int, liveData: MutableLiveData<Resource<MonitorResponse>>)
    {
        liveData.postValue(Resource.loading())
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        requestBodyBuilder.addFormDataPart("VideoCall", newState.toString())
        requestBodyBuilder.addFormDataPart("_method", "put")
        val requestBody = requestBodyBuilder.build()
        retrofit.updateMonitor(idMonitor, requestBody).enqueue(object: Callback<ApiResponse<MonitorResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<MonitorResponse>>, response: Response<ApiResponse<MonitorResponse>>)
            {
                //return the monitor to the caller
                val monitor: Resource<MonitorResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<MonitorResponse>(response))
                liveData.postValue(monitor)
            }

            override fun onFailure(call: Call<ApiResponse<MonitorResponse>>, error: Throwable)
            {
                //notify error
                val monitor = Resource.error<MonitorResponse>(500)
                liveData.postValue(monitor)
                error.printStackTrace()
            }
        })
    }

    /**
     * Like updateMutedState, this reports idMonitor on both success and error, so the caller knows
     * which monitor the result belongs to.
     */
    fun deleteMonitor(idMonitor: Int?, liveData: MutableLiveData<Resource<Int>>)
    {
        liveData.postValue(Resource.loading())
        retrofit.deleteMonitor(idMonitor).enqueue(object: Callback<ApiResponse<Unit>>
        {
            override fun onResponse(call: Call<ApiResponse<Unit>>, response: Response<ApiResponse<Unit>>)
            {
                //notify success
                var monitor: Resource<Unit> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else Resource.error(response.code(), ApiResponse<Unit>(response))

                // Only the status of the mapped Resource matters here. Its Unit data is discarded.
                if(monitor.status == Status.SUCCESS)
                    liveData.postValue(Resource.success(idMonitor))
                else
                    liveData.postValue(Resource.error(monitor.code, idMonitor))
            }

            override fun onFailure(call: Call<ApiResponse<Unit>>, error: Throwable)
            {
                //notify error
                val monitor = Resource.error<Unit>(500)
                if(monitor.status == Status.SUCCESS)
                    liveData.postValue(Resource.success(idMonitor))
                else
                    liveData.postValue(Resource.error(monitor.code, idMonitor))
                error.printStackTrace()
            }
        })
    }

    /**
     * Invites a user by email to a monitor. On success the whole ApiResponse body is posted, not
     * just its response field, so observers can read any message or code it carries.
     */
    fun addUser(idMonitor: Int?, email: String, liveData: MutableLiveData<Resource<ApiResponse<Unit>>>)
    {
        liveData.postValue(Resource.loading())
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        requestBodyBuilder.addFormDataPart("Email", email)
        val requestBody = requestBodyBuilder.build()
        retrofit.addUser(idMonitor, requestBody).enqueue(object : Callback<ApiResponse<Unit>>
        {
            override fun onResponse(call: Call<ApiResponse<Unit>>, response: Response<ApiResponse<Unit>>)
            {
                //return the full response to the caller
                val result: Resource<ApiResponse<Unit>> = if(response.isSuccessful)
                    Resource.success(response.body())
                else
                    Resource.error(response.code(), ApiResponse<Unit>(response))
                liveData.postValue(result)
            }

            override fun onFailure(call: Call<ApiResponse<Unit>>, error: Throwable)
            {
                //notify error
                val failed = Resource.error<ApiResponse<Unit>>(500)
                liveData.postValue(failed)
                error.printStackTrace()
            }
        })
    }



    /**
     * Registers a plate without reporting back. The Resources built in the callbacks are
     * discarded, so callers learn nothing about success or failure apart from the printed stack
     * trace.
     */
    fun addPlate(idMonitor: Int?, plateNumber: Int?, withImage: Boolean = true)
    {
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        // A null plate number is sent as "-1".
        requestBodyBuilder.addFormDataPart("Number", plateNumber?.toString() ?: "-1")
        // The image is read from a fixed temporary file in the app's private files directory. It
        // is attached only when withImage is true and the file is present.
        val newPlateImage = File(context.filesDir, Constants.FILE_NEWPLATE_TEMP)
        if(withImage && newPlateImage.exists())
            requestBodyBuilder.addFilePart("Image", newPlateImage)
        val requestBody = requestBodyBuilder.build()
        retrofit.newPlate(idMonitor, requestBody).enqueue(object: Callback<ApiResponse<Unit>>
        {
            override fun onResponse(call: Call<ApiResponse<Unit>>, response: Response<ApiResponse<Unit>>)
            {
                //the result is not reported to anyone
                if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error<Unit>(response.code(), ApiResponse<Unit>(response))
            }

            override fun onFailure(call: Call<ApiResponse<Unit>>, error: Throwable)
            {
                //the failure is only logged
                Resource.error<Unit>(500)
                error.printStackTrace()
            }
        })
    }

    /**
     * Mirrors getMonitors for plates: on success it posts the bare plate list, using an empty list
     * when it is absent, and on error it passes through the code and error data.
     */
    fun getPlates(liveData: MutableLiveData<Resource<List<Plate>>>)
    {
        liveData.postValue(Resource.loading())
        retrofit.getPlates().enqueue(object: Callback<ApiResponse<PlatesResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<PlatesResponse>>, response: Response<ApiResponse<PlatesResponse>>)
            {
                //return the plates to the caller
                val plates: Resource<PlatesResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<PlatesResponse>(response))

                if(plates.status == Status.SUCCESS)
                    liveData.postValue(Resource.success(plates.data?.plates ?: emptyList()))
                else
                    liveData.postValue(Resource.error(plates.code, plates.errorData))
            }

            // The status is always error here, so the caller gets error 500.
            override fun onFailure(call: Call<ApiResponse<PlatesResponse>>, error: Throwable)
            {
                //notify error
                val plates = Resource.error<PlatesResponse>(500)
                if(plates.status == Status.SUCCESS)
                    liveData.postValue(Resource.success(plates.data?.plates ?: emptyList()))
                else
                    liveData.postValue(Resource.error(plates.code, plates.errorData))
                error.printStackTrace()
            }
        })
    }

    /**
     * Fetches one plate and posts the mapped Resource unchanged.
     */
    fun getPlate(idPlate: Int?, liveData: MutableLiveData<Resource<PlateResponse>>)
    {
        liveData.postValue(Resource.loading())
        retrofit.getPlate(idPlate).enqueue(object: Callback<ApiResponse<PlateResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<PlateResponse>>, response: Response<ApiResponse<PlateResponse>>)
            {
                //return the plate to the caller
                val plate: Resource<PlateResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<PlateResponse>(response))
                liveData.postValue(plate)
            }

            override fun onFailure(call: Call<ApiResponse<PlateResponse>>, error: Throwable)
            {
                //notify error
                val plate = Resource.error<PlateResponse>(500)
                liveData.postValue(plate)
                error.printStackTrace()
            }
        })
    }

    /**
     * Looks up a SIP contact by SIP number and plate number together. Either value may be null,
     * and both are passed to the ApiInterface as they are.
     */
    fun getSipContactName(sipNumber: String?, plateNumber: Int?, liveData: MutableLiveData<Resource<SipPlateResponse>>)
    {
        liveData.postValue(Resource.loading())
        retrofit.getSipContactName(sipNumber, plateNumber).enqueue(object: Callback<ApiResponse<SipPlateResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<SipPlateResponse>>, response: Response<ApiResponse<SipPlateResponse>>)
            {
                //return the contact to the caller
                val plate: Resource<SipPlateResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<SipPlateResponse>(response))
                liveData.postValue(plate)
            }

            override fun onFailure(call: Call<ApiResponse<SipPlateResponse>>, error: Throwable)
            {
                //notify error
                val plate = Resource.error<SipPlateResponse>(500)
                liveData.postValue(plate)
                error.printStackTrace()
            }
        })
    }

    /**
     * Sends a JSON body instead of a multipart form, and posts no loading state before the call.
     * When plateNumber is null, the body is just "{}" because the PlateCall key is never added.
     */
    fun sendCallPlateNumber(monitorId: String, plateNumber: String?, liveData: MutableLiveData<Resource<Unit>>)
    {
        val requestBodyJson = JSONObject()
        plateNumber?.run { requestBodyJson.put("PlateCall", this) }
        retrofit.sendCallPlateNumber(monitorId, requestBodyJson.toString().getPutBody()).enqueue(object: Callback<ApiResponse<Unit>>
        {
            override fun onResponse(call: Call<ApiResponse<Unit>>, response: Response<ApiResponse<Unit>>)
            {
                //return the result to the caller
                val plate: Resource<Unit> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<Unit>(response))
                liveData.postValue(plate)
            }

            override fun onFailure(call: Call<ApiResponse<Unit>>, error: Throwable)
            {
                //notify error
                val plate = Resource.error<Unit>(500)
                liveData.postValue(plate)
                error.printStackTrace()
            }
        })
    }

    /**
     * Same pattern as updateMonitorImage but on the plate endpoint: the image part only when the
     * file exists, always with _method=put.
     */
    fun updatePlateImage(idPlate: Int?, newImage: File, liveData: MutableLiveData<Resource<PlateResponse>>)
    {
        liveData.postValue(Resource.loading())
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        if(newImage.exists())
            requestBodyBuilder.addFilePart("Image", newImage)
        requestBodyBuilder.addFormDataPart("_method", "put")
        val requestBody = requestBodyBuilder.build()
        retrofit.updatePlate(idPlate, requestBody).enqueue(object: Callback<ApiResponse<PlateResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<PlateResponse>>, response: Response<ApiResponse<PlateResponse>>)
            {
                //return the plate to the caller
                val plate: Resource<PlateResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<PlateResponse>(response))
                liveData.postValue(plate)
            }

            override fun onFailure(call: Call<ApiResponse<PlateResponse>>, error: Throwable)
            {
                //notify error
                val plate = Resource.error<PlateResponse>(500)
                liveData.postValue(plate)
                error.printStackTrace()
            }
        })
    }

    /**
     * Renames a plate through the shared plate update call.
     */
    fun updatePlateName(idPlate: Int?, newName: String, liveData: MutableLiveData<Resource<PlateResponse>>)
    {
        liveData.postValue(Resource.loading())
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)
        requestBodyBuilder.addFormDataPart("Name", newName)
        requestBodyBuilder.addFormDataPart("_method", "put")
        val requestBody = requestBodyBuilder.build()
        retrofit.updatePlate(idPlate, requestBody).enqueue(object: Callback<ApiResponse<PlateResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<PlateResponse>>, response: Response<ApiResponse<PlateResponse>>)
            {
                //return the plate to the caller
                val plate: Resource<PlateResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<PlateResponse>(response))
                liveData.postValue(plate)
            }

            override fun onFailure(call: Call<ApiResponse<PlateResponse>>, error: Throwable)
            {
                //notify error
                val plate = Resource.error<PlateResponse>(500)
                liveData.postValue(plate)
                error.printStackTrace()
            }
        })
    }

    /**
     * Deletes one plate and posts a Unit Resource. Observers learn only success or error and the
     * HTTP code.
     */
    fun deletePlate(idPlate: Int?, liveData: MutableLiveData<Resource<Unit>>)
    {
        liveData.postValue(Resource.loading())
        retrofit.deletePlate(idPlate).enqueue(object: Callback<ApiResponse<Unit>>
        {
            override fun onResponse(call: Call<ApiResponse<Unit>>, response: Response<ApiResponse<Unit>>)
            {
                //return the result to the caller
                val plate: Resource<Unit> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<Unit>(response))
                liveData.postValue(plate)
            }

            override fun onFailure(call: Call<ApiResponse<Unit>>, error: Throwable)
            {
                //notify error
                val plate = Resource.error<Unit>(500)
                liveData.postValue(plate)
                error.printStackTrace()
            }
        })
    }

    /**
     * An id of -1 is sent as null. For example, getRecordings(-1, …) passes null to the
     * ApiInterface, while getRecordings(7, …) passes 7. Any other value, null included, goes
     * through unchanged.
     */
    fun getRecordings(idPlate: Int?, liveData: MutableLiveData<Resource<RecordingsResponse>>)
    {
        liveData.postValue(Resource.loading())
        retrofit.getRecordings(if(idPlate == -1) null else idPlate).enqueue(object: Callback<ApiResponse<RecordingsResponse>>
        {
            override fun onResponse(call: Call<ApiResponse<RecordingsResponse>>, response: Response<ApiResponse<RecordingsResponse>>)
            {
                //return the recordings to the caller
                val recordings: Resource<RecordingsResponse> = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error(response.code(), ApiResponse<RecordingsResponse>(response))
                liveData.postValue(recordings)
            }

            override fun onFailure(call: Call<ApiResponse<RecordingsResponse>>, error: Throwable)
            {
                //notify error
                val recordings = Resource.error<RecordingsResponse>(500)
                liveData.postValue(recordings)
                error.printStackTrace()
            }
        })
    }

    /**
     * Deletes recordings one request at a time, working through the caller's list and shrinking it
     * in place. For example, [4, 9] deletes 4, leaving [9], then deletes 9, leaving [], and only
     * then posts success. The first failure stops the chain and posts an error, and the ids not
     * yet deleted, including the failed one, stay in the list. Each round posts loading again.
     */
    fun deleteRecording(idsRecording: MutableList<Int>, liveData: MutableLiveData<Resource<Unit>>)
    {
        liveData.postValue(Resource.loading())

        // An empty list on the first call, with no prior round, posts an error and sends nothing.
        val idToDelete = idsRecording.firstOrNull()
        if(idToDelete == null)
        {
            liveData.postValue(Resource.error())
            return
        }
        retrofit.deleteRecording(idToDelete).enqueue(object: Callback<ApiResponse<Unit>>
        {
            override fun onResponse(call: Call<ApiResponse<Unit>>, response: Response<ApiResponse<Unit>>)
            {
                //return the recording to the caller
                val recording = if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error<Unit>(response.code(), ApiResponse<Unit>(response))

                if(recording.status == Status.SUCCESS)
                {
                    // Only the first matching entry is removed. With duplicates such as [4, 4],
                    // the next round sends a second delete for 4.
                    val index = idsRecording.indexOfFirst { it == idToDelete }
                    idsRecording.removeAt(index)
                    if(idsRecording.isEmpty())
                        // The success is posted only after the last id is removed, so observers
                        // see a single success for the whole batch.
                        liveData.postValue(Resource.success())
                    else
                        deleteRecording(idsRecording, liveData)
                }
                else
                    liveData.postValue(Resource.error(recording.code, recording.errorData))
            }

            // Always an error here, so the chain stops at the id that failed to send and reports
            // code 500.
            override fun onFailure(call: Call<ApiResponse<Unit>>, error: Throwable)
            {
                //notify error
                val recording = Resource.error<Unit>(500)
                if(recording.status == Status.SUCCESS)
                {
                    val index = idsRecording.indexOfFirst { it == idToDelete }
                    idsRecording.removeAt(index)
                    if(idsRecording.isEmpty())
                        liveData.postValue(Resource.success())
                    else
                        deleteRecording(idsRecording, liveData)
                }
                else
                    liveData.postValue(Resource.error(recording.code, recording.errorData))
                error.printStackTrace()
            }
        })
    }



    /**
     * Reports the PBX connection as Status "1" or "0" in a JSON body. Like addPlate it takes no
     * LiveData, and the Resources built in the callbacks are discarded.
     */
    fun sendPbxConnectionStatus(status: Boolean)
    {
        val requestBodyJson = JSONObject()
        requestBodyJson.put("Status", if(status) "1" else "0")
        // The expected response type is an array of Unit. Its contents are never read.
        retrofit.sendPbxConnectionStatus(requestBodyJson.toString().getPutBody()).enqueue(object: Callback<ApiResponse<Array<Unit>>>
        {
            override fun onResponse(call: Call<ApiResponse<Array<Unit>>>, response: Response<ApiResponse<Array<Unit>>>)
            {
                //the result is not reported to anyone
                if(response.isSuccessful)
                    Resource.success(response.body()?.response, response.code())
                else
                    Resource.error<Array<Unit>>(response.code(), ApiResponse<Array<Unit>>(response))
            }

            override fun onFailure(call: Call<ApiResponse<Array<Unit>>>, error: Throwable)
            {
                //notify error
                Resource.error<Unit>(500)
                error.printStackTrace()
            }
        })
    }
}
