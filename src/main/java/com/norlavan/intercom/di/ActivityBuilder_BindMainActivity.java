package com.norlavan.intercom.di;

import com.norlavan.intercom.ui.mainscreen.MainActivity;
import com.norlavan.intercom.ui.mainscreen.MainFragmentsProvider;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * A module for the sub-component related to the {@link MainActivity}.
 * This module is similar to {@link ActivityBuilder_BindAddDeviceActivity}; the sub-component is configured with a
 * {@link dagger.Subcomponent.Factory} that extends {@link AndroidInjector.Factory}, a factory for creating
 * {@link AndroidInjector} instances. The factory is registered in the
 * {@link dagger.android.DispatchingAndroidInjector}'s map, keyed by the activity class.
 */
@dagger.Module(subcomponents = ActivityBuilder_BindMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityBuilder_BindMainActivity {

    /**
     * The constructor is private because the module only declares abstract bindings and is never
     * created.
     */
    private ActivityBuilder_BindMainActivity() {

    }

    /*The sub-component is associated with this module through the subcomponents argument of the @Module
    annotation, and its factory is added to the injector map via @Binds, @IntoMap and @ClassKey.
    */
    @Binds
    @ClassKey(MainActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(MainActivitySubcomponent.Factory factory);


    //the subcomponent extends AndroidInjector<MainActivity>, the dagger-android interface for
    //injecting Android components such as Activity, Service and BroadcastReceiver.
    @Subcomponent(modules = MainFragmentsProvider.class)
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

        /**
         * The inherited create method yields a new subcomponent for each MainActivity instance.
         * Bindings from MainFragmentsProvider live in that subcomponent, so they are not shared
         * across activity instances unless they come from the parent graph.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {
        }
    }
}
