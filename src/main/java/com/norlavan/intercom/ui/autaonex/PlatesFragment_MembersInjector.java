/*
 * Fills two injectable fields of a PlatesFragment: the ViewModelProvider.Factory through the base
 * fragment injector, and the PrefManager through this class's static injectPrefManager. Unlike the
 * AutaONEXFragment injector, it holds no DispatchingAndroidInjector provider. The constructor and
 * create only keep the providers, and injectMembers calls each get once per injection.
 */
package com.norlavan.intercom.ui.autaonex;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.fragment.BaseInjectableFragment_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlatesFragment_MembersInjector implements MembersInjector<PlatesFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public PlatesFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<PlatesFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new PlatesFragment_MembersInjector(viewModelFactoryProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(PlatesFragment instance) {
    BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Static, so a caller holding a PrefManager can set the field without a provider. No null check
   * is made.
   */
  public static void injectPrefManager(PlatesFragment instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
