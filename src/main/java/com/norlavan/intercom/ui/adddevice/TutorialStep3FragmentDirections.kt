/*
 * Wraps the two action ids of tutorial step 3, to step 4 and to step 5, as NavDirections that
 * carry no arguments.
 */
package com.norlavan.intercom.ui.adddevice

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.R

class TutorialStep3FragmentDirections private constructor() {
    companion object {
        fun tutorial3ToTutorial4(): NavDirections = ActionOnlyNavDirections(R.id.tutorial3_to_tutorial4)

        fun tutorial3ToTutorial5(): NavDirections = ActionOnlyNavDirections(R.id.tutorial3_to_tutorial5)
    }
}
