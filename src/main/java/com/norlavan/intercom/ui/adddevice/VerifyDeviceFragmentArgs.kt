/*
 * Carries the scanned device handed to the verify screen and converts it to and from a Bundle
 * under the "device" key. toBundle stores it as Parcelable if the model class is one, otherwise as
 * Serializable, and throws if it is neither. fromBundle reverses this and rejects a missing or
 * null entry.
 */
package com.norlavan.intercom.ui.adddevice

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.norlavan.intercom.model.MonitorScanned
import java.io.Serializable

data class VerifyDeviceFragmentArgs(val device: MonitorScanned) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class implementing both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(MonitorScanned::class.java)) {
            result.putParcelable("device", this.device as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MonitorScanned::class.java)) {
            result.putSerializable("device", this.device as Serializable)
        } else {
            throw UnsupportedOperationException(MonitorScanned::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyDeviceFragmentArgs {
            // Sets the class loader so that a Parcelable device can be rebuilt with the app's own
            // classes.
            bundle.classLoader = VerifyDeviceFragmentArgs::class.java.classLoader
            val __device : MonitorScanned?
            if (bundle.containsKey("device")) {
                if (Parcelable::class.java.isAssignableFrom(MonitorScanned::class.java) ||
                    Serializable::class.java.isAssignableFrom(MonitorScanned::class.java)) {
                    // bundle.get returns either stored form, so one cast covers both paths.
                    __device = bundle.get("device") as MonitorScanned?
                    if (__device == null) {
                        throw IllegalArgumentException("Argument \"device\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(MonitorScanned::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")
            }

            return VerifyDeviceFragmentArgs(__device)
        }
    }
}
