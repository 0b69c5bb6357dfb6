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
 * failure is reported with code 500.
 */
internal class RememberPasswordCallback(private val liveData: MutableLiveData<Resource<Unit>>) :
    Callback<ApiResponse<Unit>> {
    override fun onResponse(call: Call<ApiResponse<Unit>>, response: Response<ApiResponse<Unit>>) {
        if (response.isSuccessful) {
            liveData.postValue(Resource.success(null, response.code()))
        } else {
            liveData.postValue(Resource.error(response.code(), ApiResponse<Unit>(response)))
        }
    }

    override fun onFailure(call: Call<ApiResponse<Unit>>, error: Throwable) {
        liveData.postValue(Resource.error(500))
        error.printStackTrace()
    }
}

/**
 * Stores the SIP credentials of the user before the success is posted, so observers can read them.
 */
internal class UserSipCallback(
    private val liveData: MutableLiveData<Resource<Unit>>,
    private val repository: UserRepository
) : Callback<ApiResponse<User>> {
    override fun onResponse(call: Call<ApiResponse<User>>, response: Response<ApiResponse<User>>) {
        if (response.isSuccessful) {
            val sip = response.body()?.response?.sip
            repository.prefManager.setSipUser(sip?.domain, sip?.extension, sip?.password)
            liveData.postValue(Resource.success(null, response.code()))
        } else {
            liveData.postValue(Resource.error(response.code(), ApiResponse<User>(response)))
        }
    }

    override fun onFailure(call: Call<ApiResponse<User>>, error: Throwable) {
        liveData.postValue(Resource.error(500))
        error.printStackTrace()
    }
}

internal class ResendVerifyAccountEmailCallback(private val liveData: MutableLiveData<Resource<Unit>>) :
    Callback<ApiResponse<User>> {
    override fun onResponse(call: Call<ApiResponse<User>>, response: Response<ApiResponse<User>>) {
        if (response.isSuccessful) {
            liveData.postValue(Resource.success(null, response.code()))
        } else {
            liveData.postValue(Resource.error(response.code(), ApiResponse<User>(response)))
        }
    }

    override fun onFailure(call: Call<ApiResponse<User>>, error: Throwable) {
        liveData.postValue(Resource.error(500))
        error.printStackTrace()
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
