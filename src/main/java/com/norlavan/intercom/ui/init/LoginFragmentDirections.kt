/*
 * Builds the NavDirections for the three actions that leave the login screen; only the
 * verify-account action carries an argument, the email string.
 */
package com.norlavan.intercom.ui.init

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.R

class LoginFragmentDirections private constructor() {
    /**
     * Packs the email under the key "email" in a new Bundle on each getArguments call, to travel
     * with the verify-account action id.
     */
    private data class LoginFragmentToVerifyAccountFragment(val email: String) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("email", this.email)
            return result
        }

        override fun getActionId(): Int {
            return R.id.loginFragment_to_verifyAccountFragment
        }
    }
    companion object {
        /**
         * Action-only directions carry the action id with no arguments.
         */
        fun loginFragmentToRegisterFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.loginFragment_to_registerFragment)
        }

        fun loginFragmentToVerifyAccountFragment(email: String): NavDirections {
            return LoginFragmentToVerifyAccountFragment(email)
        }

        fun loginFragmentToRememberPasswordFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.loginFragment_to_rememberPasswordFragment)
        }
    }
}
