package com.norlavan.intercom.ui.home

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController

import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseFragment
import com.norlavan.intercom.di.Injectable

/**
 * Start screen of the main graph. Its subcomponent sets no members; its one action opens AutaONEX.
 */
class HomeFragment : BaseFragment(), Injectable {
    override val fragmentLayout: Int get() = R.layout.fragment_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.bGoAutaONEX).setOnClickListener {
            findNavController().navigate(HomeFragmentDirections.homeToAutaonex())
        }
    }
}
