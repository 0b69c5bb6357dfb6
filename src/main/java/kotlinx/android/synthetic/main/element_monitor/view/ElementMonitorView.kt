// Stands in for the Kotlin Android Extensions synthetic accessors of layout element_monitor
// (the compiler plugin no longer exists): the views MonitorsAdapter uses on a row.
package kotlinx.android.synthetic.main.element_monitor.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norlavan.intercom.R

val View.foregroundView: LinearLayout get() = findViewById(R.id.foregroundView)
val View.bSwIsOn: View get() = findViewById(R.id.bSwIsOn)
val View.swIsOn: SwitchMaterial get() = findViewById(R.id.swIsOn)
val View.tvName: TextView get() = findViewById(R.id.tvName)
val View.pbMuted: ProgressBar get() = findViewById(R.id.pbMuted)
val View.tvPlatesCount: TextView get() = findViewById(R.id.tvPlatesCount)
val View.ivStatus: ImageView get() = findViewById(R.id.ivStatus)
val View.tvStatus: TextView get() = findViewById(R.id.tvStatus)
val View.ivImage: ImageView get() = findViewById(R.id.ivImage)
val View.pbImage: ProgressBar get() = findViewById(R.id.pbImage)
