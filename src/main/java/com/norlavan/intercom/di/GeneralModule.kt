/*
 * Supplies application-wide singletons: the MyApp instance as Context, and one PrefManager built
 * on it.
 */
package com.norlavan.intercom.di

import android.content.Context

import com.norlavan.intercom.util.PrefManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class GeneralModule {

    @Provides
    @Singleton
    fun provideApplicationContext(application: MyApp): Context {
        return application
    }


    /**
     * Every injected PrefManager is this one instance.
     */
    @Provides
    @Singleton
    fun providesPreferencesManager(context: Context) = PrefManager(context)



}
