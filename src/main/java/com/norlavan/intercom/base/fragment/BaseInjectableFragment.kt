package com.norlavan.intercom.base.fragment

import androidx.lifecycle.ViewModelProvider

import com.norlavan.intercom.di.Injectable

import javax.inject.Inject

/**
 * BaseFragment.onCreate injects every [Injectable] fragment, so this only holds the injected
 * [ViewModelProvider.Factory].
 */
abstract class BaseInjectableFragment : BaseFragment(), Injectable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

}
