/*
 * Wraps the step five to device search navigation action in a NavDirections object that carries no
 * arguments.
 */
package com.norlavan.intercom.ui.adddevice

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.R

class TutorialStep5FragmentDirections private constructor() {
    companion object {
        fun tutorial5ToSearchdevices(): NavDirections = ActionOnlyNavDirections(R.id.tutorial5_to_searchdevices)
    }
}
