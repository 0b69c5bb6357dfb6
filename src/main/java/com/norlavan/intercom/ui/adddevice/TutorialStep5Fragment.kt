/*
 * Shows the last tutorial page. It labels the page counter 5 of 5, and its continue button leaves
 * the tutorial through the action toward the device search screen.
 */
package com.norlavan.intercom.ui.adddevice

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseFragment

//WITHOUT VIEWMODEL

class TutorialStep5Fragment : BaseFragment() {

    override val fragmentLayout: Int = R.layout.fragment_adddevice_tutorial_step5


    //region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unlike step four, this page wires no skip button, only continue.
        requireView().findViewById<TextView>(R.id.bContinue).setOnClickListener {
            findNavController().navigate(
                R.id.tutorial5_to_searchdevices
            )
        }

        requireView().findViewById<TextView>(R.id.tvPage).text = this.context?.getString(
            R.string.s_autaonex_adddevice_tutorial_page,
            5,
            5
        )
    }
    //endregion

}
