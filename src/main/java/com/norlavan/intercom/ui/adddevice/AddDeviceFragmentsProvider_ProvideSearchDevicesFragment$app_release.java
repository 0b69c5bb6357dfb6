/*
 * Registers SearchDevicesFragment with Dagger's Android injection. The module declares a
 * subcomponent for the fragment and binds its factory into a map keyed by the fragment class. A
 * lookup for SearchDevicesFragment.class then finds the factory that injects it.
 */
package com.norlavan.intercom.ui.adddevice;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = AddDeviceFragmentsProvider_ProvideSearchDevicesFragment$app_release.SearchDevicesFragmentSubcomponent.class
)
public abstract class AddDeviceFragmentsProvider_ProvideSearchDevicesFragment$app_release {
  /**
   * The module is never instantiated; only its abstract binding is read.
   */
  private AddDeviceFragmentsProvider_ProvideSearchDevicesFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(SearchDevicesFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SearchDevicesFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SearchDevicesFragmentSubcomponent extends AndroidInjector<SearchDevicesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SearchDevicesFragment> {}
  }
}
