/*
 * Wraps the two action ids of tutorial step 2, to step 3 and to step 5, as NavDirections that
 * carry no arguments.
 */
package com.norlavan.intercom.ui.adddevice

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.R

class TutorialStep2FragmentDirections private constructor() {
    companion object {
        fun tutorial2ToTutorial3(): NavDirections = ActionOnlyNavDirections(R.id.tutorial2_to_tutorial3)

        fun tutorial2ToTutorial5(): NavDirections = ActionOnlyNavDirections(R.id.tutorial2_to_tutorial5)
    }
}
