/*
 * Builds explicit intents whose extras come from key-value pairs, and registers launchers for
 * activity results. The reified overload and the Java-named overload both end in the Class-based
 * createIntent. That function puts every pair into the intent through bundleOf.
 */
package com.norlavan.intercom.util.activityresults

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf

inline fun <reified T> Context.createIntent(vararg extras: Pair<String, Any?>): Intent =
    createIntent(T::class.java, *extras)

fun Context.createIntent(activity: Class<*>, vararg extras: Pair<String, Any?>): Intent =
    Intent(this, activity).putExtras(bundleOf(*extras))

@JvmName("createIntentFor")
fun createIntent(context: Context, activity: Class<*>, vararg extras: Pair<String, Any?>): Intent =
    context.createIntent(activity, *extras)

/**
 * Must be called before the caller is started, like every registerForActivityResult.
 */
fun ActivityResultCaller.getActivityForResultLauncher(
    caller: ActivityResultCaller = this,
    onResult: (ActivityResult) -> Unit
): ActivityResultLauncher<Intent> =
    caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onResult(it) }
