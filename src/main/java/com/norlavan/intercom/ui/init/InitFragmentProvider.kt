/*
 * A Dagger module that generates an Android injector for each of the five login and registration
 * fragments. Each fragment can then receive its @Inject members when it is injected.
 */
package com.norlavan.intercom.ui.init

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class InitFragmentProvider {

    @ContributesAndroidInjector
    internal abstract fun provideRememberPasswordFragment(): RememberPasswordFragment

    @ContributesAndroidInjector
    internal abstract fun provideLoginFragment(): LoginFragment

    @ContributesAndroidInjector
    internal abstract fun provideVerifyAccountFragment(): VerifyAccountFragment

    @ContributesAndroidInjector
    internal abstract fun provideSplashFragment(): SplashFragment

    @ContributesAndroidInjector
    internal abstract fun provideRegisterFragment(): RegisterFragment

}
