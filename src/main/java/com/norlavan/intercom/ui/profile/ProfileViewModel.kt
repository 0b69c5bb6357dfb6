/*
 * Backs the profile screen by delegating to UserRepository. changePass passes the private mutable
 * LiveData to the repository, which publishes the Resource states that the fragment reads through
 * the read-only changePassData.
 */
package com.norlavan.intercom.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.repository.UserRepository
import com.norlavan.intercom.testing.OpenForTesting

import javax.inject.Inject

@OpenForTesting
class ProfileViewModel @Inject constructor(private val userRepository: UserRepository) :
    ViewModel() {

    /**
     * Lazy, so the LiveData is created on first use.
     */
    private val changePassLiveData: MutableLiveData<Resource<Unit>> by lazy { MutableLiveData<Resource<Unit>>() }
    val changePassData: LiveData<Resource<Unit>> get() = changePassLiveData
    fun changePass(oldPass: String, newPass: String) {
        userRepository.changePassword(oldPass, newPass, changePassLiveData)
    }

    fun logout() {
        userRepository.logout()
    }
}
