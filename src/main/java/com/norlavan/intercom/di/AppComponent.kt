/*
 * Root singleton Dagger graph that joins all provider and injector-builder modules; MyApp injects
 * itself through it.
 */
package com.norlavan.intercom.di

import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        GeneralModule::class,
        RepositoryModule::class,
        DBRoomModule::class,
        ViewModelModule::class,
        ActivityBuilder::class,
        WorkerBuilder::class,
        ServiceBuilder::class
    ]
)
@Singleton
interface AppComponent : AndroidInjector<MyApp> {

    /**
     * create(MyApp) binds the app instance into the graph, and GeneralModule exposes it as
     * Context.
     */
    @Component.Factory
    interface Factory : AndroidInjector.Factory<MyApp>
}
