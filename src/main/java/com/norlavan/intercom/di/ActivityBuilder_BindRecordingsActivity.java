/*
 * Registers the RecordingsActivity subcomponent with the dispatching injector. Its factory goes
 * into the class-keyed map, and one subcomponent is created for each injected activity instance.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.ui.recordings.RecordingsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindRecordingsActivity.RecordingsActivitySubcomponent.class)
public abstract class ActivityBuilder_BindRecordingsActivity {

    private ActivityBuilder_BindRecordingsActivity() {
    }

    @Binds
    @ClassKey(RecordingsActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(RecordingsActivitySubcomponent.Factory factory);

    @Subcomponent
    public interface RecordingsActivitySubcomponent extends AndroidInjector<RecordingsActivity> {

        /**
         * Empty body; the inherited create(instance) method builds the subcomponent around the
         * given activity.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<RecordingsActivity> {
        }
    }
}
