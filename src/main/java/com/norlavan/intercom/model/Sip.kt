/*
 * SIP account details read by Gson: extension, password and domain, all nullable.
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class Sip (

    @SerializedName("Extension")
    var extension: String? = null,

    @SerializedName("Password")
    var password: String? = null,

    @SerializedName("Domain")
    var domain: String? = null
)
