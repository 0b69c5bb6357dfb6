/*
 * Builds and wires the app's object graph. One root component holds memoized providers for the
 * application Context, the PrefManager, the ApiInterface and the view model factory. It also holds
 * unscoped factories for the two repositories and seven view models, plus one subcomponent factory
 * for each of ten activities and one messaging service. Factory.create is the entry point: it
 * checks the MyApp argument, constructs the root, and initialize fills every provider field in
 * dependency order. At runtime a DispatchingAndroidInjector looks up the target's class, a
 * subcomponent factory builds a fresh subcomponent around it, and that subcomponent's inject
 * method writes shared objects into the target's fields. Nested subcomponents reach every shared
 * singleton through the root's fields, so one root instance means one Context, PrefManager,
 * ApiInterface and view model factory for the whole process.
 */
package com.norlavan.intercom.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.work.Worker;

import com.norlavan.intercom.base.activity.BaseInjectableActivity_MembersInjector;
import com.norlavan.intercom.base.fragment.BaseInjectableFragment_MembersInjector;
import com.norlavan.intercom.base.fragment.BaseInjectableWithChildsFragment_MembersInjector;
import com.norlavan.intercom.notifications.MyFirebaseMessagingService;
import com.norlavan.intercom.notifications.MyFirebaseMessagingService_MembersInjector;
import com.norlavan.intercom.repository.ApiInterface;
import com.norlavan.intercom.repository.DevicesRepository;
import com.norlavan.intercom.repository.DevicesRepository_Factory;
import com.norlavan.intercom.repository.UserRepository;
import com.norlavan.intercom.repository.UserRepository_Factory;
import com.norlavan.intercom.ui.adddevice.AddDeviceActivity;
import com.norlavan.intercom.ui.adddevice.AddDeviceFragmentsProvider_ProvideFoundedDevicesFragment$app_release;
import com.norlavan.intercom.ui.adddevice.AddDeviceFragmentsProvider_ProvideSearchDevicesFragment$app_release;
import com.norlavan.intercom.ui.adddevice.AddDeviceFragmentsProvider_ProvideVerifyDeviceFragment$app_release;
import com.norlavan.intercom.ui.adddevice.AddDeviceViewModel;
import com.norlavan.intercom.ui.adddevice.AddDeviceViewModel_Factory;
import com.norlavan.intercom.ui.adddevice.FoundedDevicesFragment;
import com.norlavan.intercom.ui.adddevice.SearchDevicesFragment;
import com.norlavan.intercom.ui.adddevice.SearchDevicesFragment_MembersInjector;
import com.norlavan.intercom.ui.adddevice.VerifyDeviceFragment;
import com.norlavan.intercom.ui.autaonex.AddUserActivity;
import com.norlavan.intercom.ui.autaonex.AutaONEXFragment;
import com.norlavan.intercom.ui.autaonex.AutaONEXFragment_MembersInjector;
import com.norlavan.intercom.ui.autaonex.AutaONEXFragmentsProvider_ProvideMonitoresFragment$app_release;
import com.norlavan.intercom.ui.autaonex.AutaONEXFragmentsProvider_ProvidePlatesFragment$app_release;
import com.norlavan.intercom.ui.autaonex.DevicesViewModel;
import com.norlavan.intercom.ui.autaonex.DevicesViewModel_Factory;
import com.norlavan.intercom.ui.autaonex.MonitorDetailActivity;
import com.norlavan.intercom.ui.autaonex.MonitorDetailActivity_MembersInjector;
import com.norlavan.intercom.ui.autaonex.MonitorsFragment;
import com.norlavan.intercom.ui.autaonex.PlateDetailActivity;
import com.norlavan.intercom.ui.autaonex.PlatesFragment;
import com.norlavan.intercom.ui.autaonex.PlatesFragment_MembersInjector;
import com.norlavan.intercom.ui.call.CallActivity;
import com.norlavan.intercom.ui.call.CallActivity_MembersInjector;
import com.norlavan.intercom.ui.call.CallViewModel;
import com.norlavan.intercom.ui.call.CallViewModel_Factory;
import com.norlavan.intercom.ui.home.HomeFragment;
import com.norlavan.intercom.ui.init.InitActivity;
import com.norlavan.intercom.ui.init.InitActivity_MembersInjector;
import com.norlavan.intercom.ui.init.InitFragmentProvider_ProvideLoginFragment$app_release;
import com.norlavan.intercom.ui.init.InitFragmentProvider_ProvideRegisterFragment$app_release;
import com.norlavan.intercom.ui.init.InitFragmentProvider_ProvideRememberPasswordFragment$app_release;
import com.norlavan.intercom.ui.init.InitFragmentProvider_ProvideSplashFragment$app_release;
import com.norlavan.intercom.ui.init.InitFragmentProvider_ProvideVerifyAccountFragment$app_release;
import com.norlavan.intercom.ui.init.LoginFragment;
import com.norlavan.intercom.ui.init.LoginFragment_MembersInjector;
import com.norlavan.intercom.ui.init.LoginRegisterViewModel;
import com.norlavan.intercom.ui.init.LoginRegisterViewModel_Factory;
import com.norlavan.intercom.ui.init.RegisterFragment;
import com.norlavan.intercom.ui.init.RememberPasswordFragment;
import com.norlavan.intercom.ui.init.SplashFragment;
import com.norlavan.intercom.ui.init.SplashFragment_MembersInjector;
import com.norlavan.intercom.ui.init.TermsActivity;
import com.norlavan.intercom.ui.init.VerifyAccountFragment;
import com.norlavan.intercom.ui.mainscreen.MainActivity;
import com.norlavan.intercom.ui.mainscreen.MainActivityViewModel;
import com.norlavan.intercom.ui.mainscreen.MainActivityViewModel_Factory;
import com.norlavan.intercom.ui.mainscreen.MainActivity_MembersInjector;
import com.norlavan.intercom.ui.mainscreen.MainFragmentsProvider_ProvideAutaONEXFragment$app_release;
import com.norlavan.intercom.ui.mainscreen.MainFragmentsProvider_ProvideHomeFragment$app_release;
import com.norlavan.intercom.ui.mainscreen.MainFragmentsProvider_ProvideProfileFragment$app_release;
import com.norlavan.intercom.ui.profile.PinDoorActivity;
import com.norlavan.intercom.ui.profile.PinDoorActivity_MembersInjector;
import com.norlavan.intercom.ui.profile.ProfileFragment;
import com.norlavan.intercom.ui.profile.ProfileFragment_MembersInjector;
import com.norlavan.intercom.ui.profile.ProfileViewModel;
import com.norlavan.intercom.ui.profile.ProfileViewModel_Factory;
import com.norlavan.intercom.ui.recordings.RecordingsActivity;
import com.norlavan.intercom.ui.recordings.RecordingsViewModel;
import com.norlavan.intercom.ui.recordings.RecordingsViewModel_Factory;
import com.norlavan.intercom.util.PrefManager;
import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * The raw (Provider) casts below need this suppression. Provider is invariant in its type
 * argument, so a Provider of a specific subcomponent Factory cannot be passed where a
 * Provider<AndroidInjector.Factory<?>> is expected without dropping the generic type.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // Produces the factory that builds an InitActivity subcomponent. It is assigned in initialize
  // and read by the root map and by every nested map through the appComponent reference, so it
  // must be non-null before any injection runs.
  private Provider<ActivityBuilder_BindInitActivity.InitActivitySubcomponent.Factory>
      initActivitySubcomponentFactoryProvider;

  // Produces the MainActivity subcomponent factory. Every get() returns a brand-new factory
  // object, so nothing is cached here; the cost is one small allocation per lookup.
  private Provider<ActivityBuilder_BindMainActivity.MainActivitySubcomponent.Factory>
      mainActivitySubcomponentFactoryProvider;

  // Produces the AddDeviceActivity subcomponent factory. Like the other activity entries, it
  // appears in the root map and is repeated in each child map so nested injectors can still
  // resolve activities.
  private Provider<ActivityBuilder_BindAddDeviceActivity.AddDeviceActivitySubcomponent.Factory>
      addDeviceActivitySubcomponentFactoryProvider;

  // Produces the PinDoorActivity subcomponent factory. That subcomponent declares no fragment
  // providers of its own and reuses the root injector.
  private Provider<ActivityBuilder_BindPinDoorActivity.PinDoorActivitySubcomponent.Factory>
      pinDoorActivitySubcomponentFactoryProvider;

  // Produces the MonitorDetailActivity subcomponent factory. Its subcomponent injects the view
  // model factory, the root injector and the PrefManager.
  private Provider<ActivityBuilder_BindMonitorDetailActivity.MonitorDetailActivitySubcomponent.Factory>
      monitorDetailActivitySubcomponentFactoryProvider;

  // Produces the AddUserActivity subcomponent factory. Its subcomponent injects only the view
  // model factory and the root injector.
  private Provider<ActivityBuilder_BindAddUserActivity.AddUserActivitySubcomponent.Factory>
      addUserActivitySubcomponentFactoryProvider;

  // Produces the PlateDetailActivity subcomponent factory. It is keyed by
  // PlateDetailActivity.class in every dispatch map.
  private Provider<ActivityBuilder_BindPlateDetailActivity.PlateDetailActivitySubcomponent.Factory>
      plateDetailActivitySubcomponentFactoryProvider;

  // Produces the CallActivity subcomponent factory. That subcomponent also sets the shared
  // PrefManager on the activity.
  private Provider<ActivityBuilder_BindCallActivity.CallActivitySubcomponent.Factory>
      callActivitySubcomponentFactoryProvider;

  // Produces the RecordingsActivity subcomponent factory. It is keyed by RecordingsActivity.class
  // in each of the four dispatch maps.
  private Provider<ActivityBuilder_BindRecordingsActivity.RecordingsActivitySubcomponent.Factory>
      recordingsActivitySubcomponentFactoryProvider;

  // Produces the TermsActivity subcomponent factory. Its subcomponent injects the same two
  // base-class members as the other plain activities.
  private Provider<ActivityBuilder_BindTermsActivity.TermsActivitySubcomponent.Factory>
      termsActivitySubcomponentFactoryProvider;

  // Produces the factory for the messaging service subcomponent. It is the only non-activity entry
  // among the eleven root keys, and its subcomponent injects repositories rather than a view model
  // factory.
  private Provider<ServiceBuilder_BindFirebaseOnMessageReceived.MyFirebaseMessagingServiceSubcomponent.Factory>
      myFirebaseMessagingServiceSubcomponentFactoryProvider;

  // Holds the MyApp passed to Factory.create. Every other shared object is derived from it through
  // the Context provider.
  private Provider<MyApp> appProvider;

  // Unscoped provider for DevicesRepository that feeds five of the seven view model providers. It
  // is distinct from devicesRepository(), which builds instances directly for MyApp and the
  // messaging service.
  private Provider<DevicesRepository> devicesRepositoryProvider;

  // Memoized Context derived from the MyApp instance. It is the first link in the chain that leads
  // to the PrefManager and then the ApiInterface.
  private Provider<Context> provideApplicationContextProvider;

  // Unscoped provider for UserRepository. It feeds the LoginRegister, MainActivity and Profile
  // view models and the SyncWorker creator.
  private Provider<UserRepository> userRepositoryProvider;

  // View model providers: each is keyed by its class in the view model map, which the shared
  // MyViewModelFactory receives.
  private Provider<LoginRegisterViewModel> loginRegisterViewModelProvider;

  private Provider<MainActivityViewModel> mainActivityViewModelProvider;

  private Provider<ProfileViewModel> profileViewModelProvider;

  private Provider<DevicesViewModel> devicesViewModelProvider;

  private Provider<AddDeviceViewModel> addDeviceViewModelProvider;

  private Provider<CallViewModel> callViewModelProvider;

  private Provider<RecordingsViewModel> recordingsViewModelProvider;

  // Provider of the class-to-provider map for the seven view models. Its get() yields a map whose
  // values are providers, so view models are created only when a value's own get() runs.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  // Memoized view model factory. Every activity and most fragments receive this same instance
  // through injectViewModelFactory.
  private Provider<MyViewModelFactory> myViewModelFactoryProvider;

  // Memoized ApiInterface built from the PrefManager. Both repositories and, through them, all
  // seven view models share this one instance.
  private Provider<ApiInterface> provideRetrofitProvider;

  // Memoized PrefManager built from the Context. The same object is injected into MyApp, the
  // messaging service and every activity and fragment that takes one.
  private Provider<PrefManager> providesPreferencesManagerProvider;

  // Creator for SyncWorker, built from the user repository provider. It is the single value in the
  // worker map handed to MyWorkerFactory.
  private Provider<SyncWorker.Creator> creatorProvider;

  // The nested subcomponent and factory classes are static, so they have no implicit outer
  // reference. This field is what the anonymous providers pass along so that every nested object
  // can reach the root's providers.
  private final DaggerAppComponent appComponent = this;

  // Private; only Factory.create calls it. All provider fields stay null until initialize returns,
  // so nothing may call inject from within construction.
  private DaggerAppComponent(
      GeneralModule generalModuleParam,
      RepositoryModule repositoryModuleParam,
      MyApp appParam) {
    // Fills every provider field before the constructor returns, which is what lets the map
    // methods later read those fields without hitting nulls.
    initialize(generalModuleParam, repositoryModuleParam, appParam);
  }

  // Entry point for building the graph: callers obtain a Factory here and pass their MyApp to
  // create. Each call returns a new stateless Factory.
  public static AppComponent.Factory factory() {
    return new Factory();
  }

  // Builds the root dispatch map with one entry per activity and the service. No fragment is keyed
  // here, so the injector built from it can only handle those eleven types.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    // Expected size 11 matches the eleven puts: ten activities plus one service. Guava's
    // ImmutableMap rejects null values and duplicate keys at build time, so an unassigned provider
    // field or a repeated class fails here rather than later.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(11)
        .put(InitActivity.class, (Provider) initActivitySubcomponentFactoryProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(AddDeviceActivity.class, (Provider) addDeviceActivitySubcomponentFactoryProvider)
        .put(PinDoorActivity.class, (Provider) pinDoorActivitySubcomponentFactoryProvider)
        .put(MonitorDetailActivity.class, (Provider) monitorDetailActivitySubcomponentFactoryProvider)
        .put(AddUserActivity.class, (Provider) addUserActivitySubcomponentFactoryProvider)
        .put(PlateDetailActivity.class, (Provider) plateDetailActivitySubcomponentFactoryProvider)
        .put(CallActivity.class, (Provider) callActivitySubcomponentFactoryProvider)
        .put(RecordingsActivity.class, (Provider) recordingsActivitySubcomponentFactoryProvider)
        .put(TermsActivity.class, (Provider) termsActivitySubcomponentFactoryProvider)
        .put(
            MyFirebaseMessagingService.class,
            (Provider) myFirebaseMessagingServiceSubcomponentFactoryProvider)
        .build();
  }

  // Returns a new injector on every call, wrapping a freshly built map. The empty second map means
  // lookup relies on the class map alone.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    // The first argument supplies the class-keyed factories. An object whose class is not a key
    // has no factory here, so it cannot be injected through this injector.
    return DispatchingAndroidInjector_Factory.newInstance(
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  // Maps worker classes to their creators. Only SyncWorker is registered, so MyWorkerFactory
  // receives a single-entry map.
  private Map<Class<? extends Worker>, Provider<WorkerCreator>>
      mapOfClassOfAndProviderOfWorkerCreator() {
    return ImmutableMap
        .<Class<? extends Worker>, Provider<WorkerCreator>>of(SyncWorker.class, (Provider) creatorProvider);
  }

  // Builds a new MyWorkerFactory on each call. Its only caller is injectMyApp, so MyApp ends up
  // with one worker factory per inject call.
  private MyWorkerFactory myWorkerFactory() {
    return new MyWorkerFactory(mapOfClassOfAndProviderOfWorkerCreator());
  }

  // Creates a new DevicesRepository on every call instead of going through
  // devicesRepositoryProvider. Its three arguments come from memoized providers, so the objects
  // share one Context, ApiInterface and PrefManager. For example, injecting MyApp and then one
  // messaging service yields two repository objects backed by the same ApiInterface.
  private DevicesRepository devicesRepository() {
    return new DevicesRepository(provideApplicationContextProvider.get(), provideRetrofitProvider.get(), providesPreferencesManagerProvider.get());
  }

  // Same pattern as devicesRepository(): one new UserRepository per call, built over the shared
  // Context, ApiInterface and PrefManager. Only the messaging service injection calls it.
  private UserRepository userRepository() {
    return new UserRepository(provideApplicationContextProvider.get(), provideRetrofitProvider.get(), providesPreferencesManagerProvider.get());
  }

  // Assigns every provider field. Later assignments read earlier fields as arguments, so the order
  // of statements is the dependency order. Swapping two lines would pass a still-null field into a
  // factory.
  private void initialize(
      final GeneralModule generalModuleParam,
      final RepositoryModule repositoryModuleParam,
      final MyApp appParam) {
    // The eleven anonymous providers below capture nothing but appComponent. Each get() constructs
    // a new subcomponent factory, which in turn builds a new subcomponent per create call.
    this.initActivitySubcomponentFactoryProvider =
        new Provider<ActivityBuilder_BindInitActivity.InitActivitySubcomponent.Factory>() {
          @Override
          public ActivityBuilder_BindInitActivity.InitActivitySubcomponent.Factory get() {
            // A new factory for every lookup. The dispatching injector asks for one each time an
            // InitActivity is injected.
            return new InitActivitySubcomponentFactory(appComponent);
          }
        };
    this.mainActivitySubcomponentFactoryProvider =
        new Provider<ActivityBuilder_BindMainActivity.MainActivitySubcomponent.Factory>() {
          @Override
          public ActivityBuilder_BindMainActivity.MainActivitySubcomponent.Factory get() {
            // Passing appComponent gives the MainActivity factory, and every subcomponent it
            // builds, access to the root's shared providers.
            return new MainActivitySubcomponentFactory(appComponent);
          }
        };
    this.addDeviceActivitySubcomponentFactoryProvider =
        new Provider<ActivityBuilder_BindAddDeviceActivity.AddDeviceActivitySubcomponent.Factory>() {
          @Override
          public ActivityBuilder_BindAddDeviceActivity.AddDeviceActivitySubcomponent.Factory get() {
            // Each AddDeviceActivity factory created here later builds a subcomponent that adds
            // the three add-device fragment factories.
            return new AddDeviceActivitySubcomponentFactory(appComponent);
          }
        };
    this.pinDoorActivitySubcomponentFactoryProvider =
        new Provider<ActivityBuilder_BindPinDoorActivity.PinDoorActivitySubcomponent.Factory>() {
          @Override
          public ActivityBuilder_BindPinDoorActivity.PinDoorActivitySubcomponent.Factory get() {
            // PinDoorActivity's factory receives only the root; its subcomponent reuses the root's
            // dispatching injector.
            return new PinDoorActivitySubcomponentFactory(appComponent);
          }
        };
    this.monitorDetailActivitySubcomponentFactoryProvider =
        new Provider<ActivityBuilder_BindMonitorDetailActivity.MonitorDetailActivitySubcomponent.Factory>() {
          @Override
          public ActivityBuilder_BindMonitorDetailActivity.MonitorDetailActivitySubcomponent.Factory get() {
            // The same pattern for MonitorDetailActivity: a fresh factory bound to the root.
            return new MonitorDetailActivitySubcomponentFactory(appComponent);
          }
        };
    this.addUserActivitySubcomponentFactoryProvider =
        new Provider<ActivityBuilder_BindAddUserActivity.AddUserActivitySubcomponent.Factory>() {
          @Override
          public ActivityBuilder_BindAddUserActivity.AddUserActivitySubcomponent.Factory get() {
            // The same pattern for AddUserActivity.
            return new AddUserActivitySubcomponentFactory(appComponent);
          }
        };
    this.plateDetailActivitySubcomponentFactoryProvider =
        new Provider<ActivityBuilder_BindPlateDetailActivity.PlateDetailActivitySubcomponent.Factory>() {
          @Override
          public ActivityBuilder_BindPlateDetailActivity.PlateDetailActivitySubcomponent.Factory get() {
            // The same pattern for PlateDetailActivity.
            return new PlateDetailActivitySubcomponentFactory(appComponent);
          }
        };
    this.callActivitySubcomponentFactoryProvider =
        new Provider<ActivityBuilder_BindCallActivity.CallActivitySubcomponent.Factory>() {
          @Override
          public ActivityBuilder_BindCallActivity.CallActivitySubcomponent.Factory get() {
            // The same pattern for CallActivity.
            return new CallActivitySubcomponentFactory(appComponent);
          }
        };
    this.recordingsActivitySubcomponentFactoryProvider =
        new Provider<ActivityBuilder_BindRecordingsActivity.RecordingsActivitySubcomponent.Factory>() {
          @Override
          public ActivityBuilder_BindRecordingsActivity.RecordingsActivitySubcomponent.Factory get() {
            // The same pattern for RecordingsActivity.
            return new RecordingsActivitySubcomponentFactory(appComponent);
          }
        };
    this.termsActivitySubcomponentFactoryProvider =
        new Provider<ActivityBuilder_BindTermsActivity.TermsActivitySubcomponent.Factory>() {
          @Override
          public ActivityBuilder_BindTermsActivity.TermsActivitySubcomponent.Factory get() {
            // The same pattern for TermsActivity.
            return new TermsActivitySubcomponentFactory(appComponent);
          }
        };
    this.myFirebaseMessagingServiceSubcomponentFactoryProvider =
        new Provider<ServiceBuilder_BindFirebaseOnMessageReceived.MyFirebaseMessagingServiceSubcomponent.Factory>() {
          @Override
          public ServiceBuilder_BindFirebaseOnMessageReceived.MyFirebaseMessagingServiceSubcomponent.Factory get() {
            // The service factory also takes only the root. Its subcomponent calls the root's
            // repository builder methods directly.
            return new MyFirebaseMessagingServiceSubcomponentFactory(appComponent);
          }
        };
    // Wraps the already-checked MyApp. get() always returns that same instance, so no construction
    // happens here.
    this.appProvider = InstanceFactory.create(appParam);
    // DoubleCheck memoizes the wrapped provider: the first get() builds the Context from the
    // module and appProvider, and later calls return that same object. appProvider must be
    // assigned on the line above or the factory would capture null.
    this.provideApplicationContextProvider = DoubleCheck.provider(GeneralModule_ProvideApplicationContextFactory.create(generalModuleParam, appProvider));
    // Depends on the Context provider just assigned. The first PrefManager request therefore also
    // triggers the Context's construction if it has not happened yet.
    this.providesPreferencesManagerProvider = DoubleCheck.provider(GeneralModule_ProvidesPreferencesManagerFactory.create(generalModuleParam, provideApplicationContextProvider));
    // Depends on the PrefManager provider, so the chain runs app, then Context, then PrefManager,
    // then ApiInterface. The first ApiInterface request can build all three memoized objects in
    // that order.
    this.provideRetrofitProvider = DoubleCheck.provider(RepositoryModule_ProvideRetrofitFactory.create(repositoryModuleParam, providesPreferencesManagerProvider));
    // Not wrapped in DoubleCheck, so no caching is added here. It takes the three memoized
    // providers, and these three must already be assigned above.
    this.userRepositoryProvider = UserRepository_Factory.create(provideApplicationContextProvider, provideRetrofitProvider, providesPreferencesManagerProvider);
    // Needs userRepositoryProvider from the previous line. It ends up as the only value in the
    // worker creator map.
    this.creatorProvider = SyncWorker_Creator_Factory.create(userRepositoryProvider);
    // The first consumer of the user repository among the view models. It relies only on
    // userRepositoryProvider.
    this.loginRegisterViewModelProvider = LoginRegisterViewModel_Factory.create(userRepositoryProvider);
    // Assigned after the user repository but before any view model that needs devices. Moving it
    // below mainActivityViewModelProvider would hand it a null provider.
    this.devicesRepositoryProvider = DevicesRepository_Factory.create(provideApplicationContextProvider, provideRetrofitProvider, providesPreferencesManagerProvider);
    // The only view model here that takes both repositories, which is why
    // devicesRepositoryProvider has to be assigned before this line.
    this.mainActivityViewModelProvider = MainActivityViewModel_Factory.create(userRepositoryProvider, devicesRepositoryProvider);
    // Profile depends only on the user repository.
    this.profileViewModelProvider = ProfileViewModel_Factory.create(userRepositoryProvider);
    // This and the next three view models depend only on the devices repository provider.
    this.devicesViewModelProvider = DevicesViewModel_Factory.create(devicesRepositoryProvider);
    this.addDeviceViewModelProvider = AddDeviceViewModel_Factory.create(devicesRepositoryProvider);
    this.callViewModelProvider = CallViewModel_Factory.create(devicesRepositoryProvider);
    this.recordingsViewModelProvider = RecordingsViewModel_Factory.create(devicesRepositoryProvider);
    // Expected size 7 matches the seven puts. The map pairs each view model class with its
    // provider, and the raw casts let a provider of a specific view model type sit under
    // Provider<ViewModel>.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(7)
            .put(LoginRegisterViewModel.class, (Provider) loginRegisterViewModelProvider)
            .put(MainActivityViewModel.class, (Provider) mainActivityViewModelProvider)
            .put(ProfileViewModel.class, (Provider) profileViewModelProvider)
            .put(DevicesViewModel.class, (Provider) devicesViewModelProvider)
            .put(AddDeviceViewModel.class, (Provider) addDeviceViewModelProvider)
            .put(CallViewModel.class, (Provider) callViewModelProvider)
            .put(RecordingsViewModel.class, (Provider) recordingsViewModelProvider)
            .build();
    // Memoized, so the map provider is wrapped once and every injection site receives the same
    // MyViewModelFactory. It must come after the map assignment because it captures that field.
    this.myViewModelFactoryProvider = DoubleCheck.provider(MyViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  // Injects the application object's own fields; callers pass the same MyApp they gave to
  // Factory.create.
  @Override
  public void inject(MyApp app) {
    injectMyApp(app);
  }

  // Sets four members in order: the root dispatching injector, the worker factory, the shared
  // PrefManager and a new DevicesRepository. Calling it twice replaces the first two and the
  // repository with new objects, while the PrefManager stays the same instance.
  private MyApp injectMyApp(MyApp instance) {
    // MyApp gets the root injector, whose eleven keys cover the activities and the service but no
    // fragments.
    MyApp_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    // The worker factory carries the single SyncWorker creator, so workers of other classes have
    // no creator in its map.
    MyApp_MembersInjector.injectWorkerFactory(instance, myWorkerFactory());
    MyApp_MembersInjector.injectPrefManager(instance, providesPreferencesManagerProvider.get());
    // This repository comes from devicesRepository(), not from the provider the view models use,
    // so it is a different object from any repository a view model holds.
    MyApp_MembersInjector.injectDeviceRepository(instance, devicesRepository());
    return instance;
  }

  // Builds InitActivity subcomponents. It holds only the root reference, so it carries no
  // per-activity state between create calls.
  private static final class InitActivitySubcomponentFactory
      implements ActivityBuilder_BindInitActivity.InitActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private InitActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityBuilder_BindInitActivity.InitActivitySubcomponent create(InitActivity arg0) {
      // Dagger's checkNotNull throws NullPointerException on a null activity, so no subcomponent
      // is ever built around null.
      Preconditions.checkNotNull(arg0);
      // Every create call yields a new subcomponent, so each InitActivity instance gets its own
      // fragment factory providers.
      return new InitActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Builds MainActivity subcomponents in the same way: checks the argument, then wraps it with the
  // root.
  private static final class MainActivitySubcomponentFactory
      implements ActivityBuilder_BindMainActivity.MainActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private MainActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityBuilder_BindMainActivity.MainActivitySubcomponent create(MainActivity arg0) {
      Preconditions.checkNotNull(arg0);
      // Each MainActivity gets a fresh subcomponent, whose constructor wires the home, AutaONEX
      // and profile fragment providers.
      return new MainActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Builds AddDeviceActivity subcomponents; those in turn hold the three add-device fragment
  // providers.
  private static final class AddDeviceActivitySubcomponentFactory
      implements ActivityBuilder_BindAddDeviceActivity.AddDeviceActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private AddDeviceActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityBuilder_BindAddDeviceActivity.AddDeviceActivitySubcomponent create(AddDeviceActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AddDeviceActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Builds PinDoorActivity subcomponents. The null check is the only work before construction.
  private static final class PinDoorActivitySubcomponentFactory
      implements ActivityBuilder_BindPinDoorActivity.PinDoorActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private PinDoorActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityBuilder_BindPinDoorActivity.PinDoorActivitySubcomponent create(PinDoorActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new PinDoorActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Builds MonitorDetailActivity subcomponents.
  private static final class MonitorDetailActivitySubcomponentFactory
      implements ActivityBuilder_BindMonitorDetailActivity.MonitorDetailActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private MonitorDetailActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityBuilder_BindMonitorDetailActivity.MonitorDetailActivitySubcomponent create(MonitorDetailActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new MonitorDetailActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Builds AddUserActivity subcomponents.
  private static final class AddUserActivitySubcomponentFactory
      implements ActivityBuilder_BindAddUserActivity.AddUserActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private AddUserActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityBuilder_BindAddUserActivity.AddUserActivitySubcomponent create(AddUserActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AddUserActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Builds PlateDetailActivity subcomponents.
  private static final class PlateDetailActivitySubcomponentFactory
      implements ActivityBuilder_BindPlateDetailActivity.PlateDetailActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private PlateDetailActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityBuilder_BindPlateDetailActivity.PlateDetailActivitySubcomponent create(PlateDetailActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new PlateDetailActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Builds CallActivity subcomponents.
  private static final class CallActivitySubcomponentFactory
      implements ActivityBuilder_BindCallActivity.CallActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private CallActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityBuilder_BindCallActivity.CallActivitySubcomponent create(CallActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new CallActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Builds RecordingsActivity subcomponents.
  private static final class RecordingsActivitySubcomponentFactory
      implements ActivityBuilder_BindRecordingsActivity.RecordingsActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private RecordingsActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityBuilder_BindRecordingsActivity.RecordingsActivitySubcomponent create(RecordingsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new RecordingsActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Builds TermsActivity subcomponents.
  private static final class TermsActivitySubcomponentFactory
      implements ActivityBuilder_BindTermsActivity.TermsActivitySubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private TermsActivitySubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityBuilder_BindTermsActivity.TermsActivitySubcomponent create(TermsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new TermsActivitySubcomponentImpl(appComponent, arg0);
    }
  }

  // Builds subcomponents for the messaging service. Its create method is the only one here that
  // takes a service instead of an activity or fragment.
  private static final class MyFirebaseMessagingServiceSubcomponentFactory
      implements ServiceBuilder_BindFirebaseOnMessageReceived.MyFirebaseMessagingServiceSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private MyFirebaseMessagingServiceSubcomponentFactory(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceBuilder_BindFirebaseOnMessageReceived.MyFirebaseMessagingServiceSubcomponent create(
        MyFirebaseMessagingService arg0) {
      Preconditions.checkNotNull(arg0);
      return new MyFirebaseMessagingServiceSubcomponentImpl(appComponent, arg0);
    }
  }

  // Fragment-level factories hold both the root and the parent activity subcomponent, so the
  // fragment subcomponent can reach either level.
  private static final class VerifyAccountFragmentSubcomponentFactory
      implements InitFragmentProvider_ProvideVerifyAccountFragment$app_release.VerifyAccountFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl;

    private VerifyAccountFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        InitActivitySubcomponentImpl initActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.initActivitySubcomponentImpl = initActivitySubcomponentImpl;
    }

    @Override
    public InitFragmentProvider_ProvideVerifyAccountFragment$app_release.VerifyAccountFragmentSubcomponent create(
        VerifyAccountFragment arg0) {
      Preconditions.checkNotNull(arg0);
      // The parent reference passed here is the InitActivity subcomponent that created this
      // factory, which ties the fragment to its activity's graph.
      return new VerifyAccountFragmentSubcomponentImpl(appComponent, initActivitySubcomponentImpl, arg0);
    }
  }

  // Builds RememberPasswordFragment subcomponents under an InitActivity subcomponent.
  private static final class RememberPasswordFragmentSubcomponentFactory
      implements InitFragmentProvider_ProvideRememberPasswordFragment$app_release.RememberPasswordFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl;

    private RememberPasswordFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        InitActivitySubcomponentImpl initActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.initActivitySubcomponentImpl = initActivitySubcomponentImpl;
    }

    @Override
    public InitFragmentProvider_ProvideRememberPasswordFragment$app_release.RememberPasswordFragmentSubcomponent create(
        RememberPasswordFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new RememberPasswordFragmentSubcomponentImpl(appComponent, initActivitySubcomponentImpl, arg0);
    }
  }

  // Builds RegisterFragment subcomponents under an InitActivity subcomponent.
  private static final class RegisterFragmentSubcomponentFactory
      implements InitFragmentProvider_ProvideRegisterFragment$app_release.RegisterFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl;

    private RegisterFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        InitActivitySubcomponentImpl initActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.initActivitySubcomponentImpl = initActivitySubcomponentImpl;
    }

    @Override
    public InitFragmentProvider_ProvideRegisterFragment$app_release.RegisterFragmentSubcomponent create(
        RegisterFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new RegisterFragmentSubcomponentImpl(appComponent, initActivitySubcomponentImpl, arg0);
    }
  }

  // Builds LoginFragment subcomponents under an InitActivity subcomponent.
  private static final class LoginFragmentSubcomponentFactory
      implements InitFragmentProvider_ProvideLoginFragment$app_release.LoginFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl;

    private LoginFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        InitActivitySubcomponentImpl initActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.initActivitySubcomponentImpl = initActivitySubcomponentImpl;
    }

    @Override
    public InitFragmentProvider_ProvideLoginFragment$app_release.LoginFragmentSubcomponent create(
        LoginFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new LoginFragmentSubcomponentImpl(appComponent, initActivitySubcomponentImpl, arg0);
    }
  }

  // Builds SplashFragment subcomponents under an InitActivity subcomponent.
  private static final class SplashFragmentSubcomponentFactory
      implements InitFragmentProvider_ProvideSplashFragment$app_release.SplashFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl;

    private SplashFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        InitActivitySubcomponentImpl initActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.initActivitySubcomponentImpl = initActivitySubcomponentImpl;
    }

    @Override
    public InitFragmentProvider_ProvideSplashFragment$app_release.SplashFragmentSubcomponent create(
        SplashFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SplashFragmentSubcomponentImpl(appComponent, initActivitySubcomponentImpl, arg0);
    }
  }

  // Builds HomeFragment subcomponents under a MainActivity subcomponent.
  private static final class HomeFragmentSubcomponentFactory
      implements MainFragmentsProvider_ProvideHomeFragment$app_release.HomeFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private HomeFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public MainFragmentsProvider_ProvideHomeFragment$app_release.HomeFragmentSubcomponent create(
        HomeFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new HomeFragmentSubcomponentImpl(appComponent, mainActivitySubcomponentImpl, arg0);
    }
  }

  // Builds AutaONEXFragment subcomponents under a MainActivity subcomponent. Their constructor
  // adds two more child fragment providers.
  private static final class AutaONEXFragmentSubcomponentFactory
      implements MainFragmentsProvider_ProvideAutaONEXFragment$app_release.AutaONEXFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private AutaONEXFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public MainFragmentsProvider_ProvideAutaONEXFragment$app_release.AutaONEXFragmentSubcomponent create(
        AutaONEXFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new AutaONEXFragmentSubcomponentImpl(appComponent, mainActivitySubcomponentImpl, arg0);
    }
  }

  // Builds ProfileFragment subcomponents under a MainActivity subcomponent.
  private static final class ProfileFragmentSubcomponentFactory
      implements MainFragmentsProvider_ProvideProfileFragment$app_release.ProfileFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private ProfileFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public MainFragmentsProvider_ProvideProfileFragment$app_release.ProfileFragmentSubcomponent create(
        ProfileFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ProfileFragmentSubcomponentImpl(appComponent, mainActivitySubcomponentImpl, arg0);
    }
  }

  // Builds FoundedDevicesFragment subcomponents under an AddDeviceActivity subcomponent.
  private static final class FoundedDevicesFragmentSubcomponentFactory
      implements AddDeviceFragmentsProvider_ProvideFoundedDevicesFragment$app_release.FoundedDevicesFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl;

    private FoundedDevicesFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.addDeviceActivitySubcomponentImpl = addDeviceActivitySubcomponentImpl;
    }

    @Override
    public AddDeviceFragmentsProvider_ProvideFoundedDevicesFragment$app_release.FoundedDevicesFragmentSubcomponent create(
        FoundedDevicesFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new FoundedDevicesFragmentSubcomponentImpl(appComponent, addDeviceActivitySubcomponentImpl, arg0);
    }
  }

  // Sits two levels below the activity, so it carries three references: the root, the MainActivity
  // subcomponent and the AutaONEXFragment subcomponent.
  private static final class PlatesFragmentSubcomponentFactory
      implements AutaONEXFragmentsProvider_ProvidePlatesFragment$app_release.PlatesFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private final AutaONEXFragmentSubcomponentImpl autaONEXFragmentSubcomponentImpl;

    private PlatesFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        AutaONEXFragmentSubcomponentImpl autaONEXFragmentSubcomponentImpl) {
      this.appComponent = appComponent;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
      this.autaONEXFragmentSubcomponentImpl = autaONEXFragmentSubcomponentImpl;
    }

    @Override
    public AutaONEXFragmentsProvider_ProvidePlatesFragment$app_release.PlatesFragmentSubcomponent create(
        PlatesFragment arg0) {
      Preconditions.checkNotNull(arg0);
      // All three ancestors are passed down, so the PlatesFragment subcomponent keeps the full
      // chain back to the root.
      return new PlatesFragmentSubcomponentImpl(appComponent, mainActivitySubcomponentImpl, autaONEXFragmentSubcomponentImpl, arg0);
    }
  }

  // The MonitorsFragment counterpart of the plates factory, with the same three-level parentage.
  private static final class MonitorsFragmentSubcomponentFactory
      implements AutaONEXFragmentsProvider_ProvideMonitoresFragment$app_release.MonitorsFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private final AutaONEXFragmentSubcomponentImpl autaONEXFragmentSubcomponentImpl;

    private MonitorsFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        AutaONEXFragmentSubcomponentImpl autaONEXFragmentSubcomponentImpl) {
      this.appComponent = appComponent;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
      this.autaONEXFragmentSubcomponentImpl = autaONEXFragmentSubcomponentImpl;
    }

    @Override
    public AutaONEXFragmentsProvider_ProvideMonitoresFragment$app_release.MonitorsFragmentSubcomponent create(
        MonitorsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new MonitorsFragmentSubcomponentImpl(appComponent, mainActivitySubcomponentImpl, autaONEXFragmentSubcomponentImpl, arg0);
    }
  }

  // Builds VerifyDeviceFragment subcomponents under an AddDeviceActivity subcomponent.
  private static final class VerifyDeviceFragmentSubcomponentFactory
      implements AddDeviceFragmentsProvider_ProvideVerifyDeviceFragment$app_release.VerifyDeviceFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl;

    private VerifyDeviceFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.addDeviceActivitySubcomponentImpl = addDeviceActivitySubcomponentImpl;
    }

    @Override
    public AddDeviceFragmentsProvider_ProvideVerifyDeviceFragment$app_release.VerifyDeviceFragmentSubcomponent create(
        VerifyDeviceFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new VerifyDeviceFragmentSubcomponentImpl(appComponent, addDeviceActivitySubcomponentImpl, arg0);
    }
  }

  // Builds SearchDevicesFragment subcomponents under an AddDeviceActivity subcomponent.
  private static final class SearchDevicesFragmentSubcomponentFactory
      implements AddDeviceFragmentsProvider_ProvideSearchDevicesFragment$app_release.SearchDevicesFragmentSubcomponent.Factory {
    private final DaggerAppComponent appComponent;

    private final AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl;

    private SearchDevicesFragmentSubcomponentFactory(
        DaggerAppComponent appComponent,
        AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl) {
      this.appComponent = appComponent;
      this.addDeviceActivitySubcomponentImpl = addDeviceActivitySubcomponentImpl;
    }

    @Override
    public AddDeviceFragmentsProvider_ProvideSearchDevicesFragment$app_release.SearchDevicesFragmentSubcomponent create(
        SearchDevicesFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SearchDevicesFragmentSubcomponentImpl(appComponent, addDeviceActivitySubcomponentImpl, arg0);
    }
  }

  // Per-InitActivity graph. It adds five fragment factories to the root's eleven entries, so
  // fragments attached to that activity can be dispatched through it.
  private static final class InitActivitySubcomponentImpl
      implements ActivityBuilder_BindInitActivity.InitActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * A named self-reference that the anonymous providers in initialize pass to each fragment
     * factory as the parent.
     */
    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl = this;

    /**
     * The five fragment factory providers are assigned in initialize. They must be non-null before
     * the map is built, because ImmutableMap rejects null values.
     */
    private Provider<InitFragmentProvider_ProvideSplashFragment$app_release.SplashFragmentSubcomponent.Factory>
        splashFragmentSubcomponentFactoryProvider;

    private Provider<InitFragmentProvider_ProvideLoginFragment$app_release.LoginFragmentSubcomponent.Factory>
        loginFragmentSubcomponentFactoryProvider;

    private Provider<InitFragmentProvider_ProvideRegisterFragment$app_release.RegisterFragmentSubcomponent.Factory>
        registerFragmentSubcomponentFactoryProvider;

    private Provider<InitFragmentProvider_ProvideRememberPasswordFragment$app_release.RememberPasswordFragmentSubcomponent.Factory>
        rememberPasswordFragmentSubcomponentFactoryProvider;

    private Provider<InitFragmentProvider_ProvideVerifyAccountFragment$app_release.VerifyAccountFragmentSubcomponent.Factory>
        verifyAccountFragmentSubcomponentFactoryProvider;

    /**
     * Stores the root, then calls initialize, so by the time the factory returns the subcomponent
     * every field used by inject is set.
     */
    private InitActivitySubcomponentImpl(
        DaggerAppComponent appComponent,
        InitActivity initActivityParam) {
      this.appComponent = appComponent;

      initialize(initActivityParam);
    }

    /**
     * Expected size 16 equals the 11 root entries plus 5 init-flow fragments. The root entries are
     * repeated so the same injector also resolves activities and the service.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(16)
          .put(InitActivity.class, (Provider) appComponent.initActivitySubcomponentFactoryProvider)
          .put(MainActivity.class, (Provider) appComponent.mainActivitySubcomponentFactoryProvider)
          .put(
              AddDeviceActivity.class,
              (Provider) appComponent.addDeviceActivitySubcomponentFactoryProvider)
          .put(
              PinDoorActivity.class,
              (Provider) appComponent.pinDoorActivitySubcomponentFactoryProvider)
          .put(
              MonitorDetailActivity.class,
              (Provider) appComponent.monitorDetailActivitySubcomponentFactoryProvider)
          .put(
              AddUserActivity.class,
              (Provider) appComponent.addUserActivitySubcomponentFactoryProvider)
          .put(
              PlateDetailActivity.class,
              (Provider) appComponent.plateDetailActivitySubcomponentFactoryProvider)
          .put(
              CallActivity.class,
              (Provider) appComponent.callActivitySubcomponentFactoryProvider)
          .put(
              RecordingsActivity.class,
              (Provider) appComponent.recordingsActivitySubcomponentFactoryProvider)
          .put(
              TermsActivity.class,
              (Provider) appComponent.termsActivitySubcomponentFactoryProvider)
          .put(
              MyFirebaseMessagingService.class,
              (Provider) appComponent.myFirebaseMessagingServiceSubcomponentFactoryProvider)
          .put(
              SplashFragment.class,
              (Provider) splashFragmentSubcomponentFactoryProvider)
          .put(
              LoginFragment.class,
              (Provider) loginFragmentSubcomponentFactoryProvider)
          .put(
              RegisterFragment.class,
              (Provider) registerFragmentSubcomponentFactoryProvider)
          .put(
              RememberPasswordFragment.class,
              (Provider) rememberPasswordFragmentSubcomponentFactoryProvider)
          .put(
              VerifyAccountFragment.class,
              (Provider) verifyAccountFragmentSubcomponentFactoryProvider)
          .build();
    }

    /**
     * Builds a new injector per call. Only injectInitActivity calls it, so each inject hands the
     * activity a new injector instance.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Each provider captures the root and this subcomponent, so a fragment factory taken from it
     * is bound to this particular activity's graph.
     */
    private void initialize(final InitActivity initActivityParam) {
      this.splashFragmentSubcomponentFactoryProvider =
          new Provider<InitFragmentProvider_ProvideSplashFragment$app_release.SplashFragmentSubcomponent.Factory>() {
            @Override
            public InitFragmentProvider_ProvideSplashFragment$app_release.SplashFragmentSubcomponent.Factory get() {
              return new SplashFragmentSubcomponentFactory(appComponent, initActivitySubcomponentImpl);
            }
          };
      this.loginFragmentSubcomponentFactoryProvider =
          new Provider<InitFragmentProvider_ProvideLoginFragment$app_release.LoginFragmentSubcomponent.Factory>() {
            @Override
            public InitFragmentProvider_ProvideLoginFragment$app_release.LoginFragmentSubcomponent.Factory get() {
              return new LoginFragmentSubcomponentFactory(appComponent, initActivitySubcomponentImpl);
            }
          };
      this.registerFragmentSubcomponentFactoryProvider =
          new Provider<InitFragmentProvider_ProvideRegisterFragment$app_release.RegisterFragmentSubcomponent.Factory>() {
            @Override
            public InitFragmentProvider_ProvideRegisterFragment$app_release.RegisterFragmentSubcomponent.Factory get() {
              return new RegisterFragmentSubcomponentFactory(appComponent, initActivitySubcomponentImpl);
            }
          };
      this.rememberPasswordFragmentSubcomponentFactoryProvider =
          new Provider<InitFragmentProvider_ProvideRememberPasswordFragment$app_release.RememberPasswordFragmentSubcomponent.Factory>() {
            @Override
            public InitFragmentProvider_ProvideRememberPasswordFragment$app_release.RememberPasswordFragmentSubcomponent.Factory get() {
              return new RememberPasswordFragmentSubcomponentFactory(appComponent, initActivitySubcomponentImpl);
            }
          };
      this.verifyAccountFragmentSubcomponentFactoryProvider =
          new Provider<InitFragmentProvider_ProvideVerifyAccountFragment$app_release.VerifyAccountFragmentSubcomponent.Factory>() {
            @Override
            public InitFragmentProvider_ProvideVerifyAccountFragment$app_release.VerifyAccountFragmentSubcomponent.Factory get() {
              return new VerifyAccountFragmentSubcomponentFactory(appComponent, initActivitySubcomponentImpl);
            }
          };
    }

    @Override
    public void inject(InitActivity initActivity) {
      injectInitActivity(initActivity);
    }

    /**
     * Sets the view model factory first, then the child injector, then the PrefManager. The
     * injector gives fragments in the init flow their entries.
     */
    private InitActivity injectInitActivity(InitActivity instance) {
      BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      // Uses this subcomponent's 16-entry injector, not the root's, which is what makes Splash,
      // Login, Register, RememberPassword and VerifyAccount resolvable from this activity.
      BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      InitActivity_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // Subcomponent for VerifyAccountFragment. It keeps its parent reference and injects only the
  // shared view model factory.
  private static final class VerifyAccountFragmentSubcomponentImpl
      implements InitFragmentProvider_ProvideVerifyAccountFragment$app_release.VerifyAccountFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final VerifyAccountFragmentSubcomponentImpl verifyAccountFragmentSubcomponentImpl = this;

    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl;

    private VerifyAccountFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        InitActivitySubcomponentImpl initActivitySubcomponentImpl,
        VerifyAccountFragment verifyAccountFragmentParam) {
      this.appComponent = appComponent;
      this.initActivitySubcomponentImpl = initActivitySubcomponentImpl;

    }

    @Override
    public void inject(VerifyAccountFragment arg0) {
      injectVerifyAccountFragment(arg0);
    }

    private VerifyAccountFragment injectVerifyAccountFragment(VerifyAccountFragment instance) {
      // The memoized provider hands every fragment the same MyViewModelFactory that the activities
      // receive.
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      return instance;
    }
  }

  // RememberPasswordFragment only needs the view model factory, like VerifyAccountFragment.
  private static final class RememberPasswordFragmentSubcomponentImpl
      implements InitFragmentProvider_ProvideRememberPasswordFragment$app_release.RememberPasswordFragmentSubcomponent {
    /**
     * Root reference used to reach the shared view model factory provider.
     */
    private final DaggerAppComponent appComponent;

    private final RememberPasswordFragmentSubcomponentImpl rememberPasswordFragmentSubcomponentImpl = this;

    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl;

    private RememberPasswordFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        InitActivitySubcomponentImpl initActivitySubcomponentImpl,
        RememberPasswordFragment rememberPasswordFragmentParam) {
      this.appComponent = appComponent;
      this.initActivitySubcomponentImpl = initActivitySubcomponentImpl;

    }

    @Override
    public void inject(RememberPasswordFragment arg0) {
      injectRememberPasswordFragment(arg0);
    }

    private RememberPasswordFragment injectRememberPasswordFragment(RememberPasswordFragment instance) {
      // Gives the fragment the one shared MyViewModelFactory.
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      return instance;
    }
  }

  // RegisterFragment only needs the view model factory, like VerifyAccountFragment.
  private static final class RegisterFragmentSubcomponentImpl
      implements InitFragmentProvider_ProvideRegisterFragment$app_release.RegisterFragmentSubcomponent {
    /**
     * Root reference used by injectRegisterFragment below.
     */
    private final DaggerAppComponent appComponent;

    private final RegisterFragmentSubcomponentImpl registerFragmentSubcomponentImpl = this;

    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl;

    private RegisterFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        InitActivitySubcomponentImpl initActivitySubcomponentImpl,
        RegisterFragment registerFragmentParam) {
      this.appComponent = appComponent;
      this.initActivitySubcomponentImpl = initActivitySubcomponentImpl;

    }

    @Override
    public void inject(RegisterFragment arg0) {
      injectRegisterFragment(arg0);
    }

    private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
      // Same single-field injection as the other form fragments.
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      return instance;
    }
  }

  // LoginFragment gets the view model factory and the PrefManager. No child injector is
  // provided.
  private static final class LoginFragmentSubcomponentImpl
      implements InitFragmentProvider_ProvideLoginFragment$app_release.LoginFragmentSubcomponent {
    /**
     * Root reference; both injected values come from root-level memoized providers.
     */
    private final DaggerAppComponent appComponent;

    private final LoginFragmentSubcomponentImpl loginFragmentSubcomponentImpl = this;

    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl;

    private LoginFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        InitActivitySubcomponentImpl initActivitySubcomponentImpl,
        LoginFragment loginFragmentParam) {
      this.appComponent = appComponent;
      this.initActivitySubcomponentImpl = initActivitySubcomponentImpl;

    }

    @Override
    public void inject(LoginFragment arg0) {
      injectLoginFragment(arg0);
    }

    /**
     * The base class field is set first, then the PrefManager.
     */
    private LoginFragment injectLoginFragment(LoginFragment instance) {
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      // This is the same memoized PrefManager that InitActivity received, so the fragment and its
      // host share one object.
      LoginFragment_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // SplashFragment gets the view model factory and the PrefManager. No child injector is
  // provided.
  private static final class SplashFragmentSubcomponentImpl
      implements InitFragmentProvider_ProvideSplashFragment$app_release.SplashFragmentSubcomponent {
    /**
     * Root reference; both injected values come from root-level memoized providers.
     */
    private final DaggerAppComponent appComponent;

    private final SplashFragmentSubcomponentImpl splashFragmentSubcomponentImpl = this;

    private final InitActivitySubcomponentImpl initActivitySubcomponentImpl;

    private SplashFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        InitActivitySubcomponentImpl initActivitySubcomponentImpl,
        SplashFragment splashFragmentParam) {
      this.appComponent = appComponent;
      this.initActivitySubcomponentImpl = initActivitySubcomponentImpl;

    }

    @Override
    public void inject(SplashFragment arg0) {
      injectSplashFragment(arg0);
    }

    /**
     * The base class field is set first, then the PrefManager.
     */
    private SplashFragment injectSplashFragment(SplashFragment instance) {
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      // The same shared PrefManager instance that InitActivity and LoginFragment get.
      SplashFragment_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // Graph for AutaONEXFragment, a fragment that hosts its own child fragments. It adds the
  // monitors and plates factories beneath the MainActivity level.
  private static final class AutaONEXFragmentSubcomponentImpl
      implements MainFragmentsProvider_ProvideAutaONEXFragment$app_release.AutaONEXFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Self-reference handed to the two child fragment factories as their direct parent.
     */
    private final AutaONEXFragmentSubcomponentImpl autaONEXFragmentSubcomponentImpl = this;

    /**
     * Set in initialize; read by the 16-entry map below.
     */
    private Provider<AutaONEXFragmentsProvider_ProvideMonitoresFragment$app_release.MonitorsFragmentSubcomponent.Factory>
        monitorsFragmentSubcomponentFactoryProvider;

    private Provider<AutaONEXFragmentsProvider_ProvidePlatesFragment$app_release.PlatesFragmentSubcomponent.Factory>
        platesFragmentSubcomponentFactoryProvider;

    /**
     * Stores both ancestors before calling initialize, because the providers built there capture
     * mainActivitySubcomponentImpl.
     */
    private AutaONEXFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        AutaONEXFragment autaONEXFragmentParam) {
      this.appComponent = appComponent;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;

      initialize(autaONEXFragmentParam);
    }

    /**
     * Expected size 16 equals 11 root entries plus 3 from the MainActivity subcomponent plus 2 of
     * its own. The MainActivity fields are already set because that parent ran its own initialize
     * in its constructor.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(16)
          .put(InitActivity.class, (Provider) appComponent.initActivitySubcomponentFactoryProvider)
          .put(MainActivity.class, (Provider) appComponent.mainActivitySubcomponentFactoryProvider)
          .put(
              AddDeviceActivity.class,
              (Provider) appComponent.addDeviceActivitySubcomponentFactoryProvider)
          .put(
              PinDoorActivity.class,
              (Provider) appComponent.pinDoorActivitySubcomponentFactoryProvider)
          .put(
              MonitorDetailActivity.class,
              (Provider) appComponent.monitorDetailActivitySubcomponentFactoryProvider)
          .put(
              AddUserActivity.class,
              (Provider) appComponent.addUserActivitySubcomponentFactoryProvider)
          .put(
              PlateDetailActivity.class,
              (Provider) appComponent.plateDetailActivitySubcomponentFactoryProvider)
          .put(
              CallActivity.class,
              (Provider) appComponent.callActivitySubcomponentFactoryProvider)
          .put(
              RecordingsActivity.class,
              (Provider) appComponent.recordingsActivitySubcomponentFactoryProvider)
          .put(
              TermsActivity.class,
              (Provider) appComponent.termsActivitySubcomponentFactoryProvider)
          .put(
              MyFirebaseMessagingService.class,
              (Provider) appComponent.myFirebaseMessagingServiceSubcomponentFactoryProvider)
          .put(
              HomeFragment.class,
              (Provider) mainActivitySubcomponentImpl.homeFragmentSubcomponentFactoryProvider)
          .put(
              AutaONEXFragment.class,
              (Provider) mainActivitySubcomponentImpl.autaONEXFragmentSubcomponentFactoryProvider)
          .put(
              ProfileFragment.class,
              (Provider) mainActivitySubcomponentImpl.profileFragmentSubcomponentFactoryProvider)
          .put(
              MonitorsFragment.class,
              (Provider) monitorsFragmentSubcomponentFactoryProvider)
          .put(
              PlatesFragment.class,
              (Provider) platesFragmentSubcomponentFactoryProvider)
          .build();
    }

    /**
     * A new injector per call, used only by injectAutaONEXFragment.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Both providers pass all three levels, so child fragment subcomponents can reach the root and
     * both ancestors.
     */
    private void initialize(final AutaONEXFragment autaONEXFragmentParam) {
      this.monitorsFragmentSubcomponentFactoryProvider =
          new Provider<AutaONEXFragmentsProvider_ProvideMonitoresFragment$app_release.MonitorsFragmentSubcomponent.Factory>() {
            @Override
            public AutaONEXFragmentsProvider_ProvideMonitoresFragment$app_release.MonitorsFragmentSubcomponent.Factory get() {
              return new MonitorsFragmentSubcomponentFactory(appComponent, mainActivitySubcomponentImpl, autaONEXFragmentSubcomponentImpl);
            }
          };
      this.platesFragmentSubcomponentFactoryProvider =
          new Provider<AutaONEXFragmentsProvider_ProvidePlatesFragment$app_release.PlatesFragmentSubcomponent.Factory>() {
            @Override
            public AutaONEXFragmentsProvider_ProvidePlatesFragment$app_release.PlatesFragmentSubcomponent.Factory get() {
              return new PlatesFragmentSubcomponentFactory(appComponent, mainActivitySubcomponentImpl, autaONEXFragmentSubcomponentImpl);
            }
          };
    }

    @Override
    public void inject(AutaONEXFragment arg0) {
      injectAutaONEXFragment(arg0);
    }

    /**
     * Sets the view model factory, then the child injector from the fragment-with-children base
     * class, then the PrefManager.
     */
    private AutaONEXFragment injectAutaONEXFragment(AutaONEXFragment instance) {
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      // Gives the fragment the 16-entry injector, so Monitors and Plates fragments nested in it
      // can be dispatched; the activity's 14-entry map has no such keys.
      BaseInjectableWithChildsFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      AutaONEXFragment_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // Graph for MonitorsFragment under AutaONEXFragment. It injects only the view model factory.
  private static final class MonitorsFragmentSubcomponentImpl
      implements AutaONEXFragmentsProvider_ProvideMonitoresFragment$app_release.MonitorsFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private final AutaONEXFragmentSubcomponentImpl autaONEXFragmentSubcomponentImpl;

    private final MonitorsFragmentSubcomponentImpl monitorsFragmentSubcomponentImpl = this;

    private MonitorsFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        AutaONEXFragmentSubcomponentImpl autaONEXFragmentSubcomponentImpl,
        MonitorsFragment monitorsFragmentParam) {
      this.appComponent = appComponent;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
      this.autaONEXFragmentSubcomponentImpl = autaONEXFragmentSubcomponentImpl;

    }

    @Override
    public void inject(MonitorsFragment arg0) {
      injectMonitorsFragment(arg0);
    }

    private MonitorsFragment injectMonitorsFragment(MonitorsFragment instance) {
      // The shared MyViewModelFactory again, the same object used at every level above.
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      return instance;
    }
  }

  // Graph for PlatesFragment. Unlike its sibling, it also receives the PrefManager.
  private static final class PlatesFragmentSubcomponentImpl
      implements AutaONEXFragmentsProvider_ProvidePlatesFragment$app_release.PlatesFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private final AutaONEXFragmentSubcomponentImpl autaONEXFragmentSubcomponentImpl;

    private final PlatesFragmentSubcomponentImpl platesFragmentSubcomponentImpl = this;

    private PlatesFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        AutaONEXFragmentSubcomponentImpl autaONEXFragmentSubcomponentImpl,
        PlatesFragment platesFragmentParam) {
      this.appComponent = appComponent;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
      this.autaONEXFragmentSubcomponentImpl = autaONEXFragmentSubcomponentImpl;

    }

    @Override
    public void inject(PlatesFragment arg0) {
      injectPlatesFragment(arg0);
    }

    private PlatesFragment injectPlatesFragment(PlatesFragment instance) {
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      // The root-level memoized PrefManager, identical to the one the host activity holds.
      PlatesFragment_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // Graph for HomeFragment, holding the root and the MainActivity subcomponent.
  private static final class HomeFragmentSubcomponentImpl
      implements MainFragmentsProvider_ProvideHomeFragment$app_release.HomeFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private final HomeFragmentSubcomponentImpl homeFragmentSubcomponentImpl = this;

    private HomeFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        HomeFragment homeFragmentParam) {
      this.appComponent = appComponent;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;

    }

    @Override
    public void inject(HomeFragment arg0) {
    }
  }

  // Per-MainActivity graph that adds the home, AutaONEX and profile fragment factories to the root
  // entries.
  private static final class MainActivitySubcomponentImpl
      implements ActivityBuilder_BindMainActivity.MainActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Self-reference passed to the three fragment factories and, through them, down to the
     * AutaONEX children.
     */
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl = this;

    /**
     * The three fragment providers are set in initialize. The AutaONEX subcomponent's map also
     * reads them directly through its parent reference.
     */
    private Provider<MainFragmentsProvider_ProvideHomeFragment$app_release.HomeFragmentSubcomponent.Factory>
        homeFragmentSubcomponentFactoryProvider;

    private Provider<MainFragmentsProvider_ProvideAutaONEXFragment$app_release.AutaONEXFragmentSubcomponent.Factory>
        autaONEXFragmentSubcomponentFactoryProvider;

    private Provider<MainFragmentsProvider_ProvideProfileFragment$app_release.ProfileFragmentSubcomponent.Factory>
        profileFragmentSubcomponentFactoryProvider;

    /**
     * Runs initialize inside the constructor, so child subcomponents never see these fields null.
     */
    private MainActivitySubcomponentImpl(
        DaggerAppComponent appComponent,
        MainActivity mainActivityParam) {
      this.appComponent = appComponent;

      initialize(mainActivityParam);
    }

    /**
     * Expected size 14 equals 11 root entries plus the 3 main-screen fragments. Monitors and
     * Plates are absent; only the AutaONEX subcomponent's map adds them.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(14)
          .put(InitActivity.class, (Provider) appComponent.initActivitySubcomponentFactoryProvider)
          .put(MainActivity.class, (Provider) appComponent.mainActivitySubcomponentFactoryProvider)
          .put(
              AddDeviceActivity.class,
              (Provider) appComponent.addDeviceActivitySubcomponentFactoryProvider)
          .put(
              PinDoorActivity.class,
              (Provider) appComponent.pinDoorActivitySubcomponentFactoryProvider)
          .put(
              MonitorDetailActivity.class,
              (Provider) appComponent.monitorDetailActivitySubcomponentFactoryProvider)
          .put(
              AddUserActivity.class,
              (Provider) appComponent.addUserActivitySubcomponentFactoryProvider)
          .put(
              PlateDetailActivity.class,
              (Provider) appComponent.plateDetailActivitySubcomponentFactoryProvider)
          .put(
              CallActivity.class,
              (Provider) appComponent.callActivitySubcomponentFactoryProvider)
          .put(
              RecordingsActivity.class,
              (Provider) appComponent.recordingsActivitySubcomponentFactoryProvider)
          .put(
              TermsActivity.class,
              (Provider) appComponent.termsActivitySubcomponentFactoryProvider)
          .put(
              MyFirebaseMessagingService.class,
              (Provider) appComponent.myFirebaseMessagingServiceSubcomponentFactoryProvider)
          .put(
              HomeFragment.class,
              (Provider) homeFragmentSubcomponentFactoryProvider)
          .put(
              AutaONEXFragment.class,
              (Provider) autaONEXFragmentSubcomponentFactoryProvider)
          .put(
              ProfileFragment.class,
              (Provider) profileFragmentSubcomponentFactoryProvider)
          .build();
    }

    /**
     * Builds a new injector over a fresh map on each call.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Every provider captures this subcomponent, so fragments created from them share this
     * activity's graph.
     */
    private void initialize(final MainActivity mainActivityParam) {
      this.homeFragmentSubcomponentFactoryProvider =
          new Provider<MainFragmentsProvider_ProvideHomeFragment$app_release.HomeFragmentSubcomponent.Factory>() {
            @Override
            public MainFragmentsProvider_ProvideHomeFragment$app_release.HomeFragmentSubcomponent.Factory get() {
              return new HomeFragmentSubcomponentFactory(appComponent, mainActivitySubcomponentImpl);
            }
          };
      this.autaONEXFragmentSubcomponentFactoryProvider =
          new Provider<MainFragmentsProvider_ProvideAutaONEXFragment$app_release.AutaONEXFragmentSubcomponent.Factory>() {
            @Override
            public MainFragmentsProvider_ProvideAutaONEXFragment$app_release.AutaONEXFragmentSubcomponent.Factory get() {
              return new AutaONEXFragmentSubcomponentFactory(appComponent, mainActivitySubcomponentImpl);
            }
          };
      this.profileFragmentSubcomponentFactoryProvider =
          new Provider<MainFragmentsProvider_ProvideProfileFragment$app_release.ProfileFragmentSubcomponent.Factory>() {
            @Override
            public MainFragmentsProvider_ProvideProfileFragment$app_release.ProfileFragmentSubcomponent.Factory get() {
              return new ProfileFragmentSubcomponentFactory(appComponent, mainActivitySubcomponentImpl);
            }
          };
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    /**
     * Injects the view model factory, the 14-entry injector and the shared PrefManager, in that
     * order.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      // This injector is what lets the three main-screen fragments resolve their subcomponents
      // from this activity.
      BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // Graph for ProfileFragment under MainActivity. It injects the view model factory and the
  // PrefManager.
  private static final class ProfileFragmentSubcomponentImpl
      implements MainFragmentsProvider_ProvideProfileFragment$app_release.ProfileFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private final ProfileFragmentSubcomponentImpl profileFragmentSubcomponentImpl = this;

    private ProfileFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        ProfileFragment profileFragmentParam) {
      this.appComponent = appComponent;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;

    }

    @Override
    public void inject(ProfileFragment arg0) {
      injectProfileFragment(arg0);
    }

    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      // The same memoized MyViewModelFactory used by the host activity.
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      ProfileFragment_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // Graph for FoundedDevicesFragment, holding the root and the AddDeviceActivity subcomponent.
  private static final class FoundedDevicesFragmentSubcomponentImpl
      implements AddDeviceFragmentsProvider_ProvideFoundedDevicesFragment$app_release.FoundedDevicesFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl;

    private final FoundedDevicesFragmentSubcomponentImpl foundedDevicesFragmentSubcomponentImpl = this;

    private FoundedDevicesFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl,
        FoundedDevicesFragment foundedDevicesFragmentParam) {
      this.appComponent = appComponent;
      this.addDeviceActivitySubcomponentImpl = addDeviceActivitySubcomponentImpl;

    }

    @Override
    public void inject(FoundedDevicesFragment arg0) {
    }
  }

  // Graph for VerifyDeviceFragment. It injects only the shared view model factory.
  private static final class VerifyDeviceFragmentSubcomponentImpl
      implements AddDeviceFragmentsProvider_ProvideVerifyDeviceFragment$app_release.VerifyDeviceFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl;

    private final VerifyDeviceFragmentSubcomponentImpl verifyDeviceFragmentSubcomponentImpl = this;

    private VerifyDeviceFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl,
        VerifyDeviceFragment verifyDeviceFragmentParam) {
      this.appComponent = appComponent;
      this.addDeviceActivitySubcomponentImpl = addDeviceActivitySubcomponentImpl;

    }

    @Override
    public void inject(VerifyDeviceFragment arg0) {
      injectVerifyDeviceFragment(arg0);
    }

    private VerifyDeviceFragment injectVerifyDeviceFragment(VerifyDeviceFragment instance) {
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      return instance;
    }
  }

  // Graph for SearchDevicesFragment. It injects the view model factory and the PrefManager.
  private static final class SearchDevicesFragmentSubcomponentImpl
      implements AddDeviceFragmentsProvider_ProvideSearchDevicesFragment$app_release.SearchDevicesFragmentSubcomponent {
    private final DaggerAppComponent appComponent;

    private final AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl;

    private final SearchDevicesFragmentSubcomponentImpl searchDevicesFragmentSubcomponentImpl = this;

    private SearchDevicesFragmentSubcomponentImpl(
        DaggerAppComponent appComponent,
        AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl,
        SearchDevicesFragment searchDevicesFragmentParam) {
      this.appComponent = appComponent;
      this.addDeviceActivitySubcomponentImpl = addDeviceActivitySubcomponentImpl;

    }

    @Override
    public void inject(SearchDevicesFragment arg0) {
      injectSearchDevicesFragment(arg0);
    }

    private SearchDevicesFragment injectSearchDevicesFragment(SearchDevicesFragment instance) {
      BaseInjectableFragment_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      // The PrefManager here is the root's memoized instance, not one scoped to the add-device
      // flow.
      SearchDevicesFragment_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // Per-AddDeviceActivity graph, adding the search, verify and founded-devices fragment factories.
  private static final class AddDeviceActivitySubcomponentImpl
      implements ActivityBuilder_BindAddDeviceActivity.AddDeviceActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Self-reference that the three anonymous providers pass to their fragment factories.
     */
    private final AddDeviceActivitySubcomponentImpl addDeviceActivitySubcomponentImpl = this;

    private Provider<AddDeviceFragmentsProvider_ProvideSearchDevicesFragment$app_release.SearchDevicesFragmentSubcomponent.Factory>
        searchDevicesFragmentSubcomponentFactoryProvider;

    private Provider<AddDeviceFragmentsProvider_ProvideVerifyDeviceFragment$app_release.VerifyDeviceFragmentSubcomponent.Factory>
        verifyDeviceFragmentSubcomponentFactoryProvider;

    private Provider<AddDeviceFragmentsProvider_ProvideFoundedDevicesFragment$app_release.FoundedDevicesFragmentSubcomponent.Factory>
        foundedDevicesFragmentSubcomponentFactoryProvider;

    /**
     * Calls initialize before returning, so the map never meets a null provider.
     */
    private AddDeviceActivitySubcomponentImpl(
        DaggerAppComponent appComponent,
        AddDeviceActivity addDeviceActivityParam) {
      this.appComponent = appComponent;

      initialize(addDeviceActivityParam);
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // Expected size 14 equals 11 root entries plus the 3 add-device fragments.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(14)
          .put(InitActivity.class, (Provider) appComponent.initActivitySubcomponentFactoryProvider)
          .put(MainActivity.class, (Provider) appComponent.mainActivitySubcomponentFactoryProvider)
          .put(
              AddDeviceActivity.class,
              (Provider) appComponent.addDeviceActivitySubcomponentFactoryProvider)
          .put(
              PinDoorActivity.class,
              (Provider) appComponent.pinDoorActivitySubcomponentFactoryProvider)
          .put(
              MonitorDetailActivity.class,
              (Provider) appComponent.monitorDetailActivitySubcomponentFactoryProvider)
          .put(
              AddUserActivity.class,
              (Provider) appComponent.addUserActivitySubcomponentFactoryProvider)
          .put(
              PlateDetailActivity.class,
              (Provider) appComponent.plateDetailActivitySubcomponentFactoryProvider)
          .put(
              CallActivity.class,
              (Provider) appComponent.callActivitySubcomponentFactoryProvider)
          .put(
              RecordingsActivity.class,
              (Provider) appComponent.recordingsActivitySubcomponentFactoryProvider)
          .put(
              TermsActivity.class,
              (Provider) appComponent.termsActivitySubcomponentFactoryProvider)
          .put(
              MyFirebaseMessagingService.class,
              (Provider) appComponent.myFirebaseMessagingServiceSubcomponentFactoryProvider)
          .put(
              SearchDevicesFragment.class,
              (Provider) searchDevicesFragmentSubcomponentFactoryProvider)
          .put(
              VerifyDeviceFragment.class,
              (Provider) verifyDeviceFragmentSubcomponentFactoryProvider)
          .put(
              FoundedDevicesFragment.class,
              (Provider) foundedDevicesFragmentSubcomponentFactoryProvider)
          .build();
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(
          mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Each provider pairs the root with this subcomponent for the fragment factory it builds.
     */
    private void initialize(final AddDeviceActivity addDeviceActivityParam) {
      this.searchDevicesFragmentSubcomponentFactoryProvider =
          new Provider<AddDeviceFragmentsProvider_ProvideSearchDevicesFragment$app_release.SearchDevicesFragmentSubcomponent.Factory>() {
            @Override
            public AddDeviceFragmentsProvider_ProvideSearchDevicesFragment$app_release.SearchDevicesFragmentSubcomponent.Factory get() {
              return new SearchDevicesFragmentSubcomponentFactory(appComponent, addDeviceActivitySubcomponentImpl);
            }
          };
      this.verifyDeviceFragmentSubcomponentFactoryProvider =
          new Provider<AddDeviceFragmentsProvider_ProvideVerifyDeviceFragment$app_release.VerifyDeviceFragmentSubcomponent.Factory>() {
            @Override
            public AddDeviceFragmentsProvider_ProvideVerifyDeviceFragment$app_release.VerifyDeviceFragmentSubcomponent.Factory get() {
              return new VerifyDeviceFragmentSubcomponentFactory(appComponent, addDeviceActivitySubcomponentImpl);
            }
          };
      this.foundedDevicesFragmentSubcomponentFactoryProvider =
          new Provider<AddDeviceFragmentsProvider_ProvideFoundedDevicesFragment$app_release.FoundedDevicesFragmentSubcomponent.Factory>() {
            @Override
            public AddDeviceFragmentsProvider_ProvideFoundedDevicesFragment$app_release.FoundedDevicesFragmentSubcomponent.Factory get() {
              return new FoundedDevicesFragmentSubcomponentFactory(appComponent, addDeviceActivitySubcomponentImpl);
            }
          };
    }

    @Override
    public void inject(AddDeviceActivity addDeviceActivity) {
      injectAddDeviceActivity(addDeviceActivity);
    }

    /**
     * Injects only the two base-class members; this activity takes no PrefManager.
     */
    private AddDeviceActivity injectAddDeviceActivity(AddDeviceActivity instance) {
      BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      // The 14-entry injector lets the three add-device fragments be dispatched from this
      // activity.
      BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Graph for PinDoorActivity. It declares no fragment providers, so its activity receives the
  // root injector.
  private static final class PinDoorActivitySubcomponentImpl
      implements ActivityBuilder_BindPinDoorActivity.PinDoorActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final PinDoorActivitySubcomponentImpl pinDoorActivitySubcomponentImpl = this;

    private PinDoorActivitySubcomponentImpl(
        DaggerAppComponent appComponent,
        PinDoorActivity pinDoorActivityParam) {
      this.appComponent = appComponent;

    }

    @Override
    public void inject(PinDoorActivity pinDoorActivity) {
      injectPinDoorActivity(pinDoorActivity);
    }

    private PinDoorActivity injectPinDoorActivity(PinDoorActivity instance) {
      BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      // The root injector has only the eleven activity and service keys, so no fragment type
      // resolves through it.
      BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingAndroidInjectorOfObject());
      PinDoorActivity_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // Graph for MonitorDetailActivity, with the same root-injector arrangement as PinDoorActivity.
  private static final class MonitorDetailActivitySubcomponentImpl
      implements ActivityBuilder_BindMonitorDetailActivity.MonitorDetailActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final MonitorDetailActivitySubcomponentImpl monitorDetailActivitySubcomponentImpl = this;

    private MonitorDetailActivitySubcomponentImpl(
        DaggerAppComponent appComponent,
        MonitorDetailActivity monitorDetailActivityParam) {
      this.appComponent = appComponent;

    }

    @Override
    public void inject(MonitorDetailActivity monitorDetailActivity) {
      injectMonitorDetailActivity(monitorDetailActivity);
    }

    private MonitorDetailActivity injectMonitorDetailActivity(MonitorDetailActivity instance) {
      BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      // Root injector again; this activity's subcomponent holds no fragment factories to add.
      BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingAndroidInjectorOfObject());
      MonitorDetailActivity_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // Graph for AddUserActivity: two base-class members, no PrefManager.
  private static final class AddUserActivitySubcomponentImpl
      implements ActivityBuilder_BindAddUserActivity.AddUserActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final AddUserActivitySubcomponentImpl addUserActivitySubcomponentImpl = this;

    private AddUserActivitySubcomponentImpl(
        DaggerAppComponent appComponent,
        AddUserActivity addUserActivityParam) {
      this.appComponent = appComponent;

    }

    @Override
    public void inject(AddUserActivity addUserActivity) {
      injectAddUserActivity(addUserActivity);
    }

    private AddUserActivity injectAddUserActivity(AddUserActivity instance) {
      BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Graph for PlateDetailActivity: two base-class members, no PrefManager.
  private static final class PlateDetailActivitySubcomponentImpl
      implements ActivityBuilder_BindPlateDetailActivity.PlateDetailActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final PlateDetailActivitySubcomponentImpl plateDetailActivitySubcomponentImpl = this;

    private PlateDetailActivitySubcomponentImpl(
        DaggerAppComponent appComponent,
        PlateDetailActivity plateDetailActivityParam) {
      this.appComponent = appComponent;

    }

    @Override
    public void inject(PlateDetailActivity plateDetailActivity) {
      injectPlateDetailActivity(plateDetailActivity);
    }

    private PlateDetailActivity injectPlateDetailActivity(PlateDetailActivity instance) {
      BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Graph for CallActivity: base-class members plus the shared PrefManager.
  private static final class CallActivitySubcomponentImpl
      implements ActivityBuilder_BindCallActivity.CallActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final CallActivitySubcomponentImpl callActivitySubcomponentImpl = this;

    private CallActivitySubcomponentImpl(
        DaggerAppComponent appComponent,
        CallActivity callActivityParam) {
      this.appComponent = appComponent;

    }

    @Override
    public void inject(CallActivity callActivity) {
      injectCallActivity(callActivity);
    }

    private CallActivity injectCallActivity(CallActivity instance) {
      BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingAndroidInjectorOfObject());
      // The PrefManager comes from the root's memoized provider, so the call screen shares it with
      // every other injected type.
      CallActivity_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      return instance;
    }
  }

  // Graph for RecordingsActivity: two base-class members and the root injector.
  private static final class RecordingsActivitySubcomponentImpl
      implements ActivityBuilder_BindRecordingsActivity.RecordingsActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final RecordingsActivitySubcomponentImpl recordingsActivitySubcomponentImpl = this;

    private RecordingsActivitySubcomponentImpl(
        DaggerAppComponent appComponent,
        RecordingsActivity recordingsActivityParam) {
      this.appComponent = appComponent;

    }

    @Override
    public void inject(RecordingsActivity recordingsActivity) {
      injectRecordingsActivity(recordingsActivity);
    }

    private RecordingsActivity injectRecordingsActivity(RecordingsActivity instance) {
      BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Graph for TermsActivity: two base-class members and the root injector.
  private static final class TermsActivitySubcomponentImpl
      implements ActivityBuilder_BindTermsActivity.TermsActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final TermsActivitySubcomponentImpl termsActivitySubcomponentImpl = this;

    private TermsActivitySubcomponentImpl(
        DaggerAppComponent appComponent,
        TermsActivity termsActivityParam) {
      this.appComponent = appComponent;

    }

    @Override
    public void inject(TermsActivity termsActivity) {
      injectTermsActivity(termsActivity);
    }

    private TermsActivity injectTermsActivity(TermsActivity instance) {
      BaseInjectableActivity_MembersInjector.injectViewModelFactory(instance, appComponent.myViewModelFactoryProvider.get());
      BaseInjectableActivity_MembersInjector.injectAndroidInjector(instance, appComponent.dispatchingAndroidInjectorOfObject());
      return instance;
    }
  }

  // Graph for the messaging service. It injects no view model factory or injector, only the
  // PrefManager and both repositories.
  private static final class MyFirebaseMessagingServiceSubcomponentImpl
      implements ServiceBuilder_BindFirebaseOnMessageReceived.MyFirebaseMessagingServiceSubcomponent {
    private final DaggerAppComponent appComponent;

    private final MyFirebaseMessagingServiceSubcomponentImpl myFirebaseMessagingServiceSubcomponentImpl = this;

    private MyFirebaseMessagingServiceSubcomponentImpl(
        DaggerAppComponent appComponent,
        MyFirebaseMessagingService myFirebaseMessagingServiceParam) {
      this.appComponent = appComponent;

    }

    @Override
    public void inject(MyFirebaseMessagingService arg0) {
      injectMyFirebaseMessagingService(arg0);
    }

    /**
     * Each call builds two new repositories through the root's builder methods, while the
     * PrefManager is the shared memoized one.
     */
    private MyFirebaseMessagingService injectMyFirebaseMessagingService(
        MyFirebaseMessagingService instance) {
      MyFirebaseMessagingService_MembersInjector.injectPrefManager(instance, appComponent.providesPreferencesManagerProvider.get());
      // userRepository() creates a fresh instance per inject, so repeated service injections never
      // share a repository object.
      MyFirebaseMessagingService_MembersInjector.injectUserRepository(instance, appComponent.userRepository());
      // devicesRepository() likewise returns a new object each time, distinct from the one MyApp
      // received.
      MyFirebaseMessagingService_MembersInjector.injectDevicesRepository(instance, appComponent.devicesRepository());
      return instance;
    }
  }

  // Stateless builder behind factory(). All configuration comes from the MyApp argument and two
  // default-constructed modules.
  private static final class Factory implements AppComponent.Factory {
    @Override
    public AppComponent create(MyApp app) {
      // A null app throws NullPointerException here, which is why appProvider can wrap it later
      // without its own check.
      Preconditions.checkNotNull(app);
      // New modules on every call, so two create calls produce two independent graphs, each with
      // its own Context, PrefManager, ApiInterface and view model factory.
      return new DaggerAppComponent(new GeneralModule(), new RepositoryModule(), app);
    }
  }
}
