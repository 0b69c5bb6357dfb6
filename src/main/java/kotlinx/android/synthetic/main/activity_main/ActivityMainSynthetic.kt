// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_main
// (the compiler plugin no longer exists): the views MainActivity uses.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlavan.intercom.R

val Activity.lySnackbar: ConstraintLayout get() = findViewById(R.id.lySnackbar)
val Activity.lyReconnect: LinearLayout get() = findViewById(R.id.lyReconnect)
val Activity.bHome: LinearLayout get() = findViewById(R.id.bHome)
val Activity.bAutaONEX: LinearLayout get() = findViewById(R.id.bAutaONEX)
val Activity.bProfile: LinearLayout get() = findViewById(R.id.bProfile)
val Activity.ivHome: ImageView get() = findViewById(R.id.ivHome)
val Activity.ivAutaONEX: ImageView get() = findViewById(R.id.ivAutaONEX)
val Activity.ivProfile: ImageView get() = findViewById(R.id.ivProfile)
val Activity.tvHome: TextView get() = findViewById(R.id.tvHome)
val Activity.tvAutaONEX: TextView get() = findViewById(R.id.tvAutaONEX)
val Activity.tvProfile: TextView get() = findViewById(R.id.tvProfile)
