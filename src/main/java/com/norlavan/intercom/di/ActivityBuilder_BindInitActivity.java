/*
 * Files InitActivity's subcomponent factory in the injector map under InitActivity.class. The
 * subcomponent installs InitFragmentProvider as its own module.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.ui.init.InitActivity;
import com.norlavan.intercom.ui.init.InitFragmentProvider;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindInitActivity.InitActivitySubcomponent.class)
public abstract class ActivityBuilder_BindInitActivity {

    private ActivityBuilder_BindInitActivity() {

    }

    /**
     * If another module binds the same ClassKey, the map has a duplicate key and the build fails.
     */
    @Binds
    @ClassKey(InitActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(InitActivitySubcomponent.Factory factory);

    /**
     * Bindings from InitFragmentProvider are visible only inside this subcomponent, not in the
     * parent graph.
     */
    @Subcomponent(modules = InitFragmentProvider.class)
    public interface InitActivitySubcomponent extends AndroidInjector<InitActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<InitActivity> {
        }
    }
}
