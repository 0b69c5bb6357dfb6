/*
 * Shows the splash layout for 1.5 seconds while resumed, then routes by the stored token. No token
 * leads to the welcome screen through the navigation graph. Any token starts MainActivity and
 * finishes the current activity. The delayed check lives on a handler that onResume re-posts and
 * onPause clears.
 */
package com.norlavan.intercom.ui.init

import android.os.Handler
import androidx.navigation.fragment.findNavController
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableFragment
import com.norlavan.intercom.ui.mainscreen.MainActivity
import com.norlavan.intercom.util.PrefManager
import com.norlavan.intercom.util.activityresults.createIntent
import javax.inject.Inject

class SplashFragment: BaseInjectableFragment() {
    override val fragmentLayout: Int = R.layout.fragment_splash

    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * fragment.
     */
    private val handler = Handler()
    @Inject
    lateinit var prefManager: PrefManager


    override fun onResume() {
        super.onResume()
        // Clearing first keeps at most one check pending.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({checkToken()}, 1500)
    }

    override fun onPause() {
        super.onPause()
        // A screen left before the check runs neither navigates nor opens the main screen; the
        // next resume posts the check again.
        handler.removeCallbacksAndMessages(null)
    }

    private fun checkToken() {
        // Only a null token leads to the welcome screen; any other value goes to the main screen.
        when (prefManager.token) {
            null -> navigate(WELCOME)
            else -> navigate(MAIN_ACTIVITY)
        }
    }

    private fun navigate(destination: Int) {
        when (destination) {
            WELCOME -> findNavController().navigate(R.id.splashFragment_to_welcomeFragment)
            else -> context?.let {
                it.startActivity(it.createIntent(MainActivity::class.java))
                it.finish()
            }
        }
    }

    companion object {
        const val WELCOME = 1
        const val MAIN_ACTIVITY = 2
    }
}
