/*
 * Fills the two fields of the fragment in two steps. The inherited view model factory goes through
 * BaseInjectableFragment_MembersInjector's static setter, so the parent's field is written the
 * same way everywhere. The child fragments' injector goes through this class's own setter. Both
 * providers are stored at construction and are asked for values only when injectMembers runs.
 */
package com.norlavan.intercom.base.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets the view model factory from BaseInjectableFragment, then the child fragments' injector.
 */
public final class BaseInjectableWithChildsFragment_MembersInjector implements MembersInjector<BaseInjectableWithChildsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public BaseInjectableWithChildsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<BaseInjectableWithChildsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new BaseInjectableWithChildsFragment_MembersInjector(viewModelFactoryProvider, androidInjectorProvider);
  }

  @Override
  public void injectMembers(BaseInjectableWithChildsFragment instance) {
    // The inherited field comes first, then this class's own; each provider's get() is called once
    // per fragment.
    BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static void injectAndroidInjector(BaseInjectableWithChildsFragment instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // This direct write needs androidInjector to be non-private in
    // BaseInjectableWithChildsFragment.
    instance.androidInjector = androidInjector;
  }
}
