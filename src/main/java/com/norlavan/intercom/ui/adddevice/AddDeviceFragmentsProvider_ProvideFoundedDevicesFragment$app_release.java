/*
 * Registers FoundedDevicesFragment with Dagger's Android injection. The module declares a
 * subcomponent for the fragment and binds that subcomponent's factory into a map keyed by the
 * fragment class. A lookup for FoundedDevicesFragment.class then yields this factory, which
 * injects the fragment.
 */
package com.norlavan.intercom.ui.adddevice;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = AddDeviceFragmentsProvider_ProvideFoundedDevicesFragment$app_release.FoundedDevicesFragmentSubcomponent.class
)
public abstract class AddDeviceFragmentsProvider_ProvideFoundedDevicesFragment$app_release {
  /**
   * The module is never instantiated; only its abstract binding is read.
   */
  private AddDeviceFragmentsProvider_ProvideFoundedDevicesFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(FoundedDevicesFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FoundedDevicesFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface FoundedDevicesFragmentSubcomponent extends AndroidInjector<FoundedDevicesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FoundedDevicesFragment> {}
  }
}
