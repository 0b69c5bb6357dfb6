/*
 * Dagger module that declares the three main-screen fragments as injection targets. Each
 * ContributesAndroidInjector method makes Dagger generate a subcomponent that injects that
 * fragment. The AutaONEX subcomponent also installs AutaONEXFragmentsProvider.
 */
package com.norlavan.intercom.ui.mainscreen

import com.norlavan.intercom.ui.autaonex.AutaONEXFragment
import com.norlavan.intercom.ui.autaonex.AutaONEXFragmentsProvider
import com.norlavan.intercom.ui.home.HomeFragment
import com.norlavan.intercom.ui.profile.ProfileFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The abstract methods are read by Dagger's annotation processor and are never called directly.
 */
@Suppress("unused")
@Module
abstract class MainFragmentsProvider {

    @ContributesAndroidInjector
    internal abstract fun provideHomeFragment(): HomeFragment

    @ContributesAndroidInjector(modules = [AutaONEXFragmentsProvider::class])
    internal abstract fun provideAutaONEXFragment(): AutaONEXFragment

    @ContributesAndroidInjector
    internal abstract fun provideProfileFragment(): ProfileFragment
}
