/*
 * Shows monitors and plates as two swipeable tabs, with the stored user name in the toolbar. The
 * pager adapter is built once in onCreate on the child fragment manager and attached in
 * onViewCreated. Each tab then gets a custom label view from the adapter.
 */
package com.norlavan.intercom.ui.autaonex

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norlavan.intercom.R
import com.norlavan.intercom.base.fragment.BaseInjectableWithChildsFragment
import com.norlavan.intercom.util.PrefManager
import kotlinx.android.synthetic.main.element_tab.view.*
import kotlinx.android.synthetic.main.fragment_autaonex.*
import kotlinx.android.synthetic.main.fragment_autaonex.view.*
import javax.inject.Inject

class AutaONEXFragment : BaseInjectableWithChildsFragment() {

    @Inject
    lateinit var prefManager: PrefManager

    override val fragmentLayout: Int = R.layout.fragment_autaonex

    lateinit var vpAdapter: MyDevicesVPAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vpAdapter = MyDevicesVPAdapter(requireContext(), childFragmentManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pages are nested in this fragment through the child fragment manager.
        requireView().vpContent.adapter = vpAdapter
        requireView().tvToolbarUserName.text = prefManager.name
        // The tabs exist only after this call, so the custom views are set afterwards.
        tlyDeviceType.setupWithViewPager(requireView().vpContent)
        for (idx in 0 until tlyDeviceType.tabCount){
            tlyDeviceType.getTabAt(idx)?.customView = vpAdapter.getTabView(idx)
        }
    }


    class MyDevicesVPAdapter(val context: Context, fm: FragmentManager):
        FragmentStatePagerAdapter(fm,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
        /**
         * List order fixes the positions: 0 is monitors and 1 is plates.
         */
        private var fragments: List<Fragment> = listOf(
            MonitorsFragment(),
            PlatesFragment()
        )
        override fun getItem(position: Int): Fragment = fragments[position]
        override fun getCount(): Int = fragments.size
        fun getTabView(position: Int): View {
            val view = LayoutInflater.from(context).inflate(R.layout.element_tab, null)
            // Any position other than 0 gets the plates label.
            view.tvTab.setText(if (position == 0) R.string.s_autaonex_monitors else R.string.s_autaonex_plates)
            return view
        }
    }
}
