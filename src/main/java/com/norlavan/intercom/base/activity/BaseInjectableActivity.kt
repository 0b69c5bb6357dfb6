/*
 * Activity base that gets its Dagger fields, including the ViewModel factory, through
 * AndroidInjection, and gives its injector to its fragments as a HasAndroidInjector.
 */
package com.norlavan.intercom.base.activity

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.norlavan.intercom.di.Injectable

import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

abstract class BaseInjectableActivity : BaseActivity(), Injectable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * [Injectable] Dagger injected Factory that provides the instance
     * of [ViewModelProvider.Factory]
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so androidInjector and viewModelFactory are set
        // before BaseActivity.onCreate or any fragment restored there asks for them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

}
