// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_pin_door
// (the compiler plugin no longer exists): the views PinDoorActivity uses.
package kotlinx.android.synthetic.main.activity_pin_door

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.norlavan.intercom.R

val Activity.bBack: ImageView get() = findViewById(R.id.bBack)
val Activity.etCode1: EditText get() = findViewById(R.id.etCode1)
val Activity.etCode2: EditText get() = findViewById(R.id.etCode2)
val Activity.etCode3: EditText get() = findViewById(R.id.etCode3)
val Activity.etCode4: EditText get() = findViewById(R.id.etCode4)
val Activity.bConfirm: TextView get() = findViewById(R.id.bConfirm)
