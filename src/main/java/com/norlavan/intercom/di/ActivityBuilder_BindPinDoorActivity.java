/*
 * Makes PinDoorActivity injectable by storing its subcomponent factory in the multibound
 * AndroidInjector.Factory map, keyed by PinDoorActivity.class.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.ui.profile.PinDoorActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindPinDoorActivity.PinDoorActivitySubcomponent.class)
public abstract class ActivityBuilder_BindPinDoorActivity {

    private ActivityBuilder_BindPinDoorActivity() {
    }

    @Binds
    @ClassKey(PinDoorActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(PinDoorActivitySubcomponent.Factory factory);

    /**
     * With no modules listed, every dependency of the activity must come from the parent
     * component.
     */
    @Subcomponent
    public interface PinDoorActivitySubcomponent extends AndroidInjector<PinDoorActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PinDoorActivity> {
        }
    }
}
