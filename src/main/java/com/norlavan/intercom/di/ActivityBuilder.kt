/*
 * Declares which activities Dagger can inject. Each abstract method makes Dagger generate a
 * subcomponent and injector for the returned activity type, and AppComponent adds them to the
 * application graph. The methods are never called; only their return types and listed modules
 * matter.
 */
package com.norlavan.intercom.di

import com.norlavan.intercom.ui.adddevice.AddDeviceActivity
import com.norlavan.intercom.ui.adddevice.AddDeviceFragmentsProvider
import com.norlavan.intercom.ui.autaonex.AddUserActivity
import com.norlavan.intercom.ui.autaonex.MonitorDetailActivity
import com.norlavan.intercom.ui.autaonex.PlateDetailActivity
import com.norlavan.intercom.ui.call.CallActivity
import com.norlavan.intercom.ui.init.InitActivity
import com.norlavan.intercom.ui.init.InitFragmentProvider
import com.norlavan.intercom.ui.init.TermsActivity
import com.norlavan.intercom.ui.mainscreen.MainActivity
import com.norlavan.intercom.ui.mainscreen.MainFragmentsProvider
import com.norlavan.intercom.ui.profile.PinDoorActivity
import com.norlavan.intercom.ui.recordings.RecordingsActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityBuilder {

    /**
     * Modules listed here are installed only in this activity's subcomponent, so
     * InitFragmentProvider's fragment injectors see the activity's bindings and exist only under
     * InitActivity.
     */
    @ContributesAndroidInjector(modules = [InitFragmentProvider::class])
    abstract fun bindInitActivity(): InitActivity

    /**
     * Activities declared without modules get member injection from the application graph but no
     * fragment injectors of their own.
     */
    @ContributesAndroidInjector
    abstract fun bindPinDoorActivity(): PinDoorActivity

    @ContributesAndroidInjector
    abstract fun bindCallActivity(): CallActivity

    @ContributesAndroidInjector
    abstract fun bindTermsActivity(): TermsActivity

    @ContributesAndroidInjector(modules = [MainFragmentsProvider::class])
    abstract fun bindMainActivity(): MainActivity

    @ContributesAndroidInjector
    abstract fun bindRecordingsActivity(): RecordingsActivity

    @ContributesAndroidInjector(modules = [AddDeviceFragmentsProvider::class])
    abstract fun bindAddDeviceActivity(): AddDeviceActivity

    @ContributesAndroidInjector
    abstract fun bindAddUserActivity(): AddUserActivity

    @ContributesAndroidInjector
    abstract fun bindMonitorDetailActivity(): MonitorDetailActivity

    @ContributesAndroidInjector
    abstract fun bindPlateDetailActivity(): PlateDetailActivity

}
