/*
 * Shows the terms document as a PDF and reports whether the user accepted it. onCreate registers
 * observers on the view model's text and file data, wires the back and accept buttons, and then
 * requests the file. Each observed state first dismisses any progress dialog, shows it again on
 * LOADING, and shows a generic error dialog on ERROR. Accepting returns RESULT_OK to the caller,
 * while going back leaves the activity's default result.
 */
package com.norlavan.intercom.ui.init

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseInjectableActivity
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.util.newOkDialog
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy

class TermsActivity: BaseInjectableActivity() {

    private lateinit var viewModel: LoginRegisterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)
        viewModel = ViewModelProvider(this, viewModelFactory).get(LoginRegisterViewModel::class.java)
        viewModel.termsTextData.observe(this, Observer {
            dismissProgressDialog()
            when (it.status) {
                Status.LOADING -> showProgressDialog()
                Status.ERROR -> newOkDialog(text = R.string.s_dialog_error_generic)
                Status.SUCCESS -> {
                    it.data?.termsText
                }
                else -> {
                }
            }
        })
        viewModel.termsFileData.observe(this, Observer {
            dismissProgressDialog()
            when (it.status) {
                Status.LOADING -> showProgressDialog()
                Status.ERROR -> newOkDialog(text = R.string.s_dialog_error_generic)
                Status.SUCCESS -> {
                    // use closes the stream once the PDF builder chain returns, and nothing is
                    // rendered when data is null. Pages fit the view's width, and double tap is
                    // enabled.
                    it.data?.use {
                        findViewById<PDFView>(R.id.pdfViewer).fromStream(it)
                            .enableDoubletap(true)
                            .pageFitPolicy(FitPolicy.WIDTH)
                            .load()
                    }

                }
                else -> {
                }
            }
        })
        findViewById<ImageView>(R.id.bBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.bAccept).setOnClickListener {
            // This button is the only path that sets RESULT_OK, so the caller can treat that
            // result as acceptance.
            setResult(Activity.RESULT_OK)
            finish()
        }
        // The file is requested after both observers are registered, so its states reach them.
        viewModel.getTermsFile()
    }

}
