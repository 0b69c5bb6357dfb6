/*
 * Supplies the ApiInterface binding. Each get() resolves a PrefManager, passes it to
 * RepositoryModule.provideRetrofit and rejects a null result, so every injection of ApiInterface
 * depends on PrefManager being resolvable.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.repository.ApiInterface;
import com.norlavan.intercom.util.PrefManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideRetrofitFactory implements Factory<ApiInterface> {
  private final RepositoryModule module;

  /**
   * Held as a Provider, so the PrefManager is not requested until get() runs.
   */
  private final Provider<PrefManager> prefManagerProvider;

  public RepositoryModule_ProvideRetrofitFactory(RepositoryModule module,
      Provider<PrefManager> prefManagerProvider) {
    this.module = module;
    this.prefManagerProvider = prefManagerProvider;
  }

  @Override
  public ApiInterface get() {
    return provideRetrofit(module, prefManagerProvider.get());
  }

  public static RepositoryModule_ProvideRetrofitFactory create(RepositoryModule module,
      Provider<PrefManager> prefManagerProvider) {
    return new RepositoryModule_ProvideRetrofitFactory(module, prefManagerProvider);
  }

  public static ApiInterface provideRetrofit(RepositoryModule instance, PrefManager prefManager) {
    // A null ApiInterface from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(prefManager));
  }
}
