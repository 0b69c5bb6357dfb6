/*
 * Drives the login screen: field edits and button taps go to a LoginRegisterViewModel, whose
 * loginData emissions come back through parseResponse to show field errors, a progress dialog, an
 * error dialog, the verify-account screen or the main activity. The observer is attached in
 * onCreate, and views and listeners are wired in onViewCreated, so viewModel exists before any
 * click reaches it. One TextWatcher instance is shared by both fields.
 */
package com.norlavan.intercom.ui.init

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.ui.mainscreen.MainActivity
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.postLog
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.activityresults.createIntent
import kotlinx.android.synthetic.main.fragment_login.*
import javax.inject.Inject

class LoginFragment : BaseInjectableFragment() {
    @Inject
    lateinit var prefManager: PrefManager
    private lateinit var viewModel: LoginRegisterViewModel

    override val fragmentLayout: Int = R.layout.fragment_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(LoginRegisterViewModel::class.java)
        // Observing with the fragment, not its view, as lifecycle owner registers this observer
        // once per fragment instance.
        viewModel.loginData.observe(this, {
            parseResponse(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.bBack).setOnClickListener {
            context?.onBackPressed()
        }
        // The shared watcher is removed before the saved email is written, so restoring the text
        // does not run afterTextChanged; removing before adding also keeps at most one copy of it
        // on each field.
        etEmail.removeTextChangedListener(textWatcher)
        etEmail.setText(prefManager.lastEmail)
        etPass.removeTextChangedListener(textWatcher)
        etEmail.addTextChangedListener(textWatcher)
        etPass.addTextChangedListener(textWatcher)
        bLogin.setOnClickListener { viewModel.doLogin(etEmail.text.toString(), etPass.text.toString()) }
        bRegister.setOnClickListener { findNavController().navigate(R.id.loginFragment_to_registerFragment) }
        bViewPass.setOnClickListener {
            // A null transformation means the password shows as plain text; each tap flips between
            // that and masked, then swaps the eye icon to match.
            if (etPass.transformationMethod == null) {
                etPass.transformationMethod = PasswordTransformationMethod()
                updatePasswordIcon()
            } else {
                etPass.transformationMethod = null
                updatePasswordIcon()
            }
            // Puts the cursor back at the end of the text after the transformation changes.
            etPass.setSelection(etPass.length())
        }
        bForgottenPass.setOnClickListener { findNavController().navigate(R.id.loginFragment_to_rememberPasswordFragment) }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Only the field whose id matches the current focus has its error cleared, so edits to
            // an unfocused field leave its error in place.
            when (context?.currentFocus?.id) {
                R.id.etEmail -> {
                    etEmail.error = null
                }
                R.id.etPass -> {
                    etPass.error = null
                    updatePasswordIcon()
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //Nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            //Nothing
        }
    }

    fun updatePasswordIcon() {
        if (etPass.transformationMethod == null) {
            bViewPass.setImageResource(R.drawable.ic_eye_on)
        } else {
            bViewPass.setImageResource(R.drawable.ic_eye)
        }
    }

    /**
     * Every emission first closes the progress dialog, and LOADING reopens it. A mutable list in
     * errorData takes priority over status; each Pair in it is (field view id, isEmpty), so
     * (R.id.etEmail, false) shows the invalid-mail error.
     */
    private fun parseResponse(response: Resource<Unit>?) {
        dismissProgressDialog()
        if (response?.errorData != null && response.errorData is MutableList<*>) {
            response.errorData.forEach { data ->
                if (data is Pair<*, *>) {
                    setFieldError(data.first as Int, data.second as Boolean)
                }
            }
        } else {
            when (response?.status) {
                Status.LOADING -> {
                    showProgressDialog()
                }
                Status.SUCCESS -> {
                    context?.run {
                        startActivity(createIntent(this, MainActivity::class.java))
                        finish()
                    }
                }
                Status.ERROR -> {
                    // 401 shows an invalid-credentials dialog, 409 moves to account verification
                    // with the typed email (or an empty string), and any other code gets a generic
                    // error dialog.
                    when (response.code) {
                        401 -> {
                            context?.newOkDialog(text = R.string.s_dialog_error_invalidcredentials)
                        }
                        409 -> {
                            val directions = LoginFragmentDirections.loginFragmentToVerifyAccountFragment(etEmail.text?.toString() ?: "")
                            findNavController().navigate(directions)
                        }
                        else -> {
                            context?.newOkDialog(text = R.string.s_dialog_error_generic)
                        }
                    }
                }
                else -> { /* Init state */
                    postLog("Init livedata")
                }
            }
        }
    }

    /**
     * For the email field isEmpty picks the mandatory or invalid-mail message; for the password
     * field it is ignored. Each call requests focus, so when several errors arrive the last one in
     * the list keeps focus.
     */
    private fun setFieldError(field: Int, isEmpty: Boolean) {
        when (field) {
            R.id.etEmail -> {
                if (isEmpty) {
                    etEmail.error = getString(R.string.s_loginregister_error_mandatory)
                } else {
                    etEmail.error = getString(R.string.s_loginregister_error_invalidmail)
                }
                etEmail.requestFocus()
            }
            R.id.etPass -> {
                etPass.error = getString(R.string.s_loginregister_error_mandatory)
                etPass.requestFocus()
            }
        }
    }
}
