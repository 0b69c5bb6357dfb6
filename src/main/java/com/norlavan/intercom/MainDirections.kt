/*
 * Builds the argument-free NavDirections for the homeFragment, autaONEXFragment and
 * profileFragment actions; the private constructor leaves the companion functions as the only way
 * in.
 */
package com.norlavan.intercom

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class MainDirections private constructor() {
  companion object {
    public fun actionToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_homeFragment)

    public fun actionToAutaONEXFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_autaONEXFragment)

    public fun actionToProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_profileFragment)
  }
}
