/*
 * Builds the navigation action from manual entry to device verification, storing the device in a
 * Bundle under the key "device".
 */
package com.norlavan.intercom.ui.adddevice

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.norlavan.intercom.R
import com.norlavan.intercom.model.MonitorScanned
import java.io.Serializable

class AddDeviceManualFragmentDirections private constructor() {
  private data class AddManualToVerifyDeviceFragment(val device: MonitorScanned) : NavDirections {
    override fun getActionId(): Int = R.id.addManual_to_verifyDeviceFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The class itself is tested, not the instance: Parcelable is tried first, then
        // Serializable. If MonitorScanned is neither, getArguments throws when navigation asks for
        // the arguments.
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
     * The outer constructor is private, so this factory is the only way to obtain the action.
     */
    fun addManualToVerifyDeviceFragment(device: MonitorScanned): NavDirections =
        AddManualToVerifyDeviceFragment(device)
  }
}
