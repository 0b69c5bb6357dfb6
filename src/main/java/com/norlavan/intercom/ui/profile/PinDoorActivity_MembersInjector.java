/*
 * Sets the injectable fields of a PinDoorActivity once the system has created it. The providers
 * are stored at construction and resolved only inside injectMembers, one value from each. The
 * view-model factory and the Android injector go to fields declared in the base activity through
 * its injector helpers. The PrefManager is then written straight into the activity's own field.
 */
package com.norlavan.intercom.ui.profile;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.activity.BaseInjectableActivity_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PinDoorActivity_MembersInjector implements MembersInjector<PinDoorActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public PinDoorActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<PinDoorActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new PinDoorActivity_MembersInjector(viewModelFactoryProvider, androidInjectorProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(PinDoorActivity instance) {
    // The base-class helpers are used because those fields belong to BaseInjectableActivity, and
    // its own members injector owns how they are set.
    BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Assigns the field directly, so prefManager must be visible to this package. It is static so it
   * can be called without building this injector.
   */
  public static void injectPrefManager(PinDoorActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
