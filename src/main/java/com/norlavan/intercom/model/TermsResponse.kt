/*
 * Gson fills termsText from the JSON key "Text", otherwise leaving null.
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class TermsResponse (
    @SerializedName("Text")
    var termsText: String? = null
)
