package com.norlavan.intercom.ui.adddevice

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseInjectableActivity
import com.norlavan.intercom.util.newAddMonitorLogoutDialog
import com.norlavan.intercom.util.sessionError

class AddDeviceActivity : BaseInjectableActivity() {

    private lateinit var viewModel: AddDeviceViewModel
    /**
     * Stays null until the first navigation event, and back then falls through to the default
     * behaviour.
     */
    private var currentView: Int? = null
    private var mandatory: Boolean = false
    /* ACTIVITY LIFECYCLE */
    override fun onNewIntent(intent: Intent) {
        // Without this, getIntent() keeps returning the intent that first created the activity.
        setIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adddevice)
        // get intent params
        mandatory = intent.getBooleanExtra("mandatory", false)
        // init view model
        viewModel = ViewModelProvider(this, viewModelFactory).get(AddDeviceViewModel::class.java)
        // set callback actions
        findViewById<ImageView>(R.id.bBack).setOnClickListener { onBackPressed() }
        // controlar el boton de back para que aparezca el mensaje de logout
        findNavController(R.id.addDeviceContent).addOnDestinationChangedListener { _, destination, _ ->
            currentView = destination.id
        }

    }

    override fun onBackPressed() {
        // si es modal los comportamientos varian ligeramente
        if(mandatory) {
            // si es modal y esta viendo el primer paso sale el mensaje de cerrar sesion, sino comportamiento por defecto
            val currentView = this.currentView
            // In mandatory mode, backing out of the first step cannot simply leave; the dialog
            // asks the user to end the session instead.
            if(currentView != null && currentView == R.id.tutorialStep1Fragment)
                newAddMonitorLogoutDialog { sessionError(this) }
            else
                super.onBackPressed()
        } else {
            // sino comportamiento por defecto
            super.onBackPressed()
        }
    }
}
