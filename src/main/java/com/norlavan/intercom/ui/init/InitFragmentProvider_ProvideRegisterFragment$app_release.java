/*
 * Declares a subcomponent that can inject a RegisterFragment and adds its factory to the
 * class-keyed map of AndroidInjector factories. A dispatching injector looks it up by
 * RegisterFragment.class.
 */
package com.norlavan.intercom.ui.init;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = InitFragmentProvider_ProvideRegisterFragment$app_release.RegisterFragmentSubcomponent.class
)
public abstract class InitFragmentProvider_ProvideRegisterFragment$app_release {
  /**
   * The private constructor and abstract class mean the type is only read for its annotations.
   */
  private InitFragmentProvider_ProvideRegisterFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(RegisterFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegisterFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface RegisterFragmentSubcomponent extends AndroidInjector<RegisterFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RegisterFragment> {}
  }
}
