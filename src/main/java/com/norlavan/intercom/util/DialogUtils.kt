/*
 * Builds and shows the app's custom dialogs as extension functions on Context, BaseActivity and
 * BaseFragment. Each builder inflates a layout into a dialog with the full-screen theme and finds
 * its views by id. Its click listeners close the dialog through dismissDialog and then run the
 * caller's callback, and it returns the dialog after passing it through showDialog. showDialog
 * shows a dialog only when the context is an Activity that is not finishing, so a returned dialog
 * may not be visible. Input dialogs check the typed text when OK is pressed, and on failure they
 * set an error on the field and stay open.
 */
package com.norlavan.intercom.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseActivity
import com.norlavan.intercom.base.fragment.BaseFragment

/**
 * Shows a one-button message. A BaseActivity host keeps a single messageDialog, so a new one
 * replaces the previous one. okAction runs on OK and also on a tap outside the panel.
 */
fun Context.newOkDialog(titleResource: Int = R.string.s_dialog_errortitle,
                             text: Any = "",
                             textGravity: Int? = Gravity.CENTER,
                             okButtonText: Int? = null,
                             okAction: (() -> Unit)? = null,
                             isMessageDialog: Boolean = true): Dialog? {

    val dialogBuilder = AlertDialog.Builder(this, R.style.FullScreenDialogTheme)

    val inflater: LayoutInflater = LayoutInflater.from(this)
    val dialogLayout = inflater.inflate(R.layout.dialog_ok, null)
    dialogBuilder.setView(dialogLayout)

    val tvOkButton : TextView = dialogLayout.findViewById(R.id.tv_ok)
    val tvBody : TextView = dialogLayout.findViewById(R.id.tvText)
    val lyDialogExternal: View = dialogLayout.findViewById(R.id.ly_dialog_external)

    // The dialog is created before the listeners are set so that each lambda can capture it and
    // dismiss it.
    val dialog = dialogBuilder.create()

    val titleDialog: TextView = dialogLayout.findViewById(R.id.tvTitle)
    titleDialog.setText(titleResource)

    // Any other type leaves the body as the layout has it. An Int is read as a string resource id,
    // so a plain number such as 5 is looked up as a resource and is not shown as the text "5".
    when(text) {
        is String -> tvBody.text = text
        is Int -> tvBody.setText(text)
    }

    okButtonText?.let {
        tvOkButton.setText(it)
    }

    textGravity?.let {
        tvBody.gravity = it
    }

    // The dialog is dismissed before okAction runs, so the callback runs after the dialog is
    // closed.
    tvOkButton.setOnClickListener {
        dialog.dismissDialog()
        okAction?.invoke()
    }

    // A tap on the outer area acts as an OK press, so okAction fires there too.
    lyDialogExternal.setOnClickListener {
        tvOkButton.performClick()
    }

    // When the context is not a BaseActivity, host is null and the safe-call chain yields null.
    // The elvis operator then falls back to the dialog that was just shown. For a BaseActivity,
    // the previous message dialog is closed first and this dialog is stored in its place.
    return if(isMessageDialog) {
        val host = this as? BaseActivity
        host?.messageDialog?.dismissDialog()
        host?.messageDialog = dialog.showDialog(this)
        host?.messageDialog ?: dialog
    } else {
        dialog.showDialog(this)

    }
}

/**
 * Shows a notice with a single OK button. Both OK and a tap outside dismiss it and run okAction.
 */
fun BaseActivity.newDeviceConnectedDialog(okAction: () -> Unit): Dialog {
    val dialogBuilder = AlertDialog.Builder(this, R.style.FullScreenDialogTheme)

    val inflater: LayoutInflater = layoutInflater
    val dialogLayout = inflater.inflate(R.layout.dialog_newdevice_connected, null)
    dialogBuilder.setView(dialogLayout)

    val tvOkButton : TextView = dialogLayout.findViewById(R.id.tv_ok)
    val lyDialogExternal: View = dialogLayout.findViewById(R.id.ly_dialog_external)

    val dialog = dialogBuilder.create()

    tvOkButton.setOnClickListener {
        dialog.dismissDialog()
        okAction.invoke()
    }

    lyDialogExternal.setOnClickListener {
        tvOkButton.performClick()
    }

    return dialog.showDialog(this)
}

