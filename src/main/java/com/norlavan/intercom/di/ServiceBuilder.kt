/*
 * Lets Dagger inject MyFirebaseMessagingService through a generated per-service subcomponent, as
 * ActivityBuilder does for activities.
 */
package com.norlavan.intercom.di

import com.norlavan.intercom.notifications.MyFirebaseMessagingService

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ServiceBuilder {

    @ContributesAndroidInjector
    abstract fun bindFirebaseOnMessageReceived(): MyFirebaseMessagingService

}
