/*
 * Builds the NavDirections for the one action from VerifyAccountFragment to the register-welcome
 * destination; the action carries no arguments.
 */
package com.norlavan.intercom.ui.init

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.R

class VerifyAccountFragmentDirections private constructor() {
  companion object {
    fun verifyAccountFragmentToRegisterWelcomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.verifyAccountFragment_to_registerWelcomeFragment)
  }
}
