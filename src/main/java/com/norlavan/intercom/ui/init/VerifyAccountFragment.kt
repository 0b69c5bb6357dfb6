/*
 * Lets the user enter a four-part verification code for the email received as a navigation
 * argument, and either submit it or ask for a new email through LoginRegisterViewModel. onCreate
 * reads the argument, gets the ViewModel and subscribes to its verify and resend results. Each
 * status and HTTP code becomes a progress indicator, a dialog or a navigation step. onViewCreated
 * wires the back button, the resend button and the code fields. The fields share one text watcher
 * that re-runs updateUI on every edit and moves focus forward, and updateUI arms the confirm
 * button only when all four fields hold text.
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
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.util.hideSoftKeyboard
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.postLog
import java.net.HttpURLConnection

class VerifyAccountFragment : BaseInjectableFragment() {
    private val args: VerifyAccountFragmentArgs by navArgs()
    override val fragmentLayout = R.layout.fragment_verifyaccount
    /**
     * Set in onCreate and read later in onViewCreated and the click handlers; the fragment
     * lifecycle always runs onCreate first.
     */
    private lateinit var email: String
    private lateinit var viewModel: LoginRegisterViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        email = args.email
        // Using the fragment as the owner keeps one ViewModel per fragment instance, even when its
        // view is recreated.
        viewModel = ViewModelProvider(this, viewModelFactory).get(LoginRegisterViewModel::class.java)

        // Observed with the fragment as lifecycle owner, so this subscription is made once per
        // fragment, not once per view.
        viewModel.verifyAccountData.observe(this, Observer {
            // Runs for every emission, so a LOADING value dismisses the progress dialog and then
            // shows it again.
            dismissProgressDialog()
            // A null value, or a status not listed here, falls through to the else branch, which
            // only logs.
            when(it?.status){
                Status.ERROR -> {
                    when(it.code){
                        // HTTP 409 goes to the same welcome destination as success, but at once
                        // and without a dialog.
                        HttpURLConnection.HTTP_CONFLICT -> {
                            findNavController().navigate(R.id.verifyAccountFragment_to_registerWelcomeFragment)
                        }
                        HttpURLConnection.HTTP_FORBIDDEN -> {
                            context?.let { c -> c.newOkDialog(text = R.string.s_loginregister_email_code_error) }
                        }
                        else -> {
                            context?.let { c -> c.newOkDialog(text = R.string.s_dialog_error_generic) }
                        }

                    }
                }
                Status.LOADING -> showProgressDialog()
                // On success, navigation waits for the OK tap; with no context, neither the dialog
                // nor the navigation happens.
                Status.SUCCESS -> context?.let { c ->
                    c.newOkDialog(
                        R.string.s_dialog_infotitle,
                        R.string.s_loginregister_verify_ok,
                        okAction = {
                            findNavController().navigate(R.id.verifyAccountFragment_to_registerWelcomeFragment)
                        })
                }
                else -> postLog("Init livedata")

            }

        })

        viewModel.resendVerifyEmailData.observe(this, Observer {
            dismissProgressDialog()
            when(it?.status){
                Status.ERROR -> {
                    // A 403 on resend shows the same message as a normal successful resend, not an
                    // error.
                    if(it.code == HttpURLConnection.HTTP_FORBIDDEN){
                        context?.let { c -> c.newOkDialog(R.string.s_dialog_infotitle, R.string.s_loginregister_resend_ok) }
                    } else {
                        context?.let { c -> c.newOkDialog(text = R.string.s_dialog_error_generic) }
                    }
                }
                Status.LOADING -> showProgressDialog()
                Status.SUCCESS -> {
                    // A 204 success shows the verified message and goes back on OK; any other
                    // success code, such as 200, shows the resend confirmation instead.
                    if(it.code == HttpURLConnection.HTTP_NO_CONTENT) {
                        context?.let { c ->
                            c.newOkDialog(
                                R.string.s_dialog_infotitle,
                                R.string.s_loginregister_resend_verified,
                            okAction = {
                                context?.onBackPressed()
                            })
                        }
                    } else {
                        context?.let { c -> c.newOkDialog(R.string.s_dialog_infotitle, R.string.s_loginregister_resend_ok) }
                    }
                }
                else -> postLog("Init livedata")

            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.bBack).setOnClickListener { context?.onBackPressed() }

        requireView().findViewById<TextView>(R.id.tvSubtitle).text = context?.getString(R.string.s_loginregister_verify_text, email)

        // Removing the watcher first leaves each field with at most one registration if this runs
        // again on the same views.
        requireView().findViewById<EditText>(R.id.etCode1).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode2).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode3).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode4).removeTextChangedListener(textWatcher)

        requireView().findViewById<EditText>(R.id.etCode1).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode2).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode3).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.etCode4).addTextChangedListener(textWatcher)

        // Sets the confirm button for whatever the fields hold now, so it starts disabled when
        // they are empty.
        updateUI()

        requireView().findViewById<TextView>(R.id.bResend).setOnClickListener {
            viewModel.resendVerifyEmail(email)
        }
    }

    private fun updateUI(){
        val code1 = requireView().findViewById<EditText>(R.id.etCode1).text?.toString()
        val code2 = requireView().findViewById<EditText>(R.id.etCode2).text?.toString()
        val code3 = requireView().findViewById<EditText>(R.id.etCode3).text?.toString()
        val code4 = requireView().findViewById<EditText>(R.id.etCode4).text?.toString()

        // One empty field is enough to disable confirm: the click listener is dropped and the
        // disabled background is shown.
        if (code1.isNullOrEmpty() || code2.isNullOrEmpty() || code3.isNullOrEmpty() || code4.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.bConfirm).setOnClickListener(null)
            requireView().findViewById<TextView>(R.id.bConfirm).setBackgroundResource(R.drawable.bg_button_accent_disabled)
        } else {
            // Each field's whole text is joined in order, so fields holding 1, 2, 3 and 4 give
            // "1234".
            val code = "$code1$code2$code3$code4"
            // The listener captures this code value, so each edit replaces it with a listener that
            // holds the latest text.
            requireView().findViewById<TextView>(R.id.bConfirm).setOnClickListener { viewModel.verifyEmail(email, code) }
            requireView().findViewById<TextView>(R.id.bConfirm).setBackgroundResource(R.drawable.bg_button_accent)
        }
    }

    // Moves focus to the next code field once the current one is filled
    private val textWatcher = object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Runs before the focus change, so the button state already reflects this edit.
            updateUI()
            // Clearing a field leaves focus where it is; only non-empty text moves focus forward.
            if(!s.isNullOrEmpty()){
                // The next field is chosen from the view that has focus, not from which Editable
                // changed; typing in etCode2 moves focus to etCode3.
                when(context?.currentFocus?.id){
                    R.id.etCode1 -> {
                        requireView().findViewById<EditText>(R.id.etCode2).run {
                            requestFocus()
                            // Selecting all existing text lets the next keystroke replace it.
                            setSelection(0, text.length)
                        }
                    }
                    R.id.etCode2 -> {
                        requireView().findViewById<EditText>(R.id.etCode3).run {
                            requestFocus()
                            setSelection(0, text.length)
                        }
                    }
                    R.id.etCode3 -> {
                        requireView().findViewById<EditText>(R.id.etCode4).run {
                            requestFocus()
                            setSelection(0, text.length)
                        }
                    }
                    R.id.etCode4 -> {

                        // The last field has no next field, so the keyboard is hidden instead.
                        context?.let { c ->
                            c.hideSoftKeyboard(c)
                        }
                    }
                }

            }
        }

        // Only afterTextChanged does any work; TextWatcher requires these two callbacks, and they
        // are left empty.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
