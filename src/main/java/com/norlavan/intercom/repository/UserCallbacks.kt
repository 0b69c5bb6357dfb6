package com.norlavan.intercom.repository

import androidx.lifecycle.MutableLiveData
import com.norlavan.intercom.model.ApiResponse
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.model.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callbacks that UserRepository hands to its requests. Like the inline ones there, a transport
 * failure is reported with code 500, and a success keeps its HTTP code (204 tells an account that
 * is already verified apart).
 */
internal open class ResultCallback<T>(private val liveData: MutableLiveData<Resource<Unit>>) :
    Callback<ApiResponse<T>> {

    /** Runs before the success is posted, so observers can read what it stores. */
    open fun onSuccess(response: T?) {}

    override fun onResponse(call: Call<ApiResponse<T>>, response: Response<ApiResponse<T>>) {
        if (response.isSuccessful) {
            onSuccess(response.body()?.response)
            liveData.postValue(Resource.success(null, response.code()))
        } else {
            liveData.postValue(Resource.error(response.code(), ApiResponse<T>(response)))
        }
    }

    override fun onFailure(call: Call<ApiResponse<T>>, error: Throwable) {
        liveData.postValue(Resource.error(500))
        error.printStackTrace()
    }
}

internal class RememberPasswordCallback(liveData: MutableLiveData<Resource<Unit>>) :
    ResultCallback<Unit>(liveData)

internal class ResendVerifyAccountEmailCallback(liveData: MutableLiveData<Resource<Unit>>) :
    ResultCallback<User>(liveData)

/**
 * Stores the SIP credentials of the user.
 */
internal class UserSipCallback(
    liveData: MutableLiveData<Resource<Unit>>,
    private val repository: UserRepository
) : ResultCallback<User>(liveData) {
    override fun onSuccess(response: User?) {
        val sip = response?.sip
        repository.prefManager.setSipUser(sip?.domain, sip?.extension, sip?.password)
    }
}

internal class UpdateFirebaseTokenCallback : Callback<Unit> {
    override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
    }

    override fun onFailure(call: Call<Unit>, error: Throwable) {
        error.printStackTrace()
    }
}

internal class LogoutCallback : Callback<Void> {
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
    }

    override fun onFailure(call: Call<Void>, error: Throwable) {
        error.printStackTrace()
    }
}
