/*
 * Declares the backend endpoints as Retrofit methods for session, account, terms, monitor, plate,
 * recording and notification requests. Each method returns a Call that does nothing until the
 * caller runs execute or enqueue. Most replies come wrapped in ApiResponse. Callers build every
 * RequestBody themselves. Relative paths resolve against the base URL of the Retrofit instance,
 * while getTermsFile and getMonitorLocal supply an absolute URL that replaces it.
 */
package com.norlavan.intercom.repository

import com.norlavan.intercom.model.ApiResponse
import com.norlavan.intercom.model.MonitorResponse
import com.norlavan.intercom.model.MonitorScanned
import com.norlavan.intercom.model.MonitorsResponse
import com.norlavan.intercom.model.PlateResponse
import com.norlavan.intercom.model.PlatesResponse
import com.norlavan.intercom.model.RecordingsResponse
import com.norlavan.intercom.model.SipPlateResponse
import com.norlavan.intercom.model.TermsResponse
import com.norlavan.intercom.model.User
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiInterface {
    /** SESSION RELATED APIS **/
    @GET("user")
    fun getUser() : Call<ApiResponse<User>>
    @POST("login")
    fun loginEmail(@Body body: RequestBody): Call<ApiResponse<User>>
    @POST("register")
    fun register(@Body body: RequestBody): Call<ApiResponse<User>>
    @POST("email/verify")
    fun verifyAccount(@Body body: RequestBody): Call<ApiResponse<User>>
    @POST("email/verify/resend")
    fun resendEmail(@Body body: RequestBody): Call<ApiResponse<User>>
    /**
     * Call<Void> tells Retrofit to discard the response body, so only the status is available.
     */
    @POST("logout")
    fun logout(): Call<Void>
    /** USER RELATED APIS **/
    @POST("password/email")
    fun rememberPassword(@Body body: RequestBody): Call<ApiResponse<Unit>>
    @POST("password/change")
    fun changePassword(@Body body: RequestBody): Call<ApiResponse<Unit>>
    @GET("SIP")
    fun getUserSip(): Call<ApiResponse<User>>
    /* TERMS AND CONDITIONS */
    @GET("legal_conditions")
    fun getTermsText(): Call<ApiResponse<TermsResponse>>
    @GET
    fun getTermsFile(@Url url: String = System.getProperty("intercom.terms.url", "https://legal.example:8443/terms_and_conditions.pdf")) : Call<ResponseBody>
    /** MONITOR RELATED APIS **/
    @GET("monitor")
    fun getMonitors(): Call<ApiResponse<MonitorsResponse>>
    @GET("monitor/{idMonitor}")
    fun getMonitor(@Path("idMonitor") idMonitor: Int?): Call<ApiResponse<MonitorResponse>>
    @POST("monitor")
    fun assignMonitor(@Body body: RequestBody): Call<ApiResponse<Unit>>
    @POST("monitor/{idMonitor}")
    fun updateMonitor(@Path("idMonitor") idMonitor: Int?, @Body body: RequestBody): Call<ApiResponse<MonitorResponse>>
    @DELETE("monitor/{idMonitor}")
    fun deleteMonitor(@Path("idMonitor") idMonitor: Int?): Call<ApiResponse<Unit>>
    @POST("monitor/{idMonitor}/plate")
    fun newPlate(@Path("idMonitor") idMonitor: Int?, @Body body: RequestBody): Call<ApiResponse<Unit>>
    @POST("monitor/{idMonitor}/invite")
    fun addUser(@Path("idMonitor") idMonitor: Int?, @Body body: RequestBody): Call<ApiResponse<Unit>>
    @GET("http://{monitorIp}/monitor")
    fun getMonitorLocal(@Path("monitorIp") monitorIp: String): Call<ApiResponse<MonitorScanned>>
    @GET("monitor/sip/{sipNumber}/name")
    fun getSipContactName(@Path("sipNumber") sipNumber: String?, @Query("PlateNumber") plateNumber: Int?): Call<ApiResponse<SipPlateResponse>>
    /** PLATE RELATED APIS **/
    @GET("plate")
    fun getPlates(): Call<ApiResponse<PlatesResponse>>
    @GET("plate/{idPlate}")
    fun getPlate(@Path("idPlate") idPlate: Int?): Call<ApiResponse<PlateResponse>>
    @POST("plate/{idPlate}")
    fun updatePlate(@Path("idPlate") idPlate: Int?, @Body body: RequestBody): Call<ApiResponse<PlateResponse>>
    /**
     * Same route and body as newPlate.
     */
    @POST("monitor/{idMonitor}/plate")
    fun addPlate(@Path("idMonitor") idMonitor: Int?, @Body body: RequestBody): Call<ApiResponse<Unit>>
    @DELETE("plate/{idPlate}")
    fun deletePlate(@Path("idPlate") idPlate: Int?): Call<ApiResponse<Unit>>
    /** RECORDING RELATED APIS **/
    @GET("file")
    fun getRecordings(@Query("PlateID") idPlate: Int?): Call<ApiResponse<RecordingsResponse>>
    @DELETE("file/{idRecording}")
    fun deleteRecording( @Path("idRecording") idRecording: Int?): Call<ApiResponse<Unit>>
    /** NOTIFICATION RELATED APIS **/
    @PUT("token")
    fun updateFirebaseToken(@Body body: RequestBody): Call<Unit>
    @PUT("pbx/connection/status")
    fun sendPbxConnectionStatus(@Body body: RequestBody): Call<ApiResponse<Array<Unit>>>
    /**
     * monitorId is a String here, while the other monitor routes take an Int.
     */
    @PUT("monitor/{monitorId}/plate_call")
    fun sendCallPlateNumber(@Path("monitorId") monitorId: String, @Body body: RequestBody): Call<ApiResponse<Unit>>
}
