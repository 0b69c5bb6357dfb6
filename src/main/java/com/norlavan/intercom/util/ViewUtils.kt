/*
 * Stateless extension helpers for views, text and drawables. They switch visibility, resolve
 * colour resources through ContextCompat, convert dp to pixels, hide the keyboard, and build terms
 * text with a clickable trailing link. Each acts only on its receiver or the context it is given.
 */
package com.norlavan.intercom.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun TextView.setResourceTextColor(colorResource: Int) {
    setTextColor(ContextCompat.getColor(context, colorResource))
}

/**
 * The result scales by display density; for example, 8dp at density 2.0 gives 16f pixels.
 */
fun Context.convertDpToPixel(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

fun Drawable.changeDrawableColor(context: Context?, colorResource: Int) {
    // With a null context it returns before tinting, so the drawable keeps its current tint.
    DrawableCompat.setTint(this, ContextCompat.getColor(context ?: return, colorResource))
}

/**
 * Hides the keyboard of the context's activity, if it has a focused view.
 */
fun Context.hideSoftKeyboard(context: Context) {
    // The activity comes from the context argument, not the receiver; a non-activity context or no
    // focused view makes this a no-op.
    val view = (context as? Activity)?.currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The text followed by the link, which is coloured and runs onClick when tapped.
 */
fun addTermsTextClickable(text: String, link: String, color: Int, onClick: () -> Unit): SpannableString {
    val spannable = SpannableString("$text $link")
    // The +1 skips the joining space so the spans cover only the link; "Accept" plus "terms" gives
    // "Accept terms", spanned from 7 to 12.
    val start = text.length + 1
    spannable.setSpan(object : ClickableSpan() {
        // Taps reach this span only when the TextView uses a movement method such as
        // LinkMovementMethod.
        override fun onClick(widget: View) = onClick()
    }, start, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(ForegroundColorSpan(color), start, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}
