/*
 * Carries the verify-account screen's email argument through a Bundle under the key "email":
 * toBundle writes it, and fromBundle reads it back and throws IllegalArgumentException when it is
 * absent.
 */
package com.norlavan.intercom.ui.init

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for the verify account screen; email is required and never null.
 */
data class VerifyAccountFragmentArgs(val email: String) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyAccountFragmentArgs {
            // Sets the loader before any read, so values unparcelled from the bundle resolve
            // against this class's loader.
            bundle.classLoader = VerifyAccountFragmentArgs::class.java.classLoader
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
                // A key that is present but holds null fails here too, as after putString("email",
                // null).
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return VerifyAccountFragmentArgs(__email)
        }
    }
}
