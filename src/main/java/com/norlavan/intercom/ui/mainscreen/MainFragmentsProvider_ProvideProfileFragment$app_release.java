/*
 * Registers a Dagger Android subcomponent for ProfileFragment. Its factory goes into the
 * class-keyed injector map under ProfileFragment.class. Injecting through that subcomponent then
 * fills the fragment's fields as ProfileFragment_MembersInjector does.
 */
package com.norlavan.intercom.ui.mainscreen;

import com.norlavan.intercom.ui.profile.ProfileFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents =
        MainFragmentsProvider_ProvideProfileFragment$app_release.ProfileFragmentSubcomponent
        .class
)
public abstract class MainFragmentsProvider_ProvideProfileFragment$app_release {
  private MainFragmentsProvider_ProvideProfileFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(ProfileFragment.class)
   abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ProfileFragmentSubcomponent.Factory builder);

  /**
   * Declares no modules of its own, so every dependency of ProfileFragment must come from the
   * parent component.
   */
  @Subcomponent
  public interface ProfileFragmentSubcomponent extends AndroidInjector<ProfileFragment> {
    @Subcomponent.Factory
    abstract interface Factory extends AndroidInjector.Factory<ProfileFragment> {}
  }
}
