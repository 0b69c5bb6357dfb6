/*
 * Fills four fields of an existing MyApp: the dispatching Android injector, WorkerFactory,
 * PrefManager and DevicesRepository. injectMembers takes one value from each provider and hands it
 * to a static setter. The setters are public static, so a component can also set a single field.
 * MyApp is never constructed here; the caller owns the instance and must run injectMembers before
 * these fields are read.
 */
package com.norlavan.intercom.di;

import androidx.work.WorkerFactory;

import com.norlavan.intercom.repository.DevicesRepository;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MyApp_MembersInjector implements MembersInjector<MyApp> {
  /**
   * Providers are kept instead of values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<WorkerFactory> workerFactoryProvider;

  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<DevicesRepository> deviceRepositoryProvider;

  public MyApp_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WorkerFactory> workerFactoryProvider, Provider<PrefManager> prefManagerProvider,
      Provider<DevicesRepository> deviceRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  public static MembersInjector<MyApp> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WorkerFactory> workerFactoryProvider, Provider<PrefManager> prefManagerProvider,
      Provider<DevicesRepository> deviceRepositoryProvider) {
    return new MyApp_MembersInjector(androidInjectorProvider, workerFactoryProvider, prefManagerProvider, deviceRepositoryProvider);
  }

  @Override
  public void injectMembers(MyApp instance) {
    // Fields are set in this fixed order. For example, if obtaining the PrefManager throws,
    // androidInjector and workerFactory are already assigned, while prefManager and
    // deviceRepository keep their earlier values.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
  }

  public static void injectAndroidInjector(MyApp instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // The direct assignment requires the MyApp field to be non-private.
    instance.androidInjector = androidInjector;
  }

  public static void injectWorkerFactory(MyApp instance, WorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectPrefManager(MyApp instance, PrefManager prefManager) {
    instance.prefManager = prefManager;
  }

  public static void injectDeviceRepository(MyApp instance,
      DevicesRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }
}
