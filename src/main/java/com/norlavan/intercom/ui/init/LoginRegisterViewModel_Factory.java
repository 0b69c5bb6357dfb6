/*
 * Creates LoginRegisterViewModel instances. get pulls a UserRepository from the stored provider
 * and passes it to newInstance, so each call returns a new view model.
 */
package com.norlavan.intercom.ui.init;

import com.norlavan.intercom.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginRegisterViewModel_Factory implements Factory<LoginRegisterViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public LoginRegisterViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LoginRegisterViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static LoginRegisterViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new LoginRegisterViewModel_Factory(userRepositoryProvider);
  }

  /**
   * Static, so code that already holds a UserRepository can build the view model without going
   * through a provider.
   */
  public static LoginRegisterViewModel newInstance(UserRepository userRepository) {
    return new LoginRegisterViewModel(userRepository);
  }
}
