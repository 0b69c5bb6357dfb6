/*
 * Wraps the step four to step five navigation action in a NavDirections object that carries no
 * arguments.
 */
package com.norlavan.intercom.ui.adddevice

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.R

class TutorialStep4FragmentDirections private constructor() {
    companion object {
        fun tutorial4ToTutorial5(): NavDirections = ActionOnlyNavDirections(R.id.tutorial4_to_tutorial5)
    }
}
