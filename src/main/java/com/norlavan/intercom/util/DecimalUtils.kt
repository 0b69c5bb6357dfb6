package com.norlavan.intercom.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Converts string to an int in hundredths (0 if it can't be parsed)
 *
 */
fun String.getIntNoDecimals() : Int =
     try {
        // The decimal text is shifted exactly, so "0.29" gives 29. toInt truncates toward zero, so
        // "1.5" gives 150 and "-0.019" gives -1. Text that is not a number gives 0.
        this.toBigDecimal().movePointRight(2)
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }.toInt()


/**
 * Converts string to double
 *
 */
fun String.getDouble() =
    try {
        this.toDouble()
    } catch (e: Exception) {
        e.printStackTrace()
        0.0
    }

/**
 * Get formatted text from Double
 *
 */
fun Double.formattedText(pattern: String = "0.00"): String {
    val otherSymbols = DecimalFormatSymbols(Locale.getDefault())
    // The separator is always '.', whatever the locale, so 3.14159 prints as "3.14".
    otherSymbols.decimalSeparator = '.'
    val formatter = DecimalFormat(pattern, otherSymbols)
    return formatter.format(this)
}

/**
 * Get formatted text from Float
 *
 */
fun Float.formattedText(pattern: String = "0.00"): String {
    val otherSymbols = DecimalFormatSymbols(Locale.getDefault())
    otherSymbols.decimalSeparator = '.'
    val formatter = DecimalFormat(pattern, otherSymbols)
    return formatter.format(this)
}

/**
 * Get formatted decimal text from an Int in hundredths
 *
 */
fun Int.getDecimalString(unit: String? = null): String {
    val otherSymbols = DecimalFormatSymbols(Locale.getDefault())
    otherSymbols.decimalSeparator = '.'
    otherSymbols.groupingSeparator = ','
    val formatter = DecimalFormat("0.00", otherSymbols)
    // 12345 gives "123.45", and with unit "kg" it gives "123.45 kg".
    var text = formatter.format(this.toDouble() / 100)
    unit?.let {
        text = "$text $it"
    }
    return text
}
