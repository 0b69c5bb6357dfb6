/*
 * Kotlin extensions that run Retrofit calls asynchronously and turn each outcome into a Resource,
 * plus helpers that build OkHttp request bodies and multipart parts. Each ApiResponse callback
 * variant maps an HTTP success to Resource.success, and an HTTP error to Resource.error carrying
 * the status code and an ApiResponse built from the raw response. A transport failure becomes
 * Resource.error(500), and the throwable is then printed. The variants differ only in what they
 * unwrap: the inner response, the whole body, or the inner response plus paging data.
 */
package com.norlavan.intercom.util

import android.net.Uri
import com.norlavan.intercom.base.PagedListData
import com.norlavan.intercom.model.ApiResponse
import com.norlavan.intercom.model.Resource
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.net.URLConnection

inline fun <reified T> Call<ApiResponse<T>>.enqueue(crossinline onResult: (resource: Resource<out T>) -> Unit) {
    this.enqueue(object : Callback<ApiResponse<T>> {
        override fun onResponse(
            call: Call<ApiResponse<T>>, response: Response<ApiResponse<T>>
        ) {
            if (response.isSuccessful) {
                // Unwraps the body's response field and passes the HTTP code; an empty body yields
                // success with null data.
                onResult(Resource.success(response.body()?.response, response.code()))
            } else {
                val errorResponse = ApiResponse<T>(response)
                onResult(Resource.error(response.code(), errorResponse))
            }
        }

        override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
            // Any network or conversion failure is reported as 500, so callers cannot tell it
            // apart from a real server 500.
            onResult(Resource.error(500))
            t.printStackTrace()
        }
    })
}

inline fun <reified T> Call<ApiResponse<T>>.enqueueFullResponse(crossinline onResult: (resource: Resource<ApiResponse<T>>) -> Unit) {
    this.enqueue(object : Callback<ApiResponse<T>> {
        override fun onResponse(
            call: Call<ApiResponse<T>>,
            response: Response<ApiResponse<T>>
        ) {
            if (response.isSuccessful) {
                // Unlike enqueue, passes the whole ApiResponse and no status code.
                onResult(Resource.success(response.body()))
            } else {
                val errorResponse = ApiResponse<T>(response)
                onResult(Resource.error(response.code(), errorResponse))
            }
        }

        override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
            onResult(Resource.error(500))
            t.printStackTrace()
        }
    })
}

inline fun <reified T> Call<ApiResponse<T>>.enqueuePagedList(crossinline onResult: (resource: Resource<out T>, pagedListData: PagedListData) -> Unit) {
    this.enqueue(object : Callback<ApiResponse<T>> {
        override fun onResponse(
            call: Call<ApiResponse<T>>,
            response: Response<ApiResponse<T>>
        ) {
            if (response.isSuccessful) {
                val body = response.body()
                // total falls back to 0 when the body is missing; the error and failure paths pass
                // an empty PagedListData instead.
                onResult(
                    Resource.success(body?.response),
                    PagedListData(body?.total ?: 0, body?.timestamp)
                )
            } else {
                val errorResponse = ApiResponse<T>(response)
                onResult(
                    Resource.error(response.code(), errorResponse),
                    PagedListData()
                )
            }
        }

        override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
            onResult(
                Resource.error(500),
                PagedListData()
            )
            t.printStackTrace()
        }
    })
}

/**
 * Fire and forget: every HTTP response, error statuses included, is dropped, and only transport
 * failures are printed.
 */
inline fun <reified T> Call<T>.ignoreResultEnqueue() {
    this.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            t.printStackTrace()
        }
    })
}

fun File.getRequestBody(type: String = "image/*") =
    RequestBody.create(MediaType.parse(type), this)

fun String.getPutBody() = RequestBody.create(
    MediaType.parse("application/json; charset=utf-8"),
    this
)

fun MultipartBody.Builder.addFilePart(paramName: String, file: File) {
    // The MIME type is guessed from the file name's extension only; an unknown one is sent as an
    // image, the request body's default.
    val mimeType = URLConnection.guessContentTypeFromName(Uri.fromFile(file).toString()) ?: "image/*"
    // A missing file adds no part and raises no error; MultipartBody.Builder.build() throws if no
    // part was added at all.
    if (!file.exists()) return
    this.addFormDataPart(paramName, file.name, file.getRequestBody(mimeType))
}

fun MultipartBody.Builder.addUriPart(paramName: String, uri: Uri) {
    // The file is looked up by the URI's still-encoded path, while the MIME type is guessed from
    // the whole URI string.
    val file = File(uri.encodedPath ?: "Error")
    val mimeType = URLConnection.guessContentTypeFromName(uri.toString()) ?: "image/*"
    if (!file.exists()) return
    this.addFormDataPart(paramName, file.name, file.getRequestBody(mimeType))
}

/**
 * Returns null when the file is absent; the content type is always multipart/form-data and is not
 * guessed from the extension.
 */
fun File.getFormDataPart(paramName: String, file: File): MultipartBody.Part? {
    if (!file.exists()) return null
    val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
    return MultipartBody.Part.createFormData(paramName, file.name, requestFile)
}
