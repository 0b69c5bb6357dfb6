/*
 * Lets the user type a device id by hand and continue to the verification step. A TextWatcher on
 * the id field re-evaluates the add button after every edit. While the field is empty, the button
 * gets the disabled background and loses its click listener. Otherwise, clicking navigates with a
 * MonitorScanned that carries only the typed id.
 */
package com.norlavan.intercom.ui.adddevice

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseFragment
import com.norlavan.intercom.model.MonitorScanned

class AddDeviceManualFragment : BaseFragment(){

    private var textWatcher: TextWatcher? = null

    override val fragmentLayout : Int = R.layout.fragment_adddevice_manual

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // quitar el text watcher si existe uno
        if(textWatcher != null) requireView().findViewById<EditText>(R.id.etId).removeTextChangedListener(textWatcher)
        // text watcher for the device id
        val watcher = object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                updateButtons()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        requireView().findViewById<EditText>(R.id.etId).addTextChangedListener(watcher)
        textWatcher = watcher
    }

    /**
     * Runs only from afterTextChanged, so until the first edit the button keeps whatever state the
     * layout gives it.
     */
    private fun updateButtons() {
        // enable the add button only when an id has been typed
        val text = requireView().findViewById<EditText>(R.id.etId).text?.toString()
        if(text.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.bAddDevice)
                .setBackgroundResource(R.drawable.bg_button_accent_disabled)
            requireView().findViewById<TextView>(R.id.bAddDevice).setOnClickListener(null)
        } else {
            requireView().findViewById<TextView>(R.id.bAddDevice)
                .setBackgroundResource(R.drawable.bg_button_accent)
            // The listener captures the text at the time of this edit and is replaced on every
            // edit. Typing "AB" first installs a listener for "A" and then one for "AB", so a
            // click always uses the latest text.
            requireView().findViewById<TextView>(R.id.bAddDevice).setOnClickListener {
                findNavController().navigate(
                    AddDeviceManualFragmentDirections.addManualToVerifyDeviceFragment(
                        MonitorScanned(
                            id = text
                        )
                    ))
            }
        }
    }

}
