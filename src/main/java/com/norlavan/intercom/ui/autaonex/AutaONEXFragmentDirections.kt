/*
 * Re-exposes three navigation actions from MainDirections under this fragment's name, and the
 * private constructor leaves only these companion functions.
 */
package com.norlavan.intercom.ui.autaonex

import androidx.navigation.NavDirections
import com.norlavan.intercom.MainDirections

class AutaONEXFragmentDirections private constructor() {
    companion object {
        fun actionToHomeFragment(): NavDirections = MainDirections.actionToHomeFragment()
        fun actionToAutaONEXFragment(): NavDirections = MainDirections.actionToAutaONEXFragment()
        fun actionToProfileFragment(): NavDirections = MainDirections.actionToProfileFragment()
    }
}
