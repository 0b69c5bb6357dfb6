/*
 * Carries SIP and network status as broadcasts: the companion senders fire one of three actions
 * with no extras from any non-null context, and a registered instance turns each action into the
 * matching SipEventsCallback call. The callback can be set or replaced without registering again,
 * and events arriving while it is null are dropped.
 */
package com.norlavan.intercom.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class SipEvents : BroadcastReceiver(){
    /**
     * Also lets unregisterReceiver run when nothing was registered, without making the platform
     * unregister call.
     */
    private var receiverRegistered = false
    private var sipEventsCallback : SipEventsCallback? = null

    /**
     * Empty default bodies let a listener override only the events it handles.
     */
    interface SipEventsCallback {
        fun onSipError() {}
        fun onSipRegistered() {}
        fun onNetworkConnected() {}
    }

    companion object {
        const val INTENT_NETWORK_CONNECTED = "INTENT_NETWORK_CONNECTED"
        const val INTENT_SIP_REGISTERED = "INTENT_SIP_REGISTERED"
        const val INTENT_SIP_ERROR = "INTENT_SIP_ERROR"

        fun sendNetworkConnected(context: Context?){
            context?.let {
                val intent = Intent(INTENT_NETWORK_CONNECTED)
                context.sendBroadcast(intent)
            }
        }

        fun sendSipRegistered(context: Context?){
            context?.let {
                val intent = Intent(INTENT_SIP_REGISTERED)
                context.sendBroadcast(intent)
            }
        }

        fun sendSipError(context: Context?){
            context?.let {
                val intent = Intent(INTENT_SIP_ERROR)
                context.sendBroadcast(intent)
            }
        }
    }

    fun setSipEventsCallback(sipEventsCallback: SipEventsCallback?){
        this.sipEventsCallback = sipEventsCallback
    }

    fun getSipEventsCallback() = sipEventsCallback

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            // Only the action is read; any other action is ignored.
            when(intent.action){
                INTENT_NETWORK_CONNECTED -> {
                    getSipEventsCallback()?.onNetworkConnected()
                }
                INTENT_SIP_REGISTERED -> {
                    getSipEventsCallback()?.onSipRegistered()
                }
                INTENT_SIP_ERROR -> {
                    getSipEventsCallback()?.onSipError()
                }
            }
        }
    }

    /**
     * Unregister with this same context. A receiver already registered is not registered again,
     * so each event reaches the callback once.
     */
    fun registerReceiver(context: Context?){
        if(receiverRegistered) return
        val filter = IntentFilter().apply {
            addAction(INTENT_NETWORK_CONNECTED)
            addAction(INTENT_SIP_REGISTERED)
            addAction(INTENT_SIP_ERROR)
        }

        context?.let {
            it.registerReceiver(this, filter)
        }

        receiverRegistered = true
    }

    fun unregisterReceiver(context: Context?) {
        if(receiverRegistered){
            // A null context skips the platform call but still clears the flag.
            context?.unregisterReceiver(this)
            receiverRegistered = false
        }
    }
}
