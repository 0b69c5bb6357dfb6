/*
 * Recorded file read by Gson from the API: creation time, monitor and plate labels, URL and media
 * type, plus a selection flag that is not named for a JSON key.
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class Recording (
        @SerializedName("FileID")
        var id: Int?= null,

        @SerializedName("CreatedAt")
        var createDate: String? = null,

        @SerializedName("MonitorName")
        var monitorName: String? = null,

        @SerializedName("PlateName")
        var plateName: String? = null,

        @SerializedName("PlateNumber")
        var plateNumber: String? = null,

        @SerializedName("URL")
        var url: String? = null,

        @SerializedName("IsVideo")
        var isVideo: Int? = null,

        var selected : Boolean = false
)
