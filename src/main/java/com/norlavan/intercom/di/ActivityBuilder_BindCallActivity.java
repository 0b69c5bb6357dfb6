/*
 * Registers CallActivity with the dispatching injector. The subcomponent's factory is bound as an
 * AndroidInjector.Factory and stored in the multibound map under the key CallActivity.class.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.ui.call.CallActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * A module for the sub-component related to the {@link CallActivity}.
 */
@dagger.Module(subcomponents = ActivityBuilder_BindCallActivity.CallActivitySubcomponent.class)
public abstract class ActivityBuilder_BindCallActivity {

    private ActivityBuilder_BindCallActivity() {
    }

    @Binds
    @ClassKey(CallActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(CallActivitySubcomponent.Factory factory);

    @Subcomponent
    public interface CallActivitySubcomponent extends AndroidInjector<CallActivity> {

        /**
         * Declares no methods. create(instance) is inherited from AndroidInjector.Factory and puts
         * the activity into the new subcomponent's graph.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CallActivity> {
        }
    }
}
