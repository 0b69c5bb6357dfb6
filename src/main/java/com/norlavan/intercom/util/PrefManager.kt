/*
 * Persists the app's session, language, SIP account, current-call data and UI flags in
 * SharedPreferences, each as a typed property whose getter reads with a fixed fallback and whose
 * setter commits at once. The store is chosen once at construction and shared by every property.
 * Helper methods group writes: setupCurrentCall and clearCurrentCall fill and reset the four
 * current-call values, setSipUser stores credentials and raises forceSipLogin when they change,
 * and updateFirebaseToken fetches the messaging token asynchronously into firebaseToken. Each
 * setter commits separately, so a grouped write is a series of independent commits rather than
 * one.
 */
package com.norlavan.intercom.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.norlavan.intercom.testing.OpenForTesting
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale

@OpenForTesting
class PrefManager(
    context: Context,
    preferencesName: String? = null
) {

    /**
     * Chosen once per instance: a null or empty name selects the app's default preference file,
     * and any other name selects a private file of that name, so instances built with different
     * names never see each other's values.
     */
    private var sharedPreferences: SharedPreferences = if (preferencesName.isNullOrEmpty())
        PreferenceManager.getDefaultSharedPreferences(context)
    else
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    /**
     * Key strings under which each value is saved; renaming one leaves values written under the
     * old key unread, and the getter then returns its fallback.
     */
    companion object {
        private const val USERTOKEN = "USERTOKEN"
        private const val LANGUAGECODE = "LANGUAGECODE"
        private const val LANGUAGECODE_DEFAULT = "LANGUAGECODE_DEFAULT"
        private const val FIREBASETOKEN = "FIREBASETOKEN"
        private const val CALL_CURRENT_EXTENSION = "CALL_CURRENT_EXTENSION"
        private const val CALL_CURRENT_MONITOR_NAME = "CALL_CURRENT_MONITOR_NAME"
        private const val CALL_CURRENT_PLATE_NAME = "CALL_CURRENT_PLATE_NAME"
        private const val CALL_CURRENT_PLATE_NUMBER = "CALL_CURRENT_PLATE_NUMBER"
        private const val RINGTONE = "RINGTONE"
        private const val PIN_DOOR = "PIN_DOOR"
        private const val NAME = "NAME"
        private const val LAST_EMAIL = "LAST_EMAIL"
        private const val SIP_DOMAIN = "SIP_DOMAIN"
        private const val SIP_EXTENSION = "SIP_EXTENSION"
        private const val SIP_PASSWORD = "SIP_PASSWORD"
        private const val IS_FOREGROUND = "IS_FOREGROUND"
        private const val IS_SIP_REGISTERED = "IS_SIP_REGISTERED"
        private const val FORCE_SIP_LOGIN = "FORCE_SIP_LOGIN"
        private const val IGNORE_BATTERY_OPTIMIZATION = "IGNORE_BATTERY_OPTIMIZATION"
        private const val UPDATE_PLATES = "UPDATE_PLATES"
    }

    /**
     * Every setter here uses commit(), which writes synchronously on the calling thread before
     * returning. This getter returns null until a token has been stored.
     */
    var token: String?
        get() = sharedPreferences.getString(USERTOKEN, null)
        set(token) {
            sharedPreferences.edit().putString(USERTOKEN, token).commit()
        }

    var name: String?
        get() = sharedPreferences.getString(NAME, null)
        set(name) {
            sharedPreferences.edit().putString(NAME, name).commit()
        }

    var lastEmail: String?
        get() = sharedPreferences.getString(LAST_EMAIL, null)
        set(lastEmail) {
            sharedPreferences.edit().putString(LAST_EMAIL, lastEmail).commit()
        }

    /**
     * Falls back to the current device locale's language, so the value follows system settings
     * until a code is stored; the elvis only satisfies getString's nullable return type.
     */
    var languageCode: String
        get() = sharedPreferences.getString(LANGUAGECODE, Locale.getDefault().language)
            ?: Locale.getDefault().language
        set(languageCode) {
            sharedPreferences.edit().putString(LANGUAGECODE, languageCode).commit()
        }

    /**
     * Uses the same locale fallback as languageCode but its own key, so the two values can differ.
     */
    var languageCodeDefault: String
        get() = sharedPreferences.getString(LANGUAGECODE_DEFAULT, Locale.getDefault().language)
            ?: Locale.getDefault().language
        set(languageCode) {
            sharedPreferences.edit().putString(LANGUAGECODE_DEFAULT, languageCode).commit()
        }

    var firebaseToken: String?
        get() = sharedPreferences.getString(FIREBASETOKEN, null)
        set(token) {
            sharedPreferences.edit().putString(FIREBASETOKEN, token).commit()
        }

    var currentRingtone: String?
        get() = sharedPreferences.getString(RINGTONE, null)
        set(ringtone) {
            sharedPreferences.edit().putString(RINGTONE, ringtone).commit()
        }

    var pinDoor: String?
        get() = sharedPreferences.getString(PIN_DOOR, null)
        set(pin) {
            sharedPreferences.edit().putString(PIN_DOOR, pin).commit()
        }

    var sipDomain: String?
        get() = sharedPreferences.getString(SIP_DOMAIN, null)
        set(domain) {
            sharedPreferences.edit().putString(SIP_DOMAIN, domain).commit()
        }

    var sipExtension: String?
        get() = sharedPreferences.getString(SIP_EXTENSION, null)
        set(extension) {
            sharedPreferences.edit().putString(SIP_EXTENSION, extension).commit()
        }

    var sipPassword: String?
        get() = sharedPreferences.getString(SIP_PASSWORD, null)
        set(password) {
            sharedPreferences.edit().putString(SIP_PASSWORD, password).commit()
        }

    var currentCallExtension: String?
        get() = sharedPreferences.getString(CALL_CURRENT_EXTENSION, null)
        set(extension) {
            sharedPreferences.edit().putString(CALL_CURRENT_EXTENSION, extension).commit()
        }

    var currentCallMonitorName: String?
        get() = sharedPreferences.getString(CALL_CURRENT_MONITOR_NAME, null)
        set(monitorName) {
            sharedPreferences.edit().putString(CALL_CURRENT_MONITOR_NAME, monitorName).commit()
        }

    var currentCallPlateName: String?
        get() = sharedPreferences.getString(CALL_CURRENT_PLATE_NAME, null)
        set(name) {
            sharedPreferences.edit().putString(CALL_CURRENT_PLATE_NAME, name).commit()
        }

    /**
     * -1 means no plate: it is read when nothing is stored, written by clearCurrentCall, and
     * written by setupCurrentCall for a missing or non-numeric plate number.
     */
    var currentCallPlateNumber: Int
        get() = sharedPreferences.getInt(CALL_CURRENT_PLATE_NUMBER, -1)
        set(number) {
            sharedPreferences.edit().putInt(CALL_CURRENT_PLATE_NUMBER, number).commit()
        }

    /**
     * The boolean flags below read as false until first written.
     */
    var isForeground: Boolean
        get() = sharedPreferences.getBoolean(IS_FOREGROUND, false)
        set(state) {
            sharedPreferences.edit().putBoolean(IS_FOREGROUND, state).commit()
        }

    var isSipRegistered: Boolean
        get() = sharedPreferences.getBoolean(IS_SIP_REGISTERED, false)
        set(state) {
            sharedPreferences.edit().putBoolean(IS_SIP_REGISTERED, state).commit()
        }

    /**
     * Set to true by setSipUser whenever the stored credentials change; nothing in this class sets
     * it back to false.
     */
    var forceSipLogin: Boolean
        get() = sharedPreferences.getBoolean(FORCE_SIP_LOGIN, false)
        set(force) {
            sharedPreferences.edit().putBoolean(FORCE_SIP_LOGIN, force).commit()
        }

    var updatePlates: Boolean
        get() = sharedPreferences.getBoolean(UPDATE_PLATES, false)
        set(update) {
            sharedPreferences.edit().putBoolean(UPDATE_PLATES, update).commit()
        }

    var ignoreBatteryOptimizationShowed: Boolean
        get() = sharedPreferences.getBoolean(IGNORE_BATTERY_OPTIMIZATION, false)
        set(show) {
            sharedPreferences.edit().putBoolean(IGNORE_BATTERY_OPTIMIZATION, show).commit()
        }

    /**
     * Records the call being handled; each assignment is its own commit, so a reader between them
     * may see a mix of old and new fields.
     */
    fun setupCurrentCall(
        extension: String?,
        monitorName: String?,
        plateName: String? = null,
        plateNumber: String? = null
    ) {
        currentCallExtension = extension
        currentCallMonitorName = monitorName
        // A plate number that is not a whole number is stored as -1: "12" gives 12, while "A3" or
        // null give -1.
        currentCallPlateNumber = plateNumber?.toIntOrNull() ?: -1
        // The default name uses the plate number text even when it is not numeric, e.g.
        // plateNumber "A3" with no plateName stores "Placa A3" alongside number -1; if both are
        // null or empty, the name is null.
        val defaultPlateName = if (plateNumber.isNullOrEmpty()) null else "Placa $plateNumber"
        currentCallPlateName = if (plateName.isNullOrEmpty()) defaultPlateName else plateName
    }

    fun setSipUser(domain: String?, extension: String?, password: String?) {
        // Compares against the stored values before overwriting them, because doing the writes
        // first would make every comparison equal and never raise the flag. Unchanged credentials
        // leave forceSipLogin as it was, including true from an earlier change.
        if (sipDomain != domain || sipExtension != extension || sipPassword != password)
            forceSipLogin = true
        sipDomain = domain
        sipExtension = extension
        sipPassword = password
    }

    /**
     * Returns at once; the stored token changes only later, inside the listener, so a read of
     * firebaseToken right after this call may still return the previous value.
     */
    fun updateFirebaseToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            // Task.result throws when the fetch failed, so the exception is printed and the
            // previously stored token is kept.
            try {
                firebaseToken = it.result?.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resets the four values that setupCurrentCall writes to the getters' empty state: null
     * strings and -1 for the plate number.
     */
    fun clearCurrentCall() {
        currentCallExtension = null
        currentCallMonitorName = null
        currentCallPlateName = null
        currentCallPlateNumber = -1
    }

    /**
     * Removes only the session token; name, last email, SIP credentials and all other values
     * remain.
     */
    fun clearUserData() {
        sharedPreferences.edit().apply {
            remove(USERTOKEN)
            commit()
        }
    }
}
