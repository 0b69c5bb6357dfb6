/*
 * Gson wrapper whose Monitor key holds a single monitor, or null when absent.
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class MonitorResponse(
    @SerializedName("Monitor")
    var monitor: Monitor? = null
)
