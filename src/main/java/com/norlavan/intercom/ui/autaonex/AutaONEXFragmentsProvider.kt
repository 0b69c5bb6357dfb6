/*
 * A Dagger module that generates Android injectors for MonitorsFragment and PlatesFragment, so
 * both pager pages can receive injected members.
 */
package com.norlavan.intercom.ui.autaonex

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Suppress("unused")
@Module
abstract class AutaONEXFragmentsProvider {
    @ContributesAndroidInjector

    internal abstract fun provideMonitoresFragment() : MonitorsFragment

    @ContributesAndroidInjector
    internal abstract fun providePlatesFragment() : PlatesFragment

}
