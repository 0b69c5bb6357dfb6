/*
 * Switches language: setLocale assigns the code to PrefManager's languageCode, then
 * updateResources sets the default Locale and returns a context configured with it.
 */
package com.norlavan.intercom.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

fun Context.updateResources(language: String): Context {
    val locale = Locale(language)
    Locale.setDefault(locale)
    // Copies the current configuration so only the locale differs.
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    return createConfigurationContext(configuration)
}

fun Context.setLocale(language: String) {
    PrefManager(this).languageCode = language
    updateResources(language)
}
