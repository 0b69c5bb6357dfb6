/*
 * Gives BaseFragment its layout id through fragmentLayout. Once the view exists, it attaches the
 * login button's click to the navigation action toward the login screen.
 */
package com.norlavan.intercom.ui.init

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController

import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseFragment

/**
 * First screen without a stored token; its only way on is the login screen.
 */
class WelcomeFragment : BaseFragment() {
    override val fragmentLayout: Int get() = R.layout.fragment_welcome

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() already holds the view passed in here; the bLogin view must be a TextView,
        // or the lookup's cast fails.
        requireView().findViewById<TextView>(R.id.bLogin).setOnClickListener {
            findNavController().navigate(WelcomeFragmentDirections.welcomeFragmentToLoginFragment())
        }
    }
}
