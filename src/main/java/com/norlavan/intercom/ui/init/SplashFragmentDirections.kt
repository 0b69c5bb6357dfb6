/*
 * Builds the NavDirections for the splash-to-welcome action; the private constructor leaves the
 * companion factory as the only entry point.
 */
package com.norlavan.intercom.ui.init

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.R

class SplashFragmentDirections private constructor() {
    companion object {
        fun splashFragmentToWelcomeFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.splashFragment_to_welcomeFragment)
    }
}
