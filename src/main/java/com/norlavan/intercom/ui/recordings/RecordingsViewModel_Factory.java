/*
 * Creates a RecordingsViewModel for Dagger from a single DevicesRepository provider. The
 * constructor only keeps the provider, and each get() resolves it and forwards the repository to
 * newInstance.
 */
package com.norlavan.intercom.ui.recordings;

import com.norlavan.intercom.repository.DevicesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordingsViewModel_Factory implements Factory<RecordingsViewModel> {
  private final Provider<DevicesRepository> devicesRepositoryProvider;

  public RecordingsViewModel_Factory(Provider<DevicesRepository> devicesRepositoryProvider) {
    this.devicesRepositoryProvider = devicesRepositoryProvider;
  }

  @Override
  public RecordingsViewModel get() {
    return newInstance(devicesRepositoryProvider.get());
  }

  public static RecordingsViewModel_Factory create(
      Provider<DevicesRepository> devicesRepositoryProvider) {
    return new RecordingsViewModel_Factory(devicesRepositoryProvider);
  }

  /**
   * Static so the view model can be built from an existing repository without creating a factory
   * first.
   */
  public static RecordingsViewModel newInstance(DevicesRepository devicesRepository) {
    return new RecordingsViewModel(devicesRepository);
  }
}
