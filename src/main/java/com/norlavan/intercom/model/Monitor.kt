/*
 * Gson-mapped monitor record: the capitalized JSON keys fill nullable fields, while loading has no
 * annotation, so it maps under its own name and defaults to false.
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class Monitor (
    @SerializedName("MonitorID")
    var id:Int? = null,
    @SerializedName("Name")
    var name:String? = null,
    @SerializedName("Image")
    var image:String? = null,
    @SerializedName("Plates")
    var platesCount:Int? = null,
    @SerializedName("SIP")
    var sip: Sip? = null,
    @SerializedName("Muted")
    var muted:Int? = null,
    @SerializedName("Microphone")
    var microphone:Int? = null,
    @SerializedName("VideoCall")
    var videoCall:Int? = null,
    var loading:Boolean = false
){
    private val monitorDefaultName:String get() {
        return "Monitor $id"
    }

    /**
     * Falls back to the id form: with name null and id 7 it gives Monitor 7, and with both null it
     * gives Monitor null.
     */
    public val monitorFinalName:String get() {
        return name?: monitorDefaultName
    }
}
