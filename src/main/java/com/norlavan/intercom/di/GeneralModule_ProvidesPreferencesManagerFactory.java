/*
 * Produces PrefManager from the Context binding. Each get() first obtains a Context, then passes
 * it to GeneralModule.providesPreferencesManager, and a null result is rejected.
 */
package com.norlavan.intercom.di;

import android.content.Context;

import com.norlavan.intercom.util.PrefManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GeneralModule_ProvidesPreferencesManagerFactory implements Factory<PrefManager> {
  private final GeneralModule module;

  /**
   * Only the provider is stored, so creating this factory does not yet create a Context.
   */
  private final Provider<Context> contextProvider;

  public GeneralModule_ProvidesPreferencesManagerFactory(GeneralModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrefManager get() {
    return providesPreferencesManager(module, contextProvider.get());
  }

  public static GeneralModule_ProvidesPreferencesManagerFactory create(GeneralModule module,
      Provider<Context> contextProvider) {
    return new GeneralModule_ProvidesPreferencesManagerFactory(module, contextProvider);
  }

  public static PrefManager providesPreferencesManager(GeneralModule instance, Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providesPreferencesManager(context));
  }
}
