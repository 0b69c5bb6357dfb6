/*
 * Sends account requests to the server through the injected ApiInterface: login, registration,
 * account verification, password reminder and change, terms, SIP data, the Firebase token update
 * and logout. Methods that take a MutableLiveData first post a loading Resource, then enqueue an
 * asynchronous Retrofit call whose callback later posts a success or error Resource into that same
 * LiveData. Successful login and verification write the returned token into PrefManager. Login and
 * registration also store the user's name and last email there. Some calls are handled by inline
 * callback objects, while others hand the same LiveData to separate callback classes.
 */
package com.norlavan.intercom.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.norlavan.intercom.model.ApiResponse
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.model.TermsResponse
import com.norlavan.intercom.model.User
import com.norlavan.intercom.testing.OpenForTesting
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.getPutBody
import java.io.InputStream
import javax.inject.Inject
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Repozitorij za upravljanje korisničkim podacima (prijava, registracija, odjava, ...)
 */
@OpenForTesting
class UserRepository
/**
 * All three collaborators are supplied by injection. prefManager is a public property, while
 * context and retrofit stay private to the repository.
 */
@Inject
constructor(private val context: Context,
            private val retrofit: ApiInterface,
            val prefManager: PrefManager) {

    /**
     * Metoda koja vrši prijavu korisnika na aplikaciju.
     * @param pass predstavlja korisnikovu šifru.
     * @param liveData objekt u koji se spremaju rezultati prijave na aplikaciju.
     */
    fun login(email: String, pass: String, liveData: MutableLiveData<Resource<Unit>>) {
        // Loading is posted before the request is built or enqueued, so observers see it first,
        // and the callback's final state replaces it.
        liveData.postValue(Resource.loading())
        val body = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("Email", email)
            addFormDataPart("Password", pass)
            // When no Firebase token is stored, an empty value is sent, so the FirebaseToken part
            // is always included in the form.
            addFormDataPart("FirebaseToken", prefManager.firebaseToken ?: "")
        }.build()
        retrofit.loginEmail(body).enqueue(object : Callback<ApiResponse<User>> {
            override fun onResponse(call: Call<ApiResponse<User>>, response: Response<ApiResponse<User>>) {
                // A 2xx response is unwrapped to the User inside the ApiResponse body. Any other
                // HTTP code is kept together with an ApiResponse built from the raw error
                // response.
                val resource = if (response.isSuccessful) {
                    Resource.success(response.body()?.response, response.code())
                } else {
                    val errorData = ApiResponse<User>(response)
                    Resource.error(response.code(), errorData)
                }
                // A successful HTTP reply still ends as an error when the User has no token. For
                // example, a 200 with token null posts a code-less Resource.error(). The token,
                // name and email are written to preferences before this check, so a null token is
                // written as well.
                if (resource.status == Status.SUCCESS) {
                    val token = resource.data?.token
                    val name = resource.data?.name
                    prefManager.token = token
                    prefManager.name = name
                    prefManager.lastEmail = email
                    if (token == null) {
                        liveData.postValue(Resource.error())
                    } else {
                        liveData.postValue(Resource.success(null))
                    }
                } else {
                    // Only the HTTP code reaches observers here. The parsed error body is dropped,
                    // unlike in verifyAccount.
                    liveData.postValue(Resource.error(resource.code))
                }
            }

            override fun onFailure(call: Call<ApiResponse<User>>, error: Throwable) {
                // A network or conversion failure is turned into an error resource with code 500
                // and passed through the same branching as onResponse. Observers therefore cannot
                // tell it apart from a real server 500.
                val resource = Resource.error<User>(500).apply {
                    if (status == Status.SUCCESS) {
                        val token = data?.token
                        val name = data?.name
                        prefManager.token = token
                        prefManager.name = name
                        prefManager.lastEmail = email
                        if (token == null) {
                            liveData.postValue(Resource.error())
                        } else {
                            liveData.postValue(Resource.success(null))
                        }
                    } else {
                        liveData.postValue(Resource.error(code))
                    }
                }
                // The exception is only printed after the error has been posted, so callers see
                // just the code.
                error.printStackTrace()
            }
        })
    }

    /**
     * Metoda koja vrši registraciju korisnika na aplikaciju.
     * @param email predstavlja korisnikovu email adresu koja služi za registraciju.
     * @param pass predstavlja korisnikovu šifru za koju će se registrirati.
     * @param name predstavlja korisnikovo ime koje je potrebno za register.
     * @param liveData objekt u koji se spremaju rezultati registracije na aplikaciju.
     */
    fun register(email: String, pass: String, name: String, liveData: MutableLiveData<Resource<Unit>>) {
        liveData.postValue(Resource.loading())
        val body = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("Email", email)
            addFormDataPart("Password", pass)
            addFormDataPart("Name", name)
            // The legal-conditions flag is sent as 1 in every registration request, regardless of
            // input.
            addFormDataPart("LegalConditions", "1")
            addFormDataPart("FirebaseToken", prefManager.firebaseToken ?: "")
        }.build()
        retrofit.register(body).enqueue(object : Callback<ApiResponse<User>> {
            override fun onResponse(call: Call<ApiResponse<User>>, response: Response<ApiResponse<User>>) {
                val resource = if (response.isSuccessful) {
                    Resource.success(response.body()?.response, response.code())
                } else {
                    val errorData = ApiResponse<User>(response)
                    Resource.error(response.code(), errorData)
                }
                // No token is read from the reply. On success the name and email passed in by the
                // caller are stored, not values returned by the server.
                if (resource.status == Status.SUCCESS) {
                    prefManager.name = name
                    prefManager.lastEmail = email
                    liveData.postValue(Resource.success(null))
                } else {
                    liveData.postValue(Resource.error(resource.code))
                }
            }

            override fun onFailure(call: Call<ApiResponse<User>>, error: Throwable) {
                // Failure handling mirrors login: a 500 error resource is built and its code is
                // posted.
                val resource = Resource.error<User>(500).apply {
                    if (status == Status.SUCCESS) {
                        prefManager.name = name
                        prefManager.lastEmail = email
                        liveData.postValue(Resource.success(null))
                    } else {
                        liveData.postValue(Resource.error(code))
                    }
                }
                error.printStackTrace()
            }
        })
    }

    /**
     * Metoda koja šalje zahtjev za podsjetnik lozinke.
     * @param email predstavlja korisnikovu email adresu.
     * @param liveData zaprema odgovor servera
     */
    fun rememberPassword(email: String, liveData: MutableLiveData<Resource<Unit>>) {
        liveData.postValue(Resource.loading())
        val body = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("Email", email)
        }.build()
        // Response handling is delegated to RememberPasswordCallback, which receives the LiveData
        // to post into.
        retrofit.rememberPassword(body).enqueue(RememberPasswordCallback(liveData))
    }

    /**
     * Dohvaća tekst uvjeta korištena
     * @param liveData zaprema odgovor servera
     */
    fun getTermsText(liveData: MutableLiveData<Resource<TermsResponse>>) {
        liveData.postValue(Resource.loading())
        retrofit.getTermsText().enqueue(object : Callback<ApiResponse<TermsResponse>> {
            override fun onResponse(call: Call<ApiResponse<TermsResponse>>, response: Response<ApiResponse<TermsResponse>>) {
                val resource = if (response.isSuccessful) {
                    Resource.success(response.body()?.response, response.code())
                } else {
                    val errorData = ApiResponse<TermsResponse>(response)
                    Resource.error(response.code(), errorData)
                }
                // The resource is posted as built, so on an HTTP error observers receive both the
                // code and the parsed error body.
                liveData.postValue(resource)
            }

            override fun onFailure(call: Call<ApiResponse<TermsResponse>>, error: Throwable) {
                // Transport failures are reported as code 500 with no error body.
                val resource = Resource.error<TermsResponse>(500)
                liveData.postValue(resource)
                error.printStackTrace()
            }
        })
    }

    /**
     * Dohvaća datoteku uvjeta korištena
     * @param liveData zaprema odgovor servera
     */
    fun getTermsFile(liveData: MutableLiveData<Resource<InputStream>>) {
        liveData.postValue(Resource.loading())
        retrofit.getTermsFile().enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // The body is passed on as an open byte stream, and reading it is left to the
                    // observer. A missing body yields success with null data.
                    liveData.postValue(Resource.success(response.body()?.byteStream()))
                } else {
                    val errorData = ApiResponse<ResponseBody>(response)
                    liveData.postValue(Resource.error(response.code(), errorData))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, error: Throwable) {
                // Unlike the other failure handlers, this one posts an error without the 500 code.
                liveData.postValue(Resource.error())
                error.printStackTrace()
            }
        })
    }

    /**
     * Dohvaća korisnikove podatke o SIP-u.
     * @param liveData zaprema odgovor.
     */
    fun getUserSIP(liveData: MutableLiveData<Resource<Unit>>) {
        liveData.postValue(Resource.loading())
        // The repository passes itself to UserSipCallback along with the LiveData, so the callback
        // can use this instance when the reply arrives.
        retrofit.getUserSip().enqueue(UserSipCallback(liveData, this))
    }

    /**
     * Ponovno šalje email za aktivaciju korisničkog računa
     * @param email predstavlja email adrese na koji je poslan kod
     * @param liveData zaprima odgovor
     */
    fun resendVerifyAccountEmail(email: String, liveData: MutableLiveData<Resource<Unit>>) {
        liveData.postValue(Resource.loading())
        val body: MultipartBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("Email", email)
        }.build()
        // The form has the same single Email part as rememberPassword. The reply is handled by
        // ResendVerifyAccountEmailCallback.
        retrofit.resendEmail(body).enqueue(ResendVerifyAccountEmailCallback(liveData))
    }

    /**
     * Verification korisničkog računa
     * @param email predstavlja email adrese na koji radi verification
     * @param code predstavlja kod za verifikaciju
     * @param liveData zaprima odgovor
     */
    fun verifyAccount(email: String, code: String, liveData: MutableLiveData<Resource<Unit>>) {
        liveData.postValue(Resource.loading())
        val body: MultipartBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("Email", email)
            addFormDataPart("Code", code)
            // The push token is sent with the verification code, as it is at login and
            // registration.
            addFormDataPart("FirebaseToken", prefManager.firebaseToken ?: "")
        }.build()
        retrofit.verifyAccount(body).enqueue(object : Callback<ApiResponse<User>> {
            override fun onResponse(call: Call<ApiResponse<User>>, response: Response<ApiResponse<User>>) {
                val resource: Resource<User> = if (response.isSuccessful) {
                    Resource.success(response.body()?.response, response.code())
                } else {
                    val errorData = ApiResponse<User>(response)
                    Resource.error(response.code(), errorData)
                }
                // Success still requires a token in the returned User. Only the token is stored;
                // name and email are left unchanged.
                if (resource.status == Status.SUCCESS) {
                    val token = resource.data?.token
                    prefManager.token = token
                    if (token == null) {
                        liveData.postValue(Resource.error())
                    } else {
                        liveData.postValue(Resource.success(null))
                    }
                } else {
                    // Unlike login and registration, the error keeps the parsed error body, so
                    // observers get both the code and server error data.
                    liveData.postValue(Resource.error(errorCode = resource.code, data = resource.errorData))
                }
            }

            override fun onFailure(call: Call<ApiResponse<User>>, error: Throwable) {
                // The failure resource has code 500 and no error body, and it goes through the
                // same branching as a server reply.
                val resource = Resource.error<User>(500)
                if (resource.status == Status.SUCCESS) {
                    val token = resource.data?.token
                    prefManager.token = token
                    if (token == null) {
                        liveData.postValue(Resource.error())
                    } else {
                        liveData.postValue(Resource.success(null))
                    }
                } else {
                    liveData.postValue(Resource.error(errorCode = resource.code, data = resource.errorData))
                }
                error.printStackTrace()
            }
        })
    }

    /**
     * Metoda koja vrši ažuriranje novog firebase tokena.
     */
    fun updateFirebaseToken() {
        // The FirebaseToken key is added only when a token is stored. Without one, the JSON text
        // is an empty object {}.
        val body = JSONObject().apply {
            prefManager.firebaseToken?.let {
                put("FirebaseToken", it)
            }
        }
        // The JSON text goes through getPutBody before sending. No LiveData is involved, so no
        // caller observes the outcome here.
        retrofit.updateFirebaseToken(body.toString().getPutBody()).enqueue(UpdateFirebaseTokenCallback())
    }

    /**
     * Metoda koja vrši promjenu korisnikove šifre.
     * @param oldPass predstavlja korisnikovu staru šifru.
     * @param newPass predstavlja korisnikovu novu šifru.
     * @param liveData objekt u koji se spremaju rezultati promjene šifre.
     */
    fun changePassword(oldPass: String, newPass: String, liveData: MutableLiveData<Resource<Unit>>) {
        liveData.postValue(Resource.loading())
        val body: MultipartBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("OldPassword", oldPass)
            addFormDataPart("NewPassword", newPass)
            // The _method field with value put is a form-based method override that a server may
            // honour for this multipart request.
            addFormDataPart("_method", "put")
        }.build()
        retrofit.changePassword(body).enqueue(object : Callback<ApiResponse<Unit>> {
            override fun onResponse(call: Call<ApiResponse<Unit>>, response: Response<ApiResponse<Unit>>) {
                val resource = if (response.isSuccessful) {
                    Resource.success(response.body()?.response, response.code())
                } else {
                    val errorData = ApiResponse<Unit>(response)
                    Resource.error(response.code(), errorData)
                }
                // The whole resource is posted, including the error body on failure.
                liveData.postValue(resource)
            }

            override fun onFailure(call: Call<ApiResponse<Unit>>, error: Throwable) {
                val resource = Resource.error<Unit>(500)
                liveData.postValue(resource)
                error.printStackTrace()
            }
        })
    }

    /**
     * Metoda koja vrši odjavu korisnika sa aplikacije.
     */
    fun logout() {
        // Only the request is sent, and its reply goes to LogoutCallback. Nothing in this method
        // changes the values stored in prefManager.
        retrofit.logout().enqueue(LogoutCallback())
    }
}