/**
 * Asks for an email address. The dialog closes and passes the text on only when the text is
 * non-empty and matches Patterns.EMAIL_ADDRESS.
 */
fun BaseActivity.newRememberPasswdDialog(okAction: ((String) -> Unit)? = null): Dialog {
    val dialogBuilder = AlertDialog.Builder(this, R.style.FullScreenDialogTheme)

    val inflater = layoutInflater
    val dialogLayout = inflater.inflate(R.layout.dialog_forgottenpass, null)
    dialogBuilder.setView(dialogLayout)

    val tvOkButton: TextView = dialogLayout.findViewById(R.id.tv_ok)
    val etEditText: EditText = dialogLayout.findViewById(R.id.tvText)
    val tvCancelButton: TextView = dialogLayout.findViewById(R.id.tv_cancel)
    // This view is nullable, so a layout without this id skips the outside-tap handler instead of
    // failing.
    val lyExternal: View? = dialogLayout.findViewById(R.id.lyExternal)

    val dialog = dialogBuilder.create()

    lyExternal?.let {
        lyExternal.setOnClickListener {
            dialog.dismissDialog()
        }
    }

    tvCancelButton.setOnClickListener {
        dialog.dismissDialog()
    }

    tvOkButton.setOnClickListener {
        val newData = etEditText.text.toString()

        // For example, "" gets the mandatory error and "abc" gets the invalid-mail error. In both
        // cases the dialog stays open. The text is not trimmed, so a leading space makes an
        // address fail the pattern.
        if (newData.isEmpty()) {
            etEditText.error = getString(R.string.s_loginregister_error_mandatory)
        } else if (!Patterns.EMAIL_ADDRESS.matcher(newData).matches()){
            etEditText.error = getString(R.string.s_loginregister_error_invalidmail)
        } else {
            dialog.dismissDialog()
            okAction?.invoke(newData)
        }
    }

    return dialog.showDialog(this)
}

/**
 * Shows an editable field with a title. The field is prefilled with currentData, and an empty
 * entry is rejected only when canBeEmpty is false.
 */
fun BaseActivity.newEditTextDialog(titleResource: Int = R.string.s_dialog_edittitle,
                                   hint: String? = null,
                                   currentData: String? = null,
                                   canBeEmpty: Boolean = true,
                                   okAction: (String) -> Unit): Dialog {

    val dialogBuilder = AlertDialog.Builder(this, R.style.FullScreenDialogTheme)

    val inflater = layoutInflater
    val dialogLayout = inflater.inflate(R.layout.dialog_edittext, null)
    dialogBuilder.setView(dialogLayout)

    val tvTitle: TextView = dialogLayout.findViewById(R.id.tvTitle)
    val tvOkButton: TextView = dialogLayout.findViewById(R.id.tv_ok)
    val tvCancelButton: TextView = dialogLayout.findViewById(R.id.tv_cancel)
    val etEditText: EditText = dialogLayout.findViewById(R.id.etText)
    val lyExternal: View? = dialogLayout.findViewById(R.id.lyExternal)

    hint?.let {
        etEditText.hint = it
    }

    // isNullOrEmpty smart-casts currentData to non-null, so its length can be read. For "Home",
    // the cursor goes to position 4, after the last character.
    if (!currentData.isNullOrEmpty()) {
        etEditText.setText(currentData)
        etEditText.setSelection(currentData.length)
    }

    tvTitle.setText(titleResource)

    val dialog = dialogBuilder.create()

    lyExternal?.let {
        lyExternal.setOnClickListener {
            dialog.dismissDialog()
        }
    }

    tvCancelButton.setOnClickListener {
        dialog.dismissDialog()
    }

    tvOkButton.setOnClickListener {
        val newData = etEditText.text.toString()

        // When canBeEmpty is true, an empty entry passes "" to okAction. Whitespace counts as
        // content, so "  " is always accepted.
        if (newData.isEmpty() && !canBeEmpty) {
            etEditText.error = getString(R.string.s_loginregister_error_mandatory)
        } else {
            dialog.dismissDialog()
            okAction(newData)
        }
    }

    return dialog.showDialog(this)
}

