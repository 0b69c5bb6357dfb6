package com.norlavan.intercom.util

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import androidx.appcompat.app.AppCompatActivity
import com.norlavan.intercom.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Converts string to date
 *
 * @param format - give the string date format
 * @return Date model
 */

fun String.getDate(format: String = "yyyy-MM-dd'T'HH:mm:ssZZZZZ", locale: Locale = Locale.getDefault()): Date? {
    val dateFormat = SimpleDateFormat(format, locale)

    // Input that does not match the pattern returns null instead of throwing.
    return try {
        dateFormat.parse(this)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}


fun Calendar.sameDay(otherDay: Calendar): Boolean {
    // Compares only the year and the day of year, each in its own calendar's time zone; the time
    // of day is ignored.
    return this[Calendar.DAY_OF_YEAR] == otherDay[Calendar.DAY_OF_YEAR] && this[Calendar.YEAR] == otherDay[Calendar.YEAR]
}

/** Changes the format of the given date string - {StringDate} **/
fun String.updateDateFormat(
    formatOld: String = "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
    formatNew: String = "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
    locale: Locale = Locale.getDefault()
) =
    getDate(formatOld, locale)?.getParsedDate(formatNew, locale) ?: ""

/**
 * Converts date to a string
 *
 * @param format - give the string date format (default: "yyyy-MM-dd'T'HH:mm:ssZZZZZ")
 * @return Date as String
 */
fun Date.getParsedDate(format: String = "yyyy-MM-dd'T'HH:mm:ssZZZZZ", locale: Locale = Locale.getDefault()) =
    SimpleDateFormat(format, locale).format(this)!!

/**
 * Shows date picker dialog
 *
 * @param dateSelected - returns the selected date
 * @param currentDate - the pre selected date if it is any
 * @param minDate - the minimum date enabled
 * @param maxDate - the maximum date enabled
 */
fun AppCompatActivity.showDatePickerDialog(
    dateSelected: (Calendar) -> Unit,
    currentDate: Date = Date(),
    minDate: Date? = null,
    maxDate: Date? = null,
) {
    val cal = Calendar.getInstance()
    cal.time = currentDate
    val year = cal.get(Calendar.YEAR)
    val month = cal.get(Calendar.MONTH)
    val day = cal.get(Calendar.DAY_OF_MONTH)
    // date picker dialog
    val datePickerDialog = DatePickerDialog(
        this,
        { _, pickerYear, pickerMonth, pickedDay ->
            val calendarSelected = Calendar.getInstance()
            // Month is zero-based, and the time of day stays at the current time because the
            // calendar comes from getInstance.
            calendarSelected.set(pickerYear, pickerMonth, pickedDay)
            dateSelected(calendarSelected)
        }, year, month, day
    )

    // The picker limits take epoch milliseconds.
    minDate?.let { datePickerDialog.datePicker.minDate = it.time }
    maxDate?.let { datePickerDialog.datePicker.maxDate = it.time }

    // AlertDialog buttons exist only once the dialog is created, so they are coloured after
    // showDialog.
    datePickerDialog.showDialog(this)
    datePickerDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).setResourceTextColor(R.color.grey)
    datePickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE).setResourceTextColor(R.color.grey)
}

/**
 * Shows time picker dialog
 *
 * @param timeSelected - returns the selected time
 * @param currentDate - the pre selected date if it is any
 */
fun AppCompatActivity.showTimePickerDialog(
    timeSelected: (Calendar) -> Unit,
    currentDate: Date = Date()
) {

    // The picker opens in 24-hour mode on the hour and minute of currentDate.
    val cal = Calendar.getInstance()
    cal.time = currentDate
    val hour = cal[Calendar.HOUR_OF_DAY]
    val minute = cal[Calendar.MINUTE]
    // time picker dialog
    val timePickerDialog = TimePickerDialog(
        this, { _, pickerHour: Int, pickerMinute: Int ->
            val calendarSelected = Calendar.getInstance()
            // Only the hour and minute are replaced, so the date stays today and seconds and
            // milliseconds keep their current values.
            calendarSelected.set(Calendar.HOUR_OF_DAY, pickerHour)
            calendarSelected.set(Calendar.MINUTE, pickerMinute)
            timeSelected(calendarSelected)
        }, hour, minute, true
    )
    timePickerDialog.showDialog(this)
    timePickerDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).setResourceTextColor(R.color.grey)
    timePickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE).setResourceTextColor(R.color.grey)
}

/**
 * Returns a list of month names for a calendar year in string.
 *
 * @return a list with strings of the month names
 */
fun getMonthsNamesFromCalendar(): List<String> {
    val monthNames = ArrayList<String>()
    val cal = Calendar.getInstance()
    // The year is arbitrary. Starting on day 1 makes each one-month step land in the next month.
    cal.set(2020, Calendar.JANUARY, 1)
    for (i in Calendar.JANUARY..Calendar.DECEMBER) {
        // Names follow the default locale, and a missing name becomes an empty string.
        monthNames.add(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) ?: "")
        cal.add(Calendar.MONTH, 1)
    }
    return monthNames
}
