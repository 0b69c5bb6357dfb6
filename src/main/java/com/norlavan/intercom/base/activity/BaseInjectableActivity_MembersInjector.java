/*
 * Stores one provider per field and asks each for a value only when injectMembers runs, then
 * writes that value straight into the activity through a static setter. Because create and the
 * constructor only keep the providers, nothing is resolved until an activity is injected. The
 * static setters take ready values and need no provider, so they can be called apart from this
 * injector.
 */
package com.norlavan.intercom.base.activity;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets the two fields of a BaseInjectableActivity. Subclass injectors call the static methods
 * before setting their own fields.
 */
public final class BaseInjectableActivity_MembersInjector implements MembersInjector<BaseInjectableActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BaseInjectableActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseInjectableActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BaseInjectableActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseInjectableActivity instance) {
    // The android injector is set before the view model factory, and each provider's get() is
    // called once for every activity injected.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAndroidInjector(BaseInjectableActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // The field is written directly, so it must stay visible outside BaseInjectableActivity; the
    // value is stored as given.
    instance.androidInjector = androidInjector;
  }

  public static void injectViewModelFactory(BaseInjectableActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
