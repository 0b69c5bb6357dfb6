/*
 * Binds the PlateDetailActivity subcomponent factory into the injector map under
 * PlateDetailActivity.class. The dispatching injector selects it by the activity's class.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.ui.autaonex.PlateDetailActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindPlateDetailActivity.PlateDetailActivitySubcomponent.class)
public abstract class ActivityBuilder_BindPlateDetailActivity {

    private ActivityBuilder_BindPlateDetailActivity() {

    }

    @Binds
    @ClassKey(PlateDetailActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(PlateDetailActivitySubcomponent.Factory factory);

    @Subcomponent
    public interface PlateDetailActivitySubcomponent extends AndroidInjector<PlateDetailActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PlateDetailActivity> {
        }
    }
}
