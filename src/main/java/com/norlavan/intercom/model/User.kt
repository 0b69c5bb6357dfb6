/*
 * Gson maps the JSON keys Token, Name and SIP onto these nullable, defaulted fields.
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class User (

    @SerializedName("Token")
    var token: String? = null,

    @SerializedName("Name")
    var name: String? = null,

    @SerializedName("SIP")
    var sip: Sip? = null
)