/**
 * Works the same way as newEditTextDialog with no title, hint or prefill, and empty text is always
 * rejected.
 */
fun BaseActivity.newTypeMessageDialog(okAction: (String) -> Unit): Dialog {
    val dialogBuilder = AlertDialog.Builder(this, R.style.FullScreenDialogTheme)

    val inflater = layoutInflater
    val dialogLayout = inflater.inflate(R.layout.dialog_newmessage, null)
    dialogBuilder.setView(dialogLayout)

    val tvOkButton: TextView = dialogLayout.findViewById(R.id.tv_ok)
    val tvCancelButton: TextView = dialogLayout.findViewById(R.id.tv_cancel)
    val etEditText: EditText = dialogLayout.findViewById(R.id.etText)
    val lyExternal: View? = dialogLayout.findViewById(R.id.lyExternal)

    val dialog = dialogBuilder.create()

    lyExternal?.let {
        lyExternal.setOnClickListener {
            dialog.dismissDialog()
        }
    }

    tvCancelButton.setOnClickListener {
        dialog.dismissDialog()
    }

    tvOkButton.setOnClickListener {
        val newData = etEditText.text.toString()

        if (newData.isEmpty()) {
            etEditText.error = getString(R.string.s_loginregister_error_mandatory)
        } else {
            dialog.dismissDialog()
            okAction(newData)
        }
    }

    return dialog.showDialog(this)
}

/**
 * Collects the current password and a new password typed twice. The OK handler never dismisses the
 * dialog; only Cancel does.
 */
fun Context.newChangePasswdDialog(okAction: (String, String) -> Unit): Dialog {
    val dialogBuilder = AlertDialog.Builder(this, R.style.FullScreenDialogTheme)

    val inflater = LayoutInflater.from(this)
    val dialogLayout = inflater.inflate(R.layout.dialog_changepass, null)
    dialogBuilder.setView(dialogLayout)

    val tvOkButton: View = dialogLayout.findViewById(R.id.tv_ok)
    val tvCancelButton: View = dialogLayout.findViewById(R.id.tv_cancel)
    val etCurrentPass: EditText = dialogLayout.findViewById(R.id.etCurrentPass)
    val etNewPass: EditText = dialogLayout.findViewById(R.id.etNewPass)
    val etNewPass2: EditText = dialogLayout.findViewById(R.id.etNewPass2)

    val dialog = dialogBuilder.create()

    tvCancelButton.setOnClickListener {
        dialog.dismissDialog()
    }

    tvOkButton.setOnClickListener {
        val currentPass = etCurrentPass.text.toString()
        val newPass = etNewPass.text.toString()
        val newPass2 = etNewPass2.text.toString()

        // true while every field is valid
        var noErrors = true
        if (currentPass.isEmpty()) {
            etCurrentPass.error = getString(R.string.s_loginregister_error_mandatory)
            noErrors = false
        }

        if (newPass.isEmpty()) {
            etNewPass.error = getString(R.string.s_loginregister_error_mandatory)
            noErrors = false
        }

        // This field never clears noErrors. Its checks are chained instead, so okAction is reached
        // only when the confirmation is non-empty, equals newPass, and the first two fields
        // passed. For example, with current "", new "a" and confirm "a", the current field gets an
        // error and no callback runs.
        if (newPass2.isEmpty()) {
            etNewPass2.error = getString(R.string.s_loginregister_error_mandatory)
        } else if (newPass2 != newPass){
            etNewPass2.error = getString(R.string.s_changepass_pass_notmatch)

        } else if (noErrors) {
            okAction(currentPass, newPass)
        }
    }

    return dialog.showDialog(this)
}

/**
 * Shows a two-button confirm dialog. With show set to false, the built dialog comes back unshown
 * so the caller can show it later.
 */
