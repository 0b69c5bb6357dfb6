/*
 * Wraps the two action ids of tutorial step 1, to step 2 and to step 5, as NavDirections that
 * carry no arguments.
 */
package com.norlavan.intercom.ui.adddevice

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.R

class TutorialStep1FragmentDirections private constructor() {
    companion object {
        fun tutorial1ToTutorial2(): NavDirections = ActionOnlyNavDirections(R.id.tutorial1_to_tutorial2)

        fun tutorial1ToTutorial5(): NavDirections = ActionOnlyNavDirections(R.id.tutorial1_to_tutorial5)
    }
}
