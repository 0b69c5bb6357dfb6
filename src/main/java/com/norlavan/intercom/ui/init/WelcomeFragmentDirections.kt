/*
 * Holds a companion factory that builds the argument-free NavDirections for the welcome-to-login
 * action.
 */
package com.norlavan.intercom.ui.init

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.R

class WelcomeFragmentDirections private constructor() {
  companion object {
    fun welcomeFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.welcomeFragment_to_loginFragment)
  }
}
