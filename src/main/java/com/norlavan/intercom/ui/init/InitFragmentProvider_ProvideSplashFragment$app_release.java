/*
 * Declares a subcomponent that can inject a SplashFragment and adds its factory to the class-keyed
 * map of AndroidInjector factories. A dispatching injector finds it by SplashFragment.class.
 */
package com.norlavan.intercom.ui.init;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = InitFragmentProvider_ProvideSplashFragment$app_release.SplashFragmentSubcomponent.class
)
public abstract class InitFragmentProvider_ProvideSplashFragment$app_release {
  private InitFragmentProvider_ProvideSplashFragment$app_release() {}

  /**
   * Dagger rejects another map binding under the same SplashFragment.class key.
   */
  @Binds
  @IntoMap
  @ClassKey(SplashFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SplashFragmentSubcomponent extends AndroidInjector<SplashFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashFragment> {}
  }
}
