// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_plate_detail
// (the compiler plugin no longer exists): the views PlateDetailActivity uses.
package kotlinx.android.synthetic.main.activity_plate_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.norlavan.intercom.R

val Activity.ivImage: ImageView get() = findViewById(R.id.ivImage)
val Activity.pbImage: ProgressBar get() = findViewById(R.id.pbImage)
val Activity.tvName: TextView get() = findViewById(R.id.tvName)
val Activity.tvMonitorName: TextView get() = findViewById(R.id.tvMonitorName)
val Activity.tvPlateNumber: TextView get() = findViewById(R.id.tvPlateNumber)
val Activity.bBack: ImageView get() = findViewById(R.id.bBack)
val Activity.bEditName: ImageView get() = findViewById(R.id.bEditName)
val Activity.bDelete: LinearLayout get() = findViewById(R.id.bDelete)
val Activity.bRecordings: LinearLayout get() = findViewById(R.id.bRecordings)
