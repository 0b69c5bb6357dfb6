/*
 * Shows step 3 of the five-page tutorial. Next goes to step 4, and Skip jumps to step 5 using raw
 * action ids. The page label is formatted from the shared string resource with 3 and 5 as its
 * arguments.
 */
package com.norlavan.intercom.ui.adddevice

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseFragment

class TutorialStep3Fragment : BaseFragment() {

    override val fragmentLayout: Int = R.layout.fragment_adddevice_tutorial_step3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.bNext).setOnClickListener {
            findNavController().navigate(R.id.tutorial3_to_tutorial4)
        }
        requireView().findViewById<TextView>(R.id.bSkip).setOnClickListener {
            findNavController().navigate(R.id.tutorial3_to_tutorial5)
        }
        // If the fragment has no context, setText receives null instead of the formatted label.
        requireView().findViewById<TextView>(R.id.tvPage)
            .setText(context?.getString(R.string.s_autaonex_adddevice_tutorial_page, 3, 5))
    }
}
