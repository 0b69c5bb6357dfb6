package com.norlavan.intercom.model

import com.google.gson.Gson
import retrofit2.Response

class ApiResponse<T> {
    var timestamp: String = ""
    var messages: Array<String>? = null
    var code: Int = 0
    var response: T? = null
    var total: Int = 0

    constructor()

    /**
     * Parses only the error body; a null body makes the field reads throw and lands in the catch.
     */
    constructor(rawResponse: Response<*>):this() {
        try {
            val gson = Gson()
            val apiResponse = gson.fromJson(rawResponse.errorBody()?.string(), javaClass)
            messages = apiResponse.messages
            code = apiResponse.code
            this.response = apiResponse.response
            total = apiResponse.total
        } catch (e: Exception) {
            // Unreadable or missing error body: the HTTP status stands in for the body's code
            code = rawResponse.code()
        }
    }

    /**
     * One message per line, or an empty string when messages is null.
     */
    val messagesString:String get
        () {
        return messages?.joinToString("\n")?:""
    }
}
