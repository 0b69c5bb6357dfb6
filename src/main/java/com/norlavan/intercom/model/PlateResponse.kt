/*
 * Gson wrapper that reads a single Plate from the JSON key "Plate".
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class PlateResponse(
    @SerializedName("Plate")
    var plate: Plate? = null
)
