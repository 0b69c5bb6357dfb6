/*
 * Lets the user enter an email and ask for it to be added to the monitor given by the "idMonitor"
 * intent extra. Each edit of the email field re-evaluates the add button, which gets a click
 * listener only for a well-formed address. A click calls DevicesViewModel.addUser, and the result
 * comes back through addUserData. The observer turns each status into a progress dialog or an OK
 * dialog, and for errors it picks the message from the response code.
 */
package com.norlavan.intercom.ui.autaonex

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseInjectableActivity
import com.norlavan.intercom.model.ApiResponse
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.util.isEmail
import com.norlavan.intercom.util.newOkDialog
import com.norlavan.intercom.util.sessionError
import kotlinx.android.synthetic.main.activity_monitor_adduser.*

class AddUserActivity : BaseInjectableActivity() {

    private lateinit var viewModel: DevicesViewModel

    // Stays -1 when the extra is missing, and is passed to addUser unchanged.
    private var idMonitor: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monitor_adduser)
        bBack.setOnClickListener { onBackPressed() }

        this.idMonitor = this.intent.getIntExtra("idMonitor",-1)
        viewModel =  ViewModelProvider(this, viewModelFactory).get(DevicesViewModel::class.java).also { dvm ->
            dvm.addUserData.observe(this, Observer { resource ->
                dismissProgressDialog()
                // A null emission throws here.
                when (resource!!.status) {
                    Status.LOADING ->{
                        showProgressDialog()
                    }
                    Status.ERROR -> {
                        // Null when the error payload is absent or is not an ApiResponse.
                        val err: ApiResponse<*>? = resource.errorData as? ApiResponse<*>
                        val code = resource.code
                        when {
                            // On 401, pressing OK hands the activity to sessionError.
                            code == 401 -> {
                                newOkDialog(
                                    text = R.string.s_dialog_error_session,
                                    okAction = {
                                        sessionError(this)
                                    }
                                )
                            }
                            code == 409 -> {
                                // Only a 409 whose payload code is 2 shows the max-users message.
                                // Any other 409, including one with no payload, shows the same
                                // dialog as SUCCESS and leaves the screen on OK.
                                if ( err != null && err.code == 2)
                                    newOkDialog(
                                        text = R.string.s_autaonex_monitor_adduser_error_maxUsers
                                    )
                                else
                                    newOkDialog(
                                        titleResource = R.string.s_dialog_infotitle,
                                        text = R.string.s_autaonex_monitor_adduser_ok,
                                        okAction = {
                                            onBackPressed()
                                        }
                                    )
                            }
                            code == 403 -> {
                                newOkDialog(
                                    text = R.string.s_autaonex_monitor_error_forbidden
                                )
                            }
                            code == 404 -> {
                                newOkDialog(
                                    text = R.string.s_autaonex_monitor_error_notFound
                                )
                            }
                            else -> {
                                // Covers every other code, including a null one.
                                newOkDialog(
                                    text = R.string.s_dialog_error_generic
                                )
                            }
                        }
                    }
                    Status.SUCCESS -> {
                        newOkDialog(
                            titleResource = R.string.s_dialog_infotitle,
                            text = R.string.s_autaonex_monitor_adduser_ok,
                            okAction = {
                                onBackPressed()
                            }
                        )
                    }
                    else -> {}
                }
            })
        }
        // updateButtons is first called only after an edit, so the button's look and listener
        // start as the layout defines them.
        etEmail.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) { updateButtons() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    // Empty and malformed input both get the disabled background and lose the listener, so taps do
    // nothing.
    private fun updateButtons(){
        val email =  etEmail.text?.toString()?:""
        when {
            email.isEmpty() -> {
                bAddUser.setBackgroundResource(R.drawable.bg_button_accent_disabled)
                bAddUser.setOnClickListener(null)
            }
            !email.isEmail() -> {
                bAddUser.setBackgroundResource(R.drawable.bg_button_accent_disabled)
                bAddUser.setOnClickListener(null)
            }
            else -> {
                bAddUser.setBackgroundResource(R.drawable.bg_button_accent)
                // Captures the email read in this call. Each edit replaces the listener, so a
                // click always sends the latest text.
                bAddUser.setOnClickListener { viewModel.addUser(idMonitor, email) }
            }
        }
    }
}
