/*
 * Hosts the main screen: three bottom-bar buttons drive a navigation graph in mainContent, and the
 * bar's highlight follows the navigation controller's current destination. On creation it asks the
 * view model for the user's SIP data and starts SIP in the application object when that succeeds.
 * SIP registration callbacks from the base class then hide or show a reconnect snackbar. Every
 * resume re-checks the monitor list and opens the add-device screen while the list comes back
 * empty. A back press on the home destination must be repeated within two seconds to close the
 * activity.
 */
package com.norlavan.intercom.ui.mainscreen

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.norlavan.intercom.R
import com.norlavan.intercom.base.activity.BaseInjectableActivity
import com.norlavan.intercom.model.Status
import com.norlavan.intercom.ui.adddevice.AddDeviceActivity
import com.norlavan.intercom.ui.call.NewCallService
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.getMyApp
import com.norlavan.intercom.util.makeGone
import com.norlavan.intercom.util.makeVisible
import com.norlavan.intercom.util.postErrorLog
import com.norlavan.intercom.util.setResourceTextColor
import com.norlavan.intercom.util.activityresults.createIntent

import kotlinx.android.synthetic.main.activity_main.*

import javax.inject.Inject

class MainActivity : BaseInjectableActivity() {

    @Inject
    lateinit var prefManager: PrefManager

    /**
     * True during the two-second window after the first back press on home; handlerExit resets it,
     * and so does any back press away from home.
     */
    private var secondTime = false
    private lateinit var viewModel: MainActivityViewModel

    private val handlerExit = Handler()
    /**
     * Destination id of the current fragment, -1 until the navigation controller reports one; at
     * -1 no tab is highlighted.
     */
    private var activeFragment = -1

    /**
     * Each tab owns a list of destination ids, so another screen can light the same tab by adding
     * its id to the list.
     */
    private val homeFragments = listOf(R.id.homeFragment)
    private val autaOnexFragments = listOf(R.id.autaONEXFragment)
    private val profileFragments = listOf(R.id.profileFragment)

    override fun onNewIntent(intent: Intent?) {
        // Replaces the stored intent so later getIntent calls see the newest one rather than the
        // one that created the activity.
        setIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        postErrorLog(prefManager.firebaseToken.orEmpty())

        // Any running NewCallService is stopped whenever this screen is created.
        stopService(createIntent<NewCallService>())
        viewModel = ViewModelProvider(this, viewModelFactory).get(MainActivityViewModel::class.java)
        // SUCCESS starts SIP in the application; ERROR takes the same path as a registration
        // error, dismissing the progress dialog and showing the snackbar; other statuses are
        // ignored.
        viewModel.sipData.observe(this) {
            if (it.status == Status.SUCCESS) {
                getMyApp().initializeSip(this)
            } else if (it.status == Status.ERROR) {
                onSipError()
            }
        }
        viewModel.monitorsData.observe(this) {
            if (it.status == Status.SUCCESS) {
                // Elvis binds tighter than the comparison, so a null list becomes -1 and counts as
                // empty, just like a list of size 0.
                if (it.data?.size ?: -1 <= 0) {
                    // Because onResume re-checks the monitors, this screen opens again on each
                    // resume while the list is still empty.
                    startActivity(createIntent<AddDeviceActivity>("mandatory" to true))
                }
            }
        }

        // Retries the SIP lookup; the progress dialog shown here is dismissed by onSipRegistered
        // or onSipError.
        lyReconnect.setOnClickListener {
            showProgressDialog()
            viewModel.getUserSip()
        }

        viewModel.getUserSip()

        bHome.setOnClickListener(::onNavigationSelected)
        bAutaONEX.setOnClickListener(::onNavigationSelected)
        bProfile.setOnClickListener(::onNavigationSelected)

        viewModel = ViewModelProvider(this, viewModelFactory).get(MainActivityViewModel::class.java)
        // Every destination change, whether from a tab click or back navigation, updates
        // activeFragment and repaints the bar.
        findNavController(R.id.mainContent).addOnDestinationChangedListener { _, destination, _ ->
            onFragmentLoaded(destination.id)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.checkMonitors()
    }

    private fun onFragmentLoaded(destinationId: Int) {
        activeFragment = destinationId
        updateBottomBar()
    }

    private fun onNavigationSelected(view: View) {
        findNavController(R.id.mainContent).navigate(
            when (view.id) {
                R.id.bHome -> R.id.action_to_homeFragment
                R.id.bAutaONEX -> R.id.action_to_autaONEXFragment
                else -> R.id.action_to_profileFragment
            }
        )
    }

    /**
     * Resets all three tabs to their idle icon and grey text, then lights at most one; the when
     * stops at the first list that contains activeFragment.
     */
    private fun updateBottomBar() {
        ivHome.setImageResource(R.drawable.ic_home)
        ivAutaONEX.setImageResource(R.drawable.ic_auta)
        ivProfile.setImageResource(R.drawable.ic_profile)

        tvHome.setResourceTextColor(R.color.grey)
        tvAutaONEX.setResourceTextColor(R.color.grey)
        tvProfile.setResourceTextColor(R.color.grey)

        when {
            homeFragments.contains(activeFragment) -> {
                ivHome.setImageResource(R.drawable.ic_home_on)
                tvHome.setResourceTextColor(R.color.colorAccent)
            }
            autaOnexFragments.contains(activeFragment) -> {
                ivAutaONEX.setImageResource(R.drawable.ic_auta_on)
                tvAutaONEX.setResourceTextColor(R.color.colorAccent)
            }
            profileFragments.contains(activeFragment) -> {
                ivProfile.setImageResource(R.drawable.ic_profile_on)
                tvProfile.setResourceTextColor(R.color.colorAccent)
            }
        }
    }

    override fun onBackPressed() {
        // Away from the home destination, back navigates normally and clears any pending exit
        // prompt.
        if (activeFragment != R.id.homeFragment) {
            secondTime = false
            super.onBackPressed()
        } else {
            // On the home screen a second back press within 2 seconds exits
            if (secondTime) {
                finish()
            } else {
                secondTime = true
                showToast(R.string.s_exittoast)
                // Drops an earlier reset, so the window always runs a full 2000 ms from the latest
                // prompt.
                handlerExit.removeCallbacksAndMessages(null)
                handlerExit.postDelayed({ secondTime = false }, 2000)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards permission results to the application object for its SIP handling.
        getMyApp().onSipRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onSipRegistered() {
        super.onSipRegistered()
        dismissProgressDialog()
        updateSipStatus()
    }

    override fun onSipError() {
        super.onSipError()
        dismissProgressDialog()
        updateSipStatus()
    }

    private fun updateSipStatus() {
        // The snackbar with the reconnect action stays visible for as long as the app reports SIP
        // as not registered.
        if (getMyApp().isSipRegistered()) {
            lySnackbar.makeGone()
        } else {
            lySnackbar.makeVisible()
        }
    }
}
