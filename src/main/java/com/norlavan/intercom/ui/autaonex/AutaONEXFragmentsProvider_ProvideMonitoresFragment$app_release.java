/*
 * Declares a subcomponent that can inject a MonitorsFragment and adds its factory to the
 * class-keyed map of AndroidInjector factories. A DispatchingAndroidInjector asked about
 * MonitorsFragment.class finds that factory there.
 */
package com.norlavan.intercom.ui.autaonex;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = AutaONEXFragmentsProvider_ProvideMonitoresFragment$app_release.MonitorsFragmentSubcomponent.class
)
public abstract class AutaONEXFragmentsProvider_ProvideMonitoresFragment$app_release {
  private AutaONEXFragmentsProvider_ProvideMonitoresFragment$app_release() {}

  /**
   * Dagger rejects a second map binding under the same MonitorsFragment.class key.
   */
  @Binds
  @IntoMap
  @ClassKey(MonitorsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MonitorsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface MonitorsFragmentSubcomponent extends AndroidInjector<MonitorsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MonitorsFragment> {}
  }
}
