/*
 * Declares a subcomponent that can inject a RememberPasswordFragment and adds its factory to the
 * class-keyed map of AndroidInjector factories. A dispatching injector asked about
 * RememberPasswordFragment.class finds that factory.
 */
package com.norlavan.intercom.ui.init;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = InitFragmentProvider_ProvideRememberPasswordFragment$app_release.RememberPasswordFragmentSubcomponent.class
)
public abstract class InitFragmentProvider_ProvideRememberPasswordFragment$app_release {
  private InitFragmentProvider_ProvideRememberPasswordFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(RememberPasswordFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RememberPasswordFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface RememberPasswordFragmentSubcomponent extends AndroidInjector<RememberPasswordFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RememberPasswordFragment> {}
  }
}
