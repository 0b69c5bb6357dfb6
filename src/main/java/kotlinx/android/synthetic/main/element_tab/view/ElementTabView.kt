// Stands in for the Kotlin Android Extensions synthetic accessors of layout element_tab
// (the compiler plugin no longer exists): the view AutaONEXFragment uses on a tab view.
package kotlinx.android.synthetic.main.element_tab.view

import android.view.View
import android.widget.TextView
import com.norlavan.intercom.R

val View.tvTab: TextView get() = findViewById(R.id.tvTab)
