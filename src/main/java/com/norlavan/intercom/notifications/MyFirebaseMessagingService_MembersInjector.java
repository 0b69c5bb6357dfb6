/*
 * Fills the three injectable fields of a MyFirebaseMessagingService instance (its PrefManager,
 * UserRepository and DevicesRepository) from Dagger providers. The injector keeps one provider per
 * dependency. injectMembers asks each provider for a value and hands it to a static setter that
 * writes the matching field directly. Each static setter can also be called on its own to set a
 * single field.
 */
package com.norlavan.intercom.notifications;

import com.norlavan.intercom.repository.DevicesRepository;
import com.norlavan.intercom.repository.UserRepository;
import com.norlavan.intercom.util.PrefManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The target fields must stay visible from this package, because the setters below assign them
 * directly instead of going through methods.
 */
public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<PrefManager> prefManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DevicesRepository> devicesRepositoryProvider;

  public MyFirebaseMessagingService_MembersInjector(Provider<PrefManager> prefManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DevicesRepository> devicesRepositoryProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<PrefManager> prefManagerProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<DevicesRepository> devicesRepositoryProvider) {
    return new MyFirebaseMessagingService_MembersInjector(prefManagerProvider, userRepositoryProvider, devicesRepositoryProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    // Each provider's get() runs once per injectMembers call, in the order PrefManager,
    // UserRepository, DevicesRepository. Whether the service shares these objects with other
    // classes depends on how each provider is bound, not on this class.
    injectPrefManager(instance, prefManagerProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectDevicesRepository(instance, devicesRepositoryProvider.get());
  }

  public static void injectPrefManager(MyFirebaseMessagingService instance,
      PrefManager prefManager) {
    instance.prefManager = prefManager;
  }

  public static void injectUserRepository(MyFirebaseMessagingService instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectDevicesRepository(MyFirebaseMessagingService instance,
      DevicesRepository devicesRepository) {
    instance.devicesRepository = devicesRepository;
  }
}
