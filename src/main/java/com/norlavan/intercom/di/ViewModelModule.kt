/*
 * Wires view models into Dagger: one binding makes MyViewModelFactory the
 * ViewModelProvider.Factory, and each IntoMap binding adds one view model to a map keyed by its
 * Class through ViewModelKey. Dagger exposes that map both as Map<Class<out ViewModel>, ViewModel>
 * and with Provider values, so adding a screen takes one more method of the same shape. Keys must
 * be unique; a repeated class fails the build.
 */
package com.norlavan.intercom.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norlavan.intercom.ui.adddevice.AddDeviceViewModel
import com.norlavan.intercom.ui.autaonex.DevicesViewModel
import com.norlavan.intercom.ui.call.CallViewModel
import com.norlavan.intercom.ui.init.LoginRegisterViewModel
import com.norlavan.intercom.ui.mainscreen.MainActivityViewModel
import com.norlavan.intercom.ui.profile.ProfileViewModel
import com.norlavan.intercom.ui.recordings.RecordingsViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * Binds only aliases the type, so Dagger must be able to construct MyViewModelFactory on its
     * own.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: MyViewModelFactory): ViewModelProvider.Factory

    /**
     * Each key names the same class as its parameter, so a lookup by that class yields that view
     * model.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginRegisterViewModel::class)
    abstract fun bindLoginRegisterViewModel(registerViewModel: LoginRegisterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainActivityViewModel::class)
    abstract fun bindMainActivityViewModel(viewModel: MainActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel::class)
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddDeviceViewModel::class)
    abstract fun bindAddDeviceViewModel(viewModel: AddDeviceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CallViewModel::class)
    abstract fun bindCallViewModel(viewModel: CallViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RecordingsViewModel::class)
    abstract fun bindRecordingsViewModel(viewModel: RecordingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DevicesViewModel::class)
    abstract fun bindDevicesViewModel(viewModel: DevicesViewModel): ViewModel

}
