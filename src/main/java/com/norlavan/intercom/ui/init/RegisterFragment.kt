/*
 * Drives the sign-up screen. Four text fields and a terms checkbox decide whether the register
 * button works, and a tap sends the values to LoginRegisterViewModel.doRegister. The registerData
 * LiveData reports back through parseResponse. Every field edit, terms-row tap and accepted terms
 * result ends in updateUI, which works out the button state from the current view contents instead
 * of keeping flags. Replies either mark single fields with errors, show a dialog, or navigate to
 * verification with the typed email.
 */
package com.norlavan.intercom.ui.init

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.model.Resource
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.util.addTermsTextClickable
import com.norlavan.intercom.util.changeDrawableColor
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.postLog
import com.norlavan.intercom.util.activityresults.createIntent

class RegisterFragment : BaseInjectableFragment() {

    /**
     * Set in onCreate, before any view callback or registerData emission can use it.
     */
    private lateinit var viewModel: LoginRegisterViewModel

    // Clears the error of the field being edited
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The focused view decides which error is cleared, so text set from code into an
            // unfocused field leaves that field's error in place, and focus on any other view
            // clears nothing.
            when (activity?.currentFocus?.id) {
                R.id.etEmail -> requireView().findViewById<EditText>(R.id.etEmail).error = null
                R.id.etPass -> requireView().findViewById<EditText>(R.id.etPass).error = null
                R.id.etPass2 -> requireView().findViewById<EditText>(R.id.etPass2).error = null
                R.id.etName -> requireView().findViewById<EditText>(R.id.etName).error = null
            }
            // Running after every edit keeps the register button in step with whether the fields
            // are empty.
            updateUI()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override val fragmentLayout: Int get() = R.layout.fragment_register

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment through the injected factory, so the same instance is returned
        // while the fragment lives.
        viewModel = ViewModelProvider(this, viewModelFactory).get(LoginRegisterViewModel::class.java)
        // Every registerData emission, including a null value, is routed to parseResponse.
        viewModel.registerData.observe(this, { parseResponse(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.bBack).setOnClickListener { activity?.onBackPressed() }
        requireView().findViewById<CheckBox>(R.id.cbTerms).background.changeDrawableColor(context,
                R.color.colorAccent)
        // The terms label becomes a spannable whose link part opens TermsActivity for a result
        // under INTENT_TERM. A missing context falls back to empty strings for both texts.
        requireView().findViewById<TextView>(R.id.tvTerms)
                .setText(addTermsTextClickable(
                        context?.getText(R.string.s_loginregister_terms_check)?.toString()
                                ?: "",
                        context?.getText(R.string.s_loginregister_terms_check_link)?.toString()
                                ?: "",
                        ContextCompat.getColor(requireContext(), R.color.colorAccent)
                ) {
                    startActivityForResult(context?.createIntent(TermsActivity::class.java),
                            INTENT_TERM)
                }, TextView.BufferType.SPANNABLE)
        // The clickable span in the terms text only receives taps with LinkMovementMethod set.
        requireView().findViewById<TextView>(R.id.tvTerms).movementMethod = LinkMovementMethod.getInstance()
        // Removing the shared watcher before adding it keeps one registration per field, so
        // running this again on the same views does not make afterTextChanged fire twice per edit.
        requireView().findViewById<EditText>(R.id.etName).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etEmail).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etPass).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etPass2).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etName).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etEmail).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etPass).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etPass2).addTextChangedListener(textWatcher)
        // The whole terms row flips the checkbox by hand, then checks again whether registration
        // can be enabled.
        requireView().findViewById<View>(R.id.bTerms).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbTerms).isChecked =
                    !requireView().findViewById<CheckBox>(R.id.cbTerms).isChecked
            updateUI()
        }
        requireView().findViewById<ImageView>(R.id.bViewPass).setOnClickListener {
            // A null transformation means the password shows as plain text, so this branch masks
            // it again and the else branch reveals it.
            if (requireView().findViewById<EditText>(R.id.etPass).transformationMethod == null) {
                requireView().findViewById<EditText>(R.id.etPass).transformationMethod =
                        PasswordTransformationMethod()
                updatePasswordIcon()
            } else {
                requireView().findViewById<EditText>(R.id.etPass).transformationMethod = null
                updatePasswordIcon()
            }
            // Puts the cursor back at the end of the text after the display mode changes.
            requireView().findViewById<EditText>(R.id.etPass).setSelection(requireView().findViewById<EditText>(R.id.etPass).length())
        }
        // Same reveal/mask toggle as above, for the confirmation field.
        requireView().findViewById<ImageView>(R.id.bViewPass2).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.etPass2).transformationMethod == null) {
                requireView().findViewById<EditText>(R.id.etPass2).transformationMethod =
                        PasswordTransformationMethod()
                updatePasswordIcon()
            } else {
                requireView().findViewById<EditText>(R.id.etPass2).transformationMethod = null
                updatePasswordIcon()
            }
            requireView().findViewById<EditText>(R.id.etPass2).setSelection(
                    requireView().findViewById<EditText>(R.id.etPass2).length()
            )
        }
        // Sets the first button state and eye icons from whatever the fields hold when the view is
        // created.
        updateUI()
    }

    /**
     * Shows ic_eye_on while a field is revealed (null transformation) and ic_eye while it is
     * masked. Both icons are refreshed on each call, whichever field changed.
     */
    private fun updatePasswordIcon() {
        if (requireView().findViewById<EditText>(R.id.etPass).transformationMethod == null) {
            requireView().findViewById<ImageView>(R.id.bViewPass)
                    .setImageResource(R.drawable.ic_eye_on)
        } else {
            requireView().findViewById<ImageView>(R.id.bViewPass)
                    .setImageResource(R.drawable.ic_eye)
        }
        if (requireView().findViewById<EditText>(R.id.etPass2).transformationMethod == null) {
            requireView().findViewById<ImageView>(R.id.bViewPass2)
                    .setImageResource(R.drawable.ic_eye_on)
        } else {
            requireView().findViewById<ImageView>(R.id.bViewPass2)
                    .setImageResource(R.drawable.ic_eye)
        }
    }

    /**
     * The progress dialog is dismissed first on every emission, so a LOADING emission dismisses it
     * and then shows it again.
     */
    private fun parseResponse(response: Resource<Unit>?) {
        dismissProgressDialog()
        // errorData holds (field id, field empty) pairs for the invalid fields
        val list = response?.errorData

        // Field errors take priority over status. When errorData is a MutableList, only the listed
        // fields are marked, with no dialog or navigation. Any other non-null errorData falls
        // through to the status check.
        if (list != null && list is MutableList<*>) {
            // Entries that are not Pairs are skipped. Each setFieldError call requests focus, so
            // with several invalid fields the last one in the list ends up focused.
            list.forEach { if (it is Pair<*, *>) setFieldError(it.first as Int, it.second as Boolean) }
        } else {
            // Without a field list the status decides. A null response or a null status reaches
            // the last branch and only logs.
            when (response?.status) {
                Status.ERROR -> when {
                    // HTTP 409 (conflict) gets the email-already-used dialog. Every other error
                    // code gets the generic dialog.
                    response?.code == 409 -> activity?.newOkDialog(text = R.string.s_dialog_error_emailused)
                    else -> activity?.newOkDialog(text = R.string.s_dialog_error_generic)
                }
                Status.SUCCESS -> {
                    // The email argument is read from the field at the time of success, not from
                    // the response. Null text becomes an empty string.
                    findNavController().navigate(
                            RegisterFragmentDirections.registerFragmentToVerifyAccountFragment(requireView().findViewById<EditText>(R.id.etEmail).text?.toString().orEmpty()))
                }
                Status.LOADING -> showProgressDialog()
                else -> postLog("Init livedata")
            }
        }
    }


    /**
     * Registration is enabled only when name, email and both passwords are non-empty and the terms
     * box is checked. The two passwords are not compared here and are handed to doRegister as
     * typed. The disabled state comes from removing the click listener and swapping the
     * background, not from the view's enabled flag.
     */
    private fun updateUI() {
        updatePasswordIcon()
        val name = requireView().findViewById<EditText>(R.id.etName).text
        val email = requireView().findViewById<EditText>(R.id.etEmail).text
        val pass = requireView().findViewById<EditText>(R.id.etPass).text
        val pass2 = requireView().findViewById<EditText>(R.id.etPass2).text
        if (name.isNullOrEmpty() || email.isNullOrEmpty() || pass.isNullOrEmpty() || pass2.isNullOrEmpty() ||
            !requireView().findViewById<CheckBox>(R.id.cbTerms).isChecked
        ) {
            requireView().findViewById<TextView>(R.id.bRegister).setOnClickListener(null)
            requireView().findViewById<TextView>(R.id.bRegister)
                    .setBackgroundResource(R.drawable.bg_button_accent_disabled)
        } else {
            // Values are read at tap time, not when the listener is set, and are passed in the
            // order email, password, confirmation, name.
            requireView().findViewById<TextView>(R.id.bRegister).setOnClickListener {
                viewModel.doRegister(
                        requireView().findViewById<EditText>(R.id.etEmail).text.toString(),
                        requireView().findViewById<EditText>(R.id.etPass).text.toString(),
                        requireView().findViewById<EditText>(R.id.etPass2).text.toString(),
                        requireView().findViewById<EditText>(R.id.etName).text.toString()
                )
            }
            requireView().findViewById<TextView>(R.id.bRegister)
                    .setBackgroundResource(R.drawable.bg_button_accent)
        }

    }

    /**
     * Maps a field id from errorData to a message. When empty is true the field gets the
     * mandatory-field text, otherwise a field-specific text. The name field always gets the
     * mandatory text, whatever empty says, and unknown ids are ignored. For example (R.id.etPass,
     * false) sets s_loginregister_error_pass on etPass and focuses it.
     */
    private fun setFieldError(field: Int, empty: Boolean) {
        when (field) {
            R.id.etEmail -> {
                if (empty) {
                    requireView().findViewById<EditText>(R.id.etEmail)
                            .error = getString(R.string.s_loginregister_error_mandatory)
                } else {
                    requireView().findViewById<EditText>(R.id.etEmail)
                            .error = getString(R.string.s_loginregister_error_invalidmail)
                }
                requireView().findViewById<EditText>(R.id.etEmail).requestFocus()
            }
            R.id.etName -> {
                requireView().findViewById<EditText>(R.id.etName)
                        .error = getString(R.string.s_loginregister_error_mandatory)
                requireView().findViewById<EditText>(R.id.etName).requestFocus()
            }
            R.id.etPass -> {
                if (empty) {
                    requireView().findViewById<EditText>(R.id.etPass)
                            .error = getString(R.string.s_loginregister_error_mandatory)
                } else {
                    requireView().findViewById<EditText>(R.id.etPass)
                            .error = getString(R.string.s_loginregister_error_pass)
                }
                requireView().findViewById<EditText>(R.id.etPass).requestFocus()
            }
            R.id.etPass2 -> {
                if (empty) {
                    requireView().findViewById<EditText>(R.id.etPass2)
                            .error = getString(R.string.s_loginregister_error_mandatory)
                } else {
                    requireView().findViewById<EditText>(R.id.etPass2)
                            .error = getString(R.string.s_loginregister_error_pass2)
                }
                requireView().findViewById<EditText>(R.id.etPass2).requestFocus()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the terms activity ticks the box. Any other result leaves the
        // checkbox as it was.
        if (requestCode == INTENT_TERM && resultCode == Activity.RESULT_OK) {
            requireView().findViewById<CheckBox>(R.id.cbTerms).isChecked = true
            updateUI()
        }
    }

    companion object {
        /**
         * Request code that picks out the terms activity result in onActivityResult.
         */
        const val INTENT_TERM = 100
    }

}
