/*
 * Holds the navigation actions available from the home screen. Three reuse the global actions in
 * MainDirections, and one builds an argument-free direction for the home_to_autaonex action.
 */
package com.norlavan.intercom.ui.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.MainDirections
import com.norlavan.intercom.R

class HomeFragmentDirections private constructor() {
  companion object {
    fun actionToHomeFragment(): NavDirections = MainDirections.actionToHomeFragment()

    fun actionToAutaONEXFragment(): NavDirections = MainDirections.actionToAutaONEXFragment()

    fun actionToProfileFragment(): NavDirections = MainDirections.actionToProfileFragment()

    fun homeToAutaonex(): NavDirections = ActionOnlyNavDirections(R.id.home_to_autaonex)
  }
}
