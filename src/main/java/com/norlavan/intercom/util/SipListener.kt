/*
 * Declares four no-argument callbacks for connection, network, error and registration events.
 */
package com.norlavan.intercom.util

interface SipListener {
    fun sendConnected()
    fun onNetworkConnected()
    fun onError()
    fun onRegistered()
}
