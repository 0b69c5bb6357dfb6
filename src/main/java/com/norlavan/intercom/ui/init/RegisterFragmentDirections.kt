/*
 * Builds the navigation action from registration to account verification. The entered email
 * travels as the "email" string argument in the Bundle that the action supplies.
 */
package com.norlavan.intercom.ui.init

import android.os.Bundle

import androidx.navigation.NavDirections

import com.norlavan.intercom.R

class RegisterFragmentDirections private constructor() {
    private data class RegisterFragmentToVerifyAccountFragment(
            val email: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.registerFragment_to_verifyAccountFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putString("email", this@RegisterFragmentToVerifyAccountFragment.email)
        }
    }

    companion object {
        fun registerFragmentToVerifyAccountFragment(email: String): NavDirections =
                RegisterFragmentToVerifyAccountFragment(email)
    }
}
