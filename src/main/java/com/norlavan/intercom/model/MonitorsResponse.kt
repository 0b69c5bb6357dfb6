/*
 * Gson wrapper whose Monitors key holds the monitor list, null when absent.
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class MonitorsResponse(
    @SerializedName("Monitors")
    var monitors: List<Monitor>? = null
)
