/*
 * Puts SyncWorker.Creator into a Dagger map under the SyncWorker class and makes MyWorkerFactory
 * the WorkManager WorkerFactory.
 */
package com.norlavan.intercom.di

import androidx.work.WorkerFactory
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class WorkerBuilder {

    @WorkerKey(SyncWorker::class)
    @Binds
    @IntoMap
    abstract fun bindSyncWorker(factory: SyncWorker.Creator): WorkerCreator

    @Binds
    abstract fun bindWorkerFactory(factory: MyWorkerFactory): WorkerFactory

}
