/*
 * Fills the three injectable fields of an InitActivity from stored providers of a
 * ViewModelProvider.Factory, a DispatchingAndroidInjector and a PrefManager. The constructor and
 * create only keep the providers. injectMembers fetches one value from each and passes the first
 * two to BaseInjectableActivity_MembersInjector and the PrefManager to this class's static setter.
 */
package com.norlavan.intercom.ui.init;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.activity.BaseInjectableActivity_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class InitActivity_MembersInjector implements MembersInjector<InitActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public InitActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<InitActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new InitActivity_MembersInjector(viewModelFactoryProvider, androidInjectorProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(InitActivity instance) {
    // Base-class fields are set first. Each setter is a single field write, so only the order of
    // the get calls depends on this sequence.
    BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Static, so a caller holding a PrefManager can set the field directly. No null check, so null
   * leaves prefManager null.
   */
  public static void injectPrefManager(InitActivity instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
