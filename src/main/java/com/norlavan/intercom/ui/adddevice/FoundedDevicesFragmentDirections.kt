/*
 * Builds the navigation action from the found-devices screen to device verification, carrying the
 * chosen device as its argument.
 */
package com.norlavan.intercom.ui.adddevice

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.norlavan.intercom.R
import com.norlavan.intercom.model.MonitorScanned
import java.io.Serializable

class FoundedDevicesFragmentDirections private constructor() {
  private data class FoundeddevicesToVerifyDeviceFragment(
    val device: MonitorScanned
  ) : NavDirections {
    override fun getActionId(): Int = R.id.foundeddevices_to_verifyDeviceFragment

    /**
     * Stores the device under the key "device", as Parcelable if MonitorScanned implements it and
     * otherwise as Serializable; if it implements neither, building the arguments throws.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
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
    /**
     * Returns the private action class through the NavDirections interface, which is the only way
     * callers can create it.
     */
    fun foundeddevicesToVerifyDeviceFragment(device: MonitorScanned): NavDirections =
        FoundeddevicesToVerifyDeviceFragment(device)
  }
}
