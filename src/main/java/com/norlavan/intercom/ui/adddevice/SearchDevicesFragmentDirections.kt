/*
 * Builds NavDirections objects for the three actions that leave the search screen. Two actions
 * carry no arguments. The verify action stores its MonitorScanned in a Bundle under "device", and
 * the way it is stored is chosen at runtime.
 */
package com.norlavan.intercom.ui.adddevice

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norlavan.intercom.R
import com.norlavan.intercom.model.MonitorScanned
import java.io.Serializable

class SearchDevicesFragmentDirections private constructor() {
    /**
     * Being a data class, two instances with equal devices are equal.
     */
    private data class SearchdevicesToVerifyDevice(val device: MonitorScanned) : NavDirections {
        override fun getActionId(): Int = R.id.searchdevices_to_verifyDevice

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is checked first, so a type that implements both interfaces is stored as
            // Parcelable; if it implements neither, getArguments throws when navigation reads the
            // arguments.
            if (Parcelable::class.java.isAssignableFrom(MonitorScanned::class.java)) {
                result.putParcelable("device", this.device as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MonitorScanned::class.java)) {
                result.putSerializable("device", this.device as Serializable)
            } else {
                throw UnsupportedOperationException(MonitorScanned::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun searchdevicesToFoundeddevices(): NavDirections = ActionOnlyNavDirections(R.id.searchdevices_to_foundeddevices)

        fun searchdevicesToAddManual(): NavDirections = ActionOnlyNavDirections(R.id.searchdevices_to_addManual)

        fun searchdevicesToVerifyDevice(device: MonitorScanned): NavDirections = SearchdevicesToVerifyDevice(device)
    }
}
