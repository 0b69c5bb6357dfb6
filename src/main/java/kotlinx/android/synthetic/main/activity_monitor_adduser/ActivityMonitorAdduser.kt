// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_monitor_adduser
// (the compiler plugin no longer exists): the views AddUserActivity uses.
package kotlinx.android.synthetic.main.activity_monitor_adduser

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.norlavan.intercom.R

val Activity.bBack: ImageView get() = findViewById(R.id.bBack)
val Activity.etEmail: EditText get() = findViewById(R.id.etEmail)
val Activity.bAddUser: TextView get() = findViewById(R.id.bAddUser)
