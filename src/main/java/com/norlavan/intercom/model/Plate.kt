/*
 * Plate record read by Gson from the API: id, name, image, number and linked Monitor, with a
 * fallback display name.
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class Plate(
        @SerializedName("PlateID")
        var id: Int? = null,

        @SerializedName("Name")
        var name: String? = null,

        @SerializedName("Image")
        var image: String? = null,

        @SerializedName("Number")
        var number: String? = null,

        @SerializedName("Monitor")
        var monitor: Monitor? = null
) {

    private val plateDefaultName: String
    get() = "Placa ${number}"

    /**
     * Returns the server name when present; otherwise number "12" yields "Placa 12", and a null
     * number yields "Placa null".
     */
    fun getPlateFinalName():String {
        return name ?: plateDefaultName
    }
}
