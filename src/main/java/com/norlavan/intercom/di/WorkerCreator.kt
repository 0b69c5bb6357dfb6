/*
 * Contract for building a Worker from an app context and WorkManager parameters.
 */
package com.norlavan.intercom.di

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

interface WorkerCreator {
    fun create(appContext: Context, params: WorkerParameters): Worker
}
