/*
 * The worker takes a UserRepository through its constructor, so WorkManager's default factory
 * cannot build it; the nested Creator holds the injected repository and builds the instances.
 */
package com.norlavan.intercom.di

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.norlavan.intercom.repository.UserRepository

import javax.inject.Inject

class SyncWorker(
    appContext: Context,
    params: WorkerParameters,
    private val userRepository: UserRepository
) : Worker(appContext, params) {

    override fun doWork(): Result {

        return Result.success()
    }

    /**
     * Each create call returns a new worker that shares this Creator's repository.
     */
    class Creator @Inject constructor(private val userRepository: UserRepository) : WorkerCreator {
        override fun create(context: Context, params: WorkerParameters): Worker {
            return SyncWorker(context, params, userRepository)
        }
    }

}
