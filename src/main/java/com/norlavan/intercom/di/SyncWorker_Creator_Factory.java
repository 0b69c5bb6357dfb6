/*
 * Creates SyncWorker.Creator objects, each holding the UserRepository resolved at get() time.
 * newInstance performs the same construction from a repository supplied directly.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncWorker_Creator_Factory implements Factory<SyncWorker.Creator> {
  private final Provider<UserRepository> userRepositoryProvider;

  public SyncWorker_Creator_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SyncWorker.Creator get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static SyncWorker_Creator_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new SyncWorker_Creator_Factory(userRepositoryProvider);
  }

  public static SyncWorker.Creator newInstance(UserRepository userRepository) {
    // Builds a new Creator on every call. The factory keeps no instance between calls.
    return new SyncWorker.Creator(userRepository);
  }
}
