// Stands in for the Kotlin Android Extensions synthetic accessors of layout fragment_login
// (the compiler plugin no longer exists): the views LoginFragment uses.
package kotlinx.android.synthetic.main.fragment_login

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norlavan.intercom.R

val Fragment.etEmail: EditText get() = requireView().findViewById(R.id.etEmail)
val Fragment.etPass: EditText get() = requireView().findViewById(R.id.etPass)
val Fragment.bLogin: TextView get() = requireView().findViewById(R.id.bLogin)
val Fragment.bRegister: TextView get() = requireView().findViewById(R.id.bRegister)
val Fragment.bViewPass: ImageView get() = requireView().findViewById(R.id.bViewPass)
val Fragment.bForgottenPass: TextView get() = requireView().findViewById(R.id.bForgottenPass)
