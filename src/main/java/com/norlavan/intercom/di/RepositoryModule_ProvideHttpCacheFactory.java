/*
 * Produces the okhttp3 Cache by passing the Application to RepositoryModule.provideHttpCache on
 * each get(). A null result is rejected with NullPointerException.
 */
package com.norlavan.intercom.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RepositoryModule_ProvideHttpCacheFactory implements Factory<Cache> {
  private final RepositoryModule module;

  private final Provider<Application> applicationProvider;

  public RepositoryModule_ProvideHttpCacheFactory(RepositoryModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // The Application is resolved only when a Cache is requested, not when the factory is created.
    return provideHttpCache(module, applicationProvider.get());
  }

  public static RepositoryModule_ProvideHttpCacheFactory create(RepositoryModule module,
      Provider<Application> applicationProvider) {
    return new RepositoryModule_ProvideHttpCacheFactory(module, applicationProvider);
  }

  public static Cache provideHttpCache(RepositoryModule instance, Application application) {
    // The module decides how the cache is built; this line only rejects a null return.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpCache(application));
  }
}
