/*
 * Shows a one-button screen whose continue button starts MainActivity and then finishes the
 * hosting activity, so Back from the main screen does not return to it.
 */
package com.norlavan.intercom.ui.init

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseFragment
import com.norlavan.intercom.ui.mainscreen.MainActivity
import com.norlavan.intercom.util.activityresults.createIntent

class RegisterWelcomeFragment : BaseFragment() {
    override val fragmentLayout: Int get() = R.layout.fragment_register_welcome

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.bContinueHome).setOnClickListener { navigate() }
    }


    private fun navigate() {
        // Without a context nothing is started, but the hosting activity is still finished.
        context?.run { startActivity(createIntent(MainActivity::class.java)) }
        activity?.finish()
    }
}
