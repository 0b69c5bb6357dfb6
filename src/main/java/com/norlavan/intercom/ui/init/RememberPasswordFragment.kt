/*
 * Lets the user ask for a password reminder by email. The confirm button works only while the
 * email field holds text, and pressing it passes that text to the view model's rememberPassword.
 * Replies arrive through rememberPassData, which is observed from onCreate. parseResponse turns
 * each reply into field errors, a progress dialog, or an OK dialog whose button goes back. The
 * text watcher clears the field error and refreshes the button on each edit.
 */
package com.norlavan.intercom.ui.init

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.postLog

class RememberPasswordFragment: BaseInjectableFragment() {

    override val fragmentLayout: Int = R.layout.fragment_rememberpass

    /**
     * Created in onCreate, so it already exists when the confirm button's click listener calls
     * rememberPassword.
     */
    private lateinit var viewModel: LoginRegisterViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(LoginRegisterViewModel::class.java)
        // The fragment itself is the lifecycle owner, and onCreate runs once per fragment
        // instance, so this observer is registered once per instance.
        viewModel.rememberPassData.observe(this, Observer {
            parseResponse(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.bBack).setOnClickListener {
            context?.onBackPressed()
        }
        // Removing the watcher before adding it keeps at most one copy on the field, so each edit
        // runs afterTextChanged only once.
        requireView().findViewById<EditText>(R.id.etEmail).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etEmail).addTextChangedListener(textWatcher)
        // Sets the button state for the field's current text before any edit happens.
        updateUI()
    }

    /**
     * Only afterTextChanged does any work, and it runs after every edit.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // The email error is cleared only while the email field holds focus.
            when (context?.currentFocus?.id) {
                R.id.etEmail -> {requireView().findViewById<EditText>(R.id.etEmail).error = null}

            }
            updateUI()
        }
    }

    private fun parseResponse(response: Resource<Unit>?) {
        // Any earlier progress dialog is dismissed first, so only LOADING leaves one open.
        dismissProgressDialog()
        // Field validation errors arrive as a list in errorData. When that list is present, the
        // status is never checked. For example, a list holding Pair(R.id.etEmail, true) shows the
        // mandatory-field message.
        when (val data = response?.errorData) {

            is MutableList<*> -> { for (item in data) {
                // Items that are not Pairs are skipped. A Pair whose parts are not an Int and a
                // Boolean makes the casts throw.
                if (item is Pair<*, *>) {
                    setFieldError(item.first as Int, item.second as Boolean)
                }
            } }

            else -> {

                // Without field errors, the status decides what happens. A null response also
                // lands in the else branch and is only logged.
                when (response?.status) {
                    Status.LOADING -> showProgressDialog()
                    Status.SUCCESS -> {
                        context?.let {
                            it.newOkDialog(R.string.s_dialog_infotitle,
                                R.string.s_loginregister_register_ok,
                                okAction = { context?.onBackPressed() })
                        }
                    }
                    Status.ERROR -> {
                        // A 403 gets the same confirmation dialog as a success
                        if (response.code == 403) {
                            context?.let {
                                it.newOkDialog(R.string.s_dialog_infotitle,
                                    R.string.s_loginregister_register_ok,
                                    okAction = { context?.onBackPressed() })
                            }
                        } else {
                            // Every other error code gets a generic error dialog, which has no
                            // back action.
                            context?.let {
                                it.newOkDialog(text = R.string.s_dialog_error_generic)
                            }
                        }
                    }
                    else -> { postLog("Init livedata") }
                }
            }
        }
    }

    /**
     * With an empty field, the click listener is removed, so taps do nothing. With text, the
     * listener reads the field at click time and sends whatever it holds then.
     */
    private fun updateUI() {
        if (requireView().findViewById<EditText>(R.id.etEmail).text.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.bConfirm).setOnClickListener(null)
            requireView().findViewById<TextView>(R.id.bConfirm).setBackgroundResource(R.drawable.bg_button_accent_disabled)
        } else {
            requireView().findViewById<TextView>(R.id.bConfirm).setOnClickListener {
                viewModel.rememberPassword(requireView().findViewById<EditText>(R.id.etEmail).text.toString())
            }
            requireView().findViewById<TextView>(R.id.bConfirm).setBackgroundResource(R.drawable.bg_button_accent)
        }
    }

    /**
     * empty picks the message: true gives the mandatory-field text, false gives the
     * invalid-address text. Field ids other than etEmail are ignored.
     */
    private fun setFieldError(field: Int, empty: Boolean) {
        when (field) {
            R.id.etEmail -> {
                if (empty) { requireView().findViewById<EditText>(R.id.etEmail).error = getString(R.string.s_loginregister_error_mandatory) }
                else { requireView().findViewById<EditText>(R.id.etEmail).error = getString(R.string.s_loginregister_error_invalidmail) }
                // Moving focus here also makes the text watcher's focus check match on the next
                // edit, which clears this error.
                requireView().findViewById<EditText>(R.id.etEmail).requestFocus()
            }
        }
    }
}
