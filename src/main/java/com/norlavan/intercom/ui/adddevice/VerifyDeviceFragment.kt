/*
 * Collects a four-part code for a scanned device and submits it for verification. All four fields
 * share one text watcher. It moves focus forward and calls updateUI, which rebuilds the device's
 * pin and enables or disables the confirm button. Confirming asks the view model to verify the
 * device. The observer set up in onCreate then shows progress, an error dialog chosen by code, or
 * a success dialog that ends the host activity with RESULT_OK. onCreate must run before the view
 * is built, because updateUI writes to the device read from the arguments.
 */
package com.norlavan.intercom.ui.adddevice

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.model.MonitorScanned
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.util.hideSoftKeyboard
import com.norlavan.intercom.util.newDeviceConnectedDialog
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.postLog

class VerifyDeviceFragment : BaseInjectableFragment() {

    override val fragmentLayout: Int = R.layout.fragment_adddevice_verify

    //
    // Variables
    //

    private lateinit var viewModel: AddDeviceViewModel

    private val args: VerifyDeviceFragmentArgs by navArgs()

    /**
     * This is the same object passed to verifyDevice; updateUI writes its pin in place.
     */
    private lateinit var device: MonitorScanned

    //
    // Lifecycle
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading args parses the fragment's arguments bundle, which throws if the device entry is
        // missing or null.
        device = args.device
        // Scoped to this fragment, so the view model outlives any single view of it.
        viewModel = ViewModelProvider(this, viewModelFactory).get(AddDeviceViewModel::class.java)

        viewModel.verifyDeviceData.observe(
            this,
            Observer { resource ->
                dismissProgressDialog()

                // The progress dialog is dismissed on every emission, so LOADING closes it and
                // opens it again. A null resource or any other status reaches the else branch and
                // only logs.
                when (resource?.status) {
                    // A null code, or any code other than 1 or 2, gets the generic error dialog.
                    Status.ERROR -> when (resource?.code) {
                        1 -> context?.let {
                            //device not valid
                            it.newOkDialog(
                                R.string.s_autaonex_adddevice_verify_notvalid_title,
                                R.string.s_autaonex_adddevice_verify_notvalid
                            )
                        }
                        2 -> context?.let {
                            //already claimed/assigned
                            it.newOkDialog(
                                R.string.s_autaonex_adddevice_verify_alreadyassigned_title,
                                R.string.s_autaonex_adddevice_verify_alreadyassigned
                            )
                        }
                        else -> context?.let {
                            //other errors
                            it.newOkDialog(text = R.string.s_dialog_error_generic)
                        }
                    }
                    Status.SUCCESS -> {
                        context?.let {
                            it.newDeviceConnectedDialog {
                                // Runs when the success dialog's callback fires: the host activity
                                // reports RESULT_OK to its caller and closes.
                                context?.setResult(Activity.RESULT_OK)
                                context?.finish()
                            }
                        }
                    }
                    Status.LOADING -> showProgressDialog()
                    else -> postLog("Init livedata")
                }
            }
        )

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        // Removing before adding keeps at most one registration of this watcher on each field if
        // onViewCreated runs again on the same views.
        requireView().findViewById<EditText>(R.id.etCode1).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode2).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode3).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode4).removeTextChangedListener(textWatcher)

        requireView().findViewById<EditText>(R.id.etCode1).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode2).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode3).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode4).addTextChangedListener(textWatcher)

        // Sets the confirm button's initial state; with all fields empty it starts without a click
        // listener.
        updateUI()
    }


    //
    // Actions
    //

    // Moves focus to the next code field once a digit is entered
    private val textWatcher = object : TextWatcher {
        // One watcher serves all four fields, so its arguments don't say which field changed; it
        // relies on the activity's focused view instead.
        override fun afterTextChanged(editable: Editable?) {

            updateUI()

            // Clearing a field leaves focus where it is.
            if (!editable.isNullOrEmpty()) {
                when (this@VerifyDeviceFragment.context?.currentFocus?.id) {
                    R.id.etCode1 -> {
                        requireView().findViewById<EditText>(R.id.etCode2).apply {
                            requestFocus()
                            // Selecting the whole content of the next field means the next key
                            // typed replaces its old value.
                            setSelection(0, text.length)
                        }
                    }
                    R.id.etCode2 -> {
                        requireView().findViewById<EditText>(R.id.etCode3).apply {
                            requestFocus()
                            setSelection(0, text.length)
                        }
                    }
                    R.id.etCode3 -> {
                        requireView().findViewById<EditText>(R.id.etCode4).apply {
                            requestFocus()
                            setSelection(0, text.length)
                        }
                    }
                    // The last field hides the keyboard instead of moving focus.
                    R.id.etCode4 -> {
                        this@VerifyDeviceFragment.context?.let {
                            it.hideSoftKeyboard(it)
                        }
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }

        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start:        Int,
            count:        Int,
            after:        Int
        ) {
            //do nothing
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            start:        Int,
            before:       Int,
            count:        Int
        ) {
            //do nothing
        }
    }

    private fun updateUI() {
        // Cleared first, so any empty field leaves the pin null rather than keeping an older
        // value.
        this.device.pin = null
        val code1 = requireView().findViewById<EditText>(R.id.etCode1).text?.toString()
        val code2 = requireView().findViewById<EditText>(R.id.etCode2).text?.toString()
        val code3 = requireView().findViewById<EditText>(R.id.etCode3).text?.toString()
        val code4 = requireView().findViewById<EditText>(R.id.etCode4).text?.toString()

        // The non-short-circuit or evaluates all four checks; one empty or null field is enough to
        // disable confirm.
        if (code1.isNullOrEmpty() or code2.isNullOrEmpty() or code3.isNullOrEmpty() or code4.isNullOrEmpty()) {
            // Disabling is done by dropping the click listener; the button itself stays enabled
            // and only its background changes.
            requireView().findViewById<TextView>(R.id.bConfirm).setOnClickListener(null)
            requireView().findViewById<TextView>(R.id.bConfirm)
                .setBackgroundResource(R.drawable.bg_button_accent_disabled)
        } else {
            // The four texts are joined in field order, so 1, 2, 3 and 4 give the pin 1234.
            this.device.pin = "$code1$code2$code3$code4"
            requireView().findViewById<TextView>(R.id.bConfirm).setOnClickListener {
                // verifyDevice gets the shared device object, carrying whatever pin the latest
                // updateUI call set.
                viewModel.verifyDevice(this.device)
            }
            requireView().findViewById<TextView>(R.id.bConfirm)
                .setBackgroundResource(R.drawable.bg_button_accent)
        }
    }
}