fun Context.newOkCancelDialog(title: Int,
                                   text: Any = "",
                                   okButtonText: Int? = null,
                                   cancelButtonText: Int? = null,
                                   okAction: (() -> Unit)? = null,
                                   cancelAction: (() -> Unit)? = null,
                                   show: Boolean = true): Dialog {
    val dialogBuilder = AlertDialog.Builder(this, R.style.FullScreenDialogTheme)

    val inflater: LayoutInflater = LayoutInflater.from(this)
    val dialogLayout = inflater.inflate(R.layout.dialog_okcancel, null)
    dialogBuilder.setView(dialogLayout)

    val titleDialog: TextView = dialogLayout.findViewById(R.id.tvTitle)
    titleDialog.setText(title)

    val tvOkButton : TextView = dialogLayout.findViewById(R.id.tv_ok)
    val tvCancelButton : TextView = dialogLayout.findViewById(R.id.tv_cancel)
    val tvBody : TextView = dialogLayout.findViewById(R.id.tvText)
    val lyDialogExternal : View? = dialogLayout.findViewById(R.id.ly_dialog_external)

    val dialog = dialogBuilder.create()

    // An outside tap closes the dialog without running either okAction or cancelAction.
    lyDialogExternal?.let {
        lyDialogExternal.setOnClickListener {
            dialog.dismissDialog()
        }
    }

    // As in newOkDialog, an Int is used as a string resource id, and any other type leaves the
    // layout's text.
    when(text) {
        is String -> tvBody.text = text
        is Int -> tvBody.setText(text)
    }

    okButtonText?.let {
        tvOkButton.setText(it)
    }

    cancelButtonText?.let {
        tvCancelButton.setText(it)
    }

    tvOkButton.setOnClickListener {
        dialog.dismissDialog()
        okAction?.invoke()
    }

    tvCancelButton.setOnClickListener {
        dialog.dismissDialog()
        cancelAction?.invoke()
    }

    return if (show) {
        dialog.showDialog(this)
    }  else {
        dialog
    }
}

/**
 * Asks to confirm logging out. Only OK runs okAction; Cancel and an outside tap just close the
 * dialog.
 */
fun BaseActivity.newAddMonitorLogoutDialog(okAction: (() -> Unit)? = null): Dialog {
    val dialogBuilder = AlertDialog.Builder(this, R.style.FullScreenDialogTheme)

    val inflater: LayoutInflater = layoutInflater
    val dialogLayout = inflater.inflate(R.layout.dialog_addmonitor_logout, null)
    dialogBuilder.setView(dialogLayout)

    val tvOkButton : TextView = dialogLayout.findViewById(R.id.tv_ok)
    val tvCancelButton : TextView = dialogLayout.findViewById(R.id.tv_cancel)
    val lyDialogExternal : View? = dialogLayout.findViewById(R.id.ly_dialog_external)

    val dialog = dialogBuilder.create()

    lyDialogExternal?.let {
        lyDialogExternal.setOnClickListener {
            dialog.dismissDialog()
        }
    }

    tvOkButton.setOnClickListener {
        dialog.dismissDialog()
        okAction?.invoke()
    }

    tvCancelButton.setOnClickListener {
        dialog.dismissDialog()
    }

    return dialog.showDialog(this)
}

/**
 * Builds a blocking progress overlay from a plain Dialog instead of an AlertDialog. It is not
 * cancelable, so the back key and outside taps cannot close it, and its caller has to dismiss it.
 */
fun BaseActivity.newProgressDialog(): Dialog {

    val progressDialog = Dialog(this, R.style.FullScreenDialogTheme)
    progressDialog.setCancelable(false)
    // The no-title feature must be requested before setContentView, or Android throws. The
    // transparent background leaves only the layout's own content visible.
    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    progressDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    progressDialog.setContentView(R.layout.dialog_progress)

    return progressDialog.showDialog(this)
}

/**
 * Returns null when the fragment's context is null or is not a BaseActivity.
 */
fun BaseFragment.newProgressDialog(): Dialog? {
    return (context as? BaseActivity)?.newProgressDialog()
}

/**
 * Shows the dialog only when it is not already showing and the context is an Activity that is not
 * finishing. In every case it returns the same dialog, so callers can chain on it.
 */
fun Dialog.showDialog(activity: Context?) : Dialog {
    // For an Application context or null, the safe cast gives null. The comparison null == true is
    // false, so show is skipped.
    if (!isShowing && (activity as? Activity)?.isFinishing?.not() == true) {
        show()
    }
    return this
}

/**
 * Does nothing when the dialog is not showing, so handlers can call it more than once.
 */
fun Dialog.dismissDialog() {
    if (isShowing) {
        dismiss()
    }
}
