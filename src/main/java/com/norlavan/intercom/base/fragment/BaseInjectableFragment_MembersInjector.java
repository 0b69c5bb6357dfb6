/*
 * Keeps the factory provider from construction and calls its get() only inside injectMembers, once
 * for each fragment injected. The result goes through the static setter into the lateinit field
 * that BaseInjectableFragment declares. Until that runs, reading viewModelFactory throws.
 */
package com.norlavan.intercom.base.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view model factory of a BaseInjectableFragment. Subclass injectors call the static
 * method before setting their own fields.
 */
public final class BaseInjectableFragment_MembersInjector implements MembersInjector<BaseInjectableFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BaseInjectableFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseInjectableFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BaseInjectableFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseInjectableFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(BaseInjectableFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a direct field write, so the field cannot be private in the fragment class.
    instance.viewModelFactory = viewModelFactory;
  }
}
