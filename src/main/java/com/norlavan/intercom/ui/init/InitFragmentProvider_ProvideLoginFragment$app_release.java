/*
 * Declares a subcomponent that can inject a LoginFragment and adds its factory to the class-keyed
 * map of AndroidInjector factories. A dispatching injector finds it there by LoginFragment.class.
 */
package com.norlavan.intercom.ui.init;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = InitFragmentProvider_ProvideLoginFragment$app_release.LoginFragmentSubcomponent.class
)
public abstract class InitFragmentProvider_ProvideLoginFragment$app_release {
  private InitFragmentProvider_ProvideLoginFragment$app_release() {}

  /**
   * Dagger rejects another map binding under the same LoginFragment.class key.
   */
  @Binds
  @IntoMap
  @ClassKey(LoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginFragment> {}
  }
}
