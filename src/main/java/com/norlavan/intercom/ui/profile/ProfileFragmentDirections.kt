/*
 * Navigation helpers for the profile screen that only forward to MainDirections global actions;
 * the private constructor means they are used only through the companion.
 */
package com.norlavan.intercom.ui.profile

import androidx.navigation.NavDirections

import com.norlavan.intercom.MainDirections

class ProfileFragmentDirections private constructor() {
    companion object {
        fun actionToHomeFragment(): NavDirections = MainDirections.actionToHomeFragment()
        fun actionToAutaONEXFragment(): NavDirections = MainDirections.actionToAutaONEXFragment()
        fun actionToProfileFragment(): NavDirections = MainDirections.actionToProfileFragment()
    }
}
