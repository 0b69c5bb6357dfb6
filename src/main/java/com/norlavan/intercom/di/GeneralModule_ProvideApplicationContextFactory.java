/*
 * Turns the MyApp instance into the Context binding. Each get() resolves MyApp and calls
 * GeneralModule.provideApplicationContext, and the static helper does the same for direct callers.
 */
package com.norlavan.intercom.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GeneralModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final GeneralModule module;

  /**
   * Typed to MyApp, so the graph must contain a MyApp binding for this factory to resolve.
   */
  private final Provider<MyApp> applicationProvider;

  public GeneralModule_ProvideApplicationContextFactory(GeneralModule module,
      Provider<MyApp> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module, applicationProvider.get());
  }

  public static GeneralModule_ProvideApplicationContextFactory create(GeneralModule module,
      Provider<MyApp> applicationProvider) {
    return new GeneralModule_ProvideApplicationContextFactory(module, applicationProvider);
  }

  public static Context provideApplicationContext(GeneralModule instance, MyApp application) {
    // A null Context from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext(application));
  }
}
