/*
 * Builds UserRepository objects for Dagger from a Context, an ApiInterface and a PrefManager.
 * get() pulls one value from each provider and passes them to newInstance, which calls the
 * repository constructor. create only wraps the three providers in a new factory.
 */
package com.norlavan.intercom.repository;

import android.content.Context;

import com.norlavan.intercom.util.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiInterface> retrofitProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public UserRepository_Factory(Provider<Context> contextProvider,
      Provider<ApiInterface> retrofitProvider, Provider<PrefManager> prefManagerProvider) {
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public UserRepository get() {
    // Every call reads all three providers and builds a new UserRepository. Any sharing of one
    // instance must be set up outside this factory.
    return newInstance(contextProvider.get(), retrofitProvider.get(), prefManagerProvider.get());
  }

  public static UserRepository_Factory create(Provider<Context> contextProvider,
      Provider<ApiInterface> retrofitProvider, Provider<PrefManager> prefManagerProvider) {
    return new UserRepository_Factory(contextProvider, retrofitProvider, prefManagerProvider);
  }

  /**
   * Builds a repository directly from ready values, with no provider lookup.
   */
  public static UserRepository newInstance(Context context, ApiInterface retrofit,
      PrefManager prefManager) {
    return new UserRepository(context, retrofit, prefManager);
  }
}
