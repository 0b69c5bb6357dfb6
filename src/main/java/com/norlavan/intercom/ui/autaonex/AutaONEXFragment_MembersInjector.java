/*
 * Fills the three injectable fields of an AutaONEXFragment from stored providers of a
 * ViewModelProvider.Factory, a DispatchingAndroidInjector and a PrefManager. The constructor and
 * create only keep the providers, and nothing is fetched until injectMembers runs. The view-model
 * factory is set through the plain fragment base injector. The android injector is set through the
 * with-childs fragment base injector, and the PrefManager through this class's own static setter.
 */
package com.norlavan.intercom.ui.autaonex;

import androidx.lifecycle.ViewModelProvider;

import com.norlavan.intercom.base.fragment.BaseInjectableFragment_MembersInjector;
import com.norlavan.intercom.base.fragment.BaseInjectableWithChildsFragment_MembersInjector;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AutaONEXFragment_MembersInjector implements MembersInjector<AutaONEXFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PrefManager> prefManagerProvider;

  /**
   * Stores the providers without calling get, so no dependency is built at construction time.
   */
  public AutaONEXFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<AutaONEXFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PrefManager> prefManagerProvider) {
    return new AutaONEXFragment_MembersInjector(viewModelFactoryProvider, androidInjectorProvider, prefManagerProvider);
  }

  @Override
  public void injectMembers(AutaONEXFragment instance) {
    // Each injectMembers call asks every provider once; whether two fragments share an instance
    // depends on the provider's scope.
    BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseInjectableWithChildsFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * Static, so a caller that already holds a PrefManager can set the field without a provider.
   * There is no null check, so passing null leaves prefManager null.
   */
  public static void injectPrefManager(AutaONEXFragment instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }
}
