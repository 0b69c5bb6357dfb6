/*
 * Adds MonitorDetailActivity to the dispatching injector map. Its subcomponent factory is stored
 * under the key MonitorDetailActivity.class, so injecting that activity goes through this
 * subcomponent.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.ui.autaonex.MonitorDetailActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindMonitorDetailActivity.MonitorDetailActivitySubcomponent.class)
public abstract class ActivityBuilder_BindMonitorDetailActivity {

    /**
     * The module is never instantiated, because its only binding is abstract.
     */
    private ActivityBuilder_BindMonitorDetailActivity() {
    }

    @Binds
    @ClassKey(MonitorDetailActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(MonitorDetailActivitySubcomponent.Factory factory);

    /**
     * Installs no modules of its own and resolves dependencies from the parent graph.
     */
    @Subcomponent
    public interface MonitorDetailActivitySubcomponent extends AndroidInjector<MonitorDetailActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MonitorDetailActivity> {
        }
    }
}
