/*
 * Collects a door PIN from four code fields and saves it through PrefManager as one joined string.
 * A single TextWatcher is attached to all four fields; after each edit it refreshes the confirm
 * button and moves focus forward. The confirm button gets a click handler only while every field
 * is non-empty. Pressing it stores the code, returns RESULT_OK and finishes the screen.
 */
package com.norlavan.intercom.ui.profile

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseInjectableActivity
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.hideSoftKeyboard

import kotlinx.android.synthetic.main.activity_pin_door.*

import javax.inject.Inject

class PinDoorActivity : BaseInjectableActivity() {
    @Inject
    lateinit var prefManager: PrefManager


    /**
     * One instance serves all four fields, so it uses currentFocus to work out which field was
     * edited.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            updateUI()

            // Once a digit is entered, move on to the next field; close the keyboard after the last one
            if (!s.isNullOrEmpty()) {
                currentFocus?.let {
                    when (it.id) {
                        R.id.etCode1 -> {
                            etCode2.requestFocus()
                            // Selecting the whole next field means the next character typed
                            // replaces any earlier value.
                            etCode2.setSelection(0, etCode2.text.length)
                        }
                        R.id.etCode2 -> {
                            etCode3.requestFocus()
                            etCode3.setSelection(0, etCode3.text.length)
                        }
                        R.id.etCode3 -> {
                            etCode4.requestFocus()
                            etCode4.setSelection(0, etCode4.text.length)
                        }
                        R.id.etCode4 -> {
                            hideSoftKeyboard(this@PinDoorActivity)
                        }
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_door)

        bBack.setOnClickListener {
            onBackPressed()
        }

        // Removing the watcher before adding it keeps any field from holding it twice, which would
        // run each edit's handling twice.
        etCode1.removeTextChangedListener(textWatcher)
        etCode2.removeTextChangedListener(textWatcher)
        etCode3.removeTextChangedListener(textWatcher)
        etCode4.removeTextChangedListener(textWatcher)

        etCode1.addTextChangedListener(textWatcher)
        etCode2.addTextChangedListener(textWatcher)
        etCode3.addTextChangedListener(textWatcher)
        etCode4.addTextChangedListener(textWatcher)

        // Sets the button state before any typing, including for any field text already present.
        updateUI()
    }

    private fun updateUI() {
        val code1 = etCode1.text?.toString()
        val code2 = etCode2.text?.toString()
        val code3 = etCode3.text?.toString()
        val code4 = etCode4.text?.toString()

        // For example, fields "1", "2", "3" and "4" join into "1234".
        if (!code1.isNullOrEmpty() && !code2.isNullOrEmpty() && !code3.isNullOrEmpty() && !code4.isNullOrEmpty()) {
            val code = "$code1$code2$code3$code4"

            // The lambda captures the code at this moment; every later edit calls updateUI again
            // and replaces the handler.
            bConfirm.setOnClickListener {
                prefManager.pinDoor = code
                setResult(Activity.RESULT_OK)
                finish()
            }
            bConfirm.setBackgroundResource(R.drawable.bg_button_accent)
        } else {
            bConfirm.setOnClickListener(null)
            bConfirm.setBackgroundResource(R.drawable.bg_button_accent_disabled)
        }

    }
}
