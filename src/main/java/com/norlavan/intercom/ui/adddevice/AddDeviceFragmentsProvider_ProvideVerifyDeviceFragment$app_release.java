/*
 * Registers VerifyDeviceFragment with Dagger's Android injection. The module declares a
 * subcomponent for the fragment and binds its factory into a map keyed by the fragment class. A
 * lookup for VerifyDeviceFragment.class then finds the factory that injects it.
 */
package com.norlavan.intercom.ui.adddevice;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = AddDeviceFragmentsProvider_ProvideVerifyDeviceFragment$app_release.VerifyDeviceFragmentSubcomponent.class
)
public abstract class AddDeviceFragmentsProvider_ProvideVerifyDeviceFragment$app_release {
  /**
   * The module is never instantiated; only its abstract binding is read.
   */
  private AddDeviceFragmentsProvider_ProvideVerifyDeviceFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(VerifyDeviceFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifyDeviceFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface VerifyDeviceFragmentSubcomponent extends AndroidInjector<VerifyDeviceFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifyDeviceFragment> {}
  }
}
