/*
 * Registers a Dagger Android subcomponent for HomeFragment. The @IntoMap binding keys the
 * subcomponent's factory by HomeFragment.class, and a DispatchingAndroidInjector uses that entry
 * to create the subcomponent and inject a HomeFragment.
 */
package com.norlavan.intercom.ui.mainscreen;

import com.norlavan.intercom.ui.home.HomeFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents =
        MainFragmentsProvider_ProvideHomeFragment$app_release.HomeFragmentSubcomponent.class
)
public abstract class MainFragmentsProvider_ProvideHomeFragment$app_release {
  private MainFragmentsProvider_ProvideHomeFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(HomeFragment.class)
   abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      HomeFragmentSubcomponent.Factory builder);

  /**
   * Lists no modules, so the fragment can receive only bindings inherited from the parent
   * component.
   */
  @Subcomponent
  public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
    @Subcomponent.Factory
    abstract interface Factory extends AndroidInjector.Factory<HomeFragment> {}
  }
}
