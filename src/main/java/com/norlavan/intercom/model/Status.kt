package com.norlavan.intercom.model

/**
 * State of a [Resource]: INIT before any request, then LOADING until SUCCESS or ERROR.
 */
enum class Status {
    INIT,
    LOADING,
    SUCCESS,
    ERROR
}
