/*
 * Declares a subcomponent that can inject a VerifyAccountFragment and adds its factory to the
 * class-keyed map of AndroidInjector factories. A dispatching injector looks it up by
 * VerifyAccountFragment.class.
 */
package com.norlavan.intercom.ui.init;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = InitFragmentProvider_ProvideVerifyAccountFragment$app_release.VerifyAccountFragmentSubcomponent.class
)
public abstract class InitFragmentProvider_ProvideVerifyAccountFragment$app_release {
  /**
   * The private constructor and abstract class mean this type is never instantiated and only
   * carries annotations.
   */
  private InitFragmentProvider_ProvideVerifyAccountFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(VerifyAccountFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifyAccountFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface VerifyAccountFragmentSubcomponent extends AndroidInjector<VerifyAccountFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifyAccountFragment> {}
  }
}
