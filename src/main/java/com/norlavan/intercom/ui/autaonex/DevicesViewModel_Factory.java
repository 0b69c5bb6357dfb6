/*
 * Creates DevicesViewModel instances. get pulls a DevicesRepository from the stored provider and
 * passes it to newInstance, so each call yields a new view model.
 */
package com.norlavan.intercom.ui.autaonex;

import com.norlavan.intercom.repository.DevicesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicesViewModel_Factory implements Factory<DevicesViewModel> {
  private final Provider<DevicesRepository> devicesRepositoryProvider;

  public DevicesViewModel_Factory(Provider<DevicesRepository> devicesRepositoryProvider) {
    this.devicesRepositoryProvider = devicesRepositoryProvider;
  }

  @Override
  public DevicesViewModel get() {
    return newInstance(devicesRepositoryProvider.get());
  }

  public static DevicesViewModel_Factory create(
      Provider<DevicesRepository> devicesRepositoryProvider) {
    return new DevicesViewModel_Factory(devicesRepositoryProvider);
  }

  /**
   * Static, so code that already holds a repository can build the view model without a provider.
   */
  public static DevicesViewModel newInstance(DevicesRepository devicesRepository) {
    return new DevicesViewModel(devicesRepository);
  }
}
