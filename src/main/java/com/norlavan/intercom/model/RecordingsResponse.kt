/*
 * Gson wrapper that reads the list of Recording objects under the JSON key "Files".
 */
package com.norlavan.intercom.model

import com.google.gson.annotations.SerializedName

data class RecordingsResponse(
        @SerializedName("Files")
        var files: List<Recording>? = null
)
