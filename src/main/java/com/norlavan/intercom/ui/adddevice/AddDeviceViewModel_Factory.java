/*
 * Supplies AddDeviceViewModel objects built around a DevicesRepository. get() takes one repository
 * from the provider and passes it to newInstance, which calls the view model constructor. create
 * wraps a provider in a new factory.
 */
package com.norlavan.intercom.ui.adddevice;

import com.norlavan.intercom.repository.DevicesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddDeviceViewModel_Factory implements Factory<AddDeviceViewModel> {
  private final Provider<DevicesRepository> devicesRepositoryProvider;

  public AddDeviceViewModel_Factory(Provider<DevicesRepository> devicesRepositoryProvider) {
    this.devicesRepositoryProvider = devicesRepositoryProvider;
  }

  @Override
  public AddDeviceViewModel get() {
    // Each call looks up the provider again and builds a new view model.
    return newInstance(devicesRepositoryProvider.get());
  }

  public static AddDeviceViewModel_Factory create(
      Provider<DevicesRepository> devicesRepositoryProvider) {
    return new AddDeviceViewModel_Factory(devicesRepositoryProvider);
  }

  public static AddDeviceViewModel newInstance(DevicesRepository devicesRepository) {
    return new AddDeviceViewModel(devicesRepository);
  }
}
