/*
 * Fills two injectable fields of a SplashFragment: the ViewModelProvider.Factory through the base
 * fragment injector, and the PrefManager through this class's static injectPrefManager. No
 * DispatchingAndroidInjector provider is held. The constructor and create only store the
 * providers, and injectMembers calls each get once per injection.
 */
package com.norlavan.intercom.ui.init;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.fragment.BaseInjectableFragment_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashFragment_MembersInjector implements MembersInjector<SplashFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public SplashFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<SplashFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new SplashFragment_MembersInjector(viewModelFactoryProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(SplashFragment instance) {
    BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Static, so a caller holding a PrefManager can set the field without a provider. No null check,
   * so null leaves prefManager null.
   */
  public static void injectPrefManager(SplashFragment instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
