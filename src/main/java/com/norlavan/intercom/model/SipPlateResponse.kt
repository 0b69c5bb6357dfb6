/*
 * Gson response pairing a monitor's id and name with a plate name, read from the keys MonitorID,
 * MonitorName and PlateName; all three are nullable.
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class SipPlateResponse (
        @SerializedName("MonitorID")
        var monitorId: Int? = null,

        @SerializedName("MonitorName")
        var monitorName: String? = null,

        @SerializedName("PlateName")
        var plateName: String? = null

)
