package com.norlavan.intercom.ui.call

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Call-time service that the call and main screens stop when they open. It offers no binding.
 */
class NewCallService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null
}
