/*
 * Shows the devices passed in the "devices" argument as a selectable list and keeps the connect
 * button in step with the selection. Each selection change in DevicesAdapter calls
 * onAdapterUpdated. It reads the first checked device from the adapter and either enables the
 * button to navigate to device verification with that device or disables it.
 */
package com.norlavan.intercom.ui.adddevice

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseFragment
import com.norlavan.intercom.model.MonitorScanned

class FoundedDevicesFragment:BaseFragment() {
    override val fragmentLayout = R.layout.fragment_adddevice_founded

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val devices = arguments?.getParcelableArrayList<MonitorScanned>("devices") ?: emptyList()
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = DevicesAdapter(devices, this::onAdapterUpdated)
        // Turns off the change animation so rows updated by notifyItemChanged redraw their
        // checkbox at once.
        requireView().findViewById<RecyclerView>(R.id.list).itemAnimator?.changeDuration = 0

        requireView().findViewById<TextView>(R.id.bTryAgain).setOnClickListener {
            context?.onBackPressed()
        }

    }



    /**
     * The click listener set here captures the device chosen at this moment; the next selection
     * change sets a new listener or removes it.
     */
    private fun onAdapterUpdated(){
        val adapter = (requireView().findViewById<RecyclerView>(R.id.list).adapter as? DevicesAdapter)
        val device = adapter?.data?.firstOrNull { it.checked == true }

        if(device != null){
            requireView().findViewById<TextView>(R.id.bConnect).setBackgroundResource(R.drawable.bg_button_accent)
            requireView().findViewById<TextView>(R.id.bConnect).setOnClickListener {
                findNavController().navigate(FoundedDevicesFragmentDirections.foundeddevicesToVerifyDeviceFragment(device))
            }
        }
        else {
            requireView().findViewById<TextView>(R.id.bConnect).setBackgroundResource(R.drawable.bg_button_accent_disabled)
            requireView().findViewById<TextView>(R.id.bConnect).setOnClickListener(null)
        }
    }


}
