/*
 * Generic result holder pairing a Status with a payload, a numeric code and error details, built
 * through companion factories that give each status its own fields.
 */
package com.norlavan.intercom.model

data class Resource<T> (
    val status: Status,
    val data: T?,
    val code: Int,
    val errorData: Any?
) {

    companion object {

        /**
         * Defaults code to 200 and leaves errorData null.
         */
        fun <T> success(data: T?= null, code: Int = 200): Resource<T> {
            return Resource(Status.SUCCESS, data, code, null)
        }

        /**
         * Data is always null here; the value passed as data goes into errorData, and code
         * defaults to 500.
         */
        fun <T> error(errorCode: Int = 500,  data: Any?= null): Resource<T> {
            return Resource(Status.ERROR, null, errorCode, data)
        }

        /**
         * Loading and init both set code to -1, outside the HTTP range.
         */
        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, -1, null)
        }

        fun <T> init(): Resource<T> {
            return Resource(Status.INIT, null, -1, null)
        }
    }
}
