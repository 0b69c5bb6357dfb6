/*
 * Declares a subcomponent that can inject a PlatesFragment and adds its factory to the class-keyed
 * map of AndroidInjector factories. A dispatching injector can then look it up by
 * PlatesFragment.class.
 */
package com.norlavan.intercom.ui.autaonex;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AutaONEXFragmentsProvider_ProvidePlatesFragment$app_release.PlatesFragmentSubcomponent.class
)
public abstract class AutaONEXFragmentsProvider_ProvidePlatesFragment$app_release {
  /**
   * The private constructor and abstract class mean this type is only read for its annotations and
   * is never instantiated.
   */
  private AutaONEXFragmentsProvider_ProvidePlatesFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(PlatesFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PlatesFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface PlatesFragmentSubcomponent extends AndroidInjector<PlatesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlatesFragment> {}
  }
}
