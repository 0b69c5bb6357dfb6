/*
 * Builds ProfileViewModel for Dagger: get() takes a UserRepository from the provider and passes it
 * to newInstance, which calls the constructor, and create wraps a provider in a new factory.
 */
package com.norlavan.intercom.ui.profile;

import com.norlavan.intercom.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a ProfileViewModel around the user repository. Each get() constructs a new view
 * model.
 */
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ProfileViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The repository is asked for on every call, so whether view models share one depends on the
    // provider's scope.
    return newInstance(userRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ProfileViewModel_Factory(userRepositoryProvider);
  }

  public static ProfileViewModel newInstance(UserRepository userRepository) {
    return new ProfileViewModel(userRepository);
  }
}
