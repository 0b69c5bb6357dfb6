/*
 * Links TermsActivity to its own subcomponent by storing the subcomponent factory in the injector
 * map under TermsActivity.class.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.ui.init.TermsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindTermsActivity.TermsActivitySubcomponent.class)
public abstract class ActivityBuilder_BindTermsActivity {

    private ActivityBuilder_BindTermsActivity() {

    }

    @Binds
    @ClassKey(TermsActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(TermsActivitySubcomponent.Factory factory);

    /**
     * Has no modules, so TermsActivity can be injected only with bindings that the parent graph
     * already offers.
     */
    @Subcomponent
    public interface TermsActivitySubcomponent extends AndroidInjector<TermsActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TermsActivity> {
        }
    }
}
