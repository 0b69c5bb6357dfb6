/*
 * Shows the fourth of five tutorial pages for adding a device. It labels the page counter with 4
 * of 5 and sends both the next and skip buttons along the same navigation action to step five.
 */
package com.norlavan.intercom.ui.adddevice

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseFragment

//WITHOUT VIEWMODEL

class TutorialStep4Fragment : BaseFragment() {

    override val fragmentLayout: Int = R.layout.fragment_adddevice_tutorial_step4


    //region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.bNext).setOnClickListener {
            findNavController().navigate(
                R.id.tutorial4_to_tutorial5
            )
        }

        // Skip uses the same action as next, so it lands on step five rather than passing over it.
        requireView().findViewById<TextView>(R.id.bSkip).setOnClickListener {
            findNavController().navigate(
                R.id.tutorial4_to_tutorial5
            )
        }

        // If the fragment has no context, the label's text is set to null instead of the formatted
        // counter.
        requireView().findViewById<TextView>(R.id.tvPage).text = this.context?.getString(
            R.string.s_autaonex_adddevice_tutorial_page,
            4,
            5
        )
    }
    //endregion

}
