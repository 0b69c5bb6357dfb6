// Stands in for the Kotlin Android Extensions synthetic accessors of layout fragment_autaonex
// (the compiler plugin no longer exists): the views AutaONEXFragment uses on itself.
package kotlinx.android.synthetic.main.fragment_autaonex

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.norlavan.intercom.R

val Fragment.tlyDeviceType: TabLayout get() = requireView().findViewById(R.id.tlyDeviceType)
