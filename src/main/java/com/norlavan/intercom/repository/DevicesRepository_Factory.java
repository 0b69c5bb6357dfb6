/*
 * Builds DevicesRepository objects for Dagger from a Context, an ApiInterface and a PrefManager.
 * get() pulls one value from each provider and passes them to newInstance, which calls the
 * repository constructor. create only wraps the three providers in a new factory.
 */
package com.norlavan.intercom.repository;

import android.content.Context;

import com.norlavan.intercom.util.PrefManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicesRepository_Factory implements Factory<DevicesRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiInterface> retrofitProvider;

  private final Provider<PrefManager> prefManagerProvider;

  public DevicesRepository_Factory(Provider<Context> contextProvider,
      Provider<ApiInterface> retrofitProvider, Provider<PrefManager> prefManagerProvider) {
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public DevicesRepository get() {
    // Providers are read in constructor-argument order, and every call builds a new
    // DevicesRepository. Any reuse of one instance has to be arranged outside this class.
    return newInstance(contextProvider.get(), retrofitProvider.get(), prefManagerProvider.get());
  }

  public static DevicesRepository_Factory create(Provider<Context> contextProvider,
      Provider<ApiInterface> retrofitProvider, Provider<PrefManager> prefManagerProvider) {
    return new DevicesRepository_Factory(contextProvider, retrofitProvider, prefManagerProvider);
  }

  /**
   * Builds a repository directly from ready values, with no provider lookup.
   */
  public static DevicesRepository newInstance(Context context, ApiInterface retrofit,
      PrefManager prefManager) {
    return new DevicesRepository(context, retrofit, prefManager);
  }
}
