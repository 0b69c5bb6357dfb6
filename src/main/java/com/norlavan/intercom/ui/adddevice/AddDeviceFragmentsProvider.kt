/*
 * Dagger module whose @ContributesAndroidInjector methods generate injectors, so the search,
 * found-devices and verify fragments can receive their dependencies.
 */
package com.norlavan.intercom.ui.adddevice

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class AddDeviceFragmentsProvider {

    @ContributesAndroidInjector
    internal abstract fun provideSearchDevicesFragment() : SearchDevicesFragment

    @ContributesAndroidInjector
    internal abstract fun provideFoundedDevicesFragment() : FoundedDevicesFragment

    @ContributesAndroidInjector
    internal abstract fun provideVerifyDeviceFragment() : VerifyDeviceFragment
}
