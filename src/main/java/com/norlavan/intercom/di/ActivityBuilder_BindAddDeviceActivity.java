package com.norlavan.intercom.di;

import com.norlavan.intercom.ui.adddevice.AddDeviceActivity;
import com.norlavan.intercom.ui.adddevice.AddDeviceFragmentsProvider;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * A module for the sub-component related to the {@link AddDeviceActivity}.
 * This module is similar to {@link ActivityBuilder_BindMainActivity}; the sub-component is configured with a
 * {@link dagger.Subcomponent.Factory} that extends {@link AndroidInjector.Factory}, a factory for creating
 * {@link AndroidInjector} instances. The factory is registered in the
 * {@link dagger.android.DispatchingAndroidInjector}'s map, keyed by the activity class.
 */
@dagger.Module(subcomponents = ActivityBuilder_BindAddDeviceActivity.AddDeviceActivitySubcomponent.class)
public abstract class ActivityBuilder_BindAddDeviceActivity {

    /**
     * The constructor is private because the module only declares abstract bindings, so it is
     * never instantiated or subclassed.
     */
    private ActivityBuilder_BindAddDeviceActivity() {

    }

    /*The sub-component is associated with this module through the subcomponents argument of the @Module
    annotation, and its factory is added to the injector map via @Binds, @IntoMap and @ClassKey.
    */
    @Binds
    @ClassKey(AddDeviceActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(AddDeviceActivitySubcomponent.Factory factory);


    //the subcomponent extends AndroidInjector<AddDeviceActivity>, the dagger-android interface for
    //injecting Android components such as Activity, Service and BroadcastReceiver.
    @Subcomponent(modules = AddDeviceFragmentsProvider.class)
    public interface AddDeviceActivitySubcomponent extends AndroidInjector<AddDeviceActivity> {

        /**
         * The factory's create method, inherited from AndroidInjector.Factory, builds one
         * subcomponent per injected activity instance. Fragments provided by
         * AddDeviceFragmentsProvider are resolved inside that subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddDeviceActivity> {
        }
    }
}
