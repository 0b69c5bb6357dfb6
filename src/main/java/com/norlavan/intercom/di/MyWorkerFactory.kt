package com.norlavan.intercom.di

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import javax.inject.Inject
import javax.inject.Provider

class MyWorkerFactory @Inject constructor(
    private val workerFactories: Map<Class<out Worker>, @JvmSuppressWildcards Provider<WorkerCreator>>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): Worker? {

        // The first entry whose key is the named class or a subclass wins. An unmatched name
        // returns null, so WorkManager builds that worker itself.
        val creator = workerFactories.entries.firstOrNull {
            Class.forName(workerClassName).isAssignableFrom(it.key)
        }?.value
            ?: return null

        return creator.get().create(appContext, workerParameters)
    }
}
