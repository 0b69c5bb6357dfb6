/*
 * Fills the three injectable fields of a CallActivity from stored providers of a
 * ViewModelProvider.Factory, a DispatchingAndroidInjector and a PrefManager. injectMembers fetches
 * one value from each provider. It passes the first two to the
 * BaseInjectableActivity_MembersInjector setters and the last to this class's static
 * injectPrefManager.
 */
package com.norlavan.intercom.ui.call;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.activity.BaseInjectableActivity_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class CallActivity_MembersInjector implements MembersInjector<CallActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PrefManager> prefManagerProvider;

  /**
   * Stores the providers without calling get, so no dependency is built until injectMembers runs.
   */
  public CallActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<CallActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new CallActivity_MembersInjector(viewModelFactoryProvider, androidInjectorProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(CallActivity instance) {
    // Base-class fields are set before the subclass field. Each get runs once per injection, so
    // the provider's scope decides whether instances are shared.
    BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Plain field write with no null check. Static, so it can be called without building this
   * injector.
   */
  public static void injectPrefManager(CallActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
