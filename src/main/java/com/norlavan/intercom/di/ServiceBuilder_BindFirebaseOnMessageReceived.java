/*
 * Makes MyFirebaseMessagingService injectable. Its subcomponent factory is bound as an
 * AndroidInjector.Factory and stored under MyFirebaseMessagingService.class, the same map that
 * holds the activity factories, so the dispatching injector finds it by the service's class.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.notifications.MyFirebaseMessagingService;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ServiceBuilder_BindFirebaseOnMessageReceived.MyFirebaseMessagingServiceSubcomponent.class)
public abstract class ServiceBuilder_BindFirebaseOnMessageReceived {

    private ServiceBuilder_BindFirebaseOnMessageReceived() {
    }

    /**
     * Uses the service class as the key. A duplicate ClassKey in another module would fail the
     * build.
     */
    @Binds
    @ClassKey(MyFirebaseMessagingService.class)
    @IntoMap
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(MyFirebaseMessagingServiceSubcomponent.Factory factory);

    @Subcomponent
    public interface MyFirebaseMessagingServiceSubcomponent extends AndroidInjector<MyFirebaseMessagingService> {

        /**
         * create(instance), inherited from AndroidInjector.Factory, binds the service instance
         * into the new subcomponent.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MyFirebaseMessagingService> {
        }
    }
}
