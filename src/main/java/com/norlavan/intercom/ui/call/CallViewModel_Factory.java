/*
 * Creates CallViewModel instances. get pulls a DevicesRepository from the stored provider and
 * passes it to newInstance, so every call returns a new view model.
 */
package com.norlavan.intercom.ui.call;

import com.norlavan.intercom.repository.DevicesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallViewModel_Factory implements Factory<CallViewModel> {
  private final Provider<DevicesRepository> devicesRepositoryProvider;

  public CallViewModel_Factory(Provider<DevicesRepository> devicesRepositoryProvider) {
    this.devicesRepositoryProvider = devicesRepositoryProvider;
  }

  @Override
  public CallViewModel get() {
    return newInstance(devicesRepositoryProvider.get());
  }

  public static CallViewModel_Factory create(
      Provider<DevicesRepository> devicesRepositoryProvider) {
    return new CallViewModel_Factory(devicesRepositoryProvider);
  }

  /**
   * Static, so code already holding a DevicesRepository can build the view model without a
   * provider.
   */
  public static CallViewModel newInstance(DevicesRepository devicesRepository) {
    return new CallViewModel(devicesRepository);
  }
}
