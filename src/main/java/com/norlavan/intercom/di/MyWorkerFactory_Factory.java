/*
 * Builds MyWorkerFactory from a map that pairs each Worker class with a Provider of WorkerCreator.
 * get() resolves the map on every call, and newInstance is the static path to the same
 * constructor.
 */
package com.norlavan.intercom.di;

import androidx.work.Worker;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class MyWorkerFactory_Factory implements Factory<MyWorkerFactory> {
  /**
   * Map values are Providers, so resolving the map does not itself build any WorkerCreator.
   */
  private final Provider<Map<Class<? extends Worker>, Provider<WorkerCreator>>> workerFactoriesProvider;

  public MyWorkerFactory_Factory(
      Provider<Map<Class<? extends Worker>, Provider<WorkerCreator>>> workerFactoriesProvider) {
    this.workerFactoriesProvider = workerFactoriesProvider;
  }

  @Override
  public MyWorkerFactory get() {
    return newInstance(workerFactoriesProvider.get());
  }

  public static MyWorkerFactory_Factory create(
      Provider<Map<Class<? extends Worker>, Provider<WorkerCreator>>> workerFactoriesProvider) {
    return new MyWorkerFactory_Factory(workerFactoriesProvider);
  }

  public static MyWorkerFactory newInstance(
      Map<Class<? extends Worker>, Provider<WorkerCreator>> workerFactories) {
    // Returns a new MyWorkerFactory on each call; nothing is cached here.
    return new MyWorkerFactory(workerFactories);
  }
}
