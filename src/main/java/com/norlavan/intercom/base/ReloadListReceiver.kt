/*
 * Relays list-reload events between screens as broadcasts. The companion senders broadcast one of
 * four actions from an activity and do nothing when it is null; blocked and unblocked also carry a
 * row position. An instance registered through registerFilterListener turns blocked and unblocked
 * into onReloadUserList with that position, and archive and reactivate into onReloadPollList. The
 * callback can be set or replaced at any time, and events that arrive while it is null are
 * dropped.
 */
package com.norlavan.intercom.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.norlavan.intercom.base.activity.BaseActivity

class ReloadListReceiver : BroadcastReceiver(){

    /**
     * Both methods have empty bodies, so a listener overrides only the list it shows.
     */
    interface ReloadListCallback {
        fun onReloadPollList() {}
        fun onReloadUserList(positionReload: Int) {}
    }
    private var reloadListCallback: ReloadListCallback? = null
    /**
     * Lets unregisterFilterListener be called again, or before registration, without calling
     * unregisterReceiver on a receiver that was never registered.
     */
    private var receiverRegistered = false

    companion object {
        const val INTENT_BLOCKED = "INTENT_BLOCKED"
        const val INTENT_UNBLOCKED = "INTENT_UNBLOCKED"
        const val INTENT_ARCHIVE = "INTENT_ARCHIVE"
        const val INTENT_REACTIVATE = "INTENT_REACTIVATE"

        const val PARAM_POSITIONRELOAD = "PARAM_POSITIONRELOAD"

        fun sendBlockEvent(activity: BaseActivity?, positionReload: Int) {
            activity?.let {
                val intent = Intent(INTENT_BLOCKED).apply {
                    putExtra(PARAM_POSITIONRELOAD, positionReload)
                }

                it.sendBroadcast(intent)
            }
        }

        fun sendUnblockEvent(activity: BaseActivity?, positionReload: Int) {
            activity?.let {
                val intent = Intent(INTENT_UNBLOCKED).apply {
                    putExtra(PARAM_POSITIONRELOAD, positionReload)
                }

                it.sendBroadcast(intent)
            }
        }

        fun sendArchiveEvent(activity: BaseActivity?) {
            activity?.let {
                val intent = Intent(INTENT_ARCHIVE)
                it.sendBroadcast(intent)
            }
        }

        fun sendReactivateEvent(activity: BaseActivity?) {
            activity?.let {
                val intent = Intent(INTENT_REACTIVATE)
                it.sendBroadcast(intent)
            }
        }
    }

    fun setReloadListCallback(_reloadListCallback: ReloadListCallback?) {
        reloadListCallback = _reloadListCallback
    }

    fun getReloadListCallback() = reloadListCallback

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            // Archive and reactivate intents carry no position, so they read -1 here, which their
            // branches never use.
            val positionReload = it.getIntExtra(PARAM_POSITIONRELOAD, -1)
            when (it.action) {
                INTENT_BLOCKED -> {
                    getReloadListCallback()?.onReloadUserList(positionReload)
                }
                INTENT_UNBLOCKED -> {
                    getReloadListCallback()?.onReloadUserList(positionReload)
                }
                INTENT_ARCHIVE -> {
                    getReloadListCallback()?.onReloadPollList()
                }
                INTENT_REACTIVATE -> {
                    getReloadListCallback()?.onReloadPollList()
                }
            }
        }
    }

    fun registerFilterListener(activity: BaseActivity?) {
        val filter = IntentFilter().apply {
            addAction(INTENT_BLOCKED)
            addAction(INTENT_UNBLOCKED)
            addAction(INTENT_ARCHIVE)
            addAction(INTENT_REACTIVATE)
        }

        activity?.registerReceiver(this, filter)

        receiverRegistered = true
    }

    fun unregisterFilterListener(activity: BaseActivity?) {
        if (receiverRegistered) {
            // Must be the same activity the receiver was registered with.
            activity?.unregisterReceiver(this)
            receiverRegistered = false
        }
    }
}
