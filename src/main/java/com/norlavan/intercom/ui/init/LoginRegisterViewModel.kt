/*
 * Tracks the login, registration, account verification, password reminder and terms requests,
 * giving each one its own LiveData stream. Each public action passes its input and the matching
 * stream to UserRepository, which posts the outcome to that stream. Login and register check their
 * fields locally first and skip the repository call on any failure. Screens observe the read-only
 * getters, while only this ViewModel and the repository write to the mutable backing fields.
 */
package com.norlavan.intercom.ui.init

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norlavan.intercom.R
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.model.TermsResponse
import com.norlavan.intercom.repository.UserRepository
import com.norlavan.intercom.testing.OpenForTesting
import com.norlavan.intercom.util.isEmail
import java.io.InputStream
import javax.inject.Inject

@OpenForTesting
class LoginRegisterViewModel @Inject constructor(private val userRepository: UserRepository) :
    ViewModel() {

    /**
     * Each stream is created lazily on first access, and that same instance then lasts for the
     * ViewModel's lifetime.
     */
    private val loginLiveData by lazy { MutableLiveData<Resource<Unit>>() }
    private val registerLiveData by lazy { MutableLiveData<Resource<Unit>>() }
    private val verifyAccountLiveData by lazy { MutableLiveData<Resource<Unit>>() }
    private val resendVerifyEmailLiveData by lazy { MutableLiveData<Resource<Unit>>() }
    private val rememberPassLiveData by lazy { MutableLiveData<Resource<Unit>>() }
    private val termsTextLiveData by lazy { MutableLiveData<Resource<TermsResponse>>() }
    private val termsFileLiveData by lazy { MutableLiveData<Resource<InputStream>>() }

    /**
     * These read-only views of the backing fields let screens observe results without being able
     * to post them.
     */
    val loginData: LiveData<Resource<Unit>>
        get() = loginLiveData

    val registerData: LiveData<Resource<Unit>>
        get() = registerLiveData

    val verifyAccountData: LiveData<Resource<Unit>>
        get() = verifyAccountLiveData

    val resendVerifyEmailData: LiveData<Resource<Unit>>
        get() = resendVerifyEmailLiveData

    val rememberPassData: LiveData<Resource<Unit>>
        get() = rememberPassLiveData

    val termsTextData: LiveData<Resource<TermsResponse>>
        get() = termsTextLiveData

    val termsFileData: LiveData<Resource<InputStream>>
        get() = termsFileLiveData


    fun rememberPassword(email: String) {
        userRepository.rememberPassword(email, rememberPassLiveData)
    }

    fun getTermsText() {
        userRepository.getTermsText(termsTextLiveData)
    }

    fun getTermsFile() {
        userRepository.getTermsFile(termsFileLiveData)
    }

    // Each error pairs a field id with true when the field is empty, false when its value is invalid.
    fun doLogin(email: String, password: String) {
        val errorList = mutableListOf<Pair<Int, Boolean>>()

        // The else-if keeps one entry per field, so an empty email yields only (etEmail, true) and
        // never the format error as well.
        if (email.isEmpty())
            errorList.add(R.id.etEmail to true)
        else if (!email.isEmail())
            errorList.add(R.id.etEmail to false)

        if (password.isEmpty())
            errorList.add(R.id.etPass to true)

        // Failed checks never reach the repository. They post code 500 with the field list as the
        // error data.
        if (errorList.isEmpty())
            userRepository.login(email, password, loginLiveData)
        else
            loginLiveData.postValue(Resource.error(errorCode = 500, data = errorList))
    }

    fun doRegister(email: String, password: String, password2: String, name: String) {
        val errorList = mutableListOf<Pair<Int, Boolean>>()

        if (name.isEmpty())
            errorList.add(R.id.etName to true)

        if (email.isEmpty())
            errorList.add(R.id.etEmail to true)
        else if (!email.isEmail())
            errorList.add(R.id.etEmail to false)

        if (password.isEmpty())
            errorList.add(R.id.etPass to true)

        // This check runs even when password is empty, so an empty password with password2 "x"
        // yields [(etPass, true), (etPass2, false)]. When both are empty, nothing is added here.
        if (password2 != password)
            errorList.add(R.id.etPass2 to false)

        if (errorList.isEmpty())
            // password2 is used only for the match check above and is never sent to the
            // repository.
            userRepository.register(email, password, name, registerLiveData)
        else
            registerLiveData.postValue(Resource.error(errorCode = 500, data = errorList))
    }

    /**
     * There are no local checks here, and the email and code go straight to the repository.
     */
    fun verifyEmail(email: String, code: String) {
        userRepository.verifyAccount(email, code, verifyAccountLiveData)
    }

    fun resendVerifyEmail(email: String) {
        userRepository.resendVerifyAccountEmail(email, resendVerifyEmailLiveData)
    }
}
