package com.norlavan.intercom.ui.call

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseActivity

/**
 * Asks for the door PIN during a call. The entered text goes back as the "code" extra; the call
 * screen compares it with the stored PIN, so nothing is injected here.
 */
class CallPinDoorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_pin_door)

        findViewById<Button>(R.id.btnAccept).setOnClickListener {
            val code = findViewById<EditText>(R.id.etPin).text?.toString()
            setResult(Activity.RESULT_OK, Intent().putExtra("code", code))
            finish()
        }
    }
}
