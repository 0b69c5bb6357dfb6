/*
 * Fills two injectable fields of a LoginFragment: the ViewModelProvider.Factory through the base
 * fragment injector, and the PrefManager through this class's static injectPrefManager. No
 * DispatchingAndroidInjector provider is held. injectMembers calls each stored provider's get once
 * per injection.
 */
package com.norlavan.intercom.ui.init;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.fragment.BaseInjectableFragment_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public LoginFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new LoginFragment_MembersInjector(viewModelFactoryProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Static, so a caller holding a PrefManager can set the field without a provider. No null check
   * is made.
   */
  public static void injectPrefManager(LoginFragment instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
