/*
 * Registers a Dagger Android subcomponent that injects AutaONEXFragment.
 * bindAndroidInjectorFactory puts the subcomponent's factory into the injector map under
 * AutaONEXFragment.class. A DispatchingAndroidInjector asked to inject that fragment looks this
 * factory up, creates the subcomponent and runs its injection.
 */
package com.norlavan.intercom.ui.mainscreen;

import com.norlavan.intercom.ui.autaonex.AutaONEXFragment;
import com.norlavan.intercom.ui.autaonex.AutaONEXFragmentsProvider;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents =
        MainFragmentsProvider_ProvideAutaONEXFragment$app_release.AutaONEXFragmentSubcomponent.class
)
public abstract class MainFragmentsProvider_ProvideAutaONEXFragment$app_release {
  private MainFragmentsProvider_ProvideAutaONEXFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(AutaONEXFragment.class)
   abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AutaONEXFragmentSubcomponent.Factory builder);

  /**
   * Installs AutaONEXFragmentsProvider, so that module's bindings exist only inside this
   * fragment's subcomponent and not in its parent.
   */
  @Subcomponent(modules = AutaONEXFragmentsProvider.class)
  public interface AutaONEXFragmentSubcomponent
      extends AndroidInjector<AutaONEXFragment> {
    @Subcomponent.Factory
    abstract interface Factory extends AndroidInjector.Factory<AutaONEXFragment> {}
  }
}
