/*
 * Gson wrapper that reads the list of Plate objects under the JSON key "Plates".
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class PlatesResponse(
        @SerializedName("Plates")
        var plates: List<Plate>? = null
)
