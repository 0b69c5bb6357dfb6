/*
 * Gives AddUserActivity its injector: @Binds exposes the subcomponent's factory as an
 * AndroidInjector.Factory, and @IntoMap with @ClassKey files it under AddUserActivity.class for
 * lookup by the activity's runtime class.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.ui.autaonex.AddUserActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindAddUserActivity.AddUserActivitySubcomponent.class)
public abstract class ActivityBuilder_BindAddUserActivity {

    /**
     * Private, because the module holds only an abstract binding and Dagger never needs an
     * instance.
     */
    private ActivityBuilder_BindAddUserActivity() {
    }

    @Binds
    @ClassKey(AddUserActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(AddUserActivitySubcomponent.Factory factory);

    /**
     * Lists no modules, so the activity can see only bindings from the parent graph.
     */
    @Subcomponent
    public interface AddUserActivitySubcomponent extends AndroidInjector<AddUserActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<AddUserActivity> {
        }
    }
}
