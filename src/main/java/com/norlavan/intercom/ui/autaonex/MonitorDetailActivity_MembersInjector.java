/*
 * Fills the three injectable fields of a MonitorDetailActivity from stored providers of a
 * ViewModelProvider.Factory, a DispatchingAndroidInjector and a PrefManager. The constructor and
 * create only keep the providers, and injectMembers fetches one value from each and hands it to a
 * setter. Both base-class fields go through BaseInjectableActivity_MembersInjector, and the
 * PrefManager is written by this class's static injectPrefManager.
 */
package com.norlavan.intercom.ui.autaonex;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.activity.BaseInjectableActivity_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MonitorDetailActivity_MembersInjector implements MembersInjector<MonitorDetailActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public MonitorDetailActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<MonitorDetailActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new MonitorDetailActivity_MembersInjector(viewModelFactoryProvider, androidInjectorProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(MonitorDetailActivity instance) {
    // Base-class fields are set before the subclass field. Each setter is a single field write, so
    // the order only decides which get runs first.
    BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Plain field write with no null check, so a null argument leaves prefManager null.
   */
  public static void injectPrefManager(MonitorDetailActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
