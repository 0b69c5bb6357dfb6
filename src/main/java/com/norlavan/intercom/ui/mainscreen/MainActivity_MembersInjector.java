/*
 * Fills the injectable fields of a MainActivity after Android has constructed it, because Dagger
 * cannot call an activity's constructor. The constructor and create only store three providers, so
 * nothing is resolved until injectMembers runs. At that point one value is taken from each
 * provider. The view-model factory and the Android injector are set through the base activity's
 * injector helpers, and the PrefManager is assigned directly.
 */
package com.norlavan.intercom.ui.mainscreen;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.activity.BaseInjectableActivity_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public MainActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new MainActivity_MembersInjector(viewModelFactoryProvider, androidInjectorProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Inherited fields are set through BaseInjectableActivity_MembersInjector's static helpers, so
    // this class never writes the base class's fields itself.
    BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Writes the field directly, so prefManager must be non-private and visible from this package;
   * being static, it can also be called on its own.
   */
  public static void injectPrefManager(MainActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
