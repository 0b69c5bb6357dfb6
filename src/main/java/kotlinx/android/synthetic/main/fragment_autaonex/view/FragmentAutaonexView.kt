// Stands in for the Kotlin Android Extensions synthetic accessors of layout fragment_autaonex
// (the compiler plugin no longer exists): the views AutaONEXFragment uses on its root view.
package kotlinx.android.synthetic.main.fragment_autaonex.view

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.norlavan.intercom.R

val View.vpContent: ViewPager get() = findViewById(R.id.vpContent)
val View.tvToolbarUserName: TextView get() = findViewById(R.id.tvToolbarUserName)
