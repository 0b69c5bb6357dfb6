/*
 * Sets the injectable fields of a SearchDevicesFragment: the ViewModelProvider.Factory held by its
 * base fragment type and its own PrefManager. injectMembers takes one value from each provider. It
 * writes the factory through BaseInjectableFragment_MembersInjector's static setter, then writes
 * prefManager through the setter here.
 */
package com.norlavan.intercom.ui.adddevice;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.fragment.BaseInjectableFragment_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchDevicesFragment_MembersInjector implements MembersInjector<SearchDevicesFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public SearchDevicesFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<SearchDevicesFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new SearchDevicesFragment_MembersInjector(viewModelFactoryProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(SearchDevicesFragment instance) {
    // The view-model factory goes through the base fragment's injector, and it is set before
    // prefManager.
    BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Assigns the field directly, so prefManager must stay visible from this package.
   */
  public static void injectPrefManager(SearchDevicesFragment instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
