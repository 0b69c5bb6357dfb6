/*
 * Scans one QR code with the camera and returns its text to the caller as the "monitor" extra with
 * RESULT_OK. Camera permission is checked on every resume, and the scanner runs only when it is
 * granted; a refusal, or a permission still missing after one request, ends the screen. Each call
 * to decodeSingle decodes a single code, so each path that should keep scanning starts it again:
 * the invalid-code dialog and a newly granted permission.
 */
package com.norlavan.intercom.ui.adddevice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseActivity
import com.norlavan.intercom.util.newOkDialog
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CompoundBarcodeView

class QrActivity:BaseActivity(), BarcodeCallback {

    companion object {
        private const val PERMISSION_CAMERA = 1
    }

    /**
     * Set once a permission answer arrives, so a missing permission on a later resume closes the
     * screen instead of asking again.
     */
    private var permissionAsked = false
    private var qrCode:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr)

        findViewById<ImageView>(R.id.bBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<CompoundBarcodeView>(R.id.qrReader).setStatusText(getString(R.string.s_autaonex_adddevice_scanqr))
    }

    override fun onResume() {
        super.onResume()
        if(checkPermissions()) {
            findViewById<CompoundBarcodeView>(R.id.qrReader).resume()
            findViewById<CompoundBarcodeView>(R.id.qrReader).decodeSingle(this)
        }
    }

    /**
     * Stops the camera while the screen is not in the foreground; onResume restarts it.
     */
    override fun onPause() {
        findViewById<CompoundBarcodeView>(R.id.qrReader).pause()
        super.onPause()
    }

    override fun barcodeResult(result: BarcodeResult?) {
        qrCode = result?.text
        // Blank or missing text counts as invalid, and the dialog's OK restarts decoding for one
        // more code.
        if(qrCode.isNullOrEmpty()){
            newOkDialog(text = R.string.s_dialog_qr_invalidqr, okAction = {findViewById<CompoundBarcodeView>(R.id.qrReader).decodeSingle(this)})
        }
        else{
            showProgressDialog()
            val intent = Intent()
            intent.putExtra("monitor", qrCode)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
    }

    private fun checkPermissions():Boolean{
        val needRequest = arrayListOf<String>()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            needRequest.add(Manifest.permission.CAMERA)
        }
        if (needRequest.isNotEmpty()) {
            if(permissionAsked){
                onBackPressed()
            }
            else{
                // Requests only the missing permissions; the answer arrives in
                // onRequestPermissionsResult under PERMISSION_CAMERA.
                ActivityCompat.requestPermissions(this, needRequest.toTypedArray(), PERMISSION_CAMERA)
            }

            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionAsked = true
        when (requestCode) {
            PERMISSION_CAMERA -> {
                // Collects the positions where the camera permission was refused; any such
                // position means the scanner cannot start.
                val notGranted = permissions.indices.filter { permissions[it] == Manifest.permission.CAMERA && grantResults[it] != PackageManager.PERMISSION_GRANTED }

                if (notGranted.isNotEmpty()) {
                    // When no rationale is to be shown after a refusal, the system will not prompt
                    // again, so a toast is shown before leaving.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)){
                        showToast(R.string.s_permision_notaskagain_camera)
                    }
                    onBackPressed()
                }
                else{
                    findViewById<CompoundBarcodeView>(R.id.qrReader).resume()
                    findViewById<CompoundBarcodeView>(R.id.qrReader).decodeSingle(this)
                }
            }

        }
    }

}
