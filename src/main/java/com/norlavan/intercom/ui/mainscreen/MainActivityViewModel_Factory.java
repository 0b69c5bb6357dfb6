/*
 * Builds a MainActivityViewModel for Dagger from two repository providers. The constructor only
 * stores the providers. Each get() call takes a UserRepository and a DevicesRepository from them
 * and passes both to newInstance. Whether those repositories are shared between view models
 * depends on how the providers are scoped.
 */
package com.norlavan.intercom.ui.mainscreen;

import com.norlavan.intercom.repository.DevicesRepository;
import com.norlavan.intercom.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DevicesRepository> deviceRepositoryProvider;

  public MainActivityViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<DevicesRepository> deviceRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public MainActivityViewModel get() {
    // The providers are resolved here rather than in the constructor, so the factory can be wired
    // into the graph before any repository is created.
    return newInstance(userRepositoryProvider.get(), deviceRepositoryProvider.get());
  }

  public static MainActivityViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<DevicesRepository> deviceRepositoryProvider) {
    return new MainActivityViewModel_Factory(userRepositoryProvider, deviceRepositoryProvider);
  }

  /**
   * Static so other generated code can build the view model from repositories it already holds,
   * without a factory instance.
   */
  public static MainActivityViewModel newInstance(UserRepository userRepository,
      DevicesRepository deviceRepository) {
    return new MainActivityViewModel(userRepository, deviceRepository);
  }
}
