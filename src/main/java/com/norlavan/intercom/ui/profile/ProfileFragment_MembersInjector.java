/*
 * Fills a ProfileFragment's injectable fields after the fragment exists. injectMembers takes the
 * view-model factory from its provider and sets it through the base fragment's injector helper,
 * then sets the PrefManager directly. Unlike the activity injectors, it takes no Android injector
 * provider, so the fragment receives only these two values.
 */
package com.norlavan.intercom.ui.profile;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.fragment.BaseInjectableFragment_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public ProfileFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new ProfileFragment_MembersInjector(viewModelFactoryProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The base-class field is set by BaseInjectableFragment_MembersInjector, because the field is
    // declared in the base fragment.
    BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * A direct field write, so prefManager must be accessible from this package. Being static, it
   * lets other generated code inject just this field.
   */
  public static void injectPrefManager(ProfileFragment instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
